/*
 * Null-tolerant string helpers: joining an array with a delimiter, and emptiness and equality
 * checks that treat null and empty alike.
 */
package com.amazon.whisperlink.util;

public class StringUtil {

    public static String joinStrings(String[] strings, String delimeter) {
        String result = null;
        final int arraySize = null != strings ? strings.length : 0;

        // An empty or null array, or a null delimiter, yields null rather than an empty string.
        if (0 < arraySize && null != delimeter) {

            final StringBuilder sb = new StringBuilder(strings[0]);

            //start from 1 instead of 0, because the first entry is already in the builder
            for (int i = 1; i < arraySize; i++) {
                sb.append(delimeter).append(strings[i]);
            }

            result = sb.toString();
        }
        return result;
    }

    public static boolean isEmpty(String str) {
        return null == str || str.isEmpty();
    }

    /**
     * So null and "" count as equal, while "a" and "b" do not.
     */
    public static boolean sameString(String str1, String str2) {
        return (isEmpty(str1) && isEmpty(str2))
                || (!isEmpty(str1) && !isEmpty(str2) && str1.equals(str2));
    }
}
