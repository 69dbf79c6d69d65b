/*
 * Covers the expiry list, the date arithmetic behind its days-left column, and the whole alarm
 * path. Saving a good with an alert schedules an alarm, firing it posts a notification, and the
 * notification opens an alert screen whose buttons close the alert, set it again for the next day
 * or open the good. Each test starts from rice, which expires in 40 days with a 30-day alert
 * window. The fields hold the application, its database and the alarm service, which is read back
 * through Robolectric shadows.
 */
package com.lanvefen.ebox.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.EboxTestCase;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.services.ExpiredAlertReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpiryTest extends EboxTestCase {
    private Application app;
    private SQLiteDatabase db;
    private AlarmManager alarms;

    /**
     * Returns today plus the given days as yyyy-MM-dd, the form the goods table keeps, using the
     * default time zone; for example, 3 gives the date three days from now.
     */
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
        // Alerts 30 days ahead: rice expires outside that window.
        db.execSQL("insert into goods(uniqid, gname, gbrand, expiredate, expiredalert, expalertday, expalerttime) values(?, ?, ?, ?, 1, 30, '09:00')",
                new Object[]{"good-rice", "rice", "", inDays(40)});
    }

    @Test
    public void theListShowsEachGoodWithItsDaysLeft() {
        db.execSQL("insert into goods(uniqid, gname, gbrand, expiredate, expiredalert, expalertday, expalerttime) values(?, ?, ?, ?, 1, 30, '09:00')",
                new Object[]{"good-milk", "milk", "dairy", inDays(3)});
        ExpireInfoActivity screen = Robolectric.setupActivity(ExpireInfoActivity.class);
        ListView list = screen.findViewById(R.id.lvGoods);
        shadowOf(list).populateItems();
        // Both goods are listed even though rice falls outside its alert window.
        assertEquals(2, list.getAdapter().getCount());
        // milk, with fewer days left, comes first.
        assertEquals("milk", text(list.getChildAt(0), R.id.tvGoodName1));
        assertEquals("3天", text(list.getChildAt(0), R.id.tvLeftDays));
        assertEquals("40天", text(list.getChildAt(1), R.id.tvLeftDays));
        // Ten days across a spring daylight-saving change are still ten.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            // The later date goes first, so the result is positive.
            assertEquals(10, com.lanvefen.ebox.util.CodeDateUtils.daysBetween("2024-03-15", "2024-03-05"));
        } finally {
            // The default zone is global JVM state, so it is put back even when the assertion
            // fails.
            java.util.TimeZone.setDefault(zone);
        }
        // Row 1 is rice, which must open with its own uniqid.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("good-rice", open.getStringExtra("good_uniq_id"));
    }

    @Test
    public void savingAGoodInsideItsAlertWindowSetsTheAlarmWhoseAlertScreenClosesDefersOrOpens() {
        // A deleted good gets no alarm; the goods folder is there, as after the first run.
        db.execSQL("insert into goods(uniqid, gname, expiredate, expiredalert, expalertday, expalerttime, deleted) values('good-gone', 'gone', ?, 1, 30, '09:00', 1)",
                new Object[]{inDays(2)});
        new File(Cnt.getImageGoodPath()).mkdirs();
        // Builds the add screen with a dbaction extra of 1, then fills its fields as a user would.
        GoodAddActivity add = Robolectric.buildActivity(GoodAddActivity.class, new Intent().putExtra("dbaction", 1)).setup().get();
        type(add, R.id.edtGoodName, "milk");
        // Three days ahead lies inside the 30-day window, so saving must schedule an alarm.
        type(add, R.id.edtExpiredDate, inDays(3));
        ((CheckBox) add.findViewById(R.id.chkExpiredAlert)).setChecked(true);
        type(add, R.id.edtExpAlertDay, "30");
        type(add, R.id.edtExpAlertTime, "09:30");
        shadowOf(add).clickMenuItem(R.id.menu_save);
        String milk = one("select uniqid from goods where gname='milk'");

        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        // Exactly one alarm exists, so none was set for rice or the deleted good.
        assertEquals(1, set.size());
        // The trigger takes its hour and minute from the typed alert time, not from the 09:00 used
        // in setUp.
        assertEquals("09:30", new SimpleDateFormat("HH:mm").format(set.get(0).getTriggerAtMs()));
        Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals(ExpiredAlertReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("milk", fired.getStringExtra("goodname"));
        int goodId = fired.getIntExtra("goodid", -1);
        // The goodid extra is the row id, not the uniqid, and the notification is later looked up
        // by it.
        assertEquals(one("select id from goods where uniqid=?", milk), String.valueOf(goodId));

        // Firing delivers the saved broadcast to the receiver, which posts a notification under
        // the good's row id.
        shadowOf(alarms).fireAlarm(set.get(0));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(goodId);
        assertTrue(shadowOf(shown).getContentText().toString().contains("milk"));

        // The notification's content intent carries the extras the alert screen reads.
        Intent alert = shadowOf(shown.contentIntent).getSavedIntent();
        ExpiredAlertActivity screen = Robolectric.buildActivity(ExpiredAlertActivity.class, alert).setup().get();
        assertEquals("milk", text(screen, R.id.tvAlertName));
        // milk has no photo: the "no picture" image stands in.
        assertEquals(R.drawable.nopicture, shadowOf(((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.btnCloseAlert).performClick();
        // Closing turns the good's alert flag off in the table.
        assertEquals("0", one("select expiredalert from goods where uniqid=?", milk));

        // Remind tomorrow after the system has let the delivered alarm's intent go.
        set.get(0).operation.cancel();
        screen.findViewById(R.id.btnNextDayAlert).performClick();
        ShadowAlarmManager.ScheduledAlarm tomorrow = shadowOf(alarms).peekNextScheduledAlarm();
        // The new alarm falls about a day later, more than 23 hours from now.
        assertTrue(tomorrow.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
        Intent again = shadowOf(tomorrow.operation).getSavedIntent();
        assertEquals(ExpiredAlertReceiver.class.getName(), again.getComponent().getClassName());
        // The image extra is carried over onto the next day's alarm intent.
        assertEquals(alert.getStringExtra("goodimg1"), again.getStringExtra("goodimg1"));

        screen.findViewById(R.id.btnOpenGood).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(milk, open.getStringExtra("good_uniq_id"));
        GoodInfoActivity info = Robolectric.buildActivity(GoodInfoActivity.class, open).setup().get();
        // The opened good shows the 30-day window typed on the add screen.
        assertEquals("到期前 30 天", text(info, R.id.tvExpAlertDay));
        idle();
    }
}
