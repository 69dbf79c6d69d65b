/*
 * Robolectric tests of the add flows. They cover each entry of the bottom add sheet and the voice
 * entry's permission handling. They follow the voice quick-add screen from dictation, through
 * picking a box and a class, to saving a good with its photo and list thumbnail, and they check
 * the fifth-save ad and a recreated confirm dialog. They also cover batch add of several names.
 * The tests drive real activities and check started intents, toasts, dialogs and database rows
 * through the inherited helpers addBox, one, idle, type, pick and clickDialogButton.
 */
package com.lanvefen.ebox;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanvefen.ebox.activities.AddMultiActivity;
import com.lanvefen.ebox.activities.GoodClassActivity;
import com.lanvefen.ebox.activities.HomeBottomButtonsActivity;
import com.lanvefen.ebox.activities.VoiceQuickAddActivity;
import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.box.SelectBoxActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddSheetTest extends EboxTestCase {
    /**
     * The order here matches the grant arrays passed to onRequestPermissionsResult below, so the
     * third entry, RECORD_AUDIO, is the one denied in the first call.
     */
    private static final String[] VOICE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Clicks a view and returns the next intent it started, or null if none; each call consumes
     * one intent from the queue.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachEntryOfTheSheetOpensItsScreenAndVoiceAsksForPermissions() {
        Activity sheet = Robolectric.buildActivity(HomeBottomButtonsActivity.class).setup().get();
        Intent i = click(sheet, R.id.tvAddGood);
        // Class and extras are joined into one string so that a failure shows every part at once;
        // dbaction 1 is expected here.
        assertEquals(GoodAddActivity.class.getName() + "|1", i.getComponent().getClassName() + "|" + i.getIntExtra("dbaction", 0));
        i = click(sheet, R.id.tvAddGoodMulti);
        // The default of -1 for key_addfor makes a missing extra show up, distinct from the
        // expected 0.
        assertEquals(AddMultiActivity.class.getName() + "|1|0", i.getComponent().getClassName() + "|" + i.getIntExtra("dbaction", 0) + "|" + i.getIntExtra("key_addfor", -1));
        sheet.findViewById(R.id.tvAddBox).performClick();
        // The box entries start for a result, so they are read from the for-result queue, with
        // request code 2.
        IntentForResult r = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(AddBoxActivity.class.getName() + "|2|1", r.intent.getComponent().getClassName() + "|" + r.requestCode + "|" + r.intent.getIntExtra("dbaction", 0));
        sheet.findViewById(R.id.tvAddBoxMulti).performClick();
        r = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(AddMultiActivity.class.getName() + "|2|1", r.intent.getComponent().getClassName() + "|" + r.requestCode + "|" + r.intent.getIntExtra("key_addfor", -1));
        // After opening its entries, the sheet is finishing.
        assertTrue(sheet.isFinishing());

        // A fresh sheet is built because the first one is already finishing.
        HomeBottomButtonsActivity voice = Robolectric.buildActivity(HomeBottomButtonsActivity.class).setup().get();
        voice.findViewById(R.id.btnVoiceQuickAddEntry).performClick();
        assertEquals(1101, shadowOf(voice).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(voice).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(VOICE_PERMISSIONS)));
        // Drops the queued intent so that the later getNextStartedActivity sees only the quick-add
        // screen.
        shadowOf(voice).clearNextStartedActivities(); // the system's permission screen
        int d = PackageManager.PERMISSION_DENIED, g = PackageManager.PERMISSION_GRANTED;
        // With the microphone denied, only a toast appears and no hint dialog is shown.
        voice.onRequestPermissionsResult(1101, VOICE_PERMISSIONS, new int[]{g, g, d});
        assertEquals("麦克风访问授权失败，无法使用语音识别快速添加功能！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Granting the permissions in the app as well makes any permission check the activity
        // makes agree with the all-granted result below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VOICE_PERMISSIONS);
        voice.onRequestPermissionsResult(1101, VOICE_PERMISSIONS, new int[]{g, g, g});
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(hint).getMessage().toString().contains("说出宝贝的名称"));
        // Dismissing the hint with the negative button still opens the quick-add screen, and it
        // also turns the hint off, as the next assertion checks.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(VoiceQuickAddActivity.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppConfig.getInstance(voice).isShowVoiceQuickAddAlert());
    }

    /**
     * Starts a recognition, lets posted work run, feeds the words to SpeechRecognizer, runs it
     * again, and then requires the name field to hold exactly those words.
     */
    private static void dictate(Activity a, String words) {
        a.findViewById(R.id.imgbtnStartRecognise).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tvStartRecognise).getVisibility()); // the button's word goes with it
        idle();
        SpeechRecognizer.dictate(words);
        idle();
        assertEquals(words, ((TextView) a.findViewById(R.id.edtGoodName)).getText().toString());
    }

    /**
     * Taps save, finds the confirm dialog by its fragment tag, checks the class name it shows,
     * then taps its own save and lets the result settle.
     */
    private static void saveAndConfirm(VoiceQuickAddActivity a, String shownClass) {
        a.findViewById(R.id.btnSave).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("VoiceQuickAddConfirmDialog");
        assertEquals(shownClass, ((TextView) confirm.getView().findViewById(R.id.tvClassName)).getText().toString());
        confirm.getView().findViewById(R.id.btnSave).performClick();
        idle();
    }

    @Test
    public void dictateAGoodPickItsBoxAndClassAndSaveItWithItsPhotoTheFifthSaveShowsTheAd() throws Exception {
        // A back camera with orientation 90 is registered so that the quick-add screen has a
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The good-image directory must exist before the photo file is written into it.
        new File(Cnt.getImageGoodPath()).mkdirs();
        // Inserts the root class r1 ("wear") and its child s1 ("rain gear", with pntid 1 and
        // parent uniqid r1), so the first sub-class item picked below is s1.
        EboxApplication.getInstance().getDatabase().execSQL("insert into gclasses(uniqid, clsname, pntid, pntuniqid) values('r1', 'wear', 0, ''), ('s1', 'rain gear', 1, 'r1')");
        // addBox returns the new box's uniqid, which the goods row must later carry.
        String pantry = addBox("hall", null, false);

        ActivityController<VoiceQuickAddActivity> screen = Robolectric.buildActivity(VoiceQuickAddActivity.class).setup();
        VoiceQuickAddActivity a = screen.get();
        SurfaceView surface = a.findViewById(R.id.surfaceView);
        // Robolectric does not create the surface on its own, so each registered callback is
        // called here to start the camera preview.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder());
        idle();
        dictate(a, "蓝色雨伞");
        a.findViewById(R.id.btnSelectBox).performClick();
        // The picker is built from the intent the screen actually started, so it receives the same
        // extras.
        Activity boxes = Robolectric.buildActivity(SelectBoxActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((GridView) boxes.findViewById(R.id.lvBoxeslist)).performItemClick(null, 0, 0);
        a.findViewById(R.id.btnSelectClass).performClick();
        Activity classes = Robolectric.buildActivity(GoodClassActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((GridView) classes.findViewById(R.id.gvSubClass)).performItemClick(null, 0, 0);
        // Lets posted work from the two picks run before the box label is read.
        idle();
        assertEquals("当前盒子：hall", ((TextView) a.findViewById(R.id.btnSelectBox)).getText().toString());
        saveAndConfirm(a, "rain gear");

        String good = one("select uniqid from goods where gname='蓝色雨伞'");
        // The saved good carries the picked box, class s1, and commited 0.
        assertEquals(pantry + "|s1|0", one("select boxuniqid||'|'||classuniqid||'|'||commited from goods where uniqid=?", good));
        // imgtype 1 marks the photo row tied to the good through relateduniqid.
        String img = one("select uniqid from imgs where relateduniqid=? and imgtype=1", good);
        File photo = new File(Cnt.getImageGoodPath() + img + Cnt.IMGFILE_EXT);
        assertTrue(photo.length() > 0);
        // The stored imgsize must equal the file's length in bytes; both are compared as text.
        assertEquals(photo.length() + "", one("select imgsize from imgs where uniqid=?", img));
        // The list thumbnail sits at the photo path plus IMGFILE_4LIST_EXT.
        assertTrue(new File(photo + Cnt.IMGFILE_4LIST_EXT).exists());
        assertEquals("保存成功，请继续使用语音识别添加！", ShadowToast.getTextOfLatestToast());
        // After a save, the start button's label is visible again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvStartRecognise).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A dictation that fails after a partial word gives the start button back and keeps no word.
        a.findViewById(R.id.imgbtnStartRecognise).performClick();
        // Reflection reaches the private recognizer listener so the test can deliver a partial
        // word and then an error directly.
        Field heard = VoiceQuickAddActivity.class.getDeclaredField("recognizerListener");
        heard.setAccessible(true);
        ((RecognizerListener) heard.get(a)).onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"蓝\"}]}]}"), false);
        ((RecognizerListener) heard.get(a)).onError(new SpeechError(20001, "网络连接发生异常"));
        // After the error, the start button is usable again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgbtnStartRecognise).getVisibility());

        // Setting the count to 4 makes the next save the fifth, which is the one that shows the ad
        // dialog.
        AppConfig.getInstance(a).setVoiceQuickAddCount(4);
        dictate(a, "红色雨伞");
        saveAndConfirm(a, "rain gear");
        // Both saved goods are now in class s1.
        assertEquals("2", one("select count(*) from goods where classuniqid='s1'"));
        assertEquals("广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Recreated by the system, a confirm dialog that lost its names and listener closes.
        a.findViewById(R.id.btnSave).performClick();
        // The confirm dialog is opened before recreation, so the recreated screen has to discard
        // it.
        idle();
        screen.recreate();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("VoiceQuickAddConfirmDialog"));
    }

    @Test
    public void batchAddPutsThreeGoodsIntoABox() {
        String pantry = addBox("pantry", null, false);
        // The same extras as the sheet's multi-good entry: dbaction 1 and key_addfor 0.
        Activity add = Robolectric.buildActivity(AddMultiActivity.class, new Intent().putExtra("dbaction", 1).putExtra("key_addfor", 0)).setup().get();
        add.findViewById(R.id.tvBoxName).performClick();
        // Opens the box picker from the screen's started intent and taps its first box.
        pick(add, SelectBoxActivity.class, p -> ((GridView) p.findViewById(R.id.lvBoxeslist)).performItemClick(null, 0, 0));
        // The blank lines are dropped and the surrounding spaces are trimmed, leaving three names:
        // soap, towels and sponge.
        type(add, R.id.edtNames, "soap\n\n towels \nsponge");
        shadowOf(add).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The inner query sorts by name so the concatenated list reads soap, sponge, towels,
        // giving "3|soap,sponge,towels".
        assertEquals("3|soap,sponge,towels", one("select count(*)||'|'||group_concat(gname) from (select gname from goods where boxuniqid=? and commited=0 order by gname)", pantry));
    }
}
