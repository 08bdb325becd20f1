// Stand-in for a Google Mobile Ads internal type (not served here), only what ll1 and o00 need.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class i00 implements Parcelable {

    public static final Parcelable.Creator<i00> CREATOR = new Parcelable.Creator<i00>() {
        @Override
        public i00 createFromParcel(Parcel source) {
            return new i00();
        }

        @Override
        public i00[] newArray(int size) {
            return new i00[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
