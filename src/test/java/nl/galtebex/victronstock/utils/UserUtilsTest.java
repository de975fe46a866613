/*
 * Tests UserUtils' credential storage in the "VICTRON_STOCK" preferences file. It saves
 * credentials, reads them back, checks the raw file holds neither the values nor the key names in
 * readable form, and then deletes them. It also checks that a username alone does not count as
 * stored credentials.
 */
package nl.galtebex.victronstock.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        UserUtils.saveUserCredentials(context, "dealer@example.com", "stock2014");
        assertTrue(UserUtils.areCredentialsStored(context));
        assertEquals("dealer@example.com", UserUtils.getUserName(context));
        assertEquals("stock2014", UserUtils.getPassword(context));

        // Reads the raw file directly, bypassing UserUtils, to see exactly what is written to
        // storage.
        Map<String, ?> file = context.getSharedPreferences("VICTRON_STOCK", Context.MODE_PRIVATE).getAll();
        // Exactly two entries are expected, one for the username and one for the password.
        assertEquals(2, file.size());
        for (Map.Entry<String, ?> entry : file.entrySet()) {
            String stored = entry.getKey() + "=" + entry.getValue();
            // Both keys and values are checked, so the absence of "KEY_" shows the key names are
            // encoded too.
            assertFalse(stored, stored.contains("dealer") || stored.contains("stock2014") || stored.contains("KEY_"));
        }

        UserUtils.deleteUserCredentials(context);
        assertFalse(UserUtils.areCredentialsStored(context));
        assertNull(UserUtils.getUserName(context));
    }

    @Test
    public void aUserNameWithoutPasswordIsNoStoredCredentials() {
        Context context = RuntimeEnvironment.getApplication();
        // Puts only a username entry into the same file, so areCredentialsStored must also require
        // a password.
        new SecurePreferences(context, "VICTRON_STOCK", "PREFS_SECRET_PLACEHOLDER", true).put("KEY_USERNAME", "dealer@example.com");
        assertFalse(UserUtils.areCredentialsStored(context));
    }
}
