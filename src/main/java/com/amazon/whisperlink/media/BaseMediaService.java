/*
 * Implements the Thrift MediaService interface by forwarding each playback call to a single
 * registered BaseMediaServiceListener. If no listener is set, the call is dropped and only an
 * error is logged. processMessage maps integer message types onto the same methods, so both entry
 * points reach the listener the same way. Subclasses pass their service id through the constructor
 * to DefaultService. setMediaServiceListener should be called before remote calls arrive.
 */
package com.amazon.whisperlink.media;

import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.services.DefaultService;
import com.amazon.whisperlink.util.Log;

import java.util.Map;

import org.apache.thrift.TException;

public abstract class BaseMediaService extends DefaultService implements
        MediaService.Iface {
    private static final String TAG = "BaseMediaService";
    private BaseMediaServiceListener mHandler;

    protected BaseMediaService(String sid) {
        super(sid);
    }

    /**
     * A null handler is rejected and the earlier listener is kept, so this method cannot clear a
     * registered listener.
     */
    public void setMediaServiceListener(BaseMediaServiceListener handler) {
        if (handler != null) {
            this.mHandler = handler;
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void play() throws TException {
        Log.debug(TAG, "play");
        if (null != mHandler) {
            mHandler.onPlay();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void pause() throws TException {
        Log.debug(TAG, "pause");
        if (null != mHandler) {
            mHandler.onPause();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void stop() throws TException {
        Log.debug(TAG, "stop");
        if (null != mHandler) {
            mHandler.onStop();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void nextMedia() throws TException {
        Log.debug(TAG, "nextMedia");
        if (null != mHandler) {
            mHandler.onNext();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void previousMedia() throws TException {
        Log.debug(TAG, "prevMedia");
        if (null != mHandler) {
            mHandler.onPrev();
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }

    @Override
    public void seekTo(long msec) throws TException {
        Log.debug(TAG, "seekTo");
        if (null != mHandler) {
            mHandler.onSeekTo(msec);
        } else {
            Log.error(TAG, "BaseMediaServiceListener is null");
        }
    }
    
    /**
     * Types outside 1 to 6 fall through all branches and are ignored apart from the debug log.
     */
    @Override
    public void processMessage(int type, Map<String, String> metadata)
            throws TException {
        Log.debug(TAG, "processMessage, type=" + type);
        // 1 play, 2 pause, 3 stop, 4 previous, 5 next, 6 seek
        if (type == 1) {
            play();
        } else if (type == 2) {
            pause();
        } else if (type == 3) {
            stop();
        } else if (type == 4) {
            previousMedia();
        } else if (type == 5) {
            nextMedia();
        } else if (type == 6) {
            String timestamp = null;
            // Type 6 needs "current_position" as decimal milliseconds, so "15000" becomes
            // seekTo(15000). With null metadata or a missing key, nothing happens.
            if (metadata != null && metadata.containsKey("current_position")) {
                try {
                    timestamp = metadata.get(
                            "current_position");
                    long msec = Long.parseLong(timestamp);
                    seekTo(msec);
                } catch (NumberFormatException nfe) {
                    Log.error(TAG, "Can't seek to timestamp="
                            + timestamp, nfe);
                }
            }
        }
    }

}
