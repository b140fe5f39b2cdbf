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
    // An interrupt ends the wait, keeps the thread's flag and may return null; a later get waits
    // again.
    try {
      semaphore.acquire();
      // The permit is passed on, so every other waiting get returns too.
      semaphore.release();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return container;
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
