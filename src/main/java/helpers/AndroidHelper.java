/*
 * Lets Unity add a file to the Android media index once storage permission is held. scanFile first
 * checks READ and WRITE external storage access through CheckExternalStoragePermission, which
 * requests whatever is missing and returns false. Only when both are granted does scanFile hand
 * the path to MediaScannerConnection.
 */
package helpers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class AndroidHelper {

    public static void scanFile(String path)
    {
        // When a permission is missing, the call returns without scanning; because the request is
        // asynchronous, the caller must call again after the user grants it.
        if (!CheckExternalStoragePermission()) {
            return;
        }

        MediaScannerConnection.scanFile(
            UnityPlayer.currentActivity,
                new String[]{ path },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {

                    }
                });
    }

    public static boolean CheckExternalStoragePermission()
    {
        List<String> denyList = new ArrayList<String>(2);
        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            denyList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            denyList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (denyList.size() > 0) {
            String[] permissions = denyList.toArray(new String[denyList.size()]);
            // Only the missing permissions are requested, with request code 100. The user's answer
            // goes to the activity's permission result handler, not back to this method.
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity, permissions, 100);
            return false;
        }

        return true;
    }
}
