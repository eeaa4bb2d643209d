/*
 * Lists the one scope, ACCOUNT_ID. Because scopes are sent as ordinals, reordering the constants
 * changes what is sent.
 */
package p0;

/**
 * What the app asks Bazaar's login for; each scope is sent as its ordinal.
 */
public enum PermissionScope {
    ACCOUNT_ID
}
