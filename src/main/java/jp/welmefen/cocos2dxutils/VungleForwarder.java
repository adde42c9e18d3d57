/*
 * Sets up the Vungle SDK, registers itself as the SDK's event listener, records load and
 * playability in static flags and passes each event on to one static forwarder. The flags and
 * forwarder are static, so every instance shares them and didLoad and isAvailable read them
 * without an instance. Events that arrive while no forwarder is set are only logged.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleForwarder implements EventListener {

	private String tag = "AdsVungle";

	/**
	 * Holds one forwarder at a time; a new call to setEventForwarder replaces it, and null stops
	 * forwarding.
	 */
	private static VungleEventsForwarder eventForwarder = null;
	/**
	 * Set by the first playability or unavailability event and never reset to false here.
	 */
	private static boolean loaded = false;
	private static boolean playable = false;

	public VungleForwarder(Activity activity) {
		Log.d(this.tag, "VungleForwarder init");

		VunglePub.getInstance().init(activity,  "YOUR_VUNGLE_APP_ID");

		VunglePub.getInstance().setEventListeners(this);
	}

	/**
	 * スタティックメソッド
	 * ロードされたかどうかを返します。
	 * @return
	 */
	public static boolean didLoad() {
		return VungleForwarder.loaded;
	}

	/**
	 * スタティックメソッド
	 * 再生可能かどうかを返します。
	 * @return
	 */
	public static boolean isAvailable() {
		// Both the cached flag and the SDK's live check must be true; after onAdUnavailable the
		// flag is false, so this returns false whatever the SDK reports.
		return VungleForwarder.playable && VunglePub.getInstance().isAdPlayable() ;
	}

	/**
	 * スタティックメソッド
	 * 動画の表示や非表示などの通知を受け取るリスナーを登録します。
	 * @param forwarder
	 */
	public static void setEventForwarder(VungleEventsForwarder forwarder) {
		VungleForwarder.eventForwarder = forwarder;
	}

	@Override
	public void onAdEnd(boolean wasCallToActionClicked) {
		if (VungleForwarder.eventForwarder != null) VungleForwarder.eventForwarder.onAdEnd(wasCallToActionClicked);
		Log.d(this.tag, "onAdEnd");
	}

	@Override
	public void onAdPlayableChanged(boolean isPlayable) {
		// Any playability report, true or false, marks the SDK as loaded.
		VungleForwarder.loaded = true;
		VungleForwarder.playable = isPlayable;
		if (VungleForwarder.eventForwarder != null) VungleForwarder.eventForwarder.onAdPlayableChanged(isPlayable);
		Log.d(this.tag, "onAdPlayableChanged: " + isPlayable);
	}

	@Override
	public void onAdStart() {
		if (VungleForwarder.eventForwarder != null) VungleForwarder.eventForwarder.onAdStart();
		Log.d(this.tag, "onAdStart");
	}

	@Override
	public void onAdUnavailable(String reason) {
		// Unavailability also marks loaded, so didLoad means the SDK has answered, not that an ad
		// is ready.
		VungleForwarder.loaded = true;
		VungleForwarder.playable = false;
		if (VungleForwarder.eventForwarder != null) VungleForwarder.eventForwarder.onAdUnavailable();
		Log.d(this.tag, "onAdUnavailable: " + reason);
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		// Only the completion flag is passed on; the watched and duration times are only logged.
		if (VungleForwarder.eventForwarder != null) VungleForwarder.eventForwarder.onVideoView(isCompletedView);
		Log.d(this.tag, "onVideoView isCompletedView:" + isCompletedView + ", watchedMillis: " + watchedMillis + ", videoDurationMillis:" + videoDurationMillis);
	}

	/**
	 * 動画広告のイベントを通知します。
	 *
	 */
	public interface VungleEventsForwarder {
		/**
		 * 動画広告が開始された
		 */
		public void onAdStart();
		/**
		 * 動画広告が終了した
		 * @param wasCallToActionClicked クリックされたかどうか
		 */
		public void onAdEnd(boolean wasCallToActionClicked);
		/**
		 * 広告が利用不可
		 */
		public void onAdUnavailable();

		/**
		 * 次の広告が再生可能状態に変更された
		 * @param isAdPlayable　再生可能かどうか
		 */
		public void onAdPlayableChanged(boolean isAdPlayable);
		public void onVideoView(boolean isCompletedView);
	}
}
