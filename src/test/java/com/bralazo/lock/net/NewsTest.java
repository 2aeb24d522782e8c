/*
 * Logs user 1001 in, starts MainActivity and waits until the start-up message fetch has stored one
 * unread message for that uid. It then checks the request, the saved fetch time and the main
 * screen's badge. Last, it opens NewsActivity and reads the first row of its list, checking the
 * title and the two text colours used for an unread message.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.lock.my.NewsActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.MessageDatabase;
import com.bralazo.lock.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14 the message fetch started with MainActivity, its badge, J13 the message rows it leads to. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends WifiScreenBase {

    @Test
    public void messagesFetchedAtStartShowAsUnreadRowsAndTheBadge() throws Exception {
        logIn();
        start();
        waitFor(() -> MessageDatabase.getUnreadCount("1001") == 1);
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/v1/message/")));
        // The fetch saves its time under last_get_msglist_time; with the default "0", the check
        // fails if nothing was written.
        assertTrue(Long.parseLong(AppHelper.getPrefString(app, "last_get_msglist_time", "0")) > 0);
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_notice).getVisibility());

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent(app, NewsActivity.class))
                .setup().get();
        ListView list = news.findViewById(R.id.new_list);
        // The list is waited for rather than read at once: more than one row must be present
        // before row 0 is built with no recycled view.
        waitFor(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.tv_item_name);
        TextView title = row.findViewById(R.id.tv_item_title);
        assertEquals("欢迎使用", title.getText().toString());
        assertEquals(app.getResources().getColor(R.color.black), title.getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.color_task), name.getCurrentTextColor());
    }
}
