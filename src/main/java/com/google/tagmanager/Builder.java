/*
 * Fluent setters for index, offset, length and count; build then yields a ValueBuilder.
 */
package com.google.tagmanager;

interface Builder {
  ValueBuilder build();
  Builder withIndex(int i);
  Builder withOffset(int offset);
  Builder withLength(int length);
  Builder withCount(int count);
}
