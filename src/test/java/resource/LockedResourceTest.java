/*
 * Checks that LockedResource holds back recycling of the Glide Resource it wraps until unlock, and
 * that it refuses a second unlock.
 */
package resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockedResourceTest {

    /**
     * Counts recycle calls so the test can see whether, and when, the wrapper passes them on.
     */
    static class Counted implements Resource<String> {
        int recycled;
        @NonNull @Override public Class<String> getResourceClass() { return String.class; }
        @NonNull @Override public String get() { return "x"; }
        @Override public int getSize() { return 1; }
        @Override public void recycle() { recycled++; }
    }

    @Test
    public void recycleWaitsForUnlockAndDoubleUnlockThrows() {
        Counted inner = new Counted();
        LockedResource<String> locked = LockedResource.obtain(inner);
        locked.recycle();
        // Recycling while still locked does not reach the wrapped resource.
        assertEquals(0, inner.recycled);
        locked.unlock();
        assertEquals(1, inner.recycled);

        // A fresh wrapper is unlocked without any recycle first, and the second unlock on it then
        // throws.
        LockedResource<String> again = LockedResource.obtain(new Counted());
        again.unlock();
        assertThrows(IllegalStateException.class, again::unlock);
    }
}
