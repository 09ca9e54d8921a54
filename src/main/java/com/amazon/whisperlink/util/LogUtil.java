/*
 * Turns a throwable into a single log line: its message, then each stack frame as
 * class.method:line separated by spaces. The frame count can be capped, and the result is joined
 * to a caller's message with a colon. The public entry passes Integer.MAX_VALUE, so it prints
 * every frame.
 */
package com.amazon.whisperlink.util;

public class LogUtil {
    private static final int NUMBER_OF_LINES_FOR_EXCEPTION_STACK = Integer.MAX_VALUE;

    public static String getFormattedMsgAndThrowable(String msg, Throwable t) {
        String strEx = getFormattedThrowableWithStackTrace(t);
        return !StringUtil.isEmpty(strEx) ? msg + ":" + strEx : msg;
    }

    private static String getFormattedThrowableWithStackTrace(Throwable t) {
        return getFormattedThrowableWithStackTrace(t, NUMBER_OF_LINES_FOR_EXCEPTION_STACK);
    }

    static String getFormattedThrowableWithStackTrace(Throwable t, int linesToPrint) {
        if (t == null) {
            return null;
        }
        if (linesToPrint < 0) {
            throw new IllegalArgumentException("Invalid lines to print value:" + linesToPrint);
        }
        StringBuffer strBuffer = new StringBuffer();
        // A null message is appended as the text "null".
        strBuffer.append(t.getMessage());
        StackTraceElement[] stackTraceArray = t.getStackTrace();
        if (stackTraceArray != null) {
            int count = 0;
            for (StackTraceElement stackTraceElement : stackTraceArray) {
                // With linesToPrint of 0, no frames are added and only the message is returned.
                if (count >= linesToPrint) {
                    break;
                }
                count++;
                strBuffer.append(' ').append(stackTraceElement.getClassName()).append('.').append(stackTraceElement.getMethodName());
                strBuffer.append(':').append(stackTraceElement.getLineNumber());
            }
        }
        return strBuffer.toString();
    }
}
