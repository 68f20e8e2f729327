// Stand-in for the P2P video SDK's IP2PController (Java layer of the SDK, not served by any registry).
package com.vc.iface;

/** The actions com.vc.core.P2PController offers. */
public interface IP2PController {
	int switchAudioChat(long toAccount);

	int switchVideoChat(long toAccount);

	int setNetIPAndPort(int ip, int port);

	int userLogin(long myAccount, String session);

	int userLogOut(long account);

	int onApnChanged(int net);

	int requestAction(long myAccount, long targetAccount, int isUnvisable, int type);

	int pauseAction(long myAccount, long friendAccount, int type);

	int receiveAction(long myAccount, long friendAccount, int isUnvisable, int type, int cmd);

	int resumeAction(long myAccount, long friendAccount, int type);

	int cancelAction(long myAccount, long friendAccount, int type);

	int closeAction(long myAccount, long friendAccount, int type);

	int sendMsg(long from, long to, String text);

	int sendFileToFriend(long from, long to, int type, String fileName, byte[] file);

	void setCameraAngle(int type, int cameraAngle);
}
