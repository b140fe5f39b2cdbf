/*
 * Clock that reports wall time in milliseconds through System.currentTimeMillis.
 */
package com.google.tagmanager;

/* package */
class OpenerClock implements Clock {
  final ContainerOpener opener;

  /* package */ OpenerClock(ContainerOpener opener) {
    this.opener = opener;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
