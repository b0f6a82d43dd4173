/*
 * Stand-in for com.android.tony.defenselib.DefenseCrashApplication (the DefenseCrash library,
 * not on Maven Central), the Application MyApplication extends. A plain stand-in: the library's
 * crash catching is not rebuilt, so a crash shows as a crash.
 */
package com.android.tony.defenselib;

import android.app.Application;

public class DefenseCrashApplication extends Application {
}
