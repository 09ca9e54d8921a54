package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.PropertyBroker;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WPENValidationUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Use this class to register properties of a Publisher with WPEN Broker.
 */
public class WPENPublisherUtil {

    private static final String TAG = "WPENPublisherUtil";

    /**
     * Construct a service description for Property Broker to register properties with.
     * @return Service description.
     */
    public static Description getPropertyBrokerServiceDescription() {
        Description sd = new Description();
        sd.sid = "amzn.wpen.brok";
        sd.accessLevel = AccessLevel.LOCAL.getValue();
        return sd;
    }

    /**
     * Notify the broker about a property change that just occurred.
     * @param publisher   Publisher of this property.
     * @param property  Property that has changed.
     * @return Result code from the Broker.
     */
    public static ResultCode propertyChanged(Description publisher, Property property) {
        return propertyChanged(publisher, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Notify the broker about a property change that just occurred. This method can be used when the publisher in invoked in the context of a different
     * device then the caller.
     * @param publisher   Publisher of this property.
     * @param property  Property that has changed.
     * @param device Source device that initiated this property change.
     * @return  Result code from the Broker.
     */
    public static ResultCode propertyChanged(Description publisher, Property property, Device device) {
        List<Property> properties = new ArrayList<Property>(1);
        properties.add(property);
        return propertiesChanged(publisher, properties, device);
    }

    /**
     * Notify the broker about a property change that just occurred.
     * @param publisher   Publisher of this property.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param property  Property that has changed.
     * @return Result code from the Broker.
     */
    public static ResultCode propertyChanged(Description publisher, String activityID, Property property) {
        return propertyChanged(publisher, activityID, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Notify the broker about a property change that just occurred. This method can be used when the publisher in invoked in the context of a different
     * device then the caller.
     * @param publisher   Publisher of this property.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param property  Property that has changed.
     * @param device Source device that initiated this property change.
     * @return  Result code from the Broker.
     */
    public static ResultCode propertyChanged(Description publisher, String activityID,
                                             Property property, Device device) {

        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "propertyChanged: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            List<Property> properties = new ArrayList<Property>(1);
            properties.add(property);
            resultCode = propertiesChanged(candidate, properties, device);
        }
        return resultCode;
    }

    /**
     * Notify the broker about a list of properties that changed.  Call this method when you have changed multiple properties using the
     * same publisher and same device.
     * @param publisher  The service description of the publisher.
     * @param properties List of properties that have changed.
     * @return Result code from the broker.
     */
    public static ResultCode propertiesChanged(Description publisher, List<Property> properties) {
        return propertiesChanged(publisher, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Notify the broker about a list of properties that changed.  This method can be used when the publisher in invoked
     * in the context of a different device then the caller. Call this method when you have changed multiple properties using the
     * same publisher and same device.
     * @param publisher  The service description of the publisher.
     * @param properties List of properties that have changed.
     * @param device Source device that initiated this property change.
     * @return Result code from the broker.
     */
    public static ResultCode propertiesChanged(Description publisher, List<Property> properties, Device device) {
        if (!WPENValidationUtil.isDeviceValid(device)
                || !WPENValidationUtil.isPublisherValid(publisher)
                || !WPENValidationUtil.arePropertiesValid(properties)) {
            Log.error(TAG, "publisherPropertiesChanged: Invalid parameter(s). All Params : Device :"
                    + WhisperLinkUtil.printDeviceUuid(device) + ": Publisher :" + publisher + ": Properties :" + properties);
            return ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        }

        Connection<PropertyBroker.Iface, PropertyBroker.Client> propertyBrokerConnection =
                new Connection<PropertyBroker.Iface, PropertyBroker.Client>(
                        getPropertyBrokerServiceDescription(), new PropertyBroker.Client.Factory());

        try {
            PropertyBroker.Iface client = propertyBrokerConnection.connect();
            ResultCode resultCode = client.publisherPropertiesChanged(publisher, properties, device);
            return resultCode;
        } catch (WPTException wpte) {
            Log.error(TAG, "Connection failed when connecting to Property Broker when updating properties, reason="+wpte.getType());
            return ResultCode.UNSUCCESSFUL;
        } catch (TException e) {
            Log.error(TAG, "Exception when connecting to Property Broker to update properties, service=" + publisher.sid);
            return ResultCode.UNSUCCESSFUL;
        } finally {
            if (null != propertyBrokerConnection)
                propertyBrokerConnection.close();
        }
    }

    /**
     * Notify the broker about a list of properties that have changed.  Call this method if you have changed multiple properties using the
     * same publisher.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param properties List of properties that have changed.
     * @return Result code from the broker.
     */
    public static ResultCode  propertiesChanged(Description publisher, String activityID, List<Property> properties) {
        return propertiesChanged(publisher, activityID, properties,WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Notify the broker about a list of properties that have changed.  Call this method if you have changed multiple properties using the
     * same publisher.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param properties List of properties that have changed.
     * @param device Source device that initiated this property change.
     * @return Result code from the broker.
     */
    public static ResultCode  propertiesChanged(Description publisher, String activityID,
                                                List<Property> properties, Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "propertiesChanged: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = propertiesChanged(candidate, properties,device);
        }
        return resultCode;
    }

    /**
     * Inform to the property broker to deregisterProperties all properties of a publisher. This will
     * be a complete cleanup of all properties for this publisher service. Call this method when you do not plan to use any properties
     * anymore.
     * @param publisher  The service description of the publisher.
     * @return Result code from the broker.
     */
    public static ResultCode deregisterAllProperties(Description publisher) {
        return deregisterAllProperties(publisher,WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Inform to the property broker to deregisterProperties all properties of a publisher. This will
     * be a complete cleanup of all properties for this publisher service. Call this method when you do not plan to use any properties
     * anymore. Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher  The service description of the publisher.
     * @param device Source device that initiated this unregister.
     * @return Result code from the broker.
     */
    public static ResultCode deregisterAllProperties(Description publisher, Device device) {
        if (!WPENValidationUtil.isDeviceValid(device)
                || !WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerProperties: Invalid parameter(s). All Params : Device :"
                    + WhisperLinkUtil.printDeviceUuid(device) + ": Publisher :" + publisher);
            return ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        }

        Connection<PropertyBroker.Iface, PropertyBroker.Client> propertyBrokerConnection =
                new Connection<PropertyBroker.Iface, PropertyBroker.Client>(
                        getPropertyBrokerServiceDescription(), new PropertyBroker.Client.Factory());

        try {
            PropertyBroker.Iface client = propertyBrokerConnection.connect();
            ResultCode resultCode = client.deregisterAllProperties(publisher, device);
            return resultCode;
        } catch (WPTException wpte) {
            Log.error(TAG, "Connection failed when deregister properties from service, service="
                    + publisher.sid + ", reason=" + wpte.getType());
            return ResultCode.UNSUCCESSFUL;
        } catch (TException e) {
            Log.error(TAG, "Failed to deregister properties from service, service=" + publisher.sid);
            return ResultCode.UNSUCCESSFUL;
        } finally {
            if (null != propertyBrokerConnection)
                propertyBrokerConnection.close();
        }
    }

    /**
     * Inform to the property broker to deregisterProperties all properties of a publisher. This will
     * be a complete cleanup of all properties for this publisher service. Call this method when you do not plan to use any properties
     * anymore. Use this call when the publisher is registered with a dynamic sid.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @return Result code from the broker.
     */
    public static ResultCode deregisterAllProperties(Description publisher, String activityID) {
        return deregisterAllProperties(publisher, activityID,WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Inform to the property broker to deregisterProperties all properties of a publisher. This will
     * be a complete cleanup of all properties for this publisher service. Call this method when you do not plan to use any properties
     * anymore. Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param device Source device that initiated this unregister.
     * @return Result code from the broker.
     */
    public static ResultCode  deregisterAllProperties(Description publisher, String activityID,
                                                      Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "deregisterAllProperties: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = deregisterAllProperties(candidate,device);
        }
        return resultCode;
    }

    /**
     * Register a specific property with the broker. Only publishers registered as a top level service should use this call.
     * @param publisher Publisher to register property for.
     * @param propertyName Name of the property to register.
     * @return Result code
     */
    public static ResultCode registerPropertyWithName(Description publisher, String propertyName) {
        return registerPropertyWithName(publisher,propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a specific property with the broker. Only publishers registered as a top level service should use this call.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher Publisher to register property for.
     * @param propertyName Name of the property to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerPropertyWithName(Description publisher, String propertyName, Device device) {
        ResultCode resultCode;
        if (propertyName == null) {
            Log.warning(TAG, "Property Name cannot be null");
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            List<String> propertyNames = new ArrayList<String>(1);
            propertyNames.add(propertyName);
            resultCode = registerPropertiesWithName(publisher,propertyNames,device);
        }
        return resultCode;
    }

    /**
     * Register a specific property with the broker. Only publishers registered using a dynamic sid should use this call.
     * Use this call when the publisher is registered with a dynamic sid.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyName Name of the property to register.
     * @return Result code
     */
    public static ResultCode registerPropertyWithName(Description publisher, String activityID, String propertyName) {
        return registerPropertyWithName(publisher, activityID, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }


    /**
     * Register a specific property with the broker. Only publishers registered using a dynamic sid should use this call.
     * Use this call when the publisher is registered with a dynamic sid.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyName Name of the property to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerPropertyWithName(Description publisher, String activityID, String propertyName, Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerPropertyWithName: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = registerPropertyWithName(candidate,propertyName,device);
        }
        return resultCode;
    }

    /**
     * Register a list of properties with the broker. Only publishers registered as a top level service should use this call.
     * @param publisher Publisher to register event for.
     * @param propertyNames Names of the properties to register.
     * @return Result code
     */
    public static ResultCode registerPropertiesWithName(Description publisher, List<String> propertyNames) {
        return registerPropertiesWithName(publisher,propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of properties with the broker. Only publishers registered as a top level service should use this call.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher Publisher to register event for.
     * @param propertyNames Names of the properties to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerPropertiesWithName(Description publisher, List<String> propertyNames, Device device) {
        List<Property> properties = new ArrayList<Property>();
        ResultCode resultCode;
        if (propertyNames == null) {
            Log.warning(TAG, "Property Names are null");
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            for (String name : propertyNames) {
                properties.add(new Property(name, null));
            }
            resultCode = registerProperties(publisher,properties,device);
        }
        return resultCode;
    }

    /**
     * Register list of properties with the broker. Call this method when multiple properties from a single publisher need to be registered.
     * Only publishers registered using a dynamic sid should use this call.  Use this call when the publisher is registered with a dynamic sid.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyNames Names of the properties to register.
     * @return Result code
     */
    public static ResultCode registerPropertiesWithName(Description publisher, String activityID, List<String> propertyNames) {
        return registerPropertiesWithName(publisher, activityID, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register list of properties with the broker. Call this method when multiple properties from a single publisher need to be registered.
     * Only publishers registered using a dynamic sid should use this call.  Use this call when the publisher is registered with a dynamic sid.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyNames Names of the properties to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerPropertiesWithName(Description publisher, String activityID,
                                                        List<String> propertyNames, Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerPropertiesWithName: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = registerPropertiesWithName(candidate,propertyNames, device);
        }
        return resultCode;
    }

    /**
     * Register a list of properties with the broker. Only publishers registered as a top level service should use this call.
     * @param publisher Publisher to register event for.
     * @param properties properties to register.
     * @return Result code
     */
    public static ResultCode registerProperties(Description publisher, List<Property> properties) {
        return registerProperties(publisher, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of properties with the broker. Only publishers registered as a top level service should use this call.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher Publisher to register properties for.
     * @param properties Properties to register.
     * @param device Source device that initiated this property registration
     * @return Result Code
     */
    public static ResultCode registerProperties(Description publisher, List<Property> properties, Device device) {
        if (!WPENValidationUtil.isDeviceValid(device)
                || !WPENValidationUtil.isPublisherValid(publisher)
                || !WPENValidationUtil.arePropertiesValid(properties)) {
            Log.error(TAG, "registerProperties: Invalid parameter(s). All Params : Device :"
                    + WhisperLinkUtil.printDeviceUuid(device) + ": Publisher :" + publisher + ": Properties :" + properties);
            return ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        }

        Connection<PropertyBroker.Iface, PropertyBroker.Client> propertyBrokerConnection =
                new Connection<PropertyBroker.Iface, PropertyBroker.Client>(
                        getPropertyBrokerServiceDescription(), new PropertyBroker.Client.Factory());

        try {
            PropertyBroker.Iface client = propertyBrokerConnection.connect();
            ResultCode resultCode = client.registerProperties(publisher, properties, device);
            return resultCode;
        } catch (WPTException wpte) {
            Log.error(TAG, "Connection failed when register properties from service, service="
                    + publisher.sid + ", reason=" + wpte.getType());
            return ResultCode.UNSUCCESSFUL;
        } catch (TException e) {
            Log.error(TAG, "Failed to register properties from service, service=" + publisher.sid);
            return ResultCode.UNSUCCESSFUL;
        } finally {
            if (null != propertyBrokerConnection)
                propertyBrokerConnection.close();
        }
    }

    /**
     * Register a list of properties with the broker. Only publishers registered using a dynamic id should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param properties Properties to register.
     * @return Result code
     */
    public static ResultCode registerProperties(Description publisher, String activityID, List<Property> properties) {
        return registerProperties(publisher, activityID, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of properties with the broker. Only publishers registered using a dynamic sid should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param properties Properties to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerProperties(Description publisher, String activityID,
                                                List<Property> properties, Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerProperties: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = registerProperties(candidate,properties,device);
        }
        return resultCode;
    }

    /**
     * Register this specific properties with the broker. Only publishers registered as a top level service should use this call.
     * @param publisher Publisher to register event for.
     * @param property  Property to register with the broker.
     * @return resultCode
     */
    public static ResultCode registerProperty(Description publisher, Property property) {
        return registerProperty(publisher, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register this specific properties with the broker. Only publishers registered as a top level service should use this call.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher Publisher to register event for.
     * @param property Properties to register with the broker.
     * @param device Source device that initiated this property registration
     * @return resultCode
     */
    public static ResultCode registerProperty(Description publisher, Property property, Device device) {
        List<Property> properties = new ArrayList<Property>();
        properties.add(property);
        return registerProperties(publisher,properties,device);
    }

    /**
     * Register a property with the broker. Only publishers registered using a dynamic sid should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param property  Property to register.
     * @return Result code
     */
    public static ResultCode registerProperty(Description publisher, String activityID,
                                              Property property) {
        return registerProperty(publisher, activityID, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a property with the broker. Only publishers registered using a dynamic sid should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param property  Property to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerProperty(Description publisher, String activityID,
                                              Property property, Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerProperty: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            List<Property> properties = new ArrayList<Property>(1);
            properties.add(property);
            resultCode = registerProperties(candidate,properties,device);
        }
        return resultCode;
    }


    /* ---------  Extended Property  --------*/

    /**
     * Register a list of extended properties with the broker.
     * Only publishers registered as a top level service or those registered as a dynamic service should use this call.
     * @param publisher Publisher to register event for.
     * @param properties Extended properties to register.
     * @return Result Code
     */
    public static ResultCode registerExtendedProperties(Description publisher, List<Property> properties) {
        return registerExtendedProperties(publisher,properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of extended properties with the broker.
     * Only publishers registered as a top level service or those registered as a dynamic service should use this call.
     * @param publisher Publisher to register events for.
     * @param properties Extended properties to register.
     * @param device Source device that initiated this property registration
     * @return Result Code
     */
    public static ResultCode registerExtendedProperties(final Description publisher, final List<Property> properties,
                                                        final Device device) {
        if (!WPENValidationUtil.isDeviceValid(device)
                || !WPENValidationUtil.isPublisherValid(publisher)
                || !WPENValidationUtil.arePropertiesValid(properties)) {
            Log.error(TAG, "registerProperties: Invalid parameter(s). All Params : Device :"
                    + WhisperLinkUtil.printDeviceUuid(device) + ": Publisher :" + publisher + ": Properties :" + properties);
            return ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        }

        Connection<PropertyBroker.Iface, PropertyBroker.Client> propertyBrokerConnection =
                new Connection<PropertyBroker.Iface, PropertyBroker.Client>(
                        getPropertyBrokerServiceDescription(), new PropertyBroker.Client.Factory());

        try {
            PropertyBroker.Iface client = propertyBrokerConnection.connect();
            ResultCode resultCode = client.registerExtendedProperties(publisher, properties, device);
            return resultCode;
        } catch (WPTException wpte) {
            Log.error(TAG, "Connection failed when register properties from service, service="
                    + publisher.sid + ", reason=" + wpte.getType());
            return ResultCode.UNSUCCESSFUL;
        } catch (TException e) {
            Log.error(TAG, "Failed to register properties from service, service=" + publisher.sid);
            return ResultCode.UNSUCCESSFUL;
        } finally {
            if (null != propertyBrokerConnection)
                propertyBrokerConnection.close();
        }
    }

    /**
     * Register a list of extended properties with the broker.
     * Only publishers registered using a dynamic sid should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param properties Extended properties to register.
     * @return Result Code
     */
    public static ResultCode registerExtendedProperties(final Description publisher, final String activityID,
                                                        final List<Property> properties) {
        return registerExtendedProperties(publisher, activityID, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of extended properties with the broker.
     * Only publishers registered using a dynamic sid should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param properties Extended properties to register.
     * @param device Source device that initiated this property registration
     * @return Result Code
     */
    public static ResultCode registerExtendedProperties(final Description publisher, final String activityID,
                                                        final List<Property> properties, final Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerExtendedProperties: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = registerExtendedProperties(candidate,properties, device);
        }
        return resultCode;
    }

    /**
     * Register an extended property with the broker.
     * Only publishers registered as a top level service or a dynamic service should use this call.
     * @param publisher Publisher to register property for.
     * @param propertyName Name of the property to register.
     * @return Result code
     */
    public static ResultCode registerExtendedPropertyWithName(Description publisher, String propertyName) {
        return registerExtendedPropertyWithName(publisher,propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register an extended property with the broker. Only publishers registered as a top level service or a dynamic service
     * should use this call. Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher Publisher to register property for.
     * @param propertyName Name of the property to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerExtendedPropertyWithName(final Description publisher, final String propertyName,
                                                              final Device device) {
        ResultCode resultCode;
        if (propertyName == null) {
            Log.warning(TAG, "Property Name cannot be null");
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            List<String> propertyNames = new ArrayList<String>(1);
            propertyNames.add(propertyName);
            resultCode = registerExtendedPropertiesWithName(publisher,propertyNames,device);
        }
        return resultCode;
    }

    /**
     * Register an extended property with the broker. Only publishers registered using a dynamic sid should use this call.
     * @param publisher Publisher to register property for.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyName Name of the property to register.
     * @return Result code
     */
    public static ResultCode registerExtendedPropertyWithName(final Description publisher, final String activityID,
                                                              final String propertyName) {
        return registerExtendedPropertyWithName(publisher, activityID, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register an extended property with the broker. Only publishers registered using a dynamic sid should use this call.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher Publisher to register property for.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyName Name of the property to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerExtendedPropertyWithName(final Description publisher, final String activityID,
                                                              final String propertyName, final Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerExtendedPropertyWithName: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = registerExtendedPropertyWithName(candidate,propertyName,device);
        }
        return resultCode;
    }

    /**
     * Register a list of extended properties with the broker. Only publishers registered as a top level service or a dynamic
     * service should use this call.
     * @param publisher Publisher to register this property for.
     * @param propertyNames Names of the properties to register.
     * @return Result code
     */
    public static ResultCode registerExtendedPropertiesWithName(final Description publisher,
                                                                final List<String> propertyNames) {
        return registerExtendedPropertiesWithName(publisher, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of properties with the broker. Only publishers registered as a top level service or a dynamic
     * service should use this call. Use this call when the publisher is invoked in the context of a different device
     * then the caller. Null names are skipped.
     * @param publisher Publisher to register this property for.
     * @param propertyNames Names of the properties to register.
     * @param device Source device that initiated this property registration
     * @return Result code
     */
    public static ResultCode registerExtendedPropertiesWithName(final Description publisher,
                                                                final List<String> propertyNames,
                                                                final Device device) {
        List<Property> properties = new ArrayList<Property>();
        ResultCode resultCode;
        if (propertyNames == null) {
            Log.warning(TAG, "Property Names are null");
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            for (String name : propertyNames) {
                if (name != null) {
                    properties.add(new Property(name, null));
                }
            }
            resultCode = registerExtendedProperties(publisher, properties, device);
        }
        return resultCode;
    }

    /**
     * Register a list of extended properties with the broker. Only publishers registered using a dynamic sid should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyNames Names of the properties to register.
     * @return resultCode
     */
    public static ResultCode registerExtendedPropertiesWithName(final Description publisher, final String activityID,
                                                                final List<String> propertyNames) {
        return registerExtendedPropertiesWithName(publisher, activityID, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a list of extended properties with the broker. Only publishers registered using a dynamic sid should use this call.
     * Use this call when the publisher is invoked in the context of a different device then the caller.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param propertyNames Names of the properties to register.
     * @param device Source device that initiated this property registration
     * @return resultCode
     */
    public static ResultCode registerExtendedPropertiesWithName(final Description publisher, final String activityID,
                                                                final List<String> propertyNames, final Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG,
                    "registerExtendedPropertiesWithName: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            resultCode = registerExtendedPropertiesWithName(candidate,propertyNames,device);
        }
        return resultCode;
    }

    /**
     * Register an extended properties with the broker. Only publishers registered using a dynamic id should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param property Property to register.
     * @return resultCode
     */
    public static ResultCode registerExtendedProperty(final Description publisher, final String activityID,
                                                      final Property property) {
        return registerExtendedProperty(publisher, activityID, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register an extended property with the broker. Only publishers registered using a dynamic id should use this call.
     * @param publisher  The service description of the publisher.
     * @param activityID Activity id when publisher is registered using a dynamic sid
     * @param property  Extended Property to register.
     * @param device Source device that initiated this property registration
     * @return result code
     */
    public static ResultCode registerExtendedProperty(final Description publisher, final String activityID,
                                                      final Property property, final Device device) {
        ResultCode resultCode;
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "registerExtendedProperty: Invalid Publisher :" + publisher);
            resultCode = ResultCode.UNSUCCESSFUL_INVALID_PARAMS;
        } else {
            Description candidate = new Description(publisher);
            candidate.sid = WhisperLinkUtil.getWPENId(candidate.sid, activityID);
            List<Property> properties = new ArrayList<Property>(1);
            properties.add(property);
            resultCode = registerExtendedProperties(candidate,properties,device);
        }
        return resultCode;
    }
}
