// Stand-in for a Google Mobile Ads internal type (not served here), only what ll1 and o00 need.
package com.google.android.gms.internal.ads;

public final class kl1 {
}
