package com.google.tagmanager;

import com.google.analytics.containertag.proto.Serving$Resource;
import com.google.tagmanager.proto.Resource$ResourceWithMetadata;

/**
 * ResourceStores manage the lifecycle of resources that are available locally and can download
 * resources as needed.
 */
/* package */ interface ResourceStore {
  void loadDefault();
  void clearResources();
  void requestNetworkRefresh(LoadCallback<Serving$Resource> networkLoadCallback);
  void saveResource(Resource$ResourceWithMetadata resource);
  /**
   * Returns the stored resource for the given id.
   */
  Serving$Resource getResource(String id);
  /**
   * Returns the expanded form of the resource for the given id.
   */
  ResourceUtil$ExpandedResource getExpandedResource(String id);
}
