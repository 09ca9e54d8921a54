/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.identity;

/**
 * An endpoint of the relay, named by a URN (see EndpointIdentityFactory). Two identities of the
 * same kind with the same URN are equal.
 */
public abstract class EndpointIdentity {

  EndpointIdentity() {
  }

  /** The URN. */
  @Override
  public abstract String toString();

  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass() && other.toString().equals(toString());
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }
}
