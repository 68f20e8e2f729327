/*
 * A translucent, title-less dialog that records voice while it is shown. setupView builds the
 * DialogController during onCreate, so the controller exists only after the dialog's first
 * creation. show() calls super.show(), which runs onCreate on first use, before it starts
 * recording. hide() and dismiss() both stop recording with false. Subclasses can override
 * setupView and onReset, which initialize calls in that order.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.obvitia.rainbowchat.R;

/**
 *	“正在语音录制”对话框
 */
public class VoiceRecordingDialog extends Dialog
{
    private static final String TAG = VoiceRecordingDialog.class.getSimpleName();
    
	/** 本对话框生命周期所在的activity */
	private Activity activity = null;
	/** 用户uid */
	private String userUid = null;
	/** 语音留言文件名 */
	private String fileName = "";
	/** 录制流程控制器，提供给子类使用 */
	protected VoiceRecordPanel controller = null;
	
	public VoiceRecordingDialog(Activity activityForDialog, String userUid, String fileName)
	{
		// 注意：第2个参数控制着背景为透明且无标题栏
		super(activityForDialog, android.R.style.Theme_Translucent_NoTitleBar);

		this.activity = activityForDialog;
		this.userUid = userUid;
		this.fileName = fileName;
	}

	private void initialize()
	{
		setupView();
		onReset();
	}

	protected void setupView()
	{
		this.setContentView(R.layout.chatting_list_view_voice_recording_popup);
		
		this.setCanceledOnTouchOutside(false);
		
		// The controller finds its views through this dialog, so setContentView must run before
		// findViews.
		controller = new DialogController(this, activity, userUid, fileName);
		controller.findViews();
		controller.bindListeners();
	}
	
	protected void onReset()
	{
	}

	@Override
	public void dismiss()
	{
		// 对话框关闭时，应即时停止录制。
		controller.stopRecording(false);
		super.dismiss();
	}

	@Override
	public void hide()
	{
		super.hide();
		// 对话框隐藏时，应即时停止录制。
		controller.stopRecording(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initialize();
	}

	@Override
	public void show()
	{
		super.show();
		controller.startRecording();
	}
}
