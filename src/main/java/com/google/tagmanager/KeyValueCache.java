/*
 * Minimal cache contract: get a value by key, and put a key with its value.
 */
package com.google.tagmanager;

/* package */ interface KeyValueCache<K, V> {
  V get(K k);
  void put(K key, V value);
}
