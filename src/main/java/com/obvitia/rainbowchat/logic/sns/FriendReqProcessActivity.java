/*
 * Shows a pending friend request from the user held in requestEntity, which comes through the
 * intent, and lets the local user accept it, reject it, or open the requester's details.
 * buildProcessMeta packs the identities of the local user and the requester into a
 * ProcessFriendRequestMeta. finishWithResult sets RESULT_OK with the requester's uid but does not
 * close the screen. initViews binds the views and then calls refreshToView directly, because
 * queryData returns nothing and loading on create is off.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.ProcessFriendRequestMeta;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widget.util.WidgetUtils.ToastType;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

/**
 * 待审核好友请求数据实体信息展示界面。
 * 
 * 
 */
public class FriendReqProcessActivity extends DataLoadableActivity {
	private static String TAG = FriendReqProcessActivity.class.getSimpleName();

	/**
	 * 昵称显示view
	 */
	private TextView nicknameView = null;

	/**
	 * UID和Mail显示view
	 */
	private TextView uidView = null;

	/**
	 * 备注信息显示view
	 */
	private TextView remarkView = null;

	/**
	 * 好友申请人头像显示view
	 */
	private ImageView avatarView = null;

	/**
	 * "接受请求"按钮view
	 */
	private Button agreeButton = null;

	/**
	 * "拒绝请求"按钮view
	 */
	private Button rejectButton = null;
	
	private LinearLayout personInfoLayout=null;

	/**
	 * 好友申请人的用户数据实体信息
	 */
	RosterElementEntity requestEntity = null;

	/**
	 * 构造 {@link ProcessFriendRequestMeta}对象并赋信息之，用于处理好友邀请信息后用.
	 * 
	 * @return 处理好友请求用的元数据{@link ProcessFriendRequestMeta}
	 */
	final ProcessFriendRequestMeta buildProcessMeta() {
		// Local fields come from the logged-in user and source fields from the requester, so a
		// current user must be set before this is called.
		ProcessFriendRequestMeta meta = new ProcessFriendRequestMeta();

		meta.setLocalUserUid(MyApplication.getInstance(this).getCurrentUser().getUser_uid());
		meta.setLocalUserMail(MyApplication.getInstance(this).getCurrentUser().getUser_mail());
		meta.setSrcUserUid(requestEntity.getUser_uid());// 当前要显示信息的这个人的UID
		meta.setSrcUserMail(requestEntity.getUser_mail());// 当前要显示信息的这个人的邮箱
		meta.setLocalUserNickName(MyApplication.getInstance(this).getCurrentUser().getNickname());

		return meta;
	}

	/**
	 * 处理完成后设置返回结果（带回申请人的UID）.
	 */
	final void finishWithResult() {
		// Only sets the result; it never calls finish(), so the caller must close the screen
		// itself.
		Intent intent = new Intent();
		// The requester's uid is returned under this key, so the caller can tell which request was
		// handled.
		intent.putExtra("__friendInfoForInit__", requestEntity.getUser_uid());
		setResult(RESULT_OK, intent);
	}

	@Override
	protected DataFromServer queryData(String... params) {
		// 用户信息已经通过Intent传入，只需用原来的RosterElementEntity显示就行，所以这里不需要查询
		return null;
	}

	@Override
	protected void initDataFromIntent() {
		// intentForInit数组包含的数据依次是：
		ArrayList<Object> intentForInit = IntentFactory.parseFriendReqProcessIntent(getIntent());
		// 待审核好友请求数据实体信息
		requestEntity = (RosterElementEntity) intentForInit.get(0);
	}

	@Override
	protected void refreshToView(Object dateToView) {
		if (dateToView != null && dateToView instanceof RosterElementEntity) {
			RosterElementEntity userEl = (RosterElementEntity) dateToView;

			nicknameView.setText(userEl.getNickname());
			uidView.setText(userEl.getUser_uid());

			// The online-style head images are used whatever the requester's actual status is.
			int headImageRes = userEl.isMan() ? R.drawable.head_man_online : R.drawable.head_woman_online;
			avatarView.setImageResource(headImageRes);

			// ex1 carries the request remark. String.valueOf lets non-string values show, and an
			// empty remark leaves the layout's own text.
			if (requestEntity.get_ex1() != null && !ValueUtil.isEmpty(String.valueOf(requestEntity.get_ex1()))) {
				this.remarkView.setText(String.valueOf(requestEntity.get_ex1()));
			}
		} else {
			Log.w(TAG, "dateToView=" + dateToView);
			WidgetUtils.showToast(this, "dateToView=" + dateToView, ToastType.WARN);
		}
	}

	@Override
	protected void initViews() {
		// 设置使用的标题Bar
		titleBarId = R.id.sns_friend_request_process_form_titleBar;
		// 载入布局文件
		setContentView(R.layout.sns_friend_request_process_form);

		nicknameView = (TextView) findViewById(R.id.sns_friend_request_process_form_nicknameView);
		uidView = (TextView) findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
		remarkView = (TextView) findViewById(R.id.sns_friend_request_process_form_bzView);

		agreeButton = (Button) findViewById(R.id.sns_friend_request_process_form_agreeBtn);
		rejectButton = (Button) findViewById(R.id.sns_friend_request_process_form_rejectBtn);

		avatarView = (ImageView) findViewById(R.id.sns_friend_request_process_form_faceView);
		
		personInfoLayout=(LinearLayout) findViewById(R.id.sns_friend_request_person_info_LL);

		setTitle(R.string.sns_friend_request_process_form_title);

		setLoadDataOnCreate(false);

		// Called directly because setLoadDataOnCreate(false) means no query fills the view.
		refreshToView(requestEntity);
	}

	/**
	 * The button and layout fields come from initViews, so this must run after it.
	 */
	@Override
	protected void initListeners() {
		// 接受好友请求按钮
		agreeButton.setOnClickListener(new AcceptRequestClickListener(this));
		// 拒绝好友请求按钮
		rejectButton.setOnClickListener(new RefuseRequestClickListener(this));
		// 申请人信息区域的点击事件处理
		personInfoLayout.setOnClickListener(new SearchFriendClickListener(this));
	}
}
