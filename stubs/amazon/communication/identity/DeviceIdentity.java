/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.identity;

/**
 * A device endpoint: device type and serial number, and optionally the account it is registered
 * to.
 */
public class DeviceIdentity extends EndpointIdentity {
  private final String deviceType;
  private final String deviceSerialNumber;
  private final String account;

  DeviceIdentity(String deviceType, String deviceSerialNumber, String account) {
    this.deviceType = deviceType;
    this.deviceSerialNumber = deviceSerialNumber;
    this.account = account;
  }

  public String getDeviceSerialNumber() {
    return deviceSerialNumber;
  }

  /** The same device without its account part; itself when it has none. */
  public DeviceIdentity toNonAccountEndpoint() {
    return account == null ? this : new DeviceIdentity(deviceType, deviceSerialNumber, null);
  }

  @Override
  public String toString() {
    return EndpointIdentityFactory.deviceUrn(deviceType, deviceSerialNumber, account);
  }
}
