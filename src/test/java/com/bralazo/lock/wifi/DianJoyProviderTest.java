/*
 * Checks that the app's content provider exposes the saved login as one encoded row. With no user,
 * the row holds only the separator. Once a user is set, it holds the account and the password hash
 * joined by a colon. Both assertions go through the same helper, which reads and decodes the row.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: the provider hands the saved account to the companion lock screen app, obfuscated. */
@RunWith(RobolectricTestRunner.class)
public class DianJoyProviderTest {

    /** The account as the companion app reads it: one row, column key, decoded with the shared key. */
    private static String account() throws Exception {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.bralazo.lock.wifi.provider"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        // ISO-8859-1 maps every char to exactly one byte, so the column's string turns back into
        // the same bytes the provider stored before decoding.
        byte[] key = cursor.getString(cursor.getColumnIndex("key")).getBytes("ISO-8859-1");
        cursor.close();
        return new String(AppHelper.encodeBytes(key, "akquajskq97".getBytes()), "UTF-8");
    }

    @Test
    public void servesTheSavedAccount() throws Exception {
        // With no user saved, both fields are empty, so the decoded value is the colon alone.
        assertEquals(":", account());

        UserInfo user = new UserInfo();
        user.setUid(77);
        user.setAccount("13800000031");
        user.setPassword(Core.PASSWORD_HASH);
        ((LockApplication) RuntimeEnvironment.getApplication()).setUser(user);
        assertEquals("13800000031:" + Core.PASSWORD_HASH, account());
    }
}
