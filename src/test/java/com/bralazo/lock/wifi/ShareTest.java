/*
 * Exercises the share chooser, the per-platform executor ShareActivityTest, and the event log both
 * append to. Each test starts from Core.freshProcess so earlier state does not leak in. A share is
 * reached either directly, through share with a platform number, or from the chooser, whose SMS
 * button builds the executor intent. The executor then starts the target activity or ends with a
 * toast, and writes a record to a log file under the SD card path.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7 the share chooser, J8 the per-platform share, J10 the event log they write. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Assigned in setUp after freshProcess, so it is the application of the current test run.
     */
    private LockApplication app;

    @Before
    public void setUp() {
        Core.freshProcess();
        app = (LockApplication) RuntimeEnvironment.getApplication();
    }

    /** The last record of the event log, as the app wrote it. */
    private static JSONObject lastEvent() throws Exception {
        // The whole log is read and split on "###". split drops trailing empty strings, so the
        // last element is the newest record even if the file ends with the separator.
        String log = new String(Files.readAllBytes(new File(AppHelper.getSdCardPath(), "android/logg.bat").toPath()),
                StandardCharsets.UTF_8);
        String[] records = log.split("###");
        return new JSONObject(records[records.length - 1]);
    }

    private ShareActivityTest share(int platform, String icon) {
        Intent intent = new Intent(app, ShareActivityTest.class).putExtra("title", "红包WiFi")
                .putExtra("des", "连WiFi领红包").putExtra("event", 1).putExtra("platform", platform)
                .putExtra("share_icon_url", icon);
        // Idling the main looper lets work the executor posted during setup, such as a toast or
        // finish, run before the caller checks it.
        ShareActivityTest activity = Robolectric.buildActivity(ShareActivityTest.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The chooser's SMS option hands the session's share to the executor, which opens the SMS composer. */
    @Test
    public void smsShareOpensTheComposerWithTheInviteLink() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid(1234);
        user.setAccount("13800000021");
        app.setUser(user);
        ShareSession.getInstance().setShareTitle("红包WiFi");
        ShareSession.getInstance().setShareText("连WiFi领红包");
        // The chooser passes on the session's share fields, and the executor builds the SMS body
        // from the text and the URL.
        ShareSession.getInstance().setShareUrl("http://api.app.example/v1/download/");

        Intent open = new Intent(app, ShareActivity.class).putExtra("eventType", "TYPE_A2").putExtra("from", "main_activity");
        Activity chooser = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        chooser.findViewById(R.id.share_sms).performClick();
        assertTrue(chooser.isFinishing());
        Intent share = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ShareActivityTest.class.getName(), share.getComponent().getClassName());
        // The share_sms button routes to platform 6 on the executor.
        assertEquals(6, share.getIntExtra("platform", 0));

        Activity executor = Robolectric.buildActivity(ShareActivityTest.class, share).setup().get();
        Intent sms = shadowOf(executor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The body is the share text directly followed by the URL, with ic set to the user's uid
        // (1234 here), so the link identifies the sharer.
        assertEquals("连WiFi领红包http://api.app.example/v1/download/?ic=1234", sms.getStringExtra("sms_body"));
        assertTrue(executor.isFinishing());

        JSONObject event = lastEvent();
        // The record mixes string and numeric fields, so each is read with the getter matching how
        // the app wrote it. Status 1 and type 6 mark the completed SMS share.
        assertEquals("0", event.getString("act"));
        assertEquals("1", event.getString("event"));
        assertEquals(1, event.getInt("status"));
        assertEquals(6, event.getInt("type"));
        assertEquals("no", event.getString("message"));
    }

    /** Without the platform's client a share ends with a word to the user; QQ's failure is logged. */
    @Test
    public void sharesWithoutTheirClientEnd() throws Exception {
        ShareActivityTest weibo = share(1, null);
        assertEquals("未安装微博客户端", Core.toast());
        assertTrue(weibo.isFinishing());

        ShareActivityTest wechat = share(4, null);
        assertEquals("您的手机未安装微信", Core.toast());
        assertTrue(wechat.isFinishing());

        // an icon whose name has no extension: the bundled icon goes instead
        ShareActivityTest qq = share(2, "http://img.example/icons/share");
        // The platform-2 share completes asynchronously, so the test polls until the activity's
        // qqShareStarted field reaches 3 before reading the toast.
        Core.waitFor(() -> qq.qqShareStarted == 3);
        assertEquals("QQ好友分享失败", Core.toast());
        assertTrue(qq.isFinishing());
        // The bundled icon is written to bin_lock/wifi_share_icon.png under the SD card path. The
        // failed share is logged with status 0 and type 2.
        assertTrue(new File(AppHelper.getSdCardPath(), "bin_lock/wifi_share_icon.png").exists());
        assertEquals(0, lastEvent().getInt("status"));
        assertEquals(2, lastEvent().getInt("type"));

        // A platform number the executor does not know makes it finish at once without starting
        // any activity.
        ShareActivityTest unknown = share(-999, null);
        assertTrue(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
