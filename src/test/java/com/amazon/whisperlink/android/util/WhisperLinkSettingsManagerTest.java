/*
 * Checks that WhisperLinkSettingsManager keeps guest lists, Wi-Fi credential lists and two boolean
 * flags in the settings content provider at SETTINGS_URI, and turns stored uuids back into Device
 * objects through the core's registrar. setUp registers two devices with CoreStandIn so that their
 * uuids resolve. A stored uuid the registrar does not know stays in storage but is left out of
 * returned sets. Results are compared as sets, so the order inside a stored list does not matter.
 */
package com.amazon.whisperlink.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhisperLinkSettingsManagerTest {
  /**
   * Both devices are added to the registrar in setUp; their uuids are what the manager stores.
   */
  private static final Device GUEST = new Device("Guest tablet", "guest-uuid", 2);
  private static final Device PHONE = new Device("Guest phone", "phone-uuid", 3);

  private Application app;
  private WhisperLinkSettingsManager settings;

  @Before
  public void setUp() throws Exception {
    app = CoreFixture.start();
    CoreStandIn.get().addDevice(GUEST, Collections.<Description>emptyList(), "mdns");
    CoreStandIn.get().addDevice(PHONE, Collections.<Description>emptyList(), "mdns");
    settings = new WhisperLinkSettingsManager(app);
  }

  @Test
  public void guestsAndCredentialRequestsMoveBetweenTheCoresLists() {
    // accept moves GUEST from new requests to connected guests, ignore moves PHONE to the ignored
    // list, and revoke moves a connected guest to the revoke list; each move removes the device
    // from its source list.
    settings.addNewGuestRequest(GUEST);
    settings.addNewGuestRequest(PHONE);
    assertEquals(devices(GUEST, PHONE), settings.getNewGuestRequests());

    settings.acceptNewGuestRequest(GUEST);
    settings.ignoreNewGuestRequest(PHONE);
    assertEquals(devices(), settings.getNewGuestRequests());
    assertEquals(devices(GUEST), settings.getConnectedGuests());
    assertEquals(devices(PHONE), settings.getIgnoredGuestRequest());

    settings.revokeConnectedGuests(GUEST);
    assertEquals(devices(), settings.getConnectedGuests());
    assertEquals(devices(GUEST), settings.getRevokeGuestRequests());

    // A new request takes the device out of every other guest list.
    settings.addNewGuestRequest(GUEST);
    // After the second round of adds, both devices are only in new requests: GUEST has left the
    // revoke list and PHONE has left the ignored list.
    settings.addNewGuestRequest(PHONE);
    assertEquals(devices(), settings.getRevokeGuestRequests());
    assertEquals(devices(), settings.getIgnoredGuestRequest());
    assertEquals(devices(GUEST, PHONE), settings.getNewGuestRequests());

    // Granting moves PHONE from credential requests to the granted list and leaves GUEST in place;
    // removing the grant empties the granted list.
    settings.addWifiCredentialRequest(GUEST);
    settings.addWifiCredentialRequest(PHONE);
    settings.grantWifiCredentialRequest(PHONE);
    assertEquals(devices(GUEST), settings.getWifiCredentialRequests());
    assertEquals(devices(PHONE), settings.getGrantWifiCredentialRequests());
    settings.removeGrantWifiCredentialRequest(PHONE);
    assertEquals(devices(), settings.getGrantWifiCredentialRequests());

    // Initiate requests form a separate list; removing GUEST leaves only PHONE.
    settings.requestInitiateWifiCredentialRequest(GUEST);
    settings.requestInitiateWifiCredentialRequest(PHONE);
    assertEquals(devices(GUEST, PHONE), settings.getInitiateWifiCredentialRequests());
    settings.removeInitiateWifiCredentialRequest(GUEST);
    assertEquals(devices(PHONE), settings.getInitiateWifiCredentialRequests());
  }

  @Test
  public void listsAreCommaSeparatedUuidsAndUuidsTheRegistrarDoesNotKnowAreLeftOut() {
    // Writes the stored form directly, a comma-separated uuid list. gone-uuid belongs to no
    // registered device, so only GUEST is returned.
    ContentValues written = new ContentValues();
    written.put(WhisperLinkSettingsManager.KEY_CONNECTED_GUESTS, "guest-uuid,gone-uuid");
    app.getContentResolver().update(WhisperLinkSettingsManager.SETTINGS_URI, written, null, null);
    assertEquals(devices(GUEST), settings.getConnectedGuests());

    // Accepting PHONE adds to the stored string without dropping the unknown gone-uuid; splitting
    // on commas and comparing sets ignores order.
    settings.acceptNewGuestRequest(PHONE);
    assertEquals(new HashSet<String>(Arrays.asList("guest-uuid", "gone-uuid", "phone-uuid")),
        new HashSet<String>(Arrays.asList(stored(WhisperLinkSettingsManager.KEY_CONNECTED_GUESTS).split(","))));
    assertEquals(devices(GUEST, PHONE), settings.getConnectedGuests());
  }

  @Test
  public void flagsReadFalseUntilSetTrue() {
    // Unset flags read false. Setting one flag leaves the other false, and the stored value is the
    // string "true".
    assertFalse(settings.isAutoConnectGuest());
    assertFalse(settings.isActivityPublic());
    settings.setAutoConnectGuest(true);
    assertTrue(settings.isAutoConnectGuest());
    assertFalse(settings.isActivityPublic());
    assertEquals("true", stored(WhisperLinkSettingsManager.KEY_AUTO_CONNECT_GUEST));
    settings.setAutoConnectGuest(false);
    assertFalse(settings.isAutoConnectGuest());
  }

  /**
   * Reads the first row of the settings provider with the key as the only projected column, so
   * each setting is a column; the cursor is closed in finally.
   */
  private String stored(String key) {
    Cursor cursor = app.getContentResolver().query(WhisperLinkSettingsManager.SETTINGS_URI,
        new String[] {key}, null, null, null);
    try {
      cursor.moveToFirst();
      return cursor.getString(0);
    } finally {
      cursor.close();
    }
  }

  private static Set<Device> devices(Device... devices) {
    return new HashSet<Device>(Arrays.asList(devices));
  }
}
