package com.bumptech.glide.util;

/**
 * An {@link androidx.collection.ArrayMap} that caches its hash code until the map is modified.
 */
public final class CachedHashCodeArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
  /**
   * Zero means not yet computed, so a map whose real hash is zero is recomputed on every call.
   */
  private int hashCode;

  @Override
  public V setValueAt(int index, V object) {
    // Reset before delegating, so the next hashCode() call recomputes.
    hashCode = 0;
    return super.setValueAt(index, object);
  }

  @Override
  public V removeAt(int index) {
    hashCode = 0;
    return super.removeAt(index);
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
  public void putAll(androidx.collection.SimpleArrayMap<? extends K, ? extends V> array) {
    hashCode = 0;
    super.putAll(array);
  }
}
