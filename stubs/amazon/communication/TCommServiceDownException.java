/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see CommunicationFactory).
 */
package amazon.communication;

/**
 * The relay client service is not running.
 */
public class TCommServiceDownException extends Exception {
}
