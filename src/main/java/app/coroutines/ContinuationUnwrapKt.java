package app.coroutines;

import kotlin.coroutines.Continuation;
import m8.c_2;

class ContinuationUnwrapKt {
    public static <T> Continuation<T> unwrapContinuation(Continuation<? super T> unwrapContinuation) {
        // Only a c_2 whose g() is non-null gets replaced; any other argument, including null, is
        // returned as is.
        c_2 wrapper = (unwrapContinuation instanceof c_2 ? (c_2) unwrapContinuation : null);
        if (wrapper != null) {
            Continuation<Object> continuation = wrapper.g();
            if (continuation != null) {
                unwrapContinuation = continuation;
            }
        }
        return (Continuation<T>) unwrapContinuation;
    }
}
