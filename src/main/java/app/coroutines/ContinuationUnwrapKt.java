package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

class ContinuationUnwrapKt {
    public static <T> Continuation<T> unwrapContinuation(Continuation<? super T> unwrapContinuation) {
        // Only a ContinuationImpl whose intercepted() is non-null gets replaced; any other argument, including null, is
        // returned as is.
        ContinuationImpl wrapper = (unwrapContinuation instanceof ContinuationImpl ? (ContinuationImpl) unwrapContinuation : null);
        if (wrapper != null) {
            Continuation<Object> continuation = wrapper.intercepted();
            if (continuation != null) {
                unwrapContinuation = continuation;
            }
        }
        return (Continuation<T>) unwrapContinuation;
    }
}
