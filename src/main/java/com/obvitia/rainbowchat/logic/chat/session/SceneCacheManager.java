/*
 * Process-wide registry of resource caches, split into roles and scenes and keyed by folder name
 * under each root. The first getInstance call scans both roots. Later lookups return the
 * registered ResourceCache and load its contents on demand. The load and clear methods rebuild the
 * maps when folders change.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import com.obvitia.rainbowchat.logic.chat.cache.ResourceCache;

import java.io.File;
import java.util.HashMap;

public class SceneCacheManager
{
  private static final String TAG = SceneCacheManager.class.getSimpleName();
  private static SceneCacheManager instance=null;
  private HashMap<String, ResourceCache> sceneCaches = new HashMap<String, ResourceCache>();
  private HashMap<String, ResourceCache> roleCaches = new HashMap<String, ResourceCache>();
  /**
   * Set after the first scan. The instance is created separately from this flag, so reloadAll runs
   * only on the first getInstance call.
   */
  private static boolean initialized = false;
  
  public static SceneCacheManager getInstance()
  {
    if (instance == null)
      instance = new SceneCacheManager();
    if (!initialized)
    {
      instance.reloadAll();
      initialized = true;
    }
    return instance;
  }

  /**
   * Returns null for unregistered names. With autoLoad, load() is called only when isLoaded()
   * reports false.
   */
  private ResourceCache getCache(boolean isRole, String cacheName, boolean autoLoad)
  {
    ResourceCache resourceCache = null;
    if (isRole)
      resourceCache = roleCaches.get(cacheName);
    else
      resourceCache = sceneCaches.get(cacheName);
    if ((autoLoad) && (resourceCache != null) && (!resourceCache.isLoaded()))
      resourceCache.load();
    return resourceCache;
  }

  /**
   * Each subdirectory of the root becomes a fresh, unloaded cache named after it, replacing any
   * entry with the same name. Plain files are skipped, and a missing root leaves the map
   * untouched. Entries whose folders have vanished stay until they are cleared.
   */
  private void loadCaches(boolean isRole)
  {
    File rootDir = new File(ResourceCache.getSceneRoot(isRole));
    if ((!rootDir.exists()) || (!rootDir.isDirectory()))
      return;
    for (File file : rootDir.listFiles())
      if (file.isDirectory())
      {
        String cacheName = file.getName();
        if (isRole)
          roleCaches.put(cacheName, new ResourceCache(cacheName, true));
        else
          sceneCaches.put(cacheName, new ResourceCache(cacheName, false));
      }
  }

  public ResourceCache getRoleCache(String cacheName, boolean autoLoad)
  {
    return getCache(true, cacheName, autoLoad);
  }

  public ResourceCache getSceneCache(String cacheName, boolean autoLoad)
  {
    return getCache(false, cacheName, autoLoad);
  }

  public void reloadAll()
  {
    clearAll();
    loadRoleCaches();
    loadSceneCaches();
  }

  public void loadRoleCaches()
  {
    loadCaches(true);
  }

  public void loadSceneCaches()
  {
    loadCaches(false);
  }

  public void clearAll()
  {
    clearRoleCaches();
    clearSceneCaches();
  }

  public void clearRoleCaches()
  {
    roleCaches.clear();
  }

  public void clearSceneCaches()
  {
    sceneCaches.clear();
  }
}
