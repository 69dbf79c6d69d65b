/*
 * Checks setting and then changing the local password on the box security screen. A password that
 * is too short and one that is not confirmed are both refused. A valid one is stored as its MD5
 * hex in tblconfig, and changing it needs the right old password.
 */
package com.lanvefen.ebox;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lanvefen.ebox.activities.BoxSecurityActivity;
import com.lanvefen.ebox.util.CodeDateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LocalPasswordTest extends EboxTestCase {

    /**
     * Reads localpass from the tblconfig row with the highest rowid, which is null before any
     * password is set.
     */
    private static String storedPass() {
        return one("select localpass from tblconfig order by rowid desc");
    }

    @Test
    public void setThenChangeTheLocalPassword() {
        BoxSecurityActivity activity = Robolectric.setupActivity(BoxSecurityActivity.class);
        View set = activity.findViewById(R.id.btnSetPasswd);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutModifyPasswd).getVisibility());
        set.performClick();
        DialogFragment dlg = dialog(activity);
        // Too short, then not confirmed: both refused, nothing stored.
        type(dlg.getView(), R.id.edtPasswd, "123");
        type(dlg.getView(), R.id.edtConfirmPasswd, "123");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        type(dlg.getView(), R.id.edtPasswd, "1234");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals("确认密码和密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, storedPass());
        type(dlg.getView(), R.id.edtConfirmPasswd, "1234");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(CodeDateUtils.md5Hex("1234"), storedPass());
        // Once a password is set, the set button hides and the modify section shows.
        assertEquals(View.GONE, set.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutModifyPasswd).getVisibility());

        activity.findViewById(R.id.btnModifyPasswd).performClick();
        dlg = dialog(activity);
        // A wrong old password leaves the stored hash unchanged, even though the new password and
        // its confirmation match.
        type(dlg.getView(), R.id.edtOldPasswd, "9999");
        type(dlg.getView(), R.id.edtPasswd, "5678");
        type(dlg.getView(), R.id.edtConfirmPasswd, "5678");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(CodeDateUtils.md5Hex("1234"), storedPass());
        // Only the old-password field is corrected, since the dialog keeps the new values already
        // typed, so the retry stores the hash of 5678.
        type(dlg.getView(), R.id.edtOldPasswd, "1234");
        dlg.getView().findViewById(R.id.btnOk).performClick();
        assertEquals(CodeDateUtils.md5Hex("5678"), storedPass());
    }
}
