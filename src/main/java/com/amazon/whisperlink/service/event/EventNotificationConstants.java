/*
 * Holds string identifiers for the event notification code: a dotted form and a short form for
 * each of two identifiers, plus one key for all available properties.
 */
package com.amazon.whisperlink.service.event;

public class EventNotificationConstants {
    public static final String ALL_AVAILABLE_PROPERTIES = "com.amzn.whisperlink.ALL_AVAILABLE_PROPERTIES";
    public static final String PROPERTY_BROKER_IDENTIFIER = "amzn.wpen.brok";
    public static final String PROPERTY_BROKER_SHORT_IDENTIFIER = "PropertyBroker";
    public static final String PROPERTY_SUBSCRIPTION_MANAGER_IDENTIFIER = "amzn.wpen.sub";
    public static final String PROPERTY_SUBSCRIPTION_MANAGER_SHORT_IDENTIFIER = "PropertySubscriptionManager";
}
