/*
 * A generic chat entry that holds content of type T together with a sender name, a title, an
 * integer type code, flags, a page index, an owner uid, a start/end Range and optional preview and
 * audio URLs. The static factories fill in the name, title and type code. Self-sent items use the
 * fixed name "我" and attach the uid through withOwnerUid. Other items use the owner uid as the
 * name, and most of them fall back to BitmapUtils.getCurrentDate() for a null title. Every setter
 * changes the item in place, and StatusListener lets a sending step report its start, success and
 * failure.
 */
package com.obvitia.rainbowchat.logic.chat.cache;

import android.graphics.drawable.Drawable;

import com.obvitia.rainbowchat.locale.BitmapUtils;

public class ChatItem<T>
{	
	private T content;
	private String name;
	/**
	 * Type code chosen by the factories, for example 0 for createSelfItem, 2 for createContentItem
	 * and createFriendItem, 3 for drawables, and 11 for role items; it stays 0 with the no-arg
	 * constructor.
	 */
	private int type = 0;
	private String title;
	private int pageIndex = 0;
	private String ownerUid = null;
	/**
	 * Bit flags; only createSelfItemWithFlag and createSelfItemWithKind set bit 0x1, and every
	 * other constructor path leaves 0.
	 */
	private int flags = 0x0;
	/**
	 * Created once per item and handed out by reference from getRange, so callers change start and
	 * end on this same object.
	 */
	private ChatItem.Range range = new ChatItem.Range();
	private String previewUrl = null;
	private String audioUrl = null;
	
	public ChatItem()
	{
		super();
	}
	
	public ChatItem(String pName, String pTitle, T pContent, int pType)
	{
		// Delegates with flags 0, so every factory that uses this constructor produces an
		// unflagged item.
		this(pName, pTitle, pContent, pType, 0);
	}
	
	public ChatItem(String pName, String pTitle, T pContent, int pType, int flags)
	{
		this.name = pName;
		this.title = pTitle;
		this.content = pContent;
		this.type = pType;
		this.flags = flags;
	}
	public static ChatItem createContentItem(String ownerUid, String msg)
	{
		// The owner uid becomes the display name, and the title is always the current date because
		// this factory takes no title.
		return new ChatItem(ownerUid, BitmapUtils.getCurrentDate(), msg, 2);
	}
	public static ChatItem createFlaggedItem(String ownerUid, String msg, String pTitle)
	{
		// A null title falls back to BitmapUtils.getCurrentDate(). The content, drawable and
		// self-sent factories always use the default.
		return new ChatItem(ownerUid, pTitle == null?BitmapUtils.getCurrentDate():pTitle, msg, 7);
	}
	public static ChatItem createFriendItem(String ownerUid, String msg, String pTitle)
	{
		// Gives type code 2, the same code as createContentItem; the only difference is that this
		// one accepts an explicit title.
		return new ChatItem(ownerUid, pTitle == null?BitmapUtils.getCurrentDate():pTitle, msg, 2);
	}
	public static ChatItem createDrawableItem(String ownerUid, Drawable pContent)
	{
		return new ChatItem(ownerUid, BitmapUtils.getCurrentDate(), pContent, 3);
	}
	public static ChatItem createModeItem(String ownerUid, String msg, String pTitle)
	{
		return new ChatItem(ownerUid, pTitle == null?BitmapUtils.getCurrentDate():pTitle, msg, 9);
	}
	public static ChatItem createSelfItemWithMode(String msg, String ownerUid)
	{
		// No flags argument here, so unlike the WithFlag and WithKind variants this self item
		// keeps flags at 0.
		return new ChatItem("我", BitmapUtils.getCurrentDate(), msg, 8).withOwnerUid(ownerUid);
	}
	/** 自己发出的消息，flags为1 */
	public static ChatItem createSelfItemWithFlag(String msg, String ownerUid)
	{
		return new ChatItem("我", BitmapUtils.getCurrentDate(), msg, 6, 0x1).withOwnerUid(ownerUid);
	}
	/** 自己发出的消息，flags为1 */
	public static ChatItem createSelfItemWithKind(String msg, String ownerUid)
	{
		return new ChatItem("我", BitmapUtils.getCurrentDate(), msg, 4, 0x1).withOwnerUid(ownerUid);
	}
	public static ChatItem createKindItem(String ownerUid, String msg, String pTitle)
	{
		return new ChatItem(ownerUid, pTitle == null?BitmapUtils.getCurrentDate():pTitle, msg, 5);
	}
	public static ChatItem createRoleItem(String ownerUid, String msg, String pTitle)
	{
		return new ChatItem(ownerUid, pTitle == null?BitmapUtils.getCurrentDate():pTitle, msg, 11);
	}
	public static ChatItem createSelfItem(String msg, String ownerUid)
	{
		return new ChatItem("我", BitmapUtils.getCurrentDate(), msg, 0).withOwnerUid(ownerUid);
	}
	public static ChatItem createSelfItemWithRole(String msg, String ownerUid)
	{
		return new ChatItem("我", BitmapUtils.getCurrentDate(), msg, 10).withOwnerUid(ownerUid);
	}
	public String getName()
	{
		return name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setContent(T pContent)
	{
		this.content = pContent;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle()
	{
		return title;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Returns this so that a factory can chain it onto new ChatItem(...) and return the same
	 * instance.
	 */
	public ChatItem<T> withOwnerUid(String ownerUid)
	{
		this.ownerUid = ownerUid;
		return this;
	}
	public T getContent()
	{
		return content;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public int getType()
	{
		return this.type;
	}
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	public String getOwnerUid()
	{
		return ownerUid;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public int getPageIndex()
	{
		return pageIndex;
	}
	public int getFlags() {
		return flags;
	}
	public Range getRange() {
		return range;
	}
	public String getPreviewUrl() {
		return previewUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 *	发送过程的状态监听器
	 */
	public static interface StatusListener
	{
		public void onStart();
		public void onSuccess();
		public void onFailure();
	}

	/**
	 *	起止位置
	 */
	public static class Range {
		private int start = 0;
		private int end = 0;
		public int getStart() {
			return start;
		}
		public void setStart(int start) {
			this.start = start;
		}
		public int getEnd() {
			return end;
		}
		public void setEnd(int end) {
			this.end = end;
		}
		
	}

}
