// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the client API.
package com.google.android.gms.internal.ads;

public final class dgy {
}
