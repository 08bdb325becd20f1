package app.coroutines;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Base of CoroutineSupportKt: the marker a suspending function returns when it suspends.
 */
public class CoroutineIntrinsics {
    public static Object getCoroutineSuspended() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
