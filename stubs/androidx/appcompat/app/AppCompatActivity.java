package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for appcompat's AppCompatActivity: a plain Activity, since this package also holds the
 * mangled AlertDialog builder that the served appcompat lacks.
 */
public class AppCompatActivity extends Activity {
}
