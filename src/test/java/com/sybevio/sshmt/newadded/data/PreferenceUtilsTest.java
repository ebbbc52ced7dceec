/*
 * A single Robolectric test saves a LoginStatus through LoginStatusDataProvider and reads its keys
 * back through PreferenceController. It then writes the password through the controller, reads it
 * through the provider, and finally logs out.
 */
package com.sybevio.sshmt.newadded.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sybevio.sshmt.newadded.model.login.LoginStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saved shop login (written through PreferenceUtils by LoginStatusDataProvider) lives in the
 * one preference file PreferenceController reads and writes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void savedLoginSharesPreferenceControllerStore() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceController controller = new PreferenceController(context);
        LoginStatus status = new LoginStatus();
        status.setUsername("13800000000");
        status.setPassword("secret1");

        // Saving writes the username under arg2 and sets arg3 to true, as the next two assertions
        // show.
        LoginStatusDataProvider.saveToPreference(context, status);
        assertEquals("13800000000", controller.takeString("arg2"));
        assertTrue(controller.takeBoolean("arg3"));

        // A write made through the controller must be seen by the provider, which proves the store
        // is shared in both directions.
        controller.saveString("arg1", "secret2");
        assertEquals("secret2", LoginStatusDataProvider.getLocalUserLoginInfo(context).password);

        LoginStatusDataProvider.loginOut(context);
        // After loginOut the provider returns null, not an empty record.
        assertNull(LoginStatusDataProvider.getLocalUserLoginInfo(context));
    }
}
