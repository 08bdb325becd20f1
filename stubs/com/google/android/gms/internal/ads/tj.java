// Stand-in for a Google Mobile Ads internal type (not served here), only what ll1 and o00 need.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public final class tj {

    private tj() {
    }

    public static void c(Parcel parcel) {
    }
}
