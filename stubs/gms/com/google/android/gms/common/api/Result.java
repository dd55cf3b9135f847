/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
