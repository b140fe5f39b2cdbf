/*
 * Loader contract: clear, record last refresh time and version, request refresh, load a named
 * resource.
 */
package com.google.tagmanager;

/* package */
interface ContainerLoader {
  void clear();
  void setLastRefresh(long lastRefreshTime, String versionId);
  void requestRefresh(LoadCallback refreshCallback);
  void loadResource(String fileName);
}
