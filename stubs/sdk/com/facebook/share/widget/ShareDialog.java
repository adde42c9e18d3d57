// Stand-in for the Facebook SDK's ShareDialog: show starts the "com.facebook.SHARE" screen for result (0xFB01); on
// RESULT_OK the post id is its "post_id" extra, else a new one.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 0xFB01;
    private static int postCount;
    private final Activity activity;

    public ShareDialog(Activity activity) { this.activity = activity; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String postId = data == null ? null : data.getStringExtra("post_id");
            // Makes up an id when the screen returns none, unlike the Facebook SDK, whose share
            // result can hold a null post id.
            return new Sharer.Result(postId != null ? postId : "post-" + (++postCount));
        });
    }

    /** The screen's Intent carries the link as "content_url". */
    public void show(ShareLinkContent content) {
        start(new Intent("com.facebook.SHARE").putExtra("content_url", String.valueOf(content.contentUrl)));
    }

    /** The screen's Intent carries the number of photos as "photos". */
    public void show(SharePhotoContent content) {
        start(new Intent("com.facebook.SHARE").putExtra("photos", content.photos.size()));
    }

    private void start(Intent intent) { activity.startActivityForResult(intent, REQUEST_CODE); }
}
