/*
 * Offers static hooks the Unity activity calls on create, resume and activity result; each body is
 * empty, so calls return without effect.
 */
package com.lannolin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class LifecycleHooks
{
    public static void onActivityResumed(Activity activity)
    {
    }
    
    public static void onActivityCreated(Activity activity)
    {
    }
    
    public static void onActivityResult(View view, Activity activity, int requestCode, int resultCode, Intent data)
    {
    }
}
