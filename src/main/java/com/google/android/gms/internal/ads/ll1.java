/*
 * Returns a new x91 on each call, pairing the il1 taken from the jl1 provider with fg0.e.
 */
package com.google.android.gms.internal.ads;

public final class ll1 implements a44 {
    private final kl1 a;
    private final n44 b;

    public ll1(kl1 module, n44 provider) {
        this.a = module;
        this.b = provider;
    }

    @Override
    public final Object zzb() {
        il1 result = ((jl1) this.b).zzb();
        return new x91(result, fg0.e);
    }
}
