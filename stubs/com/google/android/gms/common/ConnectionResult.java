// Stand-in for Google Play services' ConnectionResult: the type of a failed connection, which the
// stand-in client never reports.
package com.google.android.gms.common;

public class ConnectionResult {
}
