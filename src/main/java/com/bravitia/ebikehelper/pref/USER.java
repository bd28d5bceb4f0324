/*
 * SettingsUtil subclass constructed with the name "user"; keyUser is a public static key string.
 */
package com.bravitia.ebikehelper.pref;

import com.kongzue.baseframework.util.SettingsUtil;

public class USER extends SettingsUtil {
    public static String keyUser = "user";

    public USER() {
        super("user");
    }
}
