// Replacement for BaseFramework's BaseFrameworkSettings: global switches of the framework.
package com.kongzue.baseframework;

public class BaseFrameworkSettings {

    /** BaseApp.log prints only while this is true. */
    public static boolean DEBUGMODE = true;

    public static boolean BETA_PLAN = false;
}
