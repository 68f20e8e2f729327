/*
 * Shows the profile of one user, whose RosterElementEntity comes through the intent, and offers
 * adding them as a friend, starting a temporary chat, or opening a chat. initViews binds the
 * views, hides the add and temporary-chat buttons when the user is already in the chat service's
 * list, fills in the fields through refreshToView, and then starts the avatar load and
 * PhotoPreviewTask. refreshToView in turn starts FriendStatsCallback to fetch more data. The
 * static addFriend checks, in order, that the user is not the current user, is not already a
 * friend, and does not push past the friend limit, and only then starts FriendRequestTask.
 * RequestSendDialog builds the remark dialog, and subclasses supply what happens on submit.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;
import com.obvitia.rainbowchat.logic.profile.photo.PhotoUrls;
import com.selsatec.android.platf.query.QueryHelper;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widget.util.WidgetUtils.ToastType;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 好友信息展示界面。
 * 
 * 
 */
public class FriendInfoFormActivity extends DataLoadableActivity {
	private static String logTag = FriendInfoFormActivity.class.getSimpleName();

	private ViewGroup otherCaptionLayout = null;
	/**
	 * Click targets for opening the user's photos and voice introductions; both are bound in
	 * initViews and wired in initListeners.
	 */
	ViewGroup photosLayout = null;
	ViewGroup voicesLayout = null;

	TextView photosCountView = null;
	TextView voicesCountView = null;

	/**
	 * 昵称显示view
	 */
	private TextView nicknameView = null;

	/**
	 * UID显示view
	 */
	private TextView uidView = null;

	/**
	 * 注册时间显示view
	 */
	private TextView registerTimeView = null;

	/**
	 * 用户在线状态显示view
	 */
	private TextView statusView = null;

	/**
	 * 用户上次登录时间显示view
	 */
	private TextView latestLoginTimeView = null;

	/**
	 * 个性签名显示view
	 */
	private TextView whatsupView = null;

	/**
	 * 其它说明显示view
	 */
	private TextView otherCaptionView = null;

	/**
	 * 好友个人头像显示view
	 */
	private ImageView avatarView = null;

	/**
	 * “添加为好友”按钮view
	 */
	private Button addFriendButton = null;

	/**
	 * 临时聊天按钮view
	 */
	private Button tempChatButton = null;

	/**
	 * 临时聊天（扩展）按钮view
	 */
	private Button tempChatExButton = null;

	/**
	 * 好友的用户数据实体信息
	 */
	RosterElementEntity friendEntity = null;

	/**
	 * 将时间格式化为 "yyyy-MM-dd HH:mm" 格式（方便手机上看）。
	 * 
	 * @param timeStr
	 *            原来的时间值
	 * @return 格式化后的时间串值
	 */
	private static String formatLoginTime(String timeStr) {
		return TempChatMsgDTO.getHistoryTime2ForDefaultTimeZone(timeStr, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 弹出对话框让用户输入附言并最终请求添加好友.
	 * 
	 * @param resource
	 *            入口Activity的实例
	 * @param friendUid
	 *            被添加好友的uid
	 * @param friendMail
	 *            被添加好友的mail
	 * @param currentUserNickname
	 *            对话框中使用的昵称
	 * @param maxAddFriendsCount
	 *            用户能添加的最大好友数
	 */
	public static void showAddFriendDialog(final Activity resource, final String friendUid, final String friendMail, final String currentUserNickname, final int maxAddFriendsCount) {
		// currentUserNickname is passed twice to the worker; show() is called right after
		// construction.
		FriendRemarkSaveTask worker = new FriendRemarkSaveTask(resource, currentUserNickname, resource, friendUid, friendMail, currentUserNickname, maxAddFriendsCount);
		worker.show();
	}

	/**
	 * 请求添加一个好友.
	 * 
	 * @param resource
	 *            入口Activity的实例
	 * @param friendUid
	 *            被添加好友的uid
	 * @param friendMail
	 *            被添加好友的mail
	 * @param realFriendNickname
	 *            被添加好友的真实昵称或用户备注名
	 * @param maxAddFriendsCount
	 *            用户能添加的最大好友数（不大于0时不限制）
	 * @param uploadingUserSelfNickname
	 *            当前登录用户需要提交上去的自已的用户昵称
	 */
	public static void addFriend(Activity resource, String friendUid, String friendMail, String realFriendNickname, int maxAddFriendsCount, String uploadingUserSelfNickname) {
		// A null uid or mail returns quietly, with no toast.
		if (friendUid == null || friendMail == null) {
			return;
		}

		// UID不能等于当前登录用户自已的
		if (friendUid.equals(MyApplication.getInstance(resource).getCurrentUser().getUser_uid()))
			WidgetUtils.showToastLong(resource, resource.getString(R.string.sns_friend_info_form_add_self_tip), ToastType.WARN);
		// 已经在好友列表了，就不能再添加了
		else if (MyApplication.getInstance(resource).getChatService().containsUid(friendUid)) {
			// The nickname fills the first placeholder of the resource pattern, so the warning
			// names the person already in the list.
			WidgetUtils.showToastLong(resource, MessageFormat.format(resource.getString(R.string.sns_friend_info_form_has_friend_tip), realFriendNickname), ToastType.WARN);
		}
		// 如果设置了好友上限数并且已经达到，就不能再添加了
		else if (maxAddFriendsCount > 0 && MyApplication.getInstance(resource).getChatService().size2() >= maxAddFriendsCount) {
			// A limit of 0 or less skips this check. For example, with maxAddFriendsCount = 200
			// and size2() returning 200, this dialog is shown and no request is sent.
			new MessageDialogBuilder(resource).setTitle(MessageFormat.format(resource.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title), maxAddFriendsCount)).setMessage(MessageFormat.format(resource.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg), maxAddFriendsCount))
					.setPositiveButton(R.string.general_ok, null).show();
		} else {
			// Reached only when none of the three checks above matched.
			FriendRequestTask worker = new FriendRequestTask(resource, resource, friendUid, friendMail, uploadingUserSelfNickname);
			worker.execute();
		}
	}

	/**
	 * 检查当前要为它发起临时聊天的用户在当前登录用户的设备上执行临时聊天操作是否允许。
	 * 
	 * @param checkSelf
	 *            <b>true</b>表示检查当前登录用户自已（不允许时会弹出提示），否则不检查
	 * @param checkFriend
	 *            <b>true</b>表示检查好友（不允许时会弹出提示），否则不检查
	 * @return <b>true</b>表示可以为该好友允许，否则不可以
	 */
	boolean checkTempChatAllowed(boolean checkSelf, boolean checkFriend) {
		// The checks are chained with else-if, so at most one toast appears. A check whose flag is
		// false is skipped and cannot make the result false.
		boolean result = true;

		// UID不能等于当前登录用户自已的
		if (checkSelf && friendEntity.getUser_uid().equals(MyApplication.getInstance(this).getCurrentUser().getUser_uid())) {
			result = false;
			WidgetUtils.showToastLong(this, getString(R.string.sns_friend_info_form_tempchat_self_tip), ToastType.WARN);
		}
		// 已经在好友列表了，就不能再临时聊天了
		else if (checkFriend && MyApplication.getInstance(this).getChatService().containsUid(friendEntity.getUser_uid())) {
			result = false;
			WidgetUtils.showToastLong(this, MessageFormat.format(getResourceString(R.string.sns_friend_info_form_tempchat_hasadd_tip), friendEntity.getNickname()), ToastType.WARN);
		}

		return result;
	}

	/**
	 * Returning null is paired with setLoadDataOnCreate(false) in initViews, which calls
	 * refreshToView directly instead.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		// 用户信息已经通过Intent传入，只需用原来的RosterElementEntity显示就行，所以这里不需要查询
		return null;
	}

	@Override
	protected void initDataFromIntent() {
		// intentForInit数组包含的数据依次是：
		ArrayList<Object> intentForInit = IntentFactory.parseFriendInfoIntent(getIntent());
		// 好友的用户数据实体信息
		friendEntity = (RosterElementEntity) intentForInit.get(0);
	}

	@Override
	protected void refreshToView(Object dateToView) {
		// The instanceof test alone already rejects null. Whichever branch runs, the method then
		// starts FriendStatsCallback for friendEntity's uid, not for dateToView's, so each call
		// issues one more query.
		if (dateToView != null && dateToView instanceof RosterElementEntity) {
			RosterElementEntity userEl = (RosterElementEntity) dateToView;

			nicknameView.setText(userEl.getNickname());
			uidView.setText(userEl.getUser_uid());
			registerTimeView.setText(userEl.getRegister_time());
			// Reformats the raw last-login value to "yyyy-MM-dd HH:mm" for display; the register
			// time is shown as it is.
			latestLoginTimeView.setText(formatLoginTime(userEl.getLatest_login_time()));

			// Only a gender default; AvatarLoader, started in initViews after this method, loads
			// the real picture.
			int headImageRes = userEl.isMan() ? R.drawable.sns_friend_list_form_item_defult_portrait_man_ico : R.drawable.sns_friend_list_form_item_defult_portrait_woman_ico;
			avatarView.setImageResource(headImageRes);

			// 将当前用户的在线状态信息显示出来
			statusView.setText(userEl.isOnline() ? getResourceString(R.string.sns_friend_list_form_item_status_online) : getResourceString(R.string.sns_friend_list_form_item_status_offline));
			statusView.setTextColor(userEl.isOnline() ? getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_online) : getResources().getColor(R.color.sns_friend_list_form_item_status_txt_color_offline));

			// A blank ex6 leaves whatever text the layout already has.
			if (!ValueUtil.isBlank((String) userEl.get_ex6(), true)) {
				whatsupView.setText((String) userEl.get_ex6());
			}

			// A blank ex8 shows "-", so the field is never left empty.
			if (!ValueUtil.isBlank((String) userEl.get_ex8(), true)) {
				otherCaptionView.setText((String) userEl.get_ex8());
			} else {
				otherCaptionView.setText("-");
			}
			// The gender icon goes on the status text's right side; the bounds must be set first
			// for setCompoundDrawables to draw it.
			Drawable friendIconImg = userEl.isMan() ? getResources().getDrawable(R.drawable.sns_friend_list_form_item_male_img) 
					: getResources().getDrawable(R.drawable.sns_friend_list_form_item_female_img);
			friendIconImg.setBounds(0, 0, friendIconImg.getMinimumWidth(), friendIconImg.getMinimumHeight());
			statusView.setCompoundDrawables(null, null, friendIconImg, null);

		} else {
			// Wrong or missing data is logged and shown as a warning toast, and no fields are
			// filled.
			Log.w(logTag, "dateToView=" + dateToView);
			WidgetUtils.showToast(this, "dateToView=" + dateToView, ToastType.WARN);
		}
		
		// 异步查询此好友的更多资料
		new FriendStatsCallback(this, this, friendEntity.getUser_uid()).execute();
	}

	@Override
	protected void initViews() {
		// 设置使用的标题Bar
		titleBarId = R.id.sns_friend_info_form_titleBar;
		// 载入布局文件
		setContentView(R.layout.sns_friend_info_form);

		nicknameView = (TextView) findViewById(R.id.sns_friend_info_form_nickNameView);
		uidView = (TextView) findViewById(R.id.sns_friend_info_form_uidView);
		registerTimeView = (TextView) findViewById(R.id.sns_friend_info_form_registerTimeView);
		latestLoginTimeView = (TextView) findViewById(R.id.sns_friend_info_form_latestLoginTimeView);

		addFriendButton = (Button) findViewById(R.id.sns_friend_info_form_addFriendBtn);
		tempChatButton = (Button) findViewById(R.id.sns_friend_info_form_temporay_chat_btn);
		tempChatExButton = (Button) findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn);

		avatarView = (ImageView) findViewById(R.id.sns_friend_info_form_friendAdavarImageView);

		statusView = (TextView) findViewById(R.id.sns_friend_list_form_item_status);
		whatsupView = (TextView) findViewById(R.id.sns_friend_list_form_item_whatsupView);
		otherCaptionView = (TextView) findViewById(R.id.sns_friend_list_form_item_othercaptionView);

		otherCaptionLayout = (ViewGroup) findViewById(R.id.sns_friend_list_form_item_othercaption_LL);
		photosLayout = (ViewGroup) findViewById(R.id.sns_friend_list_form_item_photos_LL);
		voicesLayout = (ViewGroup) findViewById(R.id.sns_friend_list_form_item_profilevoices_LL);

		photosCountView = (TextView) findViewById(R.id.sns_friend_list_form_item_photos_count);
		voicesCountView = (TextView) findViewById(R.id.sns_friend_list_form_item_pvoices_count);

		// 如果当前要显示其信息的好友已经为当前登录的用户的好友
		// 那添加和临时聊天按钮就不应该再显示了
		if (friendEntity != null && MyApplication.getInstance(this).getChatService() != null && MyApplication.getInstance(this).getChatService().containsUid(friendEntity.getUser_uid())) {
			// Both buttons are hidden for an existing friend. Only tempChatExButton stays, and it
			// is relabelled for entering the chat.
			addFriendButton.setVisibility(View.GONE);
			tempChatButton.setVisibility(View.GONE);
			tempChatExButton.setText("进入聊天界面");
		}

		setTitle(R.string.sns_friend_info_form_title);

		setLoadDataOnCreate(false);

		// Called directly because loading on create is off. It runs before AvatarLoader, so the
		// gender default is set before the avatar load begins.
		refreshToView(friendEntity);
		
		// 加载好友的个人头像
		new AvatarLoader(this, friendEntity.getUser_uid(), avatarView, true, 197, 197).load();

		// 发起异步获取当前要显示用户的相册预览图片
		new FriendInfoFormActivity.PhotoPreviewTask(this).execute();
	}

	/**
	 * Uses the buttons and layouts bound in initViews, so it needs them assigned first; otherwise
	 * these calls hit null fields.
	 */
	@Override
	protected void initListeners() {
		// 添加好友按钮的事件处理
		addFriendButton.setOnClickListener(new FriendInfoInviteClickListener(this));
		// 临时聊天按钮的事件处理
		tempChatButton.setOnClickListener(new SayHiClickListener(this));

		tempChatExButton.setOnClickListener(new StartChatClickListener(this));

		// 头像的点击事件处理
		findViewById(R.id.roster_list_view_myInfoLL_headIconOverlayView).setOnClickListener(new OpenProfileClickListener(this));
		// 相册区域的点击事件处理
		photosLayout.setOnClickListener(new OpenUserProfileClickListener(this));
		// 语音介绍区域的点击事件处理
		voicesLayout.setOnClickListener(new OpenUserVoicesClickListener(this));
	}

	/**
	 * 异步查询并显示好友相册的预览缩略图（最多4张）。
	 */
	public class PhotoPreviewTask extends AsyncTask {
		private Context context = null;
		private ImageLoader imageLoader = null;

		public PhotoPreviewTask(Context context) {
			this.context = context;
			// Thumbnails are cached in the photo cache directory.
			imageLoader = new ImageLoader(PhotoUrls.getPhotoCacheDir(context), 1024);
		}

		/**
		 * Runs on the background thread through doInBackground and reads friendEntity from the
		 * outer activity.
		 */
		protected DataFromServer fetchPhotoList(Object... params) {
			String uid = friendEntity.getUser_uid();
			// uid 直接拼入SQL，只接受纯数字，防止SQL注入
			if (uid == null || !uid.matches("\\d+")) {
				// A null or non-numeric uid gives null, which showPhotoPreview treats as nothing
				// to show.
				return null;
			}
			// At most 4 rows of type 0, newest first, which matches the four preview views below.
			final String sql = "select top 4 res_file_name from missu_users_binary where user_uid=" + uid + " and res_type=0 order by create_time desc";
			return QueryHelper.queryData(ServiceRegistry.getInstance().getDefaultService(), sql);
		}

		protected void showPhotoPreview(DataFromServer result) {
			// On a failed or null result the preview area is left untouched.
			if (result == null || !result.isSuccess()) {
				return;
			}

			try {
				@SuppressWarnings("unchecked")
				Vector<Vector<String>> vresult = (Vector<Vector<String>>) result.getReturnValue();
				// 当有相册对象时才显示预览区的东西
				if (vresult.size() > 0) {
					// 总布量preview
					ViewGroup previewLayout = (ViewGroup) findViewById(R.id.sns_friend_list_form_item_photos_previewLL);
					// 缩略图显示view
					ImageView[] previewViews = { (ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview1View), (ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview2View),
							(ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview3View), (ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview4View) };

					// 当有相册对象时才显示预览区的东西
					previewLayout.setVisibility(View.VISIBLE);

					// i is the preview slot for each row. The query's top 4 keeps it within the
					// four-element view array.
					int i = 0;
					for (Iterator it = vresult.iterator(); it.hasNext();) {
						Vector<String> p = (Vector<String>) it.next();

						// Column 0 of each row is the file name; the "th_" prefix picks the
						// thumbnail both for the URL and for the cache key.
						final String res_file_name = p.get(0);
						// 当前对象在数组中的顺序
						final int offset = i;

						// 让当前缩略图view显示出来
						previewViews[i++].setVisibility(View.VISIBLE);
						// 加载缩略图，文件名加 "th_" 前缀
						Bitmap bmp = imageLoader.loadBitmap(previewViews[offset], PhotoUrls.getPhotoDownloadURL(context, "th_" + res_file_name), "th_" + res_file_name, new FriendPhotoLoadCallback(this), 100, 100);
						// With no bitmap available right away, a placeholder is shown;
						// FriendPhotoLoadCallback handles the later result.
						if (bmp == null)
							previewViews[offset].setImageResource(R.drawable.sns_friend_info_form_photo_preview_default_img);
						else
							previewViews[offset].setImageBitmap(bmp);
					}
				}
			} catch (Exception e) {
				// Any exception, including a failed cast of the return value, is only logged, and
				// the preview area stays as far as it got.
				Log.w(PhotoPreviewTask.class.getSimpleName(), e.getMessage(), e);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchPhotoList(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread, which is why the views are touched here rather than in
			// doInBackground.
			showPhotoPreview((DataFromServer) result);
		}
	}

	/**
	 * “发送好友邀请”对话框需要用到的附属功能
	 * 
	 */
	abstract static class RequestSendDialog {
		/**
		 * Builds the remark dialog's view once, in the constructor; show() can then display it
		 * with submit and cancel buttons.
		 */
		private Activity activity = null;
		/**
		 * 对话框要用到的view
		 */
		private View dialogView = null;
		/**
		 * 对话框要用到的view中的文本编辑控件
		 */
		TextView editText = null;
		/**
		 * 提示文字中使用的昵称
		 */
		private String nickName = null;

		public RequestSendDialog(Activity activity, String friendNickname) {
			this.activity = activity;
			this.nickName = friendNickname;
			buildView();
		}

		private void buildView() {
			LayoutInflater inflater = activity.getLayoutInflater();
			dialogView = inflater.inflate(R.layout.sns_friend_request_send_form, (LinearLayout) activity.findViewById(R.id.sns_friend_request_send_form_LL));

			editText = (TextView) dialogView.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);

			// The friend nickname given to the constructor fills the placeholder of the hint text.
			String hint = MessageFormat.format(activity.getString(R.string.sns_friend_request_send_form_request_saysomething_hint), this.nickName);
			editText.setHint(hint);
		}

		public void show() {
			// Both button listeners get this dialog object, so RemarkConfirmListener can reach
			// editText and onRequestSubmit.
			new MessageDialogBuilder(activity).setTitle(activity.getString(R.string.sns_friend_request_send_form_title)).setView(dialogView).setPositiveButton(activity.getString(R.string.sns_friend_request_send_form_submit_btn_txt), new RemarkConfirmListener(this))
					.setNegativeButton(activity.getString(R.string.general_cancel), new DialogDismissListener(this)).show();
		}

		/**
		 * Each concrete dialog decides what submitting does with the given nickname.
		 */
		protected abstract void onRequestSubmit(String uploadingUserSelfNickname);
	}
}
