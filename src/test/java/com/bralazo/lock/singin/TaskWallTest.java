/*
 * Starts the offer-wall server before each test and drives the wall screen opened from the sign-in
 * tab. The tests cover its offer and deep-task grids, the error text while the server is down, the
 * reload on resume, and the detail screen an offer opens. Robolectric only records started
 * services, so the download test creates the wall's service by hand. It then checks that the APK
 * file exists and that the download was reported.
 */
package com.bralazo.lock.singin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.bralazo.lock.my.MyTestBase;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubHttp;
import server.WallServer;

/** The task wall and a task's detail, fed by the replacement offer wall. */
@RunWith(RobolectricTestRunner.class)
public class TaskWallTest extends MyTestBase {
    /**
     * Replaced when a test restarts the server, so wall.calls reads the running one.
     */
    private WallServer wall;

    @Before
    public void startWall() throws Exception {
        wall = WallServer.start();
    }

    /** The sign-in tab's 赚钱 opens the wall, which lists the wall's offers. */
    private HongbaoActivity openWall() throws Exception {
        MainActivity main = main("sigin");
        HongbaoActivity wallScreen = open(main, R.id.ll_make_money, HongbaoActivity.class);
        // The wall server offers three tasks; the wait ends once all of them are in taskList.
        waitFor(() -> wallScreen.taskList.size() == 3);
        return wallScreen;
    }

    /** The host creates the offer-wall service the app started. */
    private void createWallService() throws Exception {
        // Drains the started-service queue until the wall service is found, so any services
        // started before it are dropped; if it was never started, nothing is created.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals("com.selrelin.DevInitService")) {
                // The class is loaded by name, and its onStartCommand gets flags 0 and start id 1.
                Robolectric.buildService(Class.forName("com.selrelin.DevInitService").asSubclass(Service.class), started)
                        .create().startCommand(0, 1);
                return;
            }
        }
    }

    @Test
    public void taskWallListsOffersAndDeepTasks() throws Exception {
        HongbaoActivity screen = openWall();
        assertEquals("快读小说", screen.taskList.get(0).get("name"));
        assertEquals(3, ((GridView) screen.taskGrid).getAdapter().getCount());

        screen.findViewById(R.id.ll_deep_task).performClick();
        waitFor(() -> screen.deepTaskList.size() == 2);
        // populateItems makes the grid's item views from its adapter, which performItemClick needs
        // before position 0 can be clicked.
        shadowOf(screen.deepTaskGrid).populateItems();
        shadowOf(screen.deepTaskGrid).performItemClick(0);
        assertEquals("每日签到", dialogText(R.id.tv_name));
    }

    /** With the wall unreachable both tabs say so; the list comes once the wall answers again. */
    @Test
    public void anUnreachableWallIsToldAndTriedAgainOnReturn() throws Exception {
        MainActivity main = main("sigin");
        main.findViewById(R.id.ll_make_money).performClick();
        // Stopped after the tap but before the activity is built, so the screen's first fetch
        // finds no server.
        StubHttp.stop();
        ActivityController<HongbaoActivity> controller = Robolectric.buildActivity(HongbaoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        HongbaoActivity screen = controller.get();
        waitFor(() -> "暂时没有获取到数据,请稍后再试...".equals(screen.taskLoadingText.getText().toString()));
        screen.findViewById(R.id.ll_deep_task).performClick();
        waitFor(() -> "暂时没有获取到数据,请稍后再试...".equals(screen.deepTaskLoadingText.getText().toString()));

        wall = WallServer.start();
        // The pause and resume make the screen fetch again, now from the restarted server.
        controller.pause().resume();
        waitFor(() -> screen.taskList.size() == 3);
    }

    /** Taps the wall's offer at this position; the intent of the detail it opens. */
    private Intent tapOffer(int position) throws Exception {
        HongbaoActivity screen = openWall();
        shadowOf(screen.taskGrid).populateItems();
        shadowOf(screen.taskGrid).performItemClick(position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** An offer without task steps (task_count "-1") hands on no steps; its detail opens all the same. */
    @Test
    public void theDetailOfAnOfferWithoutStepsOpens() throws Exception {
        Intent intent = tapOffer(1);
        assertEquals("天气早知道", intent.getStringExtra("name"));
        // An offer with task_count "-1" puts no tasks extra in the intent at all, not an empty
        // one.
        assertNull(intent.getStringExtra("tasks"));
        assertFalse(Robolectric.buildActivity(NewNativeTaskDetail.class, intent).setup().get().isFinishing());
    }

    /** A task's detail shows the offer; its download button fetches the APK and hands it to the installer. */
    @Test
    public void taskDetailDownloadsTheOffer() throws Exception {
        Intent intent = tapOffer(0);
        assertEquals(NewNativeTaskDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("快读小说", intent.getStringExtra("name"));
        NewNativeTaskDetail detail = Robolectric.buildActivity(NewNativeTaskDetail.class, intent).setup().get();
        // Run after the detail is created, so the service the app started is already in the queue.
        createWallService();

        // The button is a private field of the detail, read by reflection.
        Field button = NewNativeTaskDetail.class.getDeclaredField("downloadButton");
        button.setAccessible(true);
        ((android.view.View) button.get(detail)).performClick();

        File apk = new File(Environment.getExternalStorageDirectory(), "download/com.example.wall.reader.apk");
        // The download counts as done only once the wall records a downok call; the file check
        // follows it.
        waitFor(() -> !wall.calls("/api/downok.php").isEmpty());
        assertTrue(apk.isFile());
        // The report carries step=make_money in its parameters.
        assertEquals("make_money", wall.calls("/api/downok.php").get(0).get("step"));
    }
}
