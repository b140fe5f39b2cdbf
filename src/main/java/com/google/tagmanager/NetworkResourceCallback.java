/*
 * Turns the network load lifecycle into NETWORK refresh notifications on the Container. A
 * successful load installs the new resource, or reuses the last loaded one when none arrives. It
 * then stamps the refresh time, saves the resource to disk outside preview mode and schedules the
 * next load. A failure schedules a load on the shorter delay and reports the mapped failure.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.proto.Serving$Resource;

/* package */
class NetworkResourceCallback implements LoadCallback<Serving$Resource> {

  final Container container;
  final Clock clock;

  /* package */ NetworkResourceCallback(Container container, Clock clock) {
    this.container = container;
    this.clock = clock;
  }

  private Container$RefreshFailure toRefreshFailure(LoadCallback$Failure networkFailure) {
    // Any failure without its own case becomes UNKNOWN_ERROR.
    switch (networkFailure) {
      case NOT_AVAILABLE:
        return Container$RefreshFailure.NO_NETWORK;
      case IO_ERROR:
        return Container$RefreshFailure.NETWORK_ERROR;
      case SERVER_ERROR:
        return Container$RefreshFailure.SERVER_ERROR;
      default:
        return Container$RefreshFailure.UNKNOWN_ERROR;
    }
  }

  @Override
  public void startLoad() {
    container.callRefreshBegin(Container$RefreshType.NETWORK);
  }

  @Override
  public void onSuccess(Serving$Resource resource) {
    synchronized (container) {
      // If we finished without errors and no resource is passed in
      // then use the cached resource.
      if (resource != null) {
        container.initEvaluators(resource, false);
      } else {
        if (container.mLastLoadedResource == null) {  // No cached resource available.
          // This call runs while the container lock is held. The return then skips the refresh
          // time, the disk save and the success notice.
          onFailure(LoadCallback$Failure.SERVER_ERROR);
          return;
        } else {
          // The cached resource is not passed to initEvaluators again; it only feeds the disk save
          // below.
          resource = container.mLastLoadedResource;
        }
      }
      container.mLastRefreshTime = clock.now();
      Log2.verbose("setting refresh time to current time: " + container.mLastRefreshTime);
      if (!container.isContainerPreview()) {
        container.saveResourceToDisk(resource);
      }
      container.loadAfterDelay(43200000L);
    }

    // Notify client outside of the container synchronization.
    container.callRefreshSuccess(Container$RefreshType.NETWORK);
  }

  @Override
  public void onFailure(LoadCallback$Failure failure) {
    container.loadAfterDelay(3600000L);
    container.callRefreshFailure(Container$RefreshType.NETWORK, toRefreshFailure(failure));
  }
}
