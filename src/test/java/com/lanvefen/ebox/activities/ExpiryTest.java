package com.lanvefen.ebox.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.services.ExpiredAlertReceiver;
import com.lanvefen.ebox.util.ExpiryAlarmScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {
    private Application app;
    private SQLiteDatabase db;
    private AlarmManager alarms;

    private static String inDays(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    @Before
    public void setUp() {
        app = EboxApplication.getInstance();
        db = EboxApplication.getInstance().getDatabase();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alerts 30 days ahead: milk expires inside that window, rice outside it.
        db.execSQL("insert into goods(uniqid, gname, gbrand, expiredate, expiredalert, expalertday, expalerttime) values(?, ?, ?, ?, 1, 30, '09:00')",
                new Object[]{"good-milk", "milk", "dairy", inDays(3)});
        db.execSQL("insert into goods(uniqid, gname, gbrand, expiredate, expiredalert, expalertday, expalerttime) values(?, ?, ?, ?, 1, 30, '09:00')",
                new Object[]{"good-rice", "rice", "", inDays(40)});
    }

    @Test
    public void theListShowsEachGoodWithItsDaysLeft() {
        ExpireInfoActivity screen = Robolectric.setupActivity(ExpireInfoActivity.class);
        ListView list = screen.findViewById(R.id.lvGoods);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("milk", ((TextView) list.getChildAt(0).findViewById(R.id.tvGoodName1)).getText().toString());
        assertEquals("3天", ((TextView) list.getChildAt(0).findViewById(R.id.tvLeftDays)).getText().toString());
        assertEquals("40天", ((TextView) list.getChildAt(1).findViewById(R.id.tvLeftDays)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("good-rice", open.getStringExtra("good_uniq_id"));
    }

    @Test
    public void anAlarmInsideTheWindowPostsTheAlertWhoseScreenClosesDefersOrOpens() {
        shadowOf(alarms).getScheduledAlarms().clear();
        ExpiryAlarmScheduler.scheduleExpiryAlerts(app);
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals(ExpiredAlertReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("milk", fired.getStringExtra("goodname"));

        new ExpiredAlertReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int goodId = fired.getIntExtra("goodid", -1);
        Notification shown = shadowOf(nm).getNotification(goodId);
        assertTrue(shadowOf(shown).getContentText().toString().contains("milk"));

        Intent alert = shadowOf(shown.contentIntent).getSavedIntent();
        ExpiredAlertActivity screen = Robolectric.buildActivity(ExpiredAlertActivity.class, alert).setup().get();
        assertEquals("milk", ((TextView) screen.findViewById(R.id.tvAlertName)).getText().toString());

        screen.findViewById(R.id.btnCloseAlert).performClick();
        android.database.Cursor c = db.rawQuery("select expiredalert from goods where uniqid='good-milk'", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();

        screen.findViewById(R.id.btnNextDayAlert).performClick();
        ShadowAlarmManager.ScheduledAlarm tomorrow = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(tomorrow.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
        assertEquals(ExpiredAlertReceiver.class.getName(),
                shadowOf(tomorrow.operation).getSavedIntent().getComponent().getClassName());

        screen.findViewById(R.id.btnOpenGood).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("good-milk", open.getStringExtra("good_uniq_id"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
