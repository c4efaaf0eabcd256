/*
 * Stores user flags as booleans in the private "USER_PROPERTY_FILE" preferences, always opened
 * through the application context so every caller shares one file.
 */
package com.galnero.hidden.object.difference.clue.cn.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    private static SharedPreferences getPrefs(Context context){
        return context.getApplicationContext().getSharedPreferences("USER_PROPERTY_FILE", Context.MODE_PRIVATE);
    }

    public static void setPermissionShown(Context context, boolean shown){
        getPrefs(context).edit().putBoolean("show_permission", shown).apply();
    }

    public static boolean isFirstInit(Context context){
        // Reads true until setFirstInit(context, false) has been called; apply() writes to disk
        // later, but the in-memory value changes at once.
        return getPrefs(context).getBoolean("first_init", true);
    }

    public static void setFirstInit(Context context, boolean isFirstInit){
        getPrefs(context).edit().putBoolean("first_init", isFirstInit).apply();
    }

}
