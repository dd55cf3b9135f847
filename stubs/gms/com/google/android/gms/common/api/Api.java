/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.common.api;

/**
 * An API that a client is built with, such as Drive.API.
 */
public final class Api {
}
