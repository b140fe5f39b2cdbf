/*
 * Gives every cache entry a size of 1, whatever its key and value.
 */
package com.google.tagmanager;

/* package */
class UnitSizeManager implements CacheFactory$CacheSizeManager {
  final CacheFactory factory;

  /* package */ UnitSizeManager(CacheFactory factory) {
    this.factory = factory;
  }

  @Override
  public int sizeOf(Object key, Object value) {
    return 1;
  }
}
