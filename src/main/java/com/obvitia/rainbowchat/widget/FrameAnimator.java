/*
 * Plays a list of image files on an ImageView by posting one Runnable on the given Handler, once
 * per frameDelay. start expands the frames by duration, sorts them by frameCount, and schedules
 * the first tick. Each tick shows one entry, decoding from disk unless the bitmap is cached, then
 * advances the index. After repeatCount full passes it stops and notifies the observer. All state
 * is unsynchronized fields shared by the public methods and the runnable.
 */
package com.obvitia.rainbowchat.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observer;
import java.util.WeakHashMap;

/**
 *  帧动画器 */
public class FrameAnimator
{
	private Handler handler;
	/**
	 * Milliseconds, as passed to Handler.postDelayed.
	 */
	private long frameDelay;/*	帧之间的延时 */
	/**
	 * Position in the expanded frames list, not in the caller's list.
	 */
	private int frameIndex = 0;
	private ArrayList<AnimationDTO> frames = new ArrayList<AnimationDTO>();/*	每次需要播放的图片帧数据 */
	/**
	 * Size of the expanded list. Three frames with durations 1, 2 and 1 give 4.
	 */
	private int totalFrames;/*	当前动画需要播放的总帧数 */
	private ImageView imageView;/*	帧播放在imageview上 */
	private Runnable frameTask = new FrameRunnable();/*	帧任务 */
	/**
	 * Path of the last bitmap decoded. On a cache miss, an entry with this same path is not
	 * decoded again, so the view keeps its current image.
	 */
	private String currentPicPath = "";
	private boolean running = false;/*	当前是否有正在播放的动画，默认为false */

	/**
	 * A value of 0 or below never matches loopCount, so playback loops until stop or reset.
	 */
	private int repeatCount = 1;/*	动画重复的次数 */

	private int loopCount = 0;/*	动画已经重复的次数 */

	/**
	 * Receives update(null, imageView) once the last pass ends.
	 */
	private Observer finishObserver = null;/*	动画播放结束后执行的订阅代码 */


	public FrameAnimator(Handler handler, long frameDelay)
	{
		this.frameDelay = frameDelay;
		this.handler = handler;
	}

	/**
	 * 复制图片帧数据 */
	private void copyFrames(ArrayList<AnimationDTO> frames, ArrayList<AnimationDTO> target)
	{
		// On empty input the target keeps its previous contents.
		if (target == null || frames == null || frames.size() <= 0)
			return;
		target.clear();
		AnimationDTO pic;
		// Durations [2, 1] for A and B expand to [A, A, B]; the same object reference is added
		// repeatedly.
		for (int i = 0; i < frames.size(); i++)
		{
			/*	每帧按其duration重复放入，即该图片连续显示的帧数 */
			for (int k = 0; k < frames.get(i).getDuration(); k++)
			{
				pic = frames.get(i);
				target.add(pic);
			}
		}
	}

	/**
	 *  停止播放 */
	public void stop()
	{
		// Cancels only the pending tick. frames and frameIndex stay as they are, and start always
		// restarts from index 0.
		this.handler.removeCallbacks(frameTask);
		this.running = false;
	}

	/**
	 *  开始播放
	 * @param view 播放动画的View
	 * @param frames 动画帧数据
	 * @param repeat 需要重复播放的次数
	 * @param observer 动画播放结束后被通知的订阅者，可以是更新UI等
	 */
	public void start(ImageView view, ArrayList<AnimationDTO> frames, int repeat, Observer observer)
	{
		if (frames == null || frames.size() <= 0)
		{
			/*	如果图片帧数据为空的话，那么直接返回，不进行动画帧的播放 */
			return;
		}
		repeatCount = repeat;
		// 保存动画结束后要通知的订阅者
		finishObserver = observer;
		loopCount = 0;/*	使播放的次数为0 */
		frameIndex = 0;
		// Removes any tick left from an earlier run so that two posting chains never run at once.
		handler.removeCallbacks(frameTask);
		copyFrames(frames, this.frames);/*	复制传入的图片帧数据到类数据里面 */
		// Collections.sort is stable, so entries with equal frameCount keep their order. The
		// copies of one frame stay adjacent. With the default frameCount of 0 the order is
		// unchanged.
		Collections.sort(this.frames, new FrameCountComparator(this));
		totalFrames = this.frames.size();/*	获取播放总帧数 */
		imageView = view;
		// The first frame appears after one delay, not immediately.
		handler.postDelayed(frameTask, frameDelay);/*	执行任务，开始播放 */
		running = true;
	}

	/**
	 *  重置操作 */
	public void reset()
	{
		// Clears the cache, the last path and the frames. repeatCount, loopCount and the observer
		// keep their values until the next start.
		handler.removeCallbacks(frameTask);
		// 释放资源
		if (imageView != null)
			imageView.setImageDrawable(new BitmapDrawable());
		bitmapCache.clear();
		currentPicPath = "";
		frames.clear();
		frameIndex = 0;
		running = false;
	}

	/**
	 * WeakHashMap keeps an entry only while its path String is strongly reachable, for example
	 * through the AnimationDTOs still held in frames.
	 */
	private class BitmapCache extends WeakHashMap<String, Bitmap>{
		public Bitmap putBitmap(String key, Bitmap value) {
			return super.put(key, value);
		}
	}
	
	private BitmapCache bitmapCache = new BitmapCache();
	
	private class FrameRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// A cache hit by path skips decoding entirely.
			if(bitmapCache.get(frames.get(frameIndex).getPicPath()) != null){
				imageView.setImageBitmap(bitmapCache.get(frames.get(frameIndex).getPicPath()));
			}else{
				// A null path, or the same path as the last decode (compared case-insensitively),
				// leaves the view unchanged.
				if (frames.get(frameIndex).getPicPath() != null
						&& !currentPicPath.equalsIgnoreCase(frames.get(frameIndex).getPicPath()))
				{
					currentPicPath = frames.get(frameIndex).getPicPath();
					Bitmap mBitmap = BitmapFactory.decodeFile(currentPicPath);
					
					imageView.setImageBitmap(mBitmap);
					// 将当前使用的图片放入缓存
					bitmapCache.putBitmap(currentPicPath, mBitmap);
				}
			}
			frameIndex++;/*	判断是否播放到了最后一帧 */
			// With totalFrames 4, showing index 3 moves frameIndex to 4. That wraps it to 0 and
			// counts one finished pass.
			boolean lastFrame = frameIndex == totalFrames;

			if (lastFrame)
			{
				frameIndex = 0;
				loopCount++;/*	循环次数自增 */
			}
			System.out.println("当前播放到了第" + loopCount + "次？？？？？？？？？？？？？？？？？？？");

			// With repeatCount 2, playback stops right after the second full pass. Otherwise the
			// next tick is posted.
			if (lastFrame && repeatCount > 0 && repeatCount == loopCount)
			{
				stop();

				if (finishObserver != null)
					finishObserver.update(null, imageView);
			}
			else
				handler.postDelayed(frameTask, frameDelay);/*	开始执行 */
		}
	}
}
