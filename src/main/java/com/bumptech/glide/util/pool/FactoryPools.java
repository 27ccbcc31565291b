package com.bumptech.glide.util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess", "rawtypes", "unchecked"})
public final class FactoryPools {

    /**
     * Implement this interface to allow
     *
     * {@link FactoryPools#threadSafe(int, Factory)}
     *
     * to add a state verifier.
     */
    public interface Poolable {

        /**
         * Returns an {@link StateVerifier}.
         */
        StateVerifier getVerifier();
    }

    /**
     * Creates new instances of {@code T}.
     */
    public interface Factory<T> {

        /**
         * Returns a new instance.
         */
        T create();
    }

    /**
     * Resets objects that are returned to a pool.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    // Shared by every pool created without a resetter. It holds no state, so one instance serves
    // all element types.
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    // Wraps the given pool. A null from it is replaced by a factory-made object, and objects
    // handed back are flagged and reset before being passed on.
    private static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {

        private final androidx.core.util.Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory,
                    Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // Only a null from the wrapped pool leads to creation. A non-null result is reused as
            // it is, having been reset when it was released.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Set false here and true on release, so the flag reads false while the object is out
            // of the pool.
            if (result instanceof Poolable) {
                ((Poolable)result).getVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable)instance).getVerifier().setRecycled(true /*isRecycled*/);
            }
            // Flagging and reset happen before the wrapped pool is called, so the object is
            // cleared whatever that call returns.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    private static final String TAG = "FactoryPools";

    /**
     * Creates a new size bounded, {@link StateVerifier}-aware pool that uses the given
     * factory to fill the pool lazily.
     *
     * @param size    The maximum number of elements that the pool can hold.
     * @param factory The factory to use to create new objects when the pool is empty.
     * @param <T>     The type to create and return from the pool.
     * @return a {@link StateVerifier}-aware pool
     */
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> threadSafe(int size,
                                                                   Factory<T> factory) {
        return createPool(new androidx.core.util.Pools.SynchronizedPool<>(size), factory);
    }

    /**
     * Creates a pool of at most 20 elements.
     */
    public static <T> androidx.core.util.Pools.Pool<List<T>> threadSafeList() {
        return createListPool(20);
    }

    /**
     * Returns a size bounded list pool of at most the given size.
     */
    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int size) {
        // Lists are emptied on release, so a reused list never carries elements from its previous
        // holder.
        return createPoolWithResetter(
                new androidx.core.util.Pools.SynchronizedPool<>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    private static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(androidx.core.util.Pools.Pool<T> pool,
                                                              Factory<T> factory) {
        // Poolable objects get the no-op resetter, so only the recycled flag changes when they are
        // released.
        return createPoolWithResetter(pool, factory, FactoryPools.<T>getNoOpResetter());
    }

    private static <T> androidx.core.util.Pools.Pool<T> createPoolWithResetter(
            androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast cannot fail at runtime because this reset never touches its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }
}
