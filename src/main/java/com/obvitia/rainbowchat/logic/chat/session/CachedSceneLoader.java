/*
 * loadScene fetches a role cache by name from SceneCacheManager, loading it first if needed, and
 * hands it to the onCacheLoaded hook, or null for an unknown name.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.app.Activity;

import com.obvitia.rainbowchat.logic.chat.cache.ResourceCache;

public abstract class CachedSceneLoader
{
  private Activity activity=null;

  public CachedSceneLoader(Activity activity)
  {
    this.activity = activity;
  }

  public void onCacheLoaded(ResourceCache resourceCache)
  {
  }

  public void loadScene(String cacheName)
  {
    onCacheLoaded(SceneCacheManager.getInstance().getRoleCache(cacheName, true));
  }
}
