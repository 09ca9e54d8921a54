/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.connection;

/**
 * Why a connection closed; this relay records no details.
 */
public class ConnectionClosedDetails {
}
