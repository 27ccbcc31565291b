package com.bumptech.glide.util;

/**
 * An {@link f.e.a} that caches its hash code until the map is modified.
 */
public final class CachedHashCodeArrayMap<K, V> extends f.e.a<K, V> {
  /**
   * Zero means not yet computed, so a map whose real hash is zero is recomputed on every call.
   */
  private int hashCode;

  @Override
  public V a(int index, V object) {
    // Reset before delegating, so the next hashCode() call recomputes.
    hashCode = 0;
    return super.a(index, object);
  }

  @Override
  public V c(int index) {
    hashCode = 0;
    return super.c(index);
  }

  @Override
  public void clear() {
    hashCode = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    // Computed lazily; every mutating method resets the cached value to zero.
    if (hashCode == 0) {
      hashCode = super.hashCode();
    }
    return hashCode;
  }

  @Override
  public V put(K key, V value) {
    hashCode = 0;
    return super.put(key, value);
  }

  @Override
  public void a(f.e.g_2<? extends K, ? extends V> array) {
    hashCode = 0;
    super.a(array);
  }
}
