/*
 * Wraps the native P2PController library in a singleton that is created on first use. getInstance
 * loads the library once, and initNet must run before any listener registration because initNet
 * creates the listener list. initNet then hands the fixed server settings and the device's local
 * IPv4 address to native code. Most public interface methods log their arguments and forward to a
 * native method of the same shape, returning its int unchanged. callbackOnEvent routes login
 * results to one login listener, only logs TCP state, and fans out every other event id to the
 * registered receive listeners. onRecvFile and onSendFile post file progress as Messages to the
 * Handler given to setFileHandler.
 */
package com.vc.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vc.iface.ILoginEventListener;
import com.vc.iface.IP2PController;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class P2PController implements IP2PController {
	private static String TAG = P2PController.class.getSimpleName();
	/**
	 * Target for the file progress Messages built in onRecvFile and onSendFile; while it is null
	 * those updates only produce a warning log.
	 */
	private Handler fileHandler;
	private ILoginEventListener loginEventListener;
	/**
	 * Assigned only in initNet, so registering, unregistering and dispatching to receive listeners
	 * all depend on initNet having run first.
	 */
	private List<IReceiveEventListener> requestEventListenerList;

	private static P2PController mInstance = null;
	/**
	 * Guards the loadLibrary call in getInstance so the native library is loaded at most once.
	 */
	private static boolean soloaded = false;
	/**
	 * Makes initNet do its work once; uinit clears it, so a later initNet builds a new listener
	 * list and drops listeners registered before.
	 */
	public static boolean isInit = false;

	private P2PController() {

	}

	/**
	 * Any native instance method needs an instance, and the instance only exists after this call,
	 * so the library is always loaded before the first native call through it.
	 */
	public static P2PController getInstance() {
		if (mInstance == null) {
			mInstance = new P2PController();
			if (!soloaded) {
				System.loadLibrary("P2PController");
				soloaded = true;
			}
		}
		return mInstance;
	}

	/**
	 * 
	 * 描述：接收事件调用回调函数
	 * 
	 * @param eventId
	 * @param fromAccount
	 * @param detail
	 */
	private void callbackOnEvent(int eventId, long fromAccount, byte[] detail) {
		// A null detail is logged as "empty" instead of a length.
		Log.i(TAG,
				"callbackOnEvent|begin|eventId=" + eventId + ",fromAccount="
						+ fromAccount + ",detail="
						+ (detail != null ? detail.length : "empty"));
		// Login success (23) and failure (-9) go only to loginEventListener, and TCP failure (-6)
		// and success (24) are only logged; none of these four reach the receive listeners. Any
		// other id, for example TYPE_MSG_FRIEND (22), takes the last branch.
		if (eventId == VcConstants.TYPE_REPORT_SUCC) {
			if (loginEventListener != null) {
				loginEventListener.onLoginSucc(fromAccount, detail);
			}
		} else if (eventId == VcConstants.TYPE_REPORT_FAIL) {
			if (loginEventListener != null) {
				loginEventListener.onLoginFail(fromAccount, detail);
			}
		} else if (eventId == VcConstants.TYPE_CONNECT_TCP_FAILED) {
			Log.i(TAG, "tcp connect fail");
		} else if (eventId == VcConstants.TYPE_TCP_CONN_SUCC) {
			Log.i(TAG, "tcp connect succ");
		} else if (requestEventListenerList != null) {
			Log.d(TAG, "callbackOnEvent|reqEventListenerList.size="
					+ requestEventListenerList.size());
			// The list is copy-on-write, so a listener that registers or unregisters from inside
			// onReceiveEvent, or on another thread, does not affect this iteration.
			Iterator<IReceiveEventListener> iterator = requestEventListenerList
					.iterator();
			while (iterator.hasNext()) {
				IReceiveEventListener listener = iterator.next();
				if (listener != null) {
					listener.onReceiveEvent(eventId, fromAccount, detail);
				}
			}
		}
		Log.i(TAG, "callbackOnEvent|end");
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * 
	 * 描述：初始化SDK
	 * 
	 * @param ip
	 * @param port
	 * @param forward
	 * @param chat_timestamp
	 * @return
	 */
	native int init(String ip, int port, boolean forward, int chat_timestamp);
	
	/**
	 * 初始化网络参数
	 * 
	 * @param context
	 */
	public void initNet(Context context) {
		// The list is created before the native init call so listeners have somewhere to be stored
		// as soon as setup finishes.
		if (!isInit) {
			Log.i(TAG, "p2pController.init begin...");
			requestEventListenerList = new CopyOnWriteArrayList<IReceiveEventListener>();
			init(VcConstants.SERVER_IP, VcConstants.SERVER_PORT,
					VcConstants.IS_FORWARD, VcConstants.CHAT_TIMEOUT);
			// The 32-bit address from getLocal32Ip is used first; -1 means it is unavailable and
			// triggers the fallback that parses the text address from getLocalIPAddress. Both
			// paths send port 0.
			int localIP = NetworkUtil.getLocal32Ip(context);
			if (localIP != -1) {
				setNetIPAndPort(localIP, 0);
			} else {
				String localIp = NetworkUtil.getLocalIPAddress();
				if (NetworkUtil.isIp(localIp)){
					int ip = NetworkUtil.ipToInt(localIp);
					if (ip != -1) {
						setNetIPAndPort(ip, 0);
					} else {
						Log.w(TAG, "get local ip fail...");
					}
				}else{
					Log.w(TAG, "get local ip fail...");
				}
			}
			// Set even when no local address was found, so calling initNet again will not retry
			// the address lookup.
			isInit = true;
			Log.i(TAG, "p2pController.init end...");
		}
	}

	 /**
	 * 
	 * 描述：切换音频通话请求
	 * 
	 * @param friendAccount
	 * @return
	 */
	native int switchToAudio(long friendAccount);

	/**
	 * 
	 * 描述：切换视频通话请求
	 * 
	 * @param friendAccount
	 * @return
	 */
	native int switchToVideo(long friendAccount);

	@Override
	public int switchAudioChat(long toAccount) {
		Log.i(TAG, "switchAudioChat|toAccount" + toAccount);
		return switchToAudio(toAccount);
	}

	@Override
	public int switchVideoChat(long toAccount) {
		Log.i(TAG, "switchVideoChat|toAccount" + toAccount);
		return switchToVideo(toAccount);
	}

	/**
	 * 
	 * 描述：释放C++层
	 */
	native int uninit();

	public void uinit() {
		// Cleared before the native release so that the next initNet performs a full setup again.
		isInit = false;
		uninit();
	}

	/**
	 * 
	 * 描述：设置ip和端口
	 * 
	 * @param ip
	 * @param port
	 * @return
	 */
	native int setIpAndPort(int ip, int port);

	@Override
	public int setNetIPAndPort(int ip, int port) {
		// Logs the address in dotted form through NetworkUtil.intToIp.
		Log.i(TAG, "setNetIPAndPort|ip=" + NetworkUtil.intToIp(ip) + ",port="
				+ port);
		// An ip of -1, the failure value that initNet checks for, is not passed to native code,
		// and the method returns 0 instead.
		return (ip != -1 && !"".equals(ip)) ? setIpAndPort(ip, port) : 0;
	}

	/**
	 * 
	 * 描述：发送流数据
	 * 
	 * @param friendAccount
	 * 目标帐号
	 * @param data
	 * 数据
	 * @param format
	 * 数据格式
	 * @param width
	 * 宽度
	 * @param height
	 * 高度
	 * @param rotation
	 * 角度
	 * @param frameTime
	 * 
	 * @param isKeyFrame
	 * @param videoFormat
	 * @param videoRotation
	 * @param timeMillis
	 * @return
	 */
	native int sendVideoData(long friendAccount, byte[] data, int format,
			int width, int height, int rotation, long frameTime,
			boolean isKeyFrame, int videoFormat, int videoRotation,
			long timeMillis);

	/**
	 * 
	 * 描述：用户登录
	 * 
	 * @param myAccount
	 * @param session
	 * @return
	 */
	native int login(long myAccount, String session);
	
	@Override
	public int userLogin(long myAccount, String session) {
		// The native call runs before logging so the log line can include its result.
		int ret = login(myAccount, session);
		Log.i(TAG, "userLogin|account=" + myAccount + ",result=" + ret);
		return ret;
	}
	
	/**
	 * 描述：用户登出
	 * 
	 * @param myAccount
	 * @return
	 */
	native int logout(long myAccount);

	@Override
	public int userLogOut(long account) {
		Log.i(TAG, "userLogOut|account=" + account);
		return logout(account);
	}

	/**
	 * 
	 * 描述：设置登录事件监听
	 * 
	 * @param loginEventListener
	 */
	public void setLoginEventListener(ILoginEventListener loginEventListener) {
		this.loginEventListener = loginEventListener;
	}

	/**
	 * 描述：p2p请求
	 * 
	 * @param myAccount
	 *            自己帐号
	 */
	native int p2pRequest(long myAccount);

	/**
	 * 描述：事件请求
	 * 
	 * @param myAccount
	 *            自己帐号
	 * @param targetAccount
	 *            对方帐号
	 * @param isUnvisable
	 * @param type
	 *            请求类型
	 */
	native int request(long myAccount, long targetAccount, int isUnvisable,
			int type);

	/**
	 * native 方法 描述：C++层接收事件处理
	 */
	native int receive(long account, long friendAccount, int type, int cmd,
			int isChanged);

	@Override
	public int onApnChanged(int net) {
		Log.i(TAG, "onApnChanged|net=" + net);
		// Only NET_WIFI (1) and NET_MOBILE (2) reach native code; NET_NONE (0) or any other value
		// returns 0 without a native call.
		if (net == VcConstants.NET_WIFI || net == VcConstants.NET_MOBILE) {
			return apnChanged(net);
		} else {
			return 0;
		}
	}
	
	native int apnChanged(int type);

	@Override
	public int requestAction(long myAccount, long targetAccount,
			int isUnvisable, int type) {
		// The log labels isUnvisable as apn.
		int result = request(myAccount, targetAccount, isUnvisable, type);
		Log.i(TAG, "requestAction|myAccount=" + myAccount + ",toAccount="
				+ targetAccount + ",apn=" + isUnvisable + ",type=" + type);
		return result;
	}

	@Override
	public int pauseAction(long myAccount, long friendAccount, int type) {
		Log.i(TAG, "pauseAction|myAccount=" + myAccount + ",toAccount="
				+ friendAccount + ",type=" + type);
		return pause(myAccount, friendAccount, type);
	}

	/**
	 * native 方法
	 * 描述：暂停事件
	 * 
	 * @param myAccount
	 * @param friendAccount
	 * @param type
	 */
	native int pause(long myAccount, long friendAccount, int type);

	@Override
	public int receiveAction(long myAccount, long friendAccount,
			int isUnvisable, int type, int cmd) {
		Log.i(TAG, "receiveAction|myAccount=" + myAccount + ",toAccount="
				+ friendAccount + ",apn=" + isUnvisable + ",type=" + type
				+ ",cmd=" + cmd);
		return receive(myAccount, friendAccount, isUnvisable, type, cmd);
	}

	@Override
	public int resumeAction(long myAccount, long friendAccount, int type) {
		Log.i(TAG, "resumeAction|myAccount=" + myAccount + ",toAccount="
				+ friendAccount + ",type=" + type);
		return resume(myAccount, friendAccount, type);
	}

	/**
	 * native 方法 描述：继续事件
	 * 
	 * @param myAccount
	 * @param friendAccount
	 * @param type
	 */
	native int resume(long myAccount, long friendAccount, int type);

	@Override
	public int cancelAction(long myAccount, long friendAccount, int type) {
		Log.i(TAG, "cancelAction|myAccount=" + myAccount + ",toAccount="
				+ friendAccount + ",type=" + type);
		return cancelRequest(myAccount, friendAccount, type);
	}

	//native 方法 C++层取消请求事件
	native int cancelRequest(long myAccount, long friendAccount, int type);

	@Override
	public int closeAction(long myAccount, long friendAccount, int type) {
		Log.i(TAG, "closeAction|myAccount=" + myAccount + ",toAccount="
				+ friendAccount + ",type=" + type);
		return close(myAccount, friendAccount, type);
	}

	native int close(long myAccount, long friendAccount, int type);

	/**
	 * native 方法 C++层发送消息
	 * 
	 * @param from
	 * @param to
	 * @param text
	 */
	native int sendText(long from, long to, String text);

	@Override
	public int sendMsg(long from, long to, String text) {
		Log.i(TAG, "sendMsg|fromAccount=" + from + ",toAccount=" + to + ",msg="
				+ text);
		return sendText(from, to, text);
	}

	/**
	 * native 方法 C++层发送文件
	 * 
	 * @param from
	 * @param to
	 * @param type
	 * @param fileName
	 * @param file
	 * @return
	 */
	native int sendFile(long from, long to, int type, String fileName,
			byte[] file);

	@Override
	public int sendFileToFriend(long from, long to, int type, String fileName,
			byte[] file) {
		// Unlike the other forwarding methods, this one writes no log line.
		return sendFile(from, to, type, fileName, file);
	}

	/**
	 * 
	 * 描述：接收文件
	 * 
	 * @param fromAccount
	 * @param type
	 * @param fileNameByte
	 * @param len
	 * @param packetData
	 * @param countPacket
	 * @param currPacket
	 */
	private void onRecvFile(long fromAccount, int type, byte[] fileNameByte,
			int len, byte[] packetData, int countPacket, int currPacket) {
		// Any exception while building or posting the message is caught and printed, so a failure
		// here never propagates to the caller.
		try {
			if (fileHandler != null) {
				Message message = new Message();
				// The receiving Handler reads the values under the keys fromAccount, type, len,
				// fileNameByte, packet_data, curr_packet and count_packet, and tells this message
				// apart by what = TYPE_FILE_RECV_ING (102).
				message.what = VcConstants.TYPE_FILE_RECV_ING;
				Bundle bundle = new Bundle();
				bundle.putLong("fromAccount", fromAccount);
				bundle.putInt("type", type);
				bundle.putInt("len", len);
				bundle.putByteArray("fileNameByte", fileNameByte);
				bundle.putByteArray("packet_data", packetData);
				bundle.putInt("curr_packet", currPacket);
				bundle.putInt("count_packet", countPacket);
				message.setData(bundle);
				fileHandler.sendMessage(message);
			} else {
				Log.w(TAG, "onSendFile|handlers is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 描述：发送文件进度
	 * 
	 * @param fromAccount
	 * @param len
	 * @param fileNameByte
	 * @param countPacket
	 * @param currPacket
	 */
	private void onSendFile(long fromAccount, int len, byte[] fileNameByte, int countPacket,
			int currPacket) {
		try {
			if (fileHandler != null) {
				Message message = new Message();
				// Posts what = TYPE_FILE_SEND_ING (100) with only the two packet counters; for
				// example curr_packet 3 and count_packet 10 lets the Handler show 3 of 10 packets
				// sent.
				message.what = VcConstants.TYPE_FILE_SEND_ING;
				Bundle bundle = new Bundle();
				bundle.putInt("count_packet", countPacket);
				bundle.putInt("curr_packet", currPacket);
				message.setData(bundle);
				fileHandler.sendMessage(message);
			} else {
				Log.w(TAG, "onSendFile|handlers is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing null stops file progress posting, and later updates are only logged.
	 */
	public void setFileHandler(Handler handler) {
		this.fileHandler = handler;
	}

	/**
	 * 
	 * 描述：设置摄像头角度
	 * 
	 * @param type
	 * @param cameraAngle
	 * @return
	 */
	native int setCameraAngleFix(int type, int cameraAngle);

	@Override
	public void setCameraAngle(int type, int cameraAngle) {
		Log.i(TAG, "setCameraAngle|cameraId" + type + ",angle=" + cameraAngle);
		// The native result is discarded.
		setCameraAngleFix(type, cameraAngle);
	}
	
	native byte[] AudioDataEncode(byte[] pcmBuff);
	
	native byte[] AudioDataDecode(byte[] pcmBuff);
	
	native byte[] DownAudioSample(byte[] pcmBuff);
	
	public void registryRequestEventListener(IReceiveEventListener listener) {
		// Null and duplicate listeners are ignored, so each listener is called at most once per
		// dispatch; the list must already exist, which only initNet ensures.
		if (listener != null && !requestEventListenerList.contains(listener)) {
			requestEventListenerList.add(listener);
		}
	}
	
	public void unRegistryRequestEventListener(IReceiveEventListener listener) {
		// Removing a null listener or one that was never added does nothing.
		if (listener != null && requestEventListenerList.contains(listener)) {
			requestEventListenerList.remove(listener);
		}
	}
}
