/*
 * Controls the bottom tools panel of the video call room and shows incoming chat items as toasts
 * during a call. The constructor stores the host activity's buttons and face layout, then looks up
 * the panel's bottom and content layouts by id, so the activity must already have set its content
 * view. toggleTools flips between two states keyed on the bottom layout's visibility: panel shown
 * with the close button, or panel hidden with the open button and the face layout visible.
 * ToastHelper keeps one static Toast that later calls reuse, swapping in a freshly inflated item
 * view each time.
 */
package com.obvitia.rainbowchat.logic.chat.video;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.chat.session.CachedSceneLoader;

public class ToolsPanelController extends CachedSceneLoader {
	private ViewGroup bottomLayout = null;
	private ViewGroup contentLayout = null;

	private Activity activity = null;
	private String friendId = null;
	private Button openToolsButton = null;
	private Button closeToolsButton = null;
	private ViewGroup playingFaceLayout = null;

	public static class ToastHelper {
		/**
		 * Shared by every caller across activities: created on the first showChatToast call and
		 * reused afterwards, with only its view replaced.
		 */
		private static Toast toast = null;

		/**
		 * 通话中的短消息的默认出现位置为屏幕水平居中，垂直距离中心偏上200px。
		 */
		public static Toast createToast(Activity activity, View view) {
			Toast toast = new Toast(activity);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, -200);
			toast.show();
			return toast;
		}

		public static void showChatToast(Activity forContext, ChatItem ci) {
			if (toast == null) {
				// The Toast is built with the activity passed on this first call, and later calls
				// keep using that same Toast even when another activity is passed.
				toast = ToastHelper.createToast(forContext, buildToastView(forContext, ci));
			} else {
				toast.setView(buildToastView(forContext, ci));
			}
			toast.show();
		}

		public static View buildToastView(Activity forContext, ChatItem ci) {
			// The layout is picked by the item's type, and it has to contain tv_sendtime,
			// tv_username and tv_chatcontent, or the lookups below return null and setText or
			// bindView fails.
			View toastView = ChatMessageHelper.inflateItemLayout(forContext.getLayoutInflater(), ci.getType());

			TextView tvTime = (TextView) toastView.findViewById(R.id.tv_sendtime);
			TextView tvName = (TextView) toastView.findViewById(R.id.tv_username);
			View sendContent = toastView.findViewById(R.id.tv_chatcontent);

			// 时间
			tvTime.setText(ci.getTitle());
			// 姓名
			tvName.setText(ci.getName());

			// Content rendering is left to ChatMessageHelper, so this view shows the same content
			// as that item type shows in the chat list.
			ChatMessageHelper.bindView(ci.getContent(), sendContent);

			return toastView;
		}
	}

	public ToolsPanelController(Activity activity, String friendId, Button openToolsButton,
			Button closeToolsButton, ViewGroup playingFaceLayout) {
		super(activity);

		this.activity = activity;
		this.friendId = friendId;
		this.openToolsButton = openToolsButton;
		this.closeToolsButton = closeToolsButton;
		this.playingFaceLayout = playingFaceLayout;

		// Runs after the fields are set; in VideoActivityNew the controller is built after
		// setContentView, which these lookups need.
		findViews();
	}

	private void findViews() {
		this.bottomLayout = (ViewGroup) activity.findViewById(R.id.video_room_scensetools_bottomMainRL);
		this.contentLayout = (ViewGroup) activity.findViewById(R.id.video_room_scensetools_bottomContentFL);
	}

	public void toggleTools() {
		// Only GONE counts as hidden, so a panel that is INVISIBLE is treated as shown and the
		// next toggle hides it.
		if (bottomLayout.getVisibility() == View.GONE) {
			this.bottomLayout.setVisibility(View.VISIBLE);
			this.openToolsButton.setVisibility(View.GONE);
			this.closeToolsButton.setVisibility(View.VISIBLE);
			this.playingFaceLayout.setVisibility(View.GONE);
		} else {
			this.bottomLayout.setVisibility(View.GONE);
			this.openToolsButton.setVisibility(View.VISIBLE);
			this.closeToolsButton.setVisibility(View.GONE);
			this.playingFaceLayout.setVisibility(View.VISIBLE);
		}
	}

	public void release() {
	}
}
