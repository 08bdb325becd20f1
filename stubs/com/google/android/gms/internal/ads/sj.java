// Stand-in for a Google Mobile Ads internal type (not served here), only what ll1 and o00 need.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class sj extends Binder implements IInterface {

    protected sj(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return J5(code, data, reply, flags) || super.onTransact(code, data, reply, flags);
    }

    protected abstract boolean J5(int code, Parcel data, Parcel reply, int flags);
}
