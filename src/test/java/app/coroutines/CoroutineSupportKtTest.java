/*
 * Checks that unwrapContinuation returns a plain Continuation unchanged but replaces a
 * ContinuationImpl with its intercepted form, and that getCoroutineSuspended gives the library's
 * suspension marker.
 */
package app.coroutines;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Dispatchers;

public class CoroutineSupportKtTest {

    static class Done implements Continuation<Object> {
        /**
         * Step inherits this Unconfined context through its completion. Intercepting through that
         * dispatcher wraps the continuation, which is why the unwrapped result is not step itself.
         */
        public CoroutineContext getContext() { return Dispatchers.getUnconfined(); }
        public void resumeWith(Object result) { }
    }

    static class Step extends ContinuationImpl {
        Step(Continuation<Object> completion) { super(completion); }
        @Override protected Object invokeSuspend(Object result) { return result; }
    }

    @Test
    public void unwrapsOnlyContinuationImpls() {
        Done plain = new Done();
        assertSame(plain, CoroutineSupportKt.unwrapContinuation(plain));
        Step step = new Step(plain);
        Continuation unwrapped = CoroutineSupportKt.unwrapContinuation(step);
        assertNotSame(step, unwrapped);
        // intercepted() caches its wrapper, so this call returns the same object the unwrap
        // produced.
        assertSame(step.intercepted(), unwrapped);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineSupportKt.getCoroutineSuspended());
    }
}
