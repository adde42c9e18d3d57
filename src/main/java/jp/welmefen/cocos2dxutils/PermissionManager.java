/*
 * Gates sharing and image saving behind the external storage permission. The verify methods store
 * the text and image path in static fields. They then either report that the permission is already
 * held or request it with code 1 (SNS share), 2 (Facebook) or 3 (save image). The Activity must
 * forward its permission result to onRequestPermissionsResult, which posts through FacebookUtils
 * or saves through ImageUtils using the stored values, or reports a denial.
 */
package jp.welmefen.cocos2dxutils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager{
	private static String[] storagePermissions= {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	private static String shareText = "";
	private static String shareImagePath = "";
	private static boolean snsFlag = false;

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the WRITE_EXTERNAL_STORAGE result counts; READ is only logged. An empty result, as
		// after a cancelled request, leaves this false and takes the denial branch.
		boolean readPermission = false;

		for(int i=0; i< grantResults.length; i++){
			Log.d("PermissionManager", "permission: " + permissions[i] + " is " + grantResults[i]);
			if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

					readPermission = true;

				}else {

					readPermission = false;

				}
			}
		}

		switch(requestCode){
		// Codes 1 and 2 are handled the same way.
		case 1:
		case 2:
			if(readPermission == true){
				FacebookUtils.postSNS(shareText,shareImagePath);
			}else{
				FacebookUtils.permissionDenied();
			}

			break;

		case 3:
			if(readPermission == true){
				ImageUtils.saveImage(shareImagePath);
			}else{
				// A denied image-save request is also reported through
				// FacebookUtils.permissionDenied.
				FacebookUtils.permissionDenied();
			}

			break;
		default:

			break;
		}
	}

	public static boolean verifyStoragePermissionForFacebook(Activity activity,String mess, String urlImg){
		shareText = mess;
		shareImagePath = urlImg;
        // Stores the text and path first, because the permission result handler reads them later.
        return verifyStoragePermissions(activity,2);
	}

	public static boolean verifyStoragePermissionForImage(Activity activity, String urlImg){
		shareImagePath = urlImg;

		return verifyStoragePermissions(activity,3);
	}

	public static boolean verifyStoragePermissionForSNSShare(Activity activity, String mess, String urlImg, boolean flg){
		shareText = mess;
		shareImagePath = urlImg;
		snsFlag = flg;

        return verifyStoragePermissions(activity, 1);
	}

    /**
     * True means permission is already held and the caller should go ahead itself. False means a
     * request was started with requestCode as its code, and the outcome comes only through
     * onRequestPermissionsResult.
     */
    public static boolean verifyStoragePermissions(Activity activity, int requestCode) {
        // Check if we have write permission
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Log.d("PermissionManager", "verifyStoragePermissions permission is : " + permission);

        // Only write permission is checked, but both storage permissions are requested.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
	        ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
					requestCode
            );

			return false;
        }

		return true;
    }

}
