package com.lanvefen.ebox;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.lanvefen.ebox.activities.BoxSecurityActivity;
import com.lanvefen.ebox.util.CodeDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalPasswordTest {

    /** The newest dialog fragment the activity shows, after the pending transactions ran. */
    static DialogFragment dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) found = (DialogFragment) f;
        }
        return found;
    }

    static void fill(DialogFragment dlg, int id, String text) {
        ((EditText) dlg.getView().findViewById(id)).setText(text);
    }

    static String storedPass() {
        android.database.Cursor c = EboxApplication.getInstance().getDatabase().rawQuery("select localpass from tblconfig", null);
        String v = c.moveToLast() ? c.getString(0) : null;
        c.close();
        return v;
    }

    @Test
    public void setThenChangeTheLocalPassword() {
        BoxSecurityActivity activity = Robolectric.setupActivity(BoxSecurityActivity.class);
        View set = activity.findViewById(R.id.btnSetPasswd);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutModifyPasswd).getVisibility());
        set.performClick();
        DialogFragment dlg = dialog(activity);
        // Too short, then not confirmed: both refused, nothing stored.
        fill(dlg, R.id.edtPasswd, "123");
        fill(dlg, R.id.edtConfirmPasswd, "123");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        fill(dlg, R.id.edtPasswd, "1234");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals("确认密码和密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, storedPass());
        fill(dlg, R.id.edtConfirmPasswd, "1234");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(CodeDateUtils.md5Hex("1234"), storedPass());
        assertEquals(View.GONE, set.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutModifyPasswd).getVisibility());

        activity.findViewById(R.id.btnModifyPasswd).performClick();
        dlg = dialog(activity);
        fill(dlg, R.id.edtOldPasswd, "9999");
        fill(dlg, R.id.edtPasswd, "5678");
        fill(dlg, R.id.edtConfirmPasswd, "5678");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(CodeDateUtils.md5Hex("1234"), storedPass());
        fill(dlg, R.id.edtOldPasswd, "1234");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(CodeDateUtils.md5Hex("5678"), storedPass());
    }
}
