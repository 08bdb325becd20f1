// Stand-in for a Google Mobile Ads internal type (not served here), only what ll1 and o00 need.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

import java.util.List;

public class n00 implements p00 {

    private final IBinder binder;

    public n00(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** Sends nothing: no ads service runs here. */
    @Override
    public void f4(List list) {
    }
}
