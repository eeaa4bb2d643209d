/*
 * Holds one object as payload. AccountProvider passes itself, so its invoke() is what receives the
 * answers.
 */
package o0;

/**
 * payload is the observer that gets Bazaar's answers to account requests.
 */
public final class AuthResult {
    public final Object payload;

    public AuthResult(Object payload) {
        this.payload = payload;
    }
}
