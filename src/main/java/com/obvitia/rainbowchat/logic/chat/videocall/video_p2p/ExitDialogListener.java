/*
 * Dialog button handler that ignores which button was pressed and asks the owning VideoActivityNew
 * to send its exit instruction.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final VideoActivityNew activity;
	
	ExitDialogListener(VideoActivityNew owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// 发送终端指令
		activity.sendExitInstruction();
	}
}
