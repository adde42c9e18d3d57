/*
 * Copies a game image file into the device's shared Pictures directory after checking the storage
 * permission; if the copy fails, the failure is only logged.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ImageUtils {

    /**
     * Copies the image into Pictures under its own file name. Without the storage permission the
     * request (code 3) is started instead, and PermissionManager calls this again once it is granted.
     */
    public static void saveImage(String filePath) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (!PermissionManager.verifyStoragePermissionForImage(activity, filePath)) {
            return;
        }

        File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored because it is also false when the directory already
        // exists; if the directory really cannot be made, the copy below throws and is logged.
        storage.mkdirs();
        File source = new File(filePath);
        try {
            // REPLACE_EXISTING means a second image with the same file name overwrites the earlier
            // copy instead of failing with FileAlreadyExistsException.
            Files.copy(source.toPath(), new File(storage, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Log.d("ImageUtils", "saveImage: " + filePath);
        } catch (IOException e) {
            // The game gets no callback either way, so a failed save is visible only in the log.
            Log.e("ImageUtils", "saveImage failed: " + e);
        }
    }
}
