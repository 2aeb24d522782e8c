/*
 * Robolectric tests that open the ticket, exchange-record and cash screens and check the URLs
 * their web views load. Those URLs are built from the logged-in user's uid or phone number.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ticket page, the exchange records and the cash tab: web pages loaded with the user's data. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePagesTest extends MyTestBase {

    /** The ticket page shows the user's free-internet licence; 立即兑换 opens the cash tab on its money page. */
    @Test
    public void ticketPageLeadsToTheMoneyExchange() throws Exception {
        logIn("13800000031", "secret1");
        MainActivity main = main("my");
        // The licence URL must end with the uid the server gave at login.
        TicketActivity ticket = open(main, R.id.rl_exchange_about, TicketActivity.class);
        assertEquals("http://api.service.example/v1/wifi/user/license/?uid=" + app.getUserInfo().getUid(),
                loaded(ticket, R.id.wv_exchange));

        ticket.findViewById(R.id.tv_user_right).performClick();
        // The intent started by the button is passed to main, whose exchange web view must then
        // show the product list.
        deliver(shadowOf(ticket).getNextStartedActivity());
        String url = loaded(main, R.id.wv_exchange);
        // %7B is a URL-encoded "{", so the data parameter holds JSON.
        assertTrue(url, url.startsWith("http://b.exchange.example/webprolist.do?data=%7B"));
    }

    @Test
    public void exchangeRecordsLoadTheUsersPayList() throws Exception {
        logIn("13800000032", "secret1");
        NewExchangeListActivity records = open(main("my"), R.id.rl_exchange_list, NewExchangeListActivity.class);
        String url = loaded(records, R.id.wv_paylist);
        // The data parameter, decoded by Uri, must contain the user's phone number.
        assertTrue(url, url.startsWith("http://b.shop.example/webpaylist.do?data=%7B")
                && Uri.parse(url).getQueryParameter("data").contains("\"pnum\":\"13800000032\""));
    }

    /** The cash tab opens the shop for a user and switches to the money page; a guest is asked to log in. */
    @Test
    public void cashTabShowsTheShopOrAsksAGuestToLogIn() throws Exception {
        MainActivity guest = main("exchange");
        // A guest sees the explanation panel instead of the shop.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ll_exchange_explain).getVisibility());
        guest.findViewById(R.id.tv_go_exchange).performClick();
        assertEquals("请登录或注册！", dialogText(R.id.tv1));
        shadowOf(guest).clearNextStartedActivities();
        // tv4 on the login prompt leads to RegisterActivity.
        dialogView(R.id.tv4).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000033", "secret1");
        MainActivity main = main("exchange");
        String url = loaded(main, R.id.wv_exchange);
        // Once logged in, the cash tab loads the shop page with the phone number in its data.
        assertTrue(url, url.startsWith("http://b.exchange.example/duiba.do?data=%7B") && url.contains("13800000033"));
        // The money title switches the same web view to the product list.
        main.findViewById(R.id.ll_money_title).performClick();
        url = loaded(main, R.id.wv_exchange);
        assertTrue(url, url.startsWith("http://b.exchange.example/webprolist.do?data=%7B"));
    }
}
