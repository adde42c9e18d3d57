/*
 * Shares a message or an image to Facebook from a cocos2d-x game on Android and reports the result
 * to native code. postSNS checks storage permission, stores the message and image path in a shared
 * Bundle, offers the store page if the Facebook app is missing, and logs in when there is no
 * access token. postStart then sends message 3 to NativeMsgHandler, which calls prepareShare; that
 * shows a spinner and starts SaveFile on a background thread. SaveFile copies the image into the
 * public Pictures directory and replies with 4 (share) or 5 (error). All state is static and set
 * by the constructor, which must run before any static method.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import jp.welmefen.huntcook.world.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookUtils {
	/**
	 * Set by the constructor and read by every static method, so it is null until a FacebookUtils
	 * has been created.
	 */
	private static Activity activity = null;
	/**
	 * Created in prepareShare and dismissed by performShare, showShareError or permissionDenied;
	 * it stays null before the first prepareShare.
	 */
	private static ProgressDialog progressDialog;
	private static String shareMessage;
	/**
	 * Cleared in postSNS, set in prepareShare and read by SaveFile on its background thread.
	 */
	private static String imagePath;
	private static CallbackManager callbackManager;
	private static NativeMsgHandler handler;
    private static int requestCode = 7777;
    /**
     * Copy of the image in the Pictures directory; when it is null, performShare shares
     * shareMessage as a link instead of a photo.
     */
    private static File savedFile;
    /**
     * Carries "message" and, only when a file path was given, "imagePath"; with no path, getString
     * returns null in prepareShare.
     */
    private static Bundle shareData;

    public FacebookUtils(){
        activity = (Activity) Cocos2dxActivity.getContext();
        // A Handler built without a Looper binds to the constructing thread's Looper, so
        // prepareShare, performShare and showShareError run on that thread.
        handler = new NativeMsgHandler(this);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Must be forwarded from the activity's onActivityResult, or the login and share callbacks
     * registered on callbackManager never fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void postSNS(final String message, final String filePath) {
        if(!PermissionManager.verifyStoragePermissionForFacebook(activity, message, filePath)){
            return;
        }

        // Resetting both here keeps an image from an earlier call out of a text-only share.
        savedFile = null;
        imagePath = null;


        Log.d("HuntCook_FacebookUtils", "call postSNS");

        //バンドル作成
        shareData = null;
        shareData = new Bundle();
        shareData.putString("message",message);
        if(filePath != null) {
            shareData.putString("imagePath", filePath);
        }

        if(!isFacebookAppInstalled()){
            // The dialog is built on the UI thread, and postSNS returns before any login is
            // attempted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.reward_share_fb_title)
                            .setMessage(R.string.reward_share_fb_body)
                            .setPositiveButton(R.string.reward_share_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.reward_share_cancel, null)
                            .show();
                }
            });
            return;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.d("HuntCook_FacebookUtils", "accessToken is " + accessToken);
        // With no token, only a successful login goes on to postStart; cancel and error only log,
        // so native code gets no shareCallback in that case.
        if(accessToken == null){
            // コールバックの登録
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d("HuntCook_FacebookUtils","LoginManager onSuccess");
                    postStart();
                }

                @Override
                public void onCancel() {
                    Log.d("HuntCook_FacebookUtils","LoginManager onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("HuntCook_FacebookUtils","LoginManager onError:" + error.toString());
                }
            });

            //ログイン
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }else{
            //ログイン済
            postStart();
        }
    }

    public static void postStart(){
        // Message 3 hands the bundle to prepareShare through the handler.
        Message msg = new Message();
        // 共有の準備
        msg.what = 3;
        msg.setData(shareData);
        handler.sendMessage(msg);
    }

	/**
	 * 共有の準備を行う
	 * @param bundle {"message":"メッセージ", "imagePath":"画像の保存されている場所"}
	 */
	public void prepareShare(Bundle bundle){
		shareMessage = bundle.getString("message");
		imagePath = bundle.getString("imagePath");

		// The spinner stays up while SaveFile runs and is dismissed in performShare or
		// showShareError.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(R.string.progress_title);
		progressDialog.setMessage("Now Loading...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The file copy runs off the handler thread and reports back through handler messages 4 or
		// 5.
		new Thread(new FacebookUtils.SaveFile()).start();
	}

	/**
	 * facebook共有開始
	 */
	public void performShare(){
		Bitmap bmp = null;
		progressDialog.dismiss();
		// Example: postSNS("msg", null) leaves savedFile null, so the else branch shares a link
		// built from the message.
		if(savedFile != null){
			try{
		        //画像を読み込み
		        try (FileInputStream in = new FileInputStream(savedFile)) {
		            // BitmapFactory.decodeStream returns null for data it cannot decode.
		            bmp = BitmapFactory.decodeStream(in);
		        }
		        //画像をセット
		        SharePhoto photo = new SharePhoto.Builder()
		        		.setBitmap(bmp)
		        		.build();

		        //概念ビルダーに格納
		        SharePhotoContent content = new SharePhotoContent.Builder()
		                .addPhoto(photo)
		                .build();

		        ShareDialog shareDialog = new ShareDialog(activity);

		        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
		            	Log.d("HuntCook_FacebookUtils", "FacebookCallback onSuccess: " + result.getPostId());
						// Native code receives -1 on success and 0 on cancel; onError shows a
						// dialog without calling shareCallback.
						shareCallback(-1);
					}

					@Override
					public void onCancel() {
						Log.d("HuntCook_FacebookUtils", "FacebookCallback onCancel");
						shareCallback(0);
					}

					@Override
					public void onError(FacebookException error) {
		            	Log.d("HuntCook_FacebookUtils", "FacebookCallback onError");
						showShareError();
					}
				});
		        shareDialog.show(content);

			}catch(Exception e) {
				// Any failure while reading the file or building the content ends in the error
				// dialog instead of a share.
				showShareError();
			}

		} else {
	        //概念ビルダーに格納
			ShareLinkContent content = new ShareLinkContent.Builder()
	                .setContentUrl(Uri.parse(shareMessage))
	                .build();

	        ShareDialog shareDialog = new ShareDialog(activity);

	        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
				@Override
	            public void onSuccess(Sharer.Result result) {
	            	Log.d("HuntCook_FacebookUtils", "FacebookCallback onSuccess: " + result.getPostId());
					shareCallback(-1);
				}

				@Override
	            public void onCancel() {
					Log.d("HuntCook_FacebookUtils", "FacebookCallback onCancel");
					shareCallback(0);
				}

				@Override
	            public void onError(FacebookException error) {
					Log.d("HuntCook_FacebookUtils", "FacebookCallback onError");
					Log.d("HuntCook_FacebookUtils", error.getLocalizedMessage());
					showShareError();
				}
	        });

	        shareDialog.show(content);
		}
	}

    /**
     * 共有エラーを表すアラートダイアログを表示
     */
    public void showShareError(){
        // Guards against the spinner never having been created.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.error_title).setMessage(R.string.error_facebook_body).setPositiveButton("OK", null).show();
    }

    /**
     * 権限許可を取得できなかった場合の処理
     */
    public static void permissionDenied(){
        // Runs on the UI thread, dismisses any spinner and offers to open this app's details page
        // in system settings.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.share_permission_denied_title)
                        .setMessage(R.string.share_permission_denied_body)
                        .setPositiveButton(R.string.share_permission_denied_open_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package:" scheme with the package name tells the settings
                                // action which app's details page to open.
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.share_permission_denied_cancel, null)
                        .show();
            }
        });
    }

	/**
	 * 画像データをbyteArrayに変換
	 * @param filePath "画像のパス"
	 * @return byte[]
	 * @throws IOException
	 */
	private static byte[] readFileToByte(String filePath) throws IOException {
	    // Reads one byte per call until read returns -1; a 3-byte file loops three times. With a
	    // one-byte buffer, read never returns 0.
	    byte [] tmpData = new byte[1];
	    FileInputStream in  = new FileInputStream( filePath );
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();

	    while( in.read( tmpData ) > 0 ) {
	      baos.write( tmpData );
	    }

	    baos.close();
	    in.close();

	    return baos.toByteArray();
    }

    /**
     * facebookアプリがインストールされているかどうか
     */
    private static Boolean isFacebookAppInstalled(){
        // NameNotFoundException from getPackageInfo means the Facebook app package is not
        // installed.
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Runs on a background thread and always ends by sending exactly one handler message: 5 on a
     * read or write error, 4 otherwise.
     */
    private static class SaveFile implements Runnable {
		@Override
		public void run() {
            Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent Start mImagePath is " + imagePath);

            // A null or empty path skips the copy and leaves savedFile null, so performShare falls
            // back to the link share.
            if(imagePath != null && imagePath.length() > 0){
	            byte[] imgByteArray = null;

	            try{
					Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent start readFileToByte");
					// The whole image is held in memory before it is written to the copy.
					imgByteArray = readFileToByte(imagePath);
					Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent end readFileToByte");

				} catch(Exception e) {
					Log.e("Debug", "error 1 :" + e.getMessage());

		        	Message msg = new Message();
		        	// エラー
		        	msg.what = 5;
					handler.sendMessage(msg);
					return;
				}

				// Concatenating with "" turns the Pictures directory File into its path string.
				File storage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"");

				//ファイル名を取得
				String fileName = new File(imagePath).getName();
				// Keeps the source file name, so an existing file with that name in Pictures is
				// overwritten by the FileOutputStream below.
				savedFile = new File(storage, fileName);

				Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent SavePath is" + savedFile);

				//まだ存在しない場合
				if(!storage.exists()) {
					// mkdir creates only the last directory level, and its result is not checked;
					// a failure shows up as the write error below.
					storage.mkdir();
				}

				Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent write start");

				try{
					//ファイルにbyteを書き込む
					try (FileOutputStream os = new FileOutputStream(savedFile)) {
						os.write(imgByteArray);
					}

				} catch(Exception e) {
					Log.e("Debug", "error 2 : " + e.getMessage());

		        	Message msg = new Message();
		        	// エラー
		        	msg.what = 5;
					handler.sendMessage(msg);
					return;
				}

	            Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent write end");
            }

	        Log.d("HuntCook_FacebookUtils", "call postSNSviaIntent End");

	        // Sent even when there was no image, so the share still proceeds as a link.
	        Message msg = new Message();
	        // 共有開始
	        msg.what = 4;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Routes the message codes 3, 4 and 5 to instance methods. The instance is held weakly so the
	 * handler does not keep it reachable.
	 */
	static class NativeMsgHandler extends Handler {
		private final WeakReference<FacebookUtils> utilsRef;

		NativeMsgHandler(FacebookUtils utils){
			utilsRef = new WeakReference<FacebookUtils>(utils);
		}

		@Override
		public void handleMessage(Message msg) {
            Log.d("HuntCook_FacebookUtils", "call handleMessage msg is " + msg.what);
            // Holds the instance only while it is reachable elsewhere; get() returns null after it
            // has been collected.
            final FacebookUtils utils = utilsRef.get();

            switch (msg.what){
            	case 3: // 共有の準備
            		utils.prepareShare(msg.getData());
            		break;
            	case 4: // 共有開始
            		utils.performShare();
            		break;
            	case 5: // エラー
        			utils.showShareError();
            		break;
            	default:
            		break;
            }
		}

	}

	/**
	 * Implemented in native code; called only with -1 on share success and 0 on cancel.
	 */
	private native void shareCallback(int code);
}
