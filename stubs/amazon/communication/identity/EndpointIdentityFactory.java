/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.identity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Makes endpoint identities and parses their URNs:
 * <ul>
 * <li>device: urn:relay:device:&lt;device type&gt;:&lt;serial number&gt;, optionally followed by
 * :account:&lt;account&gt;</li>
 * <li>service: urn:relay:service:&lt;service name&gt;:&lt;host name&gt;</li>
 * </ul>
 * Each part is URL-encoded, so no part holds a ':' and a URN never contains ":JSONHeader".
 */
public final class EndpointIdentityFactory {
  private static final String PREFIX = "urn:relay:";
  private static final String DEVICE = "device";
  private static final String SERVICE = "service";
  private static final String ACCOUNT = "account";

  private EndpointIdentityFactory() {
  }

  public static DeviceIdentity createDeviceIdentity(String deviceType, String deviceSerialNumber) {
    return new DeviceIdentity(deviceType, deviceSerialNumber, null);
  }

  /** The identity the URN names, or null when it is not a URN of this form. */
  public static EndpointIdentity createFromUrn(String urn) {
    if (urn == null || !urn.startsWith(PREFIX)) {
      return null;
    }
    String[] parts = urn.substring(PREFIX.length()).split(":", -1);
    try {
      if (parts[0].equals(DEVICE) && parts.length == 3) {
        return new DeviceIdentity(decode(parts[1]), decode(parts[2]), null);
      }
      if (parts[0].equals(DEVICE) && parts.length == 5 && parts[3].equals(ACCOUNT)) {
        return new DeviceIdentity(decode(parts[1]), decode(parts[2]), decode(parts[4]));
      }
      if (parts[0].equals(SERVICE) && parts.length == 3) {
        return new ServiceIdentity(decode(parts[1]), decode(parts[2]));
      }
    } catch (IllegalArgumentException e) {
      // A part that is not validly encoded: not a URN of this form.
    }
    return null;
  }

  static String deviceUrn(String deviceType, String deviceSerialNumber, String account) {
    String urn = PREFIX + DEVICE + ":" + encode(deviceType) + ":" + encode(deviceSerialNumber);
    return account == null ? urn : urn + ":" + ACCOUNT + ":" + encode(account);
  }

  static String serviceUrn(String serviceName, String hostname) {
    return PREFIX + SERVICE + ":" + encode(serviceName) + ":" + encode(hostname);
  }

  private static String encode(String part) {
    return URLEncoder.encode(part, StandardCharsets.UTF_8);
  }

  private static String decode(String part) {
    return URLDecoder.decode(part, StandardCharsets.UTF_8);
  }
}
