// Stand-in for Vungle's EventListener (com.vungle.publisher).
package com.vungle.publisher;

public interface EventListener {
    void onAdStart();
    void onAdEnd(boolean wasCallToActionClicked);
    void onAdUnavailable(String reason);
    void onAdPlayableChanged(boolean isAdPlayable);
    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
