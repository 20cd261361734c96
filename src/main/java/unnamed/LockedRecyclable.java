/*
 * Forwards c, get and b to the wrapped BitmapResource, while recycle and unlock cooperate so that
 * the wrapped resource is recycled only once the lock is released. Both methods are synchronized
 * on the instance. A completed recycle nulls wrapped and returns this wrapper to the shared POOL.
 */
package unnamed;

/**
 * Pooled wrapper that delays recycling of the wrapped resource while it is locked.
 */
public final class LockedRecyclable implements BitmapResource, ValueProvider {
  public static final Pool POOL =
      PoolFactory.a(
          20,
          new QrMatrixWriter(
              4));

  public final StateVerifier stateVerifier = new StateVerifier();
  public BitmapResource wrapped;
  public boolean isLocked;
  public boolean isRecycled;

  @Override
  public final Class c() {
    return this.wrapped.c();
  }

  @Override
  public final Object get() {
    return this.wrapped.get();
  }

  @Override
  public final int b() {
    return this.wrapped.b();
  }

  @Override
  public final StateVerifier getValue() {
    return stateVerifier;
  }

  @Override
  public final synchronized void recycle() {
    stateVerifier.a();
    this.isRecycled = true;
    // While locked, recycle only records the request in isRecycled; unlock later sees the flag and
    // finishes the job.
    if (!this.isLocked) {
      this.wrapped.recycle();
      this.wrapped = null;
      POOL.release(this);
    }
  }

  public final synchronized void unlock() {
    this.stateVerifier.a();
    if (!this.isLocked) {
      throw new IllegalStateException("Already unlocked");
    }
    this.isLocked = false;
    if (this.isRecycled) {
      recycle();
    }
  }
}
