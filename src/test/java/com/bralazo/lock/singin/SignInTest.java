/*
 * Covers the sign-in tab against the API server: a daily sign-in and what is stored for it, a
 * repeated sign-in, the invite share, the broadcast ticker and the guest case. Scores are read
 * back from the server through score(), so point changes are checked where they are kept, not on
 * screen. Sign-in state lives in the sign_time and sign_info preferences. The tests read these and
 * reset them to act as a second device.
 */
package com.bralazo.lock.singin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bralazo.lock.bean.BroadcastItem;
import com.bralazo.lock.my.MyTestBase;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends MyTestBase {

    /**
     * Asks the refresh endpoint for the phone's account and returns data.score from its JSON
     * answer.
     */
    private int score(String phone) throws Exception {
        return new JSONObject(http("POST", "http://api.service.example/v1/user/refresh/", new JSONObject().put("pnum", phone).toString()))
                .getJSONObject("data").getInt("score");
    }

    /** Signing in on the sign-in tab adds the day's points at the server and shows tomorrow's reward. */
    @Test
    public void signInOnceADayAddsPoints() throws Exception {
        logIn("13800000041", "secret1");
        int before = score("13800000041");
        MainActivity main = main("sigin");

        main.findViewById(R.id.ll_sign).performClick();
        waitFor(() -> "明日签到".equals(text(main, R.id.sigin_reward_title)));

        // The first day's sign-in adds 5 points; the next day's reward of 10 is shown through
        // formatCents.
        assertEquals(before + 5, score("13800000041"));
        assertEquals("已连续签到1天", text(main, R.id.signin_reward_info_tv));
        assertEquals(AppHelper.formatCents(10), text(main, R.id.signin_reward_tv));
        // sign_info joins four parts with dashes: the streak text, the rule text, today's reward 5
        // and tomorrow's 10.
        assertEquals("已连续签到1天-连续签到奖励逐日增加-5-10", AppHelper.getPrefString(main, "sign_info", ""));
    }

    /** A second tap the same day asks nothing; the server refuses a second sign-in (10042), which shows as signed. */
    @Test
    public void aSecondSignInTheSameDayAddsNothing() throws Exception {
        logIn("13800000042", "secret1");
        MainActivity main = main("sigin");
        main.findViewById(R.id.ll_sign).performClick();
        waitFor(() -> !"0".equals(AppHelper.getPrefString(main, "sign_time", "0")));
        int signed = score("13800000042");

        main.findViewById(R.id.ll_sign).performClick();
        // Nothing is awaited for the second tap, so a fixed pause and an idle give any request it
        // might send time to reach the server before the score is compared.
        Thread.sleep(300);
        idle();
        assertEquals(signed, score("13800000042"));

        // As on a second phone: nothing stored says today is signed, so the server is asked.
        AppHelper.putPrefString(main, "sign_time", "0");
        AppHelper.putPrefString(main, "sign_info", "");
        main.findViewById(R.id.ll_sign).performClick();
        waitFor(() -> !"0".equals(AppHelper.getPrefString(main, "sign_time", "0")));
        assertEquals(signed, score("13800000042"));
        assertEquals("已连续签到1天-连续签到奖励逐日增加-5-10", AppHelper.getPrefString(main, "sign_info", ""));
    }

    /** 邀请 shares the download link with one of the configured share texts; with none configured it still opens. */
    @Test
    public void inviteSharesTheDownloadLink() throws Exception {
        logIn("13800000043", "secret1");
        MainActivity main = main("sigin");
        assertEquals(ShareActivity.class.getName(), opens(main, R.id.ll_invite));
        assertEquals("http://api.appserver.example/v1/download/", ShareSession.getInstance().getShareUrl());
        assertTrue(app.appConfig.getShareTexts().contains(ShareSession.getInstance().getShareTitle()));

        // An empty JSON array leaves no share text to pick from; the invite must still open
        // ShareActivity.
        app.appConfig.setShareCopywriter("[]");
        assertEquals(ShareActivity.class.getName(), opens(main, R.id.ll_invite));
    }

    /**
     * The lines the sign-in tab's ticker shows: the one on opening, then one a tick. (Robolectric's
     * ViewAnimator shadow counts the shown child apart from the framework's index, which stays 0, so
     * the line TextSwitcher.setText set last stands in getNextView().)
     */
    private static String ticker(MainActivity main, int ticks) throws Exception {
        Field tab = MainActivity.class.getDeclaredField("signFragment");
        tab.setAccessible(true);
        // The timer task is built directly on the tab's fragment and run by hand, so each run() is
        // one tick with no Timer to wait on.
        BroadcastTimerTask timer = new BroadcastTimerTask((SignFragment) tab.get(main));
        TextSwitcher view = main.findViewById(R.id.tv_broadcast);
        // The first entry is the line shown on opening, before any tick.
        StringBuilder shown = new StringBuilder(((TextView) view.getNextView()).getText());
        for (int tick = 0; tick < ticks; tick++) {
            timer.run();
            shown.append(", ").append(((TextView) view.getNextView()).getText());
        }
        return shown.toString();
    }

    /** The ticker shows each stored line in turn, the last one too, and a reopened tab goes on from the line it left. */
    @Test
    public void theTickerShowsEveryLineInTurn() throws Exception {
        List<BroadcastItem> lines = new ArrayList<>();
        for (String line : new String[] {"line 1", "line 2", "line 3"}) {
            BroadcastItem item = new BroadcastItem();
            item.setText(line);
            lines.add(item);
        }
        ApiJsonParser.saveBroadcasts(app, lines);
        assertEquals("line 1, line 2", ticker(main("sigin"), 1));
        assertEquals("line 3, line 1, line 2, line 3", ticker(main("sigin"), 3));
    }

    /** The ticker's timer ends with the tab's view. */
    @Test
    public void theTickerStopsWithTheTab() throws Exception {
        BroadcastItem item = new BroadcastItem();
        item.setText("line 1");
        ApiJsonParser.saveBroadcasts(app, java.util.Collections.singletonList(item));
        // Threads alive before the tab opens are excluded, so only timers the tab started are
        // watched; java.util.Timer names its threads Timer-N.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        main("sigin");
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertFalse(timers.isEmpty());
        mainController.pause().stop().destroy();
        // Destroying the activity must end every such thread.
        waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aGuestIsSentToRegister() throws Exception {
        // There is no logIn here, so the sign tap goes to registration.
        MainActivity main = main("sigin");
        assertEquals(RegisterActivity.class.getName(), opens(main, R.id.ll_sign));
    }
}
