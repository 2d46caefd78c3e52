/*
 * Checks whether the permissions this Android version needs are granted and, if any are not,
 * requests them through the given Activity, returning true only when no request was needed.
 */
package ValdaLio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ApplyPerssion {
    public static boolean perssions(Activity activity, Context context, int requestcode, String[]
            Apilv,String[] api31lv,String[] api33lv) {
        boolean checkflag = false;
        String[] permissions = Apilv;
        // Below API 31 Apilv is used; API 31 and 32 use api31lv; API 33 and above use api33lv.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions =api31lv;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions =api33lv;
        }
        int check = PackageManager.PERMISSION_GRANTED;
        for (String permission : permissions ) {
            check = ContextCompat.checkSelfPermission(context, permission);
            if (check != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        // Requests the whole list, not just the denied entry, and returns false at once; the
        // answer arrives later in the activity's permission-result callback under requestcode. An
        // empty list leaves check at PERMISSION_GRANTED, so it returns true.
        if (check != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions,requestcode);
            checkflag = false;
        } else {
            checkflag = true;
        }
        return checkflag;
    }
}
