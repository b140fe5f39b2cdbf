/*
 * Supplies the current time as a long, so the time source can be swapped.
 */
package com.google.tagmanager;

/* package */
interface Clock {
  long now();
}
