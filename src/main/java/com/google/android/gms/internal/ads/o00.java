/*
 * Binder stub for the IInitializationCallback interface. K5 turns an IBinder into a p00. J5
 * handles incoming transactions by reading a typed list of i00 from transaction 1 and passing it
 * to f4.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;

public abstract class o00 extends sj implements p00 {
    public static p00 K5(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        // An in-process binder yields its own p00 object, while any other binder is wrapped in a
        // new n00.
        return queryLocalInterface instanceof p00 ? (p00) queryLocalInterface : new n00(binder);
    }

    public o00() {
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
    }

    @Override
    protected final boolean J5(int code, Parcel data, Parcel reply, int flags) {
        // Only transaction code 1 is handled, and false reports any other code as not handled.
        if (code != 1) {
            return false;
        }
        ArrayList list = data.createTypedArrayList(i00.CREATOR);
        tj.c(data);
        f4(list);
        reply.writeNoException();
        return true;
    }
}
