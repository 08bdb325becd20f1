package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

class ContinuationUnwrapKt {
    public static <T> Continuation<T> unwrapContinuation(Continuation<? super T> continuation) {
        // Only a ContinuationImpl whose intercepted() is non-null gets replaced; any other argument, including null, is
        // returned as is.
        ContinuationImpl wrapper = (continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null);
        if (wrapper != null) {
            Continuation<Object> intercepted = wrapper.intercepted();
            if (intercepted != null) {
                continuation = intercepted;
            }
        }
        return (Continuation<T>) continuation;
    }
}
