/*
 * Checks three pages around the accounts. The user agreement is checked by fetching the URL the
 * WebView was given, with a real HttpURLConnection to the stub server. The splash advert is
 * checked by creating WifiService so that it fetches the walls LuncherActivity shows, then
 * following the tap into AdLandingActivity. The reward popup is checked by starting WallServer,
 * showing RedPacketPopup on a bare activity, and waiting for its offer list to fill before tapping
 * an item.
 */
package com.bralazo.lock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.WifiService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.WallServer;

/** The pages around the accounts: the user agreement, the splash advert's landing page, the reward popup. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest extends UserScreens {

    /** The register screen's agreement link opens the agreement page the server serves. */
    @Test
    public void showsTheUserAgreement() throws Exception {
        click(open(RegisterActivityNew.class), R.id.tv_license);
        ModelActivity model = next(ModelActivity.class);
        // Robolectric's WebView does not fetch pages, so the test takes the last loaded URL and
        // fetches it itself.
        String url = shadowOf((WebView) model.findViewById(R.id.wv_model)).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The agreement must come back as HTML, and its UTF-8 body must contain the agreement
        // heading.
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
        model.findViewById(R.id.ll_user_back).performClick();
        assertTrue(model.isFinishing());
    }

    /** J11: the splash advert the service fetched, tapped, opens its page; back leads to the main screen. */
    @Test
    public void opensTheSplashAdvert() {
        // create() runs only the service's onCreate. The wall fetch it starts finishes on another
        // thread, hence the wait below.
        Robolectric.buildService(WifiService.class).create();
        // loadWalls reads what the service saved; a non-empty list means the advert
        // LuncherActivity shows is available.
        waitFor(() -> !ApiJsonParser.loadWalls(app()).isEmpty());
        LuncherActivity luncher = open(LuncherActivity.class);
        // The advert's URL is read before the tap, so it can be compared with the page the landing
        // screen loads.
        String clickUrl = luncher.adInfo.getUrl();
        luncher.findViewById(R.id.iv_splash_ad).performClick();

        assertTrue(luncher.isFinishing());
        AdLandingActivity landing = next(AdLandingActivity.class);
        String url = shadowOf(landing.webView).getLastLoadedUrl();
        // The landing page loads the advert URL with a uid query parameter appended; the URL is
        // the failure message.
        assertTrue(url, url.startsWith(clickUrl + "?uid="));
        click(landing, R.id.ll_user_back);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    /** J12: the sign-in reward popup fetches two offers, totals them, and a tap starts the download. */
    @Test
    public void rewardPopupListsOffers() throws Exception {
        WallServer.start();
        // A plain Activity hosts the popup, and its content view is the parent passed to show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list passed in is empty; the two offers counted below come from WallServer after the
        // popup appears.
        PopupWindow popup = new RedPacketPopup().show(activity, (ViewGroup) activity.findViewById(android.R.id.content),
                new ArrayList<HashMap<String, String>>(), 2, "0.05元", "明日签到，可得现金红包+0.10元",
                new RedPacketCallback() {});
        View view = popup.getContentView();
        assertEquals("0.05元", ((TextView) view.findViewById(R.id.tv_singin_money)).getText().toString());
        ListView list = (ListView) view.findViewById(R.id.list_ad);
        // The list turns visible only once the offers are fetched.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("以上APP全部安装(+1.00)", ((TextView) view.findViewById(R.id.tv_ad_count)).getText().toString());

        // A tap on position 0, passed with a null view, must send a broadcast whose action ends in
        // "add_downloading_app"; the last broadcast sent is checked.
        list.performItemClick(null, 0, 0);
        Intent download = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertTrue(download.getAction(), download.getAction().endsWith("add_downloading_app"));
        view.findViewById(R.id.iv_close).performClick();
        assertTrue(!popup.isShowing());
    }
}
