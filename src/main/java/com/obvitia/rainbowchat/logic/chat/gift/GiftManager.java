/*
 * Holds one shared gift catalog, gift inventory and user score, and provides background tasks that
 * talk to the server. getInstance creates the single GiftManager lazily, and getGiftList and
 * getGiftData load their model only when asked to and not yet loaded. GiftSendTask, ScoreLoader
 * and ScoreExchangeTask each send a DataFromClient with processor 1012 and dispatch 11, using
 * action 8, 7 and 9 in that order. They pass results to overridable hooks or to an Observer.
 * GiftListLoader and GiftDataLoader load a given model in a background task and report it to an
 * Observer.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;
import com.obvitia.rainbowchat.logic.dto.GiftProcessResult;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.android.widget.DataLoadableTask;

import java.util.Observer;

public class GiftManager
{
	private final static String TAG = GiftManager.class.getSimpleName();
	/**
	 * Set on the first getInstance call and kept in the static field from then on.
	 */
	private static GiftManager instance = null;
	/**
	 * Created once in the constructor; nothing in this class reassigns it, so the null checks in
	 * the getters always pass.
	 */
	private GiftCatalog giftList = null;
	private GiftInventory giftData = null;
	/**
	 * Holds only what setScore stores, starting at 0; neither ScoreLoader nor the send tasks here
	 * write to it.
	 */
	private int score = 0;
	
	public GiftManager()
	{
		this.giftList = new GiftCatalog();
		this.giftData = new GiftInventory();
	}
	
	public static GiftManager getInstance()
	{
		if (instance == null)
			instance = new GiftManager();
		return instance;
	}
	
	/**
	 * 取得礼物库存数据的实例，可能会触发读取操作.
	 * 
	 * @return {@link GiftInventory}实例
	 */
	public GiftInventory getGiftData(boolean autoLoadOrRefresh, Context context)
	{
		// With false the inventory is returned as is, loaded or not. With true it is loaded on the
		// calling thread, and only if isLoaded reports false, so an already loaded inventory is
		// not refreshed.
		if(autoLoadOrRefresh && this.giftData != null)
		{
			if (!giftData.isLoaded())
				this.giftData.load(context);
		}
		return this.giftData;
	}
	
	/**
	 * 取得收发礼物清单的实例，可能会触发读取操作.
	 * 
	 * @return {@link GiftCatalog}实例
	 */
	public GiftCatalog getGiftList(boolean autoLoad)
	{
		// Same rule as getGiftData: loading runs synchronously on the caller's thread and only
		// when the catalog is not yet loaded.
		if(autoLoad && this.giftList != null)
		{
			if (!this.giftList.isLoaded())
				this.giftList.load();
		}
		return this.giftList;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public int getScore()
	{
		return this.score;
	}
	
	/**
	 * Sends one gift on a background thread and then, on the UI thread, maps the server's reply to
	 * onSendSuccess, onNotEnoughScore or onSendFailed; subclasses override those hooks.
	 */
	public static class GiftSendTask extends AsyncTask
    {
    	private Context context = null;
    	private String senderUid = null;
    	private String chatId = null;
    	private String giftId = null;
    	
    	public GiftSendTask(Context context, String senderUid, String chatId, String giftId)
    	{
    		this.context = context;
    		this.senderUid = senderUid;
    		this.chatId = chatId;
    		this.giftId = giftId;
    	}
    	
    	protected DataFromServer sendGift(Object... params)
  	  {
	  		// Without a current user no request is made, and an unsuccessful DataFromServer is
	  		// returned, which handleSendResult then ignores.
	  		RosterElementEntity localUserInfo = MyApplication.getInstance(this.context).getCurrentUser();
	  		if(localUserInfo == null)
	  			return new DataFromServer().setSuccess(false);
	  		
	  		// The payload is a three-element array in the order sender uid, chat id, gift id.
	  		DataFromClient dfc = DataFromClient.newInstance().setProcessorId(1012)
	  				.setJobDispatchId(11)
	  				.setActionId(8)
	  				.setNewData(new String[]{this.senderUid, this.chatId, this.giftId});
	  		
	  		return ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
  	  }
    	
    	protected void handleSendResult(DataFromServer result)
    	{
			// A null or unsuccessful reply produces no hook call and no log entry.
			if (result != null && result.isSuccess())
			{
				if (!(result.getReturnValue() instanceof GiftProcessResult))
				{
					Log.w(TAG, "result.getReturnValue()不是GiftProcessResult！");
					return;
				}
				
				GiftProcessResult gpr = (GiftProcessResult)result.getReturnValue();
				// Code 0 calls onSendSuccess, 2 calls onNotEnoughScore and 3 calls onSendFailed,
				// each with the result value; 1 and any other code are only logged. For example,
				// code 2 with value 40 calls onNotEnoughScore(40).
				if (gpr.getResultCode() == 0)
				{
					this.onSendSuccess(gpr.getResultValue());
				}
				else if (gpr.getResultCode() == 1)
				{
					Log.e(TAG, "收到用户" + this.senderUid + "发过来的礼品" + this.giftId 
							+ ", 但服务端在更新相关数据时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
		    else if (gpr.getResultCode() == 2)
		    {
		    	this.onNotEnoughScore(gpr.getResultValue());
		    }
		    else if (gpr.getResultCode() == 3)
		    {
		    	this.onSendFailed(gpr.getResultValue());
		    }
				else
				{
					Log.e(TAG, "收到用户" + this.senderUid + "发过来的礼品" + this.giftId 
							+ ", 但服务端在更新相关数据时出错了，gpr.getResultCode()=" + gpr.getResultCode());
				}
			}
    	}

    	/**
    	 * Empty hooks for subclasses; each receives the server's result value unchecked as an
    	 * Object.
    	 */
    	protected void onSendSuccess(Object scoreVal){}
    	protected void onNotEnoughScore(Object scoreVal){}
    	protected void onSendFailed(Object scoreVal){}
			
  	  @Override
  	  protected Object doInBackground(Object... params)
  	  {
  	  	return this.sendGift(params);
  	  }

  	  @Override
  	  protected void onPostExecute(Object result)
  	  {
  	  	// The cast holds because doInBackground returns sendGift's result, which is declared as
  	  	// DataFromServer.
  	  	this.handleSendResult((DataFromServer)result);
  	  }
    }
	
	/**
	 * Loads the GiftCatalog passed as params[0] and afterwards reports it to the Observer passed
	 * as params[1].
	 */
	public static class GiftListLoader extends DataLoadableTask
	{
		private Context context = null;
		private Observer observer = null;
		
		public GiftListLoader(Context context)
		{
			super(context, false);
			this.context = context;
		}
		
		protected GiftCatalog loadGiftList(Object... params)
		{
			GiftCatalog gl = null;
			// Any params other than exactly two leave observer null and return null, so no update
			// is sent.
			if (params != null && params.length == 2)
			{
				gl = (GiftCatalog)params[0];
				this.observer = (Observer)params[1];
				// A catalog that is already loaded is passed through unchanged.
				if (!gl.isLoaded())
					gl.load();
			}
			
			return gl;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftCatalog gl = (GiftCatalog)result;
			// The observer receives a null Observable and the catalog as data.
			if (this.observer != null)
				this.observer.update(null, gl);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return this.loadGiftList(params);
		}
	}
	
	/**
	 * Same flow as GiftListLoader, but for a GiftInventory, which is loaded with this task's
	 * context.
	 */
	public static class GiftDataLoader extends DataLoadableTask
	{
		private Context context = null;
		private Observer observer = null;
		
		public GiftDataLoader(Context context)
		{
			super(context, false);
			this.context = context;
		}
		
		protected GiftInventory loadGiftData(Object... params)
		{
			GiftInventory gd = null;
			if (params != null && params.length == 2)
			{
				gd = (GiftInventory)params[0];
				this.observer = (Observer)params[1];
				// Loads only when isLoaded reports false; a call with any other param count
				// returns null and notifies nobody.
				if (!gd.isLoaded())
					gd.load(this.context);
			}
			
			return gd;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftInventory gl = (GiftInventory)result;
			if (this.observer != null)
				this.observer.update(null, gl);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return this.loadGiftData(params);
		}
	}
	
	/**
	 * Requests the current user's score with action 7 and the user's uid, and passes the converted
	 * int to the Observer given at construction.
	 */
	public static class ScoreLoader extends DataLoadableTask
	{
		private Context context = null;
		private Observer observer = null;
		
		public ScoreLoader(Context context, Observer observer)
		{
			super(context, false);
			this.context = context;
			this.observer = observer;
		}
		
		protected DataFromServer loadScore(Object... params)
		{
	  		RosterElementEntity localUserInfo = MyApplication.getInstance(this.context).getCurrentUser();
	  		// Without a current user the server is not contacted and an unsuccessful result is
	  		// returned.
	  		if(localUserInfo == null)
	  			return new DataFromServer().setSuccess(false);
	  		
	  		DataFromClient dfc = DataFromClient.newInstance().setProcessorId(1012)
	  				.setJobDispatchId(11)
	  				.setActionId(7)
	  				.setNewData(localUserInfo.getUser_uid());
	  		
	  		return ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is converted with ValueUtil.toInt, and the int goes to the observer as
			// data; setScore is not called here.
			int score = com.selsatec.epc.common.util.ValueUtil.toInt((Object)(String)result);
			if (this.observer != null)
				this.observer.update(null, score);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return this.loadScore(params);
		}
	}
	
	/**
	 * Sends a score exchange request with action 9 and the current user's uid, then maps the reply
	 * to onScoreExchanged or onExchangeFailed.
	 */
	public static class ScoreExchangeTask extends DataLoadableTask
	{
		public ScoreExchangeTask(Context context)
		{
			super(context, context.getString(R.string.chatting_gift_score_exchanging));
		}
		
		protected DataFromServer exchangeScore(Object... params)
		{
	  		RosterElementEntity localUserInfo = MyApplication.getInstance(this.context).getCurrentUser();
	  		if(localUserInfo == null)
	  			return new DataFromServer().setSuccess(false);
	  		
	  		DataFromClient dfc = DataFromClient.newInstance().setProcessorId(1012)
	  				.setJobDispatchId(11)
	  				.setActionId(9)
	  				.setNewData(localUserInfo.getUser_uid());
	  		
	  		return ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
		}
		
		/**
		 * Empty hooks for subclasses; each receives the score value from the reply.
		 */
		protected void onScoreExchanged(int newScore){}
		protected void onExchangeFailed(int failedScore){}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Checks the result itself for a GiftProcessResult, not a DataFromServer wrapper as
			// GiftSendTask does; any other value only logs a warning.
			if (!(result instanceof GiftProcessResult))
			{
				Log.w(TAG, "result不是GiftProcessResult！");
				return;
			}
			
			GiftProcessResult gpr = (GiftProcessResult)result;
			try
			{
		    // Code 0 calls onScoreExchanged and 3 calls onExchangeFailed, with the value cast to
		    // Integer; other codes are logged. A non-Integer value throws ClassCastException,
		    // which the catch logs, so no hook runs.
		    if(gpr.getResultCode() == 0)
		    {
		    	this.onScoreExchanged((Integer)gpr.getResultValue());
		    }
		    else if(gpr.getResultCode() == 3)
		    {
		    	this.onExchangeFailed((Integer)gpr.getResultValue());
		    }
		    else
		    {
					Log.e(TAG, "服务端在礼品转积分时出错了，gpr.getResultCode()=" + gpr.getResultCode());
		    }
			}
			catch(Exception e)
			{
				Log.e(GiftManager.class.getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return this.exchangeScore(params);
		}
	}
}
