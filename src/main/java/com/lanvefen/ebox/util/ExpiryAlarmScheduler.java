/*
 * Sets a wake-up alarm for each good that has its expiry alert on, is not deleted and expires
 * within its alert window. Each alarm broadcasts the good's id, uniqid, name, brand, image and
 * expiry date to ExpiredAlertReceiver. The method opens its own connection and closes both it and
 * the cursor at the end.
 */
package com.lanvefen.ebox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.services.ExpiredAlertReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExpiryAlarmScheduler {

    public static void scheduleExpiryAlerts(Context context) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
        Cursor c = db.rawQuery("select id, uniqid, gname, gbrand, gimg1, expiredate, expalertday, expalerttime from goods where expiredate != '' and expiredalert=1 and deleted=0 order by expiredate desc", null);
        String expireDate, expireTime;
        int expireAlertDay;

        while (c.moveToNext()) {
            expireDate = c.getString(c.getColumnIndex("expiredate"));
            expireAlertDay = c.getInt(c.getColumnIndex("expalertday"));
            expireTime = c.getString(c.getColumnIndex("expalerttime"));

            // A row whose expiredate does not parse as yyyy-MM-dd is skipped by the outer catch; a
            // parsed date means local midnight.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calTarget = Calendar.getInstance();
            try {
                calTarget.setTime(fmt.parse(expireDate));
                Calendar cal = Calendar.getInstance();
                // Compares now plus expalertday days against midnight on the expiry date. With
                // expalertday 30, a good expiring in 10 days passes and one expiring in 45 days
                // does not. One expiring exactly 30 days out passes, because now carries today's
                // time of day.
                cal.add(Calendar.DATE, expireAlertDay);
                long todayTime = cal.getTimeInMillis();
                long expireTimeMillis = calTarget.getTimeInMillis();

                if(todayTime > expireTimeMillis) {  // within the alert period
                    Intent intent = new Intent(Cnt.ACTION_EXPIRED_ALERT);
                    intent.setClass(context, ExpiredAlertReceiver.class);
                    String goodId = c.getString(c.getColumnIndex("id"));
                    intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
                    intent.putExtra("goodid", c.getInt(c.getColumnIndex("id")));
                    intent.putExtra("good_uniq_id", c.getString(c.getColumnIndex("uniqid")));
                    intent.putExtra("goodname", c.getString(c.getColumnIndex("gname")));
                    intent.putExtra("expiredate", expireDate);
                    intent.putExtra("brandname", c.getString(c.getColumnIndex("gbrand")));
                    intent.putExtra("goodimg1", c.getString(c.getColumnIndex("gimg1")));

                    // intentId is the request code. With FLAG_UPDATE_CURRENT, a rerun for the same
                    // request code and intent refreshes the existing PendingIntent's extras, so
                    // am.set replaces that alarm rather than adding another.
                    int intentId = d.a.a.a.a_2.a(goodId, 0);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Calendar nCal = Calendar.getInstance();
                    try {
                        // The alarm time is the expiry date at expalerttime, moved back
                        // expalertday days; with 30 days and 12:00, it is noon 30 days before
                        // expiry. If this parse fails, nCal keeps the current time before the
                        // shift.
                        nCal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(expireDate + " " + expireTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    nCal.add(Calendar.DATE, 0 - expireAlertDay);
                    am.set(AlarmManager.RTC_WAKEUP, nCal.getTimeInMillis(), pendingIntent);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        c.close();
        db.close();
    }
}
