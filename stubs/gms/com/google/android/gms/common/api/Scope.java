/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.common.api;

/**
 * An access scope that a client asks for, such as Drive.SCOPE_FILE.
 */
public final class Scope {
}
