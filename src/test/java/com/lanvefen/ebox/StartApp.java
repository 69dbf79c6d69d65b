package com.lanvefen.ebox;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app from its launcher activity under Robolectric, as a launcher would on a fresh
 * install, and prints what the screen shows, in screen order: each visible word (or an empty field's hint),
 * and each image by its description; then the dialog on top if one opened. Its name keeps it out of the suite; run it with
 * {@code mvn -q test -Dtest=StartApp 2>/dev/null}. The start reaches no server.
 */
public class StartApp extends EboxTestCase {
    @Test
    public void start() {
        Activity home = Robolectric.setupActivity(EboxHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + home.getTitle());
        print(home.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence word = !(v instanceof TextView) ? v.getContentDescription()
                : ((TextView) v).length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
        if (word != null && word.length() > 0) System.out.println(v instanceof ImageView ? "[image: " + word + "]" : word);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
