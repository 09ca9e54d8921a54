package com.amazon.whisperlink.util;

/**
 * Thrown when the device lacks what a component needs, for example a radio.
 */
public class NotSupportedException extends Exception {
    private static final long serialVersionUID = 1L;

    public NotSupportedException(String message) {
        super(message);
    }
}
