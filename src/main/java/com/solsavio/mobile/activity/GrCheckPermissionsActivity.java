/*
 * Checks the permissions on start, asks the system only when one is missing, and turns the answer
 * into a result code for the activity that started it. It shows no layout of its own and finishes
 * as soon as a code is set.
 */
package com.solsavio.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.Constants;

/**
 * Asks for Constants.PERMISSIONS and finishes with 10029 when all are granted, 10028 when any is
 * denied (GrAPI.grOnActivityResult acts on these).
 */
public class GrCheckPermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 10029;
    public static final int PERMISSIONS_DENIED = 10028;
    /**
     * The result handler never checks this code, since this activity makes only one request.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity caller, int requestCode) {
        caller.startActivityForResult(new Intent(caller, GrCheckPermissionsActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The request is already pending from before the recreation.
            return;
        }
        // One missing permission is enough to request the whole list; the system prompts only for
        // those not yet granted.
        for (String permission : Constants.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, Constants.PERMISSIONS, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        done(PERMISSIONS_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which the system gives when the request was interrupted, counts as
        // denied; otherwise any entry not granted, e.g. [granted, denied], makes the result
        // denied.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        done(result);
    }

    private void done(int result) {
        Log.i("solsavio", "permissions result : " + result);
        // The value goes out as the result code, so the caller's onActivityResult receives 10029
        // or 10028 as resultCode.
        setResult(result);
        finish();
    }
}
