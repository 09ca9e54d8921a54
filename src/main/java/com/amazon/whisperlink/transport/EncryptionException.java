package com.amazon.whisperlink.transport;

/**
 * Failure of an encryption, hashing or encoding step.
 */
public class EncryptionException extends Exception {
    private static final long serialVersionUID = 1L;

    public EncryptionException(String message) {
        super(message);
    }

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
