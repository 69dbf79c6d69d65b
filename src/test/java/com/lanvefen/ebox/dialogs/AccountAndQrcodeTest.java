/*
 * Drives the account and label-ordering screens end to end against a local EboxStandInServer,
 * whose URL setUp writes into the static Cnt endpoint fields before any screen is built, and which
 * tearDown stops. The first test goes from the settings screen through the sign-in prompt to
 * registration and a wrong and then right login, checking what AppConfig keeps, then cancels both
 * dialogs while their requests are out. The second test logs in through the base class, buys
 * labels, reads the payment dialog and walks the order list from unpaid to paid to the download
 * links. The helpers find the newest dialog fragment of a type and fill the register form.
 */
package com.lanvefen.ebox.dialogs;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.EboxTestCase;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.BuyPdfQrcodesActivity;
import com.lanvefen.ebox.activities.DownloadQrcodesActivity;
import com.lanvefen.ebox.activities.QrcodeOrdersActivity;
import com.lanvefen.ebox.activities.QrcodeSettingsActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.CodeDateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.EboxStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AccountAndQrcodeTest extends EboxTestCase {
    private EboxStandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Cnt fields are static and shared by every screen, so each test points them at its own
        // server before any activity reads them.
        server = new EboxStandInServer();
        Cnt.SSO_HOST = server.url();
        Cnt.QRCODE_CREATE_ORDER_URL = server.url() + "createuserqrcodes";
        Cnt.QRCODE_ORDERS_URL = server.url() + "getqrcodeorders";
        app = EboxApplication.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The newest dialog fragment of the given type that the activity shows. */
    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // show() commits its transaction later, so pending transactions are run first or a dialog
        // just shown would not yet be in the list.
        activity.getFragmentManager().executePendingTransactions();
        T found = null;
        // The loop keeps overwriting found, so the last match in the manager's list wins; with no
        // match it returns null, which the wait before the payment dialog relies on.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /** Fills the register dialog's form and sends it. */
    private static void register(View dialog, String account, String nickname, String password) {
        type(dialog, R.id.edt_sup_account, account);
        type(dialog, R.id.edt_sup_nickname, nickname);
        type(dialog, R.id.edt_sup_password, password);
        // The confirmation field gets the same password as the password field.
        type(dialog, R.id.edt_sup_confirm_pass, password);
        dialog.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registerThenLogInWithWrongThenRightPassword() throws Exception {
        QrcodeSettingsActivity settings = Robolectric.setupActivity(QrcodeSettingsActivity.class);
        // Buying PDF labels asks to sign in first.
        settings.findViewById(R.id.tvBuyPdfQrcode).performClick();
        // The positive button of the sign-in prompt is what opens LoginDialog.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Kept final because the waits below read it from lambdas.
        final View login = shown(settings, LoginDialog.class).getView();

        login.findViewById(R.id.txt_register).performClick();
        View register = shown(settings, RegisterDialog.class).getView();
        // The account mixes case, dots and a hyphen, and the password holds &, =, + and %,
        // characters with meaning in form-encoded requests; the exact-match asserts after login
        // show they went through unchanged.
        register(register, "alice.w-1@MAIL.EXAMPLE", "alice", "s&p=1+%");
        waitFor(() -> app.getString(R.string.sup_info_succeed).equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.edtLoginAccount, "alice.w-1@MAIL.EXAMPLE");
        type(login, R.id.edtLoginPassword, "wrong-pass");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> app.getString(R.string.sin_err_wrongpass).equals(text(login, R.id.txtLogResult)));
        // A wrong password leaves the stored user id empty.
        assertEquals("", AppConfig.getInstance(app).getUserId());

        type(login, R.id.edtLoginPassword, "s&p=1+%");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !"".equals(AppConfig.getInstance(app).getUserId()));
        // The test expects the server to have given this first account the id 1.
        assertEquals("1", AppConfig.getInstance(app).getUserId());
        assertEquals("alice.w-1@MAIL.EXAMPLE", AppConfig.getInstance(app).getUserName());
        // Only the MD5 hex of the password is kept, never the plain text.
        assertEquals(CodeDateUtils.md5Hex("s&p=1+%"), AppConfig.getInstance(app).getPassword());

        // Once signed in, the same click starts BuyPdfQrcodesActivity directly instead of the
        // prompt.
        settings.findViewById(R.id.tvBuyPdfQrcode).performClick();
        assertEquals(BuyPdfQrcodesActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Cancelled while the server answers: each answer comes to a closed dialog.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new RegisterDialog().show(settings.getFragmentManager(), null);
        View again = shown(settings, RegisterDialog.class).getView();
        register(again, "bob@mail.example", "bob", "secret1");
        // Cancel comes right after the request is sent.
        again.findViewById(R.id.btn_cancel).performClick();
        new LoginDialog().show(settings.getFragmentManager(), null);
        View relogin = shown(settings, LoginDialog.class).getView();
        type(relogin, R.id.edtLoginAccount, "bob@mail.example");
        type(relogin, R.id.edtLoginPassword, "secret1");
        relogin.findViewById(R.id.btn_login).performClick();
        relogin.findViewById(R.id.btn_cancel).performClick();
        // Running the dismiss transactions and then idling lets any late answers run; the test
        // passes as long as none of them throws.
        settings.getFragmentManager().executePendingTransactions();
        idle();
    }

    @Test
    public void buyLabelsThenPayOrDownloadFromMyOrders() throws Exception {
        // logIn comes from EboxTestCase and leaves a signed-in user for the order screens.
        logIn();
        // An answer that is not JSON closes the progress dialog and says that the orders could not be had.
        Cnt.QRCODE_ORDERS_URL = server.url() + Cnt.API_UPLOADFILE;
        Robolectric.setupActivity(QrcodeOrdersActivity.class);
        waitFor(() -> "获取数据失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed, not just covered by the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restored so the activities built later in this test fetch real orders.
        Cnt.QRCODE_ORDERS_URL = server.url() + "getqrcodeorders";

        BuyPdfQrcodesActivity buy = Robolectric.setupActivity(BuyPdfQrcodesActivity.class);
        type(buy, R.id.edtBuyCount, "15"); // 15 x 0.30
        buy.findViewById(R.id.btnBuy).performClick();
        waitFor(() -> shown(buy, PayInstructionDialog.class) != null);
        // The amount 4.50 is padded with an ideographic space on each side.
        assertEquals("　4.50　", text(shown(buy, PayInstructionDialog.class).getView(), R.id.tvAmount));
        shown(buy, PayInstructionDialog.class).getView().findViewById(R.id.btnCopyAlipayAccount).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pay@app.example", clipboard.getText().toString());

        final QrcodeOrdersActivity orders = Robolectric.setupActivity(QrcodeOrdersActivity.class);
        final ListView list = orders.findViewById(R.id.lvMyOrders);
        // Both the one-order count and the list being visible are awaited, since the list is only
        // shown once data has arrived.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        // populateItems lays out the rows so getChildAt returns views.
        shadowOf(list).populateItems();
        assertEquals("未支付", text(list.getChildAt(0), R.id.tvPayInfo));
        assertEquals("15", text(list.getChildAt(0), R.id.tvQrcodeCount));
        // Clicking an unpaid order reopens the payment dialog with the same amount.
        shadowOf(list).performItemClick(0);
        DialogFragment pay = shown(orders, PayInstructionDialog.class);
        assertEquals("　4.50　", text(pay.getView(), R.id.tvAmount));

        // A new activity is needed after this, because only a fresh fetch sees the paid state.
        server.markPaid(1, "2026121600001");
        final QrcodeOrdersActivity paid = Robolectric.setupActivity(QrcodeOrdersActivity.class);
        final ListView paidList = paid.findViewById(R.id.lvMyOrders);
        waitFor(() -> paidList.getAdapter().getCount() == 1 && paidList.getVisibility() == View.VISIBLE);
        shadowOf(paidList).populateItems();
        shadowOf(paidList).performItemClick(0);
        // A paid order opens the download screen instead of the payment dialog.
        Intent download = shadowOf(paid).getNextStartedActivity();
        assertEquals(DownloadQrcodesActivity.class.getName(), download.getComponent().getClassName());

        // Built with the captured intent so its extras, such as orderdltoken, reach the activity.
        DownloadQrcodesActivity links = Robolectric.buildActivity(DownloadQrcodesActivity.class, download).setup().get();
        ListView urls = links.findViewById(R.id.lvQrcodeUrls);
        assertEquals(5, urls.getAdapter().getCount());
        shadowOf(urls).populateItems();
        shadowOf(urls).performItemClick(1);
        String dltoken = download.getStringExtra("orderdltoken");
        // For the second row (index 1) the copied link is built from order id 1, the intent's
        // token and the 1-based position 2.
        assertEquals("http://service.example/dlqrcodes/1/" + dltoken + "/2",
                clipboard.getText().toString());
    }
}
