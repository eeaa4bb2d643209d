/*
 * The lifecycle states that PaymentServiceImpl writes into its connection's state field.
 */
package x1;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    FAILED
}
