// Stand-in for a Google Mobile Ads internal type (not served here), only what ll1 and o00 need.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import java.util.List;

public interface p00 extends IInterface {

    void f4(List list);
}
