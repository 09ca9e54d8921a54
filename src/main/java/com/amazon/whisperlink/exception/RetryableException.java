/*
 * Checked exception carrying a message and optional cause; getUnderlyingException returns that
 * cause, or null if none was given.
 */
package com.amazon.whisperlink.exception;

public class RetryableException extends Exception {
    private static final long serialVersionUID = -8157193447924764523L;

    public RetryableException(String s) {
        super(s);
    }

    public RetryableException(String s, Throwable underlyingException) {
        super(s, underlyingException);
    }

    public Throwable getUnderlyingException() {
        return getCause();
    }

}
