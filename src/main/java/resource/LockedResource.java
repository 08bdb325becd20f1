/*
 * Wraps a Glide Resource so that recycling can be held back while it is locked. obtain takes a
 * pooled wrapper and locks it. A recycle while locked only marks the wrapper. unlock then performs
 * that deferred recycle, which recycles the wrapped resource and returns the wrapper to the pool.
 */
package resource;

import androidx.core.util.Pools;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  /**
   * Up to 20 idle wrappers are kept; the factory makes a new one when the pool is empty.
   */
  private static final Pools.Pool<LockedResource<?>> pool =
          FactoryPools.threadSafe(
                  20,
                  new FactoryPools.Factory<LockedResource<?>>() {
                    @Override
                    public LockedResource<?> create() {
                      return new LockedResource<>();
                    }
                  });

  private final StateVerifier stateVerifier = StateVerifier.newInstance();
  private Resource<Z> resource;
  private boolean locked;
  private boolean recycled;

  private void init(Resource<Z> resource) {
    recycled = false;
    locked = true;
    this.resource = resource;
  }

  @SuppressWarnings("unchecked")
  static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
    LockedResource<Z> result = (LockedResource<Z>) Preconditions.checkNotNull(pool.acquire());
    result.init(resource);
    return result;
  }

  private void reset() {
    // Cleared before release so a pooled wrapper holds no reference to the old resource.
    resource = null;
    pool.release(this);
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.throwIfRecycled();
    recycled = true;
    if (!locked) {
      resource.recycle();
      reset();
    }
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }

  @Override
  public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  @Override
  public StateVerifier getVerifier() {
    return stateVerifier;
  }

  @Override
  public Z get() {
    return resource.get();
  }

  synchronized void unlock() {
    stateVerifier.throwIfRecycled();

    if (!locked) {
      throw new IllegalStateException("Already unlocked");
    }
    locked = false;

    // A recycle that arrived while the wrapper was locked is carried out now.
    if (recycled) {
      recycle();
    }
  }
}
