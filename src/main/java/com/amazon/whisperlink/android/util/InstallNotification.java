package com.amazon.whisperlink.android.util;

import android.os.AsyncTask;

import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.activity.ActivityAccessLevel;
import com.amazon.whisperlink.service.activity.ActivityType;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.activity.WPActivity;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.services.activity.ActivityRegistrarUtil;
import com.amazon.whisperlink.services.event.WPENPublisherUtil;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Util for raising install notification to other devices in the network.
 */
public class InstallNotification {
    /* registered as an extended property */
    public static final String IMAGE_URI = "image_uri";
    public static final String TITLE     = "title";
    public static final String SUBTITLE = "wp_av_subtitle";
    public static final String HIDE_NOWPLAYING = "wp_av_hide_now_playing";

    private static final String TAG = "InstallNotification";

    private final String packageName;
    private final String asin;
    private BasicActivityKey wpActivityKey;
    private final Description description;

    /**
     * InstallNotification constructor
     *
     * @param asin        The storeId string representing the ASIN of the package being
     *                    installed.
     * @param packageName The package name being installed.
     */
    public InstallNotification(String asin, String packageName) {
        this(asin, packageName, null);
    }

    /**
     * InstallNotification constructor
     *
     * @param asin                The storeId string representing the ASIN of the package
     *                            being installed.
     * @param packageName         The package name being installed.
     * @param serviceDescription description under which the event properties will be published. If
     *                    null, a mock service description will be inserted with the package
     *                    name as the sid.
     */
    public InstallNotification(String asin, String packageName, Description serviceDescription) {
        if (StringUtil.isEmpty(asin)) {
            throw new IllegalArgumentException("asin cannot be empty.");
        }
        if (StringUtil.isEmpty(packageName)) {
            throw new IllegalArgumentException("packageName cannot be empty.");
        }
        this.asin = asin;
        this.packageName = packageName;
        if (serviceDescription == null) {
            this.description = getDefaultServiceDescripton(packageName);
        } else {
            this.description = serviceDescription;
        }
    }

    /*
     * Generate a default service description using the package name
     */
    private Description getDefaultServiceDescripton(String packageName) {
        Description serviceDescription = new Description();

        serviceDescription.sid = packageName;
        Log.debug(TAG, "Generated sid:" + serviceDescription.sid);
        serviceDescription.accessLevel = AccessLevel.ACCOUNT.getValue() |
                AccessLevel.HIDDEN.getValue();
        Log.debug(TAG, "accessLevel:" + serviceDescription.accessLevel);
        return serviceDescription;
    }

    /**
     * <p> Notifies devices of the properties that belong to the application.
     *
     * <p> If the properties contain the {@link #IMAGE_URI} key, it is registered as an
     * extended property.
     *
     * @param properties The properties associated with the app being installed.
     */
    public void notify(Map<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            throw new IllegalArgumentException("properties cannot be empty.");
        }
        new NotifyTask().execute(properties);
    }

    /**
     * <p> Revokes all properties of the application.
     */
    public void revoke() {
        new RevokeTask().execute();
    }

    /* Accessible in private methods of outer class */
    private class NotifyTask extends AsyncTask<Map<String, String>, Void, Void> {
        @Override
        protected Void doInBackground(Map<String, String>... properties) {
            registerWPActivity(properties[0]);
            broadcastProperties(properties[0]);
            return null;
        }
    }

    /* Accessible in private methods of outer class */
    private class RevokeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            deregisterActivity();
            WPENPublisherUtil.deregisterAllProperties(description);
            return null;
        }
    }

    /*
     * Register properties and activity once, before broadcasting properties.
     */
    private synchronized void registerWPActivity(Map<String, String> properties) {
        Log.debug(TAG, "registerWPActivity");
        if (wpActivityKey == null) {
            registerProperties(properties);
            wpActivityKey = new BasicActivityKey(description.sid);
            final WPActivity wpActivity = new WPActivity(wpActivityKey, ActivityType.DAC);
            wpActivity.accessLevel = ActivityAccessLevel.CONTROL;
            wpActivity.storeId = asin;
            wpActivity.applicationId = packageName;
            // register activity
            ActivityRegistrarUtil.getInstance().registerActivity(wpActivity);
        }
    }

    /*
     * Register the event with the WPENPublisher using the properties of the
     * application
     */
    private void registerProperties(Map<String, String> properties) {
        Log.debug(TAG, "registerProperties");
        List<Property> strProperties = new ArrayList<Property>();
        List<Property> extProperties = new ArrayList<Property>();

        for (Map.Entry<String, String> property : properties.entrySet()) {
            boolean isExtended = false;
            Property prop;

            // android specific extended properties
            if (IMAGE_URI.equals(property.getKey())) {
                isExtended = true;
            }

            if (isExtended) {
                prop = new Property(IMAGE_URI, property.getValue());
                extProperties.add(prop);
            } else {
                prop = new Property(property.getKey(), property.getValue());
                strProperties.add(prop);
            }
        }

        if (!strProperties.isEmpty()) {
            WPENPublisherUtil.registerProperties(description, strProperties);
        }

        if (!extProperties.isEmpty()) {
            WPENPublisherUtil.registerExtendedProperties(description, extProperties);
        }
    }

    /*
     * Broadcasts a propertiesChanged event with the application properties to the
     * other devices in the network.
     */
    private void broadcastProperties(Map<String, String> properties) {
        Log.debug(TAG, "broadcastProperties");
        List<Property> propList = new ArrayList<Property>();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            propList.add(new Property(entry.getKey(), entry.getValue()));
        }
        if (!propList.isEmpty()) {
            WPENPublisherUtil.propertiesChanged(description, propList);
        }

    }

    /**
     * Deregister the activity created during installation.
     * This method invokes the ActivityRegistrar deregister API
     */
    private synchronized void deregisterActivity() {
        Log.debug(TAG, "Deregistering activity");
        if (wpActivityKey != null) {
            // deregister activity
            ActivityRegistrarUtil.getInstance().deregisterActivity(wpActivityKey);
            wpActivityKey = null;
        }
    }
}
