package com.bravitia.ebikehelper;

import static org.junit.Assert.assertTrue;

import com.bravitia.ebikehelper.pref.USER;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void adminSignsInAndReachesMainScreen() {
        MainActivity main = signIn("admin");
        assertTrue(App.user.getString(USER.keyUser).startsWith("admin;;"));
        assertTrue(!main.isFinishing());
    }
}
