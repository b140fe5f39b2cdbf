/*
 * Turns a load of the saved resource into SAVED refresh notifications on the Container. The saved
 * resource is applied only while the container is still default, and its timestamp decides when
 * the next load is due. Success is reported whether or not the resource was applied. A failure on
 * a default container requests a load at once.
 */
package com.google.tagmanager;

import com.google.tagmanager.proto.Resource$ResourceWithMetadata;

/* package */
class SavedResourceCallback implements LoadCallback<Resource$ResourceWithMetadata> {
  final Container container;
  final Clock clock;

  /* package */ SavedResourceCallback(Container container, Clock clock) {
    this.container = container;
    this.clock = clock;
  }

  private Container$RefreshFailure toRefreshFailure(LoadCallback$Failure savedFailure) {
    switch (savedFailure) {
      case NOT_AVAILABLE:
        return Container$RefreshFailure.NO_SAVED_CONTAINER;
      case IO_ERROR:
        return Container$RefreshFailure.IO_ERROR;
      case SERVER_ERROR:
        return Container$RefreshFailure.SERVER_ERROR;
      default:
        return Container$RefreshFailure.UNKNOWN_ERROR;
    }
  }

  @Override
  public void startLoad() {
    container.callRefreshBegin(Container$RefreshType.SAVED);
  }

  @Override
  public void onFailure(LoadCallback$Failure failure) {
    container.callRefreshFailure(Container$RefreshType.SAVED, toRefreshFailure(failure));
    if (container.isDefault()) {
      container.loadAfterDelay(0);
    }
  }

  @Override
  public void onSuccess(Resource$ResourceWithMetadata resourceWithMetadata) {
    if (container.isDefault()) {
      container.initEvaluators(resourceWithMetadata.getResource(), false);
      Log2.verbose("setting refresh time to saved time: " + resourceWithMetadata.getTimeStamp());
      container.mLastRefreshTime = resourceWithMetadata.getTimeStamp();
      // The delay is what remains of the interval since the saved time, clamped between 0 and
      // 43200000. Saved at 1000 with now at 2000 gives 43199000. A stamp older than the interval
      // gives 0, and a stamp later than now is capped at 43200000.
      container.loadAfterDelay(Math.max(0,
          Math.min(43200000L,
              container.mLastRefreshTime + 43200000L - clock.now())));
    }

    // Notify client.
    container.callRefreshSuccess(Container$RefreshType.SAVED);
  }
}
