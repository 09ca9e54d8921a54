/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.identity;

/**
 * A service endpoint of the relay's cloud side: a service name on a host.
 */
public class ServiceIdentity extends EndpointIdentity {
  private final String serviceName;
  private final String hostname;

  ServiceIdentity(String serviceName, String hostname) {
    this.serviceName = serviceName;
    this.hostname = hostname;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getHostname() {
    return hostname;
  }

  @Override
  public String toString() {
    return EndpointIdentityFactory.serviceUrn(serviceName, hostname);
  }
}
