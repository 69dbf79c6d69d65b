package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Stand-in for easypermissions' AppSettingsDialog (only an AndroidX build is served): explains why a
 * permission is needed and opens the app's system settings page.
 */
public class AppSettingsDialog {
    private final Context context;
    private final String rationale;
    private final String title;

    private AppSettingsDialog(Context context, String rationale, String title) {
        this.context = context;
        this.rationale = rationale;
        this.title = title;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    public static class Builder {
        private final Context context;
        private String rationale;
        private String title;

        public Builder(Fragment fragment) {
            context = fragment.getActivity();
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(context, rationale, title);
        }
    }
}
