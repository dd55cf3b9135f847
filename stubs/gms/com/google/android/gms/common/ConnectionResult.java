/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.common;

/**
 * Why a connection failed. The stand-in's client always connects, so none is ever made.
 */
public class ConnectionResult {
}
