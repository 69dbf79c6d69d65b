package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvefen.ebox.datatypes.Cnt;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app declares and does not hold yet. Normal permissions are held
 * from the install, so only the runtime ones are left to ask for.
 */
public class PermissionChecker {

    public static void check(final Activity activity, String appName) {
        final List<String> missing = new ArrayList<>();
        try {
            String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String perm : declared) {
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(perm);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (missing.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(appName)
                .setMessage(appName + "需要使用相机、存储等权限来拍照、保存图片和备份数据，请在接下来的提示中允许。")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                                Cnt.REQCODE_PERMISSION_BASE);
                    }
                }).show();
    }
}
