/*
 * Loads one user's scene resources from a fixed sdcard tree into in-memory maps. Background and
 * sound files are keyed by base file name, each face directory name maps to its non-audio files,
 * and reply strings are read from replies.txt. load() clears all caches, fills each one only when
 * its directory or file exists, and sets the loaded flag last. clear() empties the caches and
 * resets that flag. Every path starts from getSceneRoot(useExternal) plus the user id. Face audio
 * is never cached and is looked up on disk at each call.
 */
package com.obvitia.rainbowchat.logic.chat.cache;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.selsatec.android.ImageUtils;
import com.selsatec.epc.common.file.FileUtils;
import com.selsatec.epc.common.util.ListMap;
import com.selsatec.epc.common.util.ValueUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ResourceCache
{
	private static final String TAG = ResourceCache.class.getSimpleName();

	private ListMap<String, File> backgroundCache = new ListMap();
	private ListMap<String, ArrayList<File>> faceCache = new ListMap();
	private ListMap<String, File> soundCache = new ListMap();
	private ArrayList<String> replies = new ArrayList();
	private String userId = null;
	private boolean loaded = false;
	private boolean useExternal = true;
	
	public ResourceCache(String pUserId, boolean pUseExternal)
	{
		this.userId = pUserId;
		this.useExternal = pUseExternal;
	}
	
	public static File findFaceAudio(String userId, boolean useExternal, String faceID)
	{
		File ret = null;
		// Builds the same path that getFacesPath produces, but from plain arguments, so it can be
		// called without loading an instance.
		File f = new File(getSceneRoot(useExternal) + userId + "/" + "faces/" + faceID + "/");
		
		if(f.exists())
		{
			File[] files = f.listFiles();
			for(File fac : files)
			{
				String key = FileUtils.getBaseName(fac.getName());
				// Matches on base name only, so any extension counts; for example
				// faces/7/audio.amr is returned for faceID "7". The result is null when the
				// directory is missing or holds no such file.
				if(key.equals("audio"))
				{
					return fac;
				}
			}
		}
		
		return ret;
	}

	public static String getTempDir()
	{
		return "/sdcard/missu/temp/";
	}

	public static String getSceneRoot(boolean useExternal)
	{
		// Example: true gives "/sdcard/missu/sences/my_sences/" and false gives
		// "/sdcard/missu/sences/friend_sences/".
		return "/sdcard/missu/" + (useExternal?"sences/my_sences/":"sences/friend_sences/");
	}

	public File getBackground(String fileName)
	{
		return this.backgroundCache.get(fileName);
	}

	public ResourceCache load()
	{
		// Starts from empty caches so that a repeated load never mixes in entries from an earlier
		// directory state.
		clear();
		System.out.println("@@@@@@@@@@@@this.getSubBackgroundsAbsolutePath()=" + getBackgroundsPath());
		File s = new File(getBackgroundsPath());
		System.out.println("111111111111111111backgroundsDir.exists()?" + s.exists());
		if(s.exists())
		{
			File[] fs = s.listFiles();
			// Sorted with BitmapUtils.FileNameComparator before insertion, so entries go into the
			// map in that comparator's order rather than in listFiles order.
			Arrays.sort(fs, new BitmapUtils.FileNameComparator());
			File[] arrayOfFile1;
			int j = (arrayOfFile1 = fs).length;
			for(int n = 0; n < j; n++)
			{
				File f = arrayOfFile1[n];
				System.out.println("111111111111111111f ?" + f.getAbsolutePath());
				this.backgroundCache.put(FileUtils.getBaseName(f.getName()), f);
			}
		}
		File faceDirsFile = new File(getFacesPath());
		System.out.println("2222222222222222222facesDir.exists()?" + faceDirsFile.exists());
		if(faceDirsFile.exists())
		{
			File[] faceDirs = faceDirsFile.listFiles();

			System.out.println("faceDirsYYYYYYYYYYYYYYYYYY前=" + Arrays.toString(faceDirs));
			Arrays.sort(faceDirs, new BitmapUtils.FileNameComparator());
			System.out.println("faceDirsYYYYYYYYYYYYYYYYYY后=" + Arrays.toString(faceDirs));

			File[] arrayOfFile2;
			int k = (arrayOfFile2 = faceDirs).length;
			for(int i1 = 0; i1 < k; i1++)
			{
				File faceDir = arrayOfFile2[i1];
				System.out.println("2222222222222222222faceDir?" + faceDir.getAbsolutePath());
				ArrayList faces = new ArrayList();
				
				// 表情目录下除audio外的文件
				File[] subFiles = faceDir.listFiles();
				// File.listFiles returns null for a plain file, so loose files in the faces
				// directory are skipped and get no cache entry.
				if(subFiles == null)
					continue;
				for(File subF : subFiles)
				{
					String key = FileUtils.getBaseName(subF.getName());
					// The audio file is left out of the face list; getFaceAudio finds it
					// separately through findFaceAudio.
					if (!key.equals("audio"))
					{
						faces.add(subF);
					}
				}
				
				this.faceCache.put(faceDir.getName(), faces);
			}
		}

		File g = new File(getSoundsPath());
		System.out.println("33333333333333333333soundsDir.exists()?" + g.exists());
		
		if(g.exists())
		{
			File[] soundFiles = g.listFiles();
			Arrays.sort(soundFiles, new BitmapUtils.FileNameComparator());
			for(int u = 0; u < soundFiles.length;u++)
			{
				File f2 = soundFiles[u];
				System.out.println("33333333333333333333f?" + f2.getAbsolutePath());
				this.soundCache.put(FileUtils.getBaseName(f2.getName()), f2);
			}
		}
		
		File repliesFile = new File(getRepliesPath());
		System.out.println("44444444444444444444444repliesFile.exists()?" + repliesFile.exists());
		if(repliesFile.exists())
		{
			try
			{
				String repliesOriginalText = FileUtils.readText(repliesFile);
				System.out.println("44444444444444444444444repliesOriginalText?" + repliesOriginalText);
				if(repliesOriginalText != null)
				{
					// The text is split with "@@@" as separator, and each piece is appended in
					// order to replies.
					String[] repliesStrs = ValueUtil.split(repliesOriginalText, "@@@");
					System.out.println("Arrays.toString(repliesStrs)=" + Arrays.toString(repliesStrs));
					
					if (repliesStrs != null)
					{
						int size = repliesStrs.length;
						for(int q = 0;q < size;q++)
						{
							String reply = repliesStrs[q];
							this.replies.add(reply);
						}	
					
					}
					
				}
			}
			catch(Exception e)
			{
				// A read or split error only logs a warning; replies keeps whatever was added, and
				// loaded is still set to true below.
				Log.w(TAG, "解析回复时出错了，" + e.getMessage());
			}
		}
		this.loaded = true;
		return this;
	}

	public ArrayList<File> getFaceFiles(String fileName)
	{
		return this.faceCache.get(fileName);
	}

	public File getFaceAudio(String fileName)
	{
		return findFaceAudio(this.userId,this.useExternal,fileName);
	}

	public void clear()
	{
		this.backgroundCache.clear();
		this.faceCache.clear();
		this.soundCache.clear();
		this.replies.clear();
		this.loaded = false;
	}

	public File getSound(String fileName)
	{
		return this.soundCache.get(fileName);
	}

	public boolean isLoaded()
	{
		return this.loaded;
	}

	/** 返回指定表情的第一个文件对应的Drawable，没有时返回null */
	public Drawable getFacePreview(String faceId)
	{
		ListMap<String, ArrayList<File>> faceCacheMap = getFaceCache();
		// Linear scan over the keys; only the key equal to faceId is used, and an empty file list
		// leads to the null return.
		for(String key : faceCacheMap.getKeys())
		{
			if(!key.equals(faceId))
				continue;
			ArrayList<File> fileList = faceCacheMap.get(key);
			if(fileList.size() <= 0)
				continue;
			// The first file in the list, in the order listFiles gave it, because face file lists
			// are not sorted in load().
			File f = fileList.get(0);
			try {
				return ImageUtils.loadDrawable(f.getAbsolutePath());
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public ListMap<String, ArrayList<File>> getFaceCache()
	{
		return this.faceCache;
	}

	public String getUserDir()
	{
		// Example: userId "42" with useExternal false gives
		// "/sdcard/missu/sences/friend_sences/42/", and the resource paths below append to it.
		return getSceneRoot(this.useExternal) + this.userId + "/";
	}

	public String getBackgroundsPath()
	{
		StringBuilder localStringBuilder = new StringBuilder(getUserDir());
		return localStringBuilder.append("backgrounds/").toString();
	}

	public String getFacesPath()
	{
		StringBuilder localStringBuilder = new StringBuilder(getUserDir());
		return localStringBuilder.append("faces/").toString();
	}

	public String getSoundsPath()
	{
		StringBuilder localStringBuilder = new StringBuilder(getUserDir());
		return localStringBuilder.append("sounds/").toString();
	}

	public String getRepliesPath()
	{
		StringBuilder localStringBuilder = new StringBuilder(getUserDir());
		return localStringBuilder.append("replies.txt").toString();
	}

	public String getUserId()
	{
		return this.userId;
	}
}
