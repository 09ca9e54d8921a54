/*
 * Receives playback commands forwarded by BaseMediaService; onSeekTo takes milliseconds.
 */
package com.amazon.whisperlink.media;

public interface BaseMediaServiceListener {
    public void onPlay();
    public void onPause();
    public void onStop();
    public void onNext();
    public void onPrev();
    public void onSeekTo(long msec);
}
