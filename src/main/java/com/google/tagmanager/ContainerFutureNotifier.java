/*
 * Forwards an available container into the BlockingContainerFuture, whose setContainer releases
 * the threads waiting in get.
 */
package com.google.tagmanager;

/* package */
final class ContainerFutureNotifier implements ContainerOpener$Notifier {
  final BlockingContainerFuture future;

  /* package */ ContainerFutureNotifier(BlockingContainerFuture future) {
    this.future = future;
  }

  @Override
  public void containerAvailable(Container container) {
    future.setContainer(container);
  }
}
