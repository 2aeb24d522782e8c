/*
 * Logs a user in, opens MainActivity on the sign-in tab and follows two of its entries. A banner
 * tap starts LandingActivity, whose web view must load the intent's share_url with the user's uid
 * and token appended. Its share button starts ShareActivity with that URL held in ShareSession.
 * The promotion shows the user's invite code. Its button first opens a download page, and once a
 * package with a launcher activity is installed it launches that package instead.
 */
package com.bralazo.lock.singin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bralazo.lock.my.MyTestBase;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The pages the sign-in tab leads to: a banner's landing page and the lock-app promotion. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest extends MyTestBase {

    /** A banner opens its page with the user's uid and tokens; 分享 shares the banner's link. */
    @Test
    public void bannerOpensItsLandingPage() throws Exception {
        logIn("13800000051", "secret1");
        MainActivity main = main("sigin");
        // Cleared so the next started activity is the one the banner tap starts.
        shadowOf(main).clearNextStartedActivities();
        ((ViewPager) main.findViewById(R.id.bannerViewPager)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), intent.getComponent().getClassName());

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        String url = loaded(landing, R.id.wv_web);
        String shared = intent.getStringExtra("share_url");
        // The loaded URL must begin with share_url, then &uid= and the uid, then &token=; what
        // follows the token is not checked.
        assertTrue(url, url.startsWith(shared + "&uid=" + app.getUserInfo().getUid() + "&token="));
        landing.findViewById(R.id.rl_share).performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shared, ShareSession.getInstance().getShareUrl());
    }

    /** The promotion shows the invite code; its button opens the lock app if installed, else its download page. */
    @Test
    public void lockAppPromoOpensOrDownloadsTheLockApp() throws Exception {
        logIn("13800000052", "secret1");
        MainActivity main = main("sigin");
        NativeLandingActivity promo = open(main, R.id.ll_install_lock, NativeLandingActivity.class);
        assertEquals("填写邀请码" + app.getUserInfo().getInviteCode() + "领取奖金",
                ((TextView) promo.findViewById(R.id.tv_invite)).getText().toString());

        // Nothing is installed yet, so the tap must start an ACTION_VIEW intent for the download
        // page.
        promo.findViewById(R.id.ll_btn).performClick();
        Intent download = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://b.baidumob.com/download.do"), download.getData());

        // The package is registered with an activity that has a MAIN and LAUNCHER filter, so the
        // package manager can resolve a launch intent for it.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo lock = new PackageInfo();
        lock.packageName = "com.bralazo.lock";
        lock.applicationInfo = new ApplicationInfo();
        lock.applicationInfo.packageName = "com.bralazo.lock";
        pm.installPackage(lock);
        ComponentName launcher = new ComponentName("com.bralazo.lock", "com.bralazo.lock.Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        promo.findViewById(R.id.ll_btn).performClick();
        // The second tap, with the package present, must start an activity in that package.
        assertEquals("com.bralazo.lock", shadowOf(promo).getNextStartedActivity().getComponent().getPackageName());
    }
}
