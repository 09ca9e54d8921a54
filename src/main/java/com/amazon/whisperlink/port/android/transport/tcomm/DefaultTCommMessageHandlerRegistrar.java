/*
 * Registers and removes TComm message handlers through the communication manager, which is looked
 * up from the stored Android context on every call. The overload without a channel picks random
 * channels and retries when registration fails. It returns the channel that succeeded, so the
 * caller can later deregister it.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.CommunicationFactory;
import amazon.communication.MessageHandler;
import amazon.communication.RegistrationFailedException;

import android.content.Context;

import com.amazon.whisperlink.util.EncryptionUtil;
import com.amazon.whisperlink.util.Log;

/*
 * This class registers handler with a random channel chosen from the range
 * 11000 (inclusive) to 11119 (exclusive).
 */
public class DefaultTCommMessageHandlerRegistrar implements TCommMessageHandlerRegistrar {
    private static final String TAG = "DefaultTCommMessageHandlerRegistrar";
    /**
     * Caps the random channel attempts: after ten failed registrations the method gives up and
     * throws.
     */
    private static final int MAX_RETRIES = 10;
    private Context context;

    public DefaultTCommMessageHandlerRegistrar(Context context) {
        this.context = context;
    }

    @Override
    public void registerMessageHandler(int channel, MessageHandler messageHandler)
            throws RegistrationFailedException {
        // The caller chooses the channel; a failure propagates at once, with no retry.
        CommunicationFactory.getCommunicationManager(context).registerMessageHandler(channel, messageHandler);
    }

    @Override
    public void deregisterMessageHandler(int channel) throws RegistrationFailedException {
        CommunicationFactory.getCommunicationManager(context).deregisterMessageHandler(channel);
    }

    @Override
    public int registerMessageHandler(MessageHandler messageHandler)
            throws RegistrationFailedException {
        int listeningChannel = -1;
        int retries = 0;
        for (; retries < MAX_RETRIES; retries++) {
            try {
                // nextInt(119) yields 0..118, so a draw of 7 maps to channel 11007; later draws
                // may repeat a channel already tried.
                listeningChannel = EncryptionUtil.randomGenerator.nextInt(119) + 11000;
                // Register with the randomly chosen channel
                CommunicationFactory.getCommunicationManager(context)
                        .registerMessageHandler(listeningChannel, messageHandler);
                return listeningChannel;
            } catch (RegistrationFailedException e) {
                Log.debug(TAG, "Registration failed for channel :"
                        + listeningChannel + ". #retries :" + retries);
            }
        }
        // Reached only after every attempt failed; the individual causes were only logged, not
        // chained.
        throw new RegistrationFailedException(
                "Registration failed on all attempted channels");
    }
}
