/*
 * Describes one frame of a frame animation: an image file path plus display metadata.
 * FrameAnimator decodes picPath and repeats the frame by duration, the number of consecutive ticks
 * it stays shown. It sorts frames by frameCount.
 */
package com.obvitia.rainbowchat.widget;

import java.io.Serializable;

/**
 * 动画对象
 */
public class AnimationDTO implements Serializable
{

	private String fileName;
	private String picPath;
	private boolean isSelected;
	private int frameCount;
	/**
	 * Defaults to 1 so an unconfigured frame is shown for exactly one tick. With 0 or a negative
	 * value, copyFrames adds no copies, so the frame drops out of playback.
	 */
	private int duration=1;

	public AnimationDTO(String picPath)
	{
		// Only the path is set here; fileName stays null and frameCount stays 0 until their
		// setters are called.
		this.picPath = picPath;
	}

	public int getDuration()
	{
		return duration;
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getFrameCount()
	{
		return frameCount;
	}

	public String getPicPath()
	{
		return picPath;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setFrameCount(int frameCount)
	{
		this.frameCount = frameCount;
	}

	public void setPicPath(String picPath)
	{
		this.picPath = picPath;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

}
