/*
 * Builds the bottom half of the gift popup: a FrameLayout stacks a send panel, an exchange pager
 * and a received-gift pager, and three radio tabs switch between them, alongside a score label, a
 * recharge button and an exchange button. In read-only mode only the receive pager is built, its
 * tab is the only one shown, and it is checked at once. The base class feeds loaded data in
 * through showGift, showGiftPack and onScoreChanged. Each of these uses fields that are only
 * assigned in initViews, so initViews must run first. registerReceiveObserver and
 * unregisterReceiveObserver hook the receive pager to the connection's message receiver and unhook
 * it.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * 礼物面板的界面操作封装类。
 */
public abstract class AbstractGiftPanel extends BaseGiftPanel {
	private final static String TAG = AbstractGiftPanel.class.getSimpleName();

	/** 实例化用的构造方法的参数：是否拒绝发送（即：选项卡“送礼” 和 “兑换”是否禁用），仅允许接收 */
	private boolean readOnly = false;

	private RelativeLayout bottomMainLayout = null;
	private FrameLayout bottomContentLayout = null;

	private GiftPanel sendPanel = null;
	private GiftForgetViewPager exchangePanel = null;
	private GiftPackViewPager receivePanel = null;

	private RadioButton sendTab = null;
	private RadioButton exchangeTab = null;
	private RadioButton receiveTab = null;
	private TextView scoreView = null;
	TextView countView = null;
	private Button rechargeButton = null;
	private Button exchangeButton = null;


	/**
	 * 本面板所在的父Activity对象
	 */
	Activity activity = null;
	/**
	 * Uid handed to the send and exchange panels; it is unused in read-only mode, where those
	 * panels are never built.
	 */
	private String userUid = null;

	public AbstractGiftPanel(boolean readOnly, Activity activity, String userUid) {
		super(activity);
		this.readOnly = readOnly;
		this.activity = activity;
		this.userUid = userUid;
	}

	/** 由使用者在本对象构建完成后调用（子类的createView此时才可用）。 */
	void initViews(){
		bottomMainLayout = (RelativeLayout)this.createView(R.id.chatting_gift_main_popup_bottomMainRL);
		bottomContentLayout = (FrameLayout)this.createView(R.id.chatting_gift_main_popup_bottomContentFL);

		// The send and exchange panels exist only when not read-only, so every later use of them
		// sits behind the same readOnly check.
		if (!readOnly){
			sendPanel = new RechargeGiftPanel(this, activity, userUid, this);
			exchangePanel = new GiftForgetViewPager(activity, userUid);
		}
		receivePanel = new ReceiveCountPanel(this, activity);

		sendTab = (RadioButton)this.createView(R.id.radio0);
		exchangeTab = (RadioButton)this.createView(R.id.radio1);
		receiveTab = (RadioButton)this.createView(R.id.radio2);
		if(readOnly){
			sendTab.setVisibility(View.GONE);
			exchangeTab.setVisibility(View.GONE);
		}
		// Separately from readOnly, the exchange tab is hidden when the current user's _ex9 value
		// equals "0"; with no current user the tab is left as is.
		RosterElementEntity user = MyApplication.getInstance(activity).getCurrentUser();
		if(user!=null){
			if("0".equals(user.get_ex9())){
				exchangeTab.setVisibility(View.GONE);
			}
		}

		scoreView = (TextView)this.createView(R.id.chatting_gift_main_popup_scoreView);
		rechargeButton = (Button)this.createView(R.id.chatting_gift_main_popup_chongzhiBtn);
		exchangeButton = (Button)this.createView(R.id.chatting_gift_main_popup_duihuanBtn);

		// 礼物背包图标上的未使用礼品数量文字
		countView = (TextView)this.createView(R.id.chatting_gift_main_popup_countView);

		// In writable mode the exchange and receive pagers start hidden, so the send panel shows
		// first; in read-only mode the receive pager is the only child and stays visible.
		if (!readOnly){
			exchangePanel.setVisibility(View.GONE);
			receivePanel.setVisibility(View.GONE);
		}

		if (!readOnly){
			// All panels fill the same FrameLayout and overlap, so which one shows depends only on
			// visibility, which the tab listeners switch.
			bottomContentLayout.addView(sendPanel
					, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
							,FrameLayout.LayoutParams.MATCH_PARENT));
			bottomContentLayout.addView(exchangePanel
					, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
							,FrameLayout.LayoutParams.MATCH_PARENT));
		}
		bottomContentLayout.addView(receivePanel
				, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
						,FrameLayout.LayoutParams.MATCH_PARENT));

		receiveTab.setOnCheckedChangeListener(this.createCheckedListener(receivePanel));
		if (!readOnly){
			sendTab.setOnCheckedChangeListener(this.createCheckedListener(sendPanel));
			exchangeTab.setOnCheckedChangeListener(AbstractGiftPanel.this.createCheckedListener(exchangePanel));
		}else{
			// The receive tab's listener is attached just above, so checking it here runs that
			// listener and selects the pager.
			receiveTab.setChecked(true);
		}

		this.bindButtons();
	}

	private void bindButtons(){
		rechargeButton.setOnClickListener(new OpenRechargeClickListener(this));
		exchangeButton.setOnClickListener(new ScoreExchangeClickListener(this));
	}

	@Override
	protected void onCheckedChanged(View buttonView, boolean isChecked){
		// The exchange button follows the receive pager only: it shows while that selection is
		// checked and hides when it is unchecked; changes on the other tabs leave it alone.
		if (buttonView != null && buttonView == receivePanel){
			if (isChecked)
				exchangeButton.setVisibility(View.VISIBLE);
			else
				exchangeButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showGiftPack(GiftInventory myGifts){
		if (myGifts != null){
			receivePanel.showGiftList(activity, myGifts);
			Log.i(TAG, "礼品包数据载入成功.");
		}
	}

	@Override
	protected void showGift(GiftCatalog giftKeeper){
		if (giftKeeper != null){
			if (!readOnly){
				sendPanel.showGifts(activity, giftKeeper);
				exchangePanel.showGifts(activity, giftKeeper);
			}
			Log.i(TAG, "礼品载入成功.");
		}
	}

	/**
	 * 注册礼物接收观察者对象。
	 *
	 * @see #unregisterReceiveObserver()
	 */
	public void registerReceiveObserver(){
		MyApplication.getInstance(activity).getConnectionManager().getMessageReceiver().setGiftSendObserver(receivePanel.getReceivedGiftObserverForGiftToolsUI());
	}

	@Override
	protected void onScoreChanged(int score){
		scoreView.setText(String.valueOf(score));
		// The label shows the raw value, but GiftManager never gets a negative score: a score of
		// -5 displays "-5" and stores 0.
		GiftManager.getInstance().setScore(score > 0 ? score : 0);
	}

	/**
	 * 撤销注册礼物接收观察者对象。
	 *
	 * @see #registerReceiveObserver()
	 */
	public void unregisterReceiveObserver(){
		// Clears the observer by setting null; call this when the panel goes away, after a
		// matching registerReceiveObserver.
		MyApplication.getInstance(activity).getConnectionManager().getMessageReceiver().setGiftSendObserver(null);
	}
}
