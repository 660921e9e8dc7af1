// Stand-in for com.google.firebase.auth.AuthResult (not served): the result of a sign-in.
package com.google.firebase.auth;

/**
 * Declares no methods, unlike the SDK's AuthResult.
 */
public interface AuthResult {
}
