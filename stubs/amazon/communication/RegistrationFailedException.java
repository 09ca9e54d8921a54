/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

/**
 * A message handler could not be registered or deregistered.
 */
public class RegistrationFailedException extends Exception {

  public RegistrationFailedException(String message) {
    super(message);
  }
}
