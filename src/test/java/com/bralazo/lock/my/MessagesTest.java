/*
 * Tests the message list reached from the "my" tab. Each test seeds the stub server through api,
 * logs in with logIn, enters MainActivity on the "my" tab and opens NewsActivity with
 * openMessages. Rows are clicked by title through click, which finds the row position from
 * news.newsList, so no test depends on the order in which messages arrive. Robolectric only
 * records the intents that clicks start, so each detail or web screen is built by hand from the
 * captured intent. Read state is checked on the badges and also in MessageDatabase for the current
 * user.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.MessageDatabase;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends MyTestBase {

    /** Opens the message list from the "my" tab and waits for the server's messages. */
    private NewsActivity openMessages(MainActivity main) throws Exception {
        // open taps rl_news, asserts the recorded intent targets NewsActivity and builds that
        // screen from it.
        NewsActivity news = open(main, R.id.rl_news, NewsActivity.class);
        ListView list = (ListView) news.findViewById(R.id.new_list);
        // The adapter holds one row more than newsList (three rows for two titles below), so a
        // count above one means at least one message has arrived from the server.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return news;
    }

    /**
     * Returns the intent the row click started, or null when the click started nothing. The
     * position is the title's index in newsList, which assumes adapter rows line up with that
     * list.
     */
    private Intent click(NewsActivity news, String title) {
        int position = titles(news).indexOf(title);
        ListView list = (ListView) news.findViewById(R.id.new_list);
        // Robolectric lays out no rows by itself, and performItemClick needs the row views to
        // exist.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        return shadowOf(news).getNextStartedActivity();
    }

    /**
     * Titles in newsList order, used to find click positions and to compare what the list
     * received.
     */
    private static List<String> titles(NewsActivity news) {
        return news.newsList.stream().map(bean -> bean.getTitle()).collect(Collectors.toList());
    }

    /** The list shows the server's messages with the unread count; 一键已读 clears it. */
    @Test
    public void messageListShowsTheServersMessagesAndMarksThemRead() throws Exception {
        // Only this message is added, yet two titles arrive: the server also has 欢迎使用 for the new
        // user, so the unread count is 2.
        api.addMessage("签到提醒", "今天还没有签到");
        logIn("13800000021", "secret1");
        MainActivity main = main("my");
        NewsActivity news = openMessages(main);

        ListView list = (ListView) news.findViewById(R.id.new_list);
        assertEquals(3, list.getAdapter().getCount());
        // Sorted so the assertion does not depend on the order in which the server returns
        // messages.
        assertEquals(Arrays.asList("欢迎使用", "签到提醒"), titles(news).stream().sorted().collect(Collectors.toList()));
        assertEquals("2", text(news, R.id.tv_news_total));
        // Switches to the account tab and back to settings, so the settings badge is read after
        // the tab is shown again.
        main.findViewById(R.id.ll_accountImg).performClick();
        main.findViewById(R.id.ll_setImg).performClick();
        idle();
        assertEquals("2", text(main, R.id.tv_setting_total));

        news.findViewById(R.id.ll_all_read).performClick();
        // idle runs the work the tap posted to the main looper before the badge and the database
        // are checked.
        idle();
        assertTrue(news.findViewById(R.id.tv_news_total).getVisibility() != View.VISIBLE);
        // Checks the stored count for the logged-in user as well as the hidden badge.
        assertEquals(0, MessageDatabase.getUnreadCount(AppHelper.getCurrentUserId(news)));
    }

    /**
     * A message opens its detail and counts as read; a link message opens its web page (its own query
     * kept), whose link to another page (its url value encoded) opens that page with the user's id.
     */
    @Test
    public void aMessageOpensItsDetailOrItsWebPage() throws Exception {
        // The link already has a query, so the app must append its data parameter with "&"; the
        // assertion below checks exactly that prefix, followed by "%7B", the URL-encoded "{" of a
        // JSON value.
        api.addLinkMessage("活动", "http://api.service.example/event/?id=2");
        logIn("13800000022", "secret1");
        NewsActivity news = openMessages(main("my"));

        Intent page = click(news, "活动");
        assertEquals(NewsDetailWebView.class.getName(), page.getComponent().getClassName());
        NewsDetailWebView web = Robolectric.buildActivity(NewsDetailWebView.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.wv_exchange);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.service.example/event/?id=2&data=%7B")
                && Uri.parse(url).getQueryParameter("data").contains("\"pnum\":\"13800000022\""));
        // Calls the page's WebViewClient directly, as a tapped link would. Uri.encode keeps the
        // inner "?" and "&" inside the single url parameter.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "lock://web?url=" + Uri.encode("http://api.service.example/event/?id=3&from=news"));
        // The decoded inner URL keeps id=3 and from=news, and the app adds the logged-in user's
        // uid.
        Uri opened = shadowOf(web).getNextStartedActivity().getData();
        assertEquals("3", opened.getQueryParameter("id"));
        assertEquals("news", opened.getQueryParameter("from"));
        assertEquals(String.valueOf(app.getUserInfo().getUid()), opened.getQueryParameter("uid"));

        // The same NewsActivity is reused, so the link message opened above stays read.
        Intent detail = click(news, "欢迎使用");
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailActivity shown = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        assertEquals("欢迎使用", text(shown, R.id.tv_newsdetail_title));
        assertEquals("连接免费WiFi，签到赚钱，邀请好友得红包。", text(shown, R.id.tv_newsdetail_content));
        // Zero holds only if opening the link message and opening this detail each marked one
        // message read.
        assertEquals(0, MessageDatabase.getUnreadCount(AppHelper.getCurrentUserId(news)));
        // 分享 → WeChat moments: the share screen gets the message's share text and the download link.
        shown.findViewById(R.id.ll_detail_submit).performClick();
        // The share button shows a popup window. Its content view holds the friend button that
        // starts the share screen.
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_newsdetail_friend).performClick();
        Intent share = shadowOf(shown).getNextStartedActivity();
        // des carries the message title, and share_url is the download link the assertion fixes.
        assertEquals(5, share.getIntExtra("platform", 0));
        assertEquals("欢迎使用", share.getStringExtra("des"));
        assertEquals("http://api.lockapp.example/v1/download/", share.getStringExtra("share_url"));
    }
}
