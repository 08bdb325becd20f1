package app.coroutines;

import kotlin.coroutines.Continuation;

public final class CoroutineSupportKt extends CoroutineIntrinsics {
    /**
     * Delegates to ContinuationUnwrapKt: returns the argument unchanged unless it is a ContinuationImpl
     * with non-null intercepted().
     */
    public static Continuation unwrapContinuation(Continuation continuation) {
        return ContinuationUnwrapKt.unwrapContinuation(continuation);
    }

    public static Object getCoroutineSuspended() {
        return CoroutineIntrinsics.getCoroutineSuspended();
    }
}
