package e;

import android.content.Context;

/**
 * Stand-in for an unnamed library's dp-to-px helper (kept under its obfuscated name, which
 * GoodListActivity calls): converts density-independent pixels to pixels for the context's screen.
 */
public class c_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
