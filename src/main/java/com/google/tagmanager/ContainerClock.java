/*
 * Clock that reports wall time in milliseconds through System.currentTimeMillis.
 */
package com.google.tagmanager;

/* package */
class ContainerClock implements Clock {
  final Container container;

  /* package */ ContainerClock(Container container) {
    this.container = container;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
