// Stand-in for the Google Mobile Ads SDK (not served; ad services are not rebuilt), under the name the app calls:
// the adapter creator.
package com.google.android.gms.internal.ads;

public final class ic {
}
