package com.google.tagmanager;

import java.util.concurrent.Semaphore;

/* package */
class BlockingContainerFuture implements ContainerOpener$ContainerFuture {

  private volatile Container container;
  private volatile boolean done;
  private Semaphore semaphore = new Semaphore(0);

  public void setContainer(Container container) {
    this.container = container;
    semaphore.release();
  }

  @Override
  public Container get() {
    if (done) {
      return container;
    }
    // An interrupt ends the wait, and get may then return null.
    try {
      semaphore.acquire();
    } catch (InterruptedException e) {
      // Ignore.
    }
    // After the first get, later calls return at once without taking the semaphore.
    done = true;
    return container;
  }

  @Override
  public boolean isDone() {
    return done || semaphore.availablePermits() > 0;
  }
}
