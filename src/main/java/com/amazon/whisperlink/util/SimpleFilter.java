package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.DescriptionFilter;

/**
 * Ready-made filters for the Registrar's device and service lookups.
 */
public class SimpleFilter {

    /**
     * Matches by service id: the filter's sid is set, its device is not.
     */
    public static class ServiceIdFilter extends DescriptionFilter {

        public ServiceIdFilter(String sid) {
            super(sid, null);
        }
    }
}
