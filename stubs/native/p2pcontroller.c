/*
 * Stand-in for the P2P video SDK's native engine libP2PController.so (not available): the native
 * methods of com.vc.core.P2PController. It keeps the accounts logged in within this process and
 * hands each action to the peer as the event the engine would send (ids as in VcConstants), from
 * the sender, through P2PController.callbackOnEvent, on the caller's thread. The Java listeners
 * belong to one account: the last one logged in while a login listener was set; an account logged
 * in without one (a peer a test plays) has no listeners here, and events addressed to it are
 * dropped. A peer that is not logged in here is unreachable (TYPE_CONNECT_P2P_FAILED). It carries
 * no media: video frames are dropped, audio helpers return the samples unchanged (DownAudioSample
 * halves them).
 */
#include <jni.h>
#include <string.h>

#define MAX_ACCOUNTS 64
#define EV_CONNECT_P2P_SUCC 20
#define EV_CONNECT_P2P_FAILED (-2)
#define EV_SWITCH_AUDIO 29
#define EV_SWITCH_VIDEO 30
#define EV_MSG 22
#define EV_REPORT_SUCC 23
#define EV_REPORT_FAIL (-9)
#define EV_PAUSE_VIDEO 13
#define EV_RESUME_VIDEO 14
#define FILE_PACKET_LEN 1024

static jlong accounts[MAX_ACCOUNTS];
static int account_count = 0;
/* the account the Java listeners belong to (0: none) */
static jlong current_account = 0;

static int find_account(jlong a) {
	for (int i = 0; i < account_count; i++)
		if (accounts[i] == a) return i;
	return -1;
}

static void event(JNIEnv *env, jobject thiz, jint id, jlong from, jbyteArray detail) {
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID m = (*env)->GetMethodID(env, cls, "callbackOnEvent", "(IJ[B)V");
	if (m) (*env)->CallVoidMethod(env, thiz, m, id, from, detail);
}

/* Hands the event to the Java listeners if `to` is the account they belong to. */
static void deliver(JNIEnv *env, jobject thiz, jlong to, jint id, jlong from, jbyteArray detail) {
	if (to == current_account) event(env, thiz, id, from, detail);
}

/* 1 audio, 2 video, 3 file -> offset of the "request by friend" event (video 1, audio 2, file 3) */
static int base_event(jint type) { return type == 2 ? 1 : (type == 1 ? 2 : 3); }

/* Sends event to peer `to` from `from`; a peer not logged in here gets nothing and the sender sees failure. */
static jint to_peer(JNIEnv *env, jobject thiz, jlong from, jlong to, jint id, jbyteArray detail) {
	if (find_account(from) < 0) return -1;
	if (find_account(to) < 0) {
		deliver(env, thiz, from, EV_CONNECT_P2P_FAILED, to, NULL);
		return 0;
	}
	deliver(env, thiz, to, id, from, detail);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_init(JNIEnv *env, jobject thiz, jstring ip, jint port, jboolean fwd, jint timeout) {
	account_count = 0;
	current_account = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_uninit(JNIEnv *env, jobject thiz) {
	account_count = 0;
	current_account = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_setIpAndPort(JNIEnv *env, jobject thiz, jint ip, jint port) { return 0; }

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_apnChanged(JNIEnv *env, jobject thiz, jint type) { return 0; }

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_setCameraAngleFix(JNIEnv *env, jobject thiz, jint type, jint angle) { return 0; }

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_login(JNIEnv *env, jobject thiz, jlong account, jstring session) {
	if (account <= 0 || session == NULL) {
		event(env, thiz, EV_REPORT_FAIL, account, NULL);
		return 0;
	}
	if (find_account(account) < 0) {
		if (account_count == MAX_ACCOUNTS) {
			event(env, thiz, EV_REPORT_FAIL, account, NULL);
			return 0;
		}
		accounts[account_count++] = account;
	}
	jfieldID heard = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "loginEventListener", "Lcom/vc/iface/ILoginEventListener;");
	if ((*env)->GetObjectField(env, thiz, heard) != NULL) current_account = account;
	event(env, thiz, EV_REPORT_SUCC, account, NULL);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_logout(JNIEnv *env, jobject thiz, jlong account) {
	int i = find_account(account);
	if (i < 0) return -1;
	accounts[i] = accounts[--account_count];
	if (current_account == account) current_account = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_p2pRequest(JNIEnv *env, jobject thiz, jlong account) {
	return find_account(account) < 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_request(JNIEnv *env, jobject thiz, jlong my, jlong to, jint apn, jint type) {
	return to_peer(env, thiz, my, to, base_event(type), NULL);
}

/* cmd 0 accepts (then the link is up), anything else rejects. */
JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_receive(JNIEnv *env, jobject thiz, jlong my, jlong friend, jint apn, jint type, jint cmd) {
	jint r = to_peer(env, thiz, my, friend, base_event(type) + (cmd == 0 ? 6 : 9), NULL);
	if (r == 0 && cmd == 0 && find_account(friend) >= 0) deliver(env, thiz, my, EV_CONNECT_P2P_SUCC, friend, NULL);
	return r;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_cancelRequest(JNIEnv *env, jobject thiz, jlong my, jlong friend, jint type) {
	return to_peer(env, thiz, my, friend, base_event(type) + 3, NULL);
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_close(JNIEnv *env, jobject thiz, jlong my, jlong friend, jint type) {
	return to_peer(env, thiz, my, friend, type == 2 ? 15 : (type == 1 ? 18 : 21), NULL);
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_pause(JNIEnv *env, jobject thiz, jlong my, jlong friend, jint type) {
	return to_peer(env, thiz, my, friend, EV_PAUSE_VIDEO, NULL);
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_resume(JNIEnv *env, jobject thiz, jlong my, jlong friend, jint type) {
	return to_peer(env, thiz, my, friend, EV_RESUME_VIDEO, NULL);
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_switchToAudio(JNIEnv *env, jobject thiz, jlong friend) {
	return to_peer(env, thiz, current_account, friend, EV_SWITCH_AUDIO, NULL);
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_switchToVideo(JNIEnv *env, jobject thiz, jlong friend) {
	return to_peer(env, thiz, current_account, friend, EV_SWITCH_VIDEO, NULL);
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_sendText(JNIEnv *env, jobject thiz, jlong from, jlong to, jstring text) {
	const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : "";
	jsize n = (jsize) strlen(s);
	jbyteArray detail = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, detail, 0, n, (const jbyte *) s);
	if (text) (*env)->ReleaseStringUTFChars(env, text, s);
	return to_peer(env, thiz, from, to, EV_MSG, detail);
}

/* Hands the file to the peer in packets (onRecvFile) and reports each one to the sender (onSendFile),
 * each only where its listeners are (see deliver). */
JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_sendFile(JNIEnv *env, jobject thiz, jlong from, jlong to, jint type, jstring name, jbyteArray file) {
	if (find_account(from) < 0 || file == NULL) return -1;
	if (find_account(to) < 0) {
		deliver(env, thiz, from, EV_CONNECT_P2P_FAILED, to, NULL);
		return 0;
	}
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID recv = (*env)->GetMethodID(env, cls, "onRecvFile", "(JI[BI[BII)V");
	jmethodID sent = (*env)->GetMethodID(env, cls, "onSendFile", "(JI[BII)V");
	const char *s = name ? (*env)->GetStringUTFChars(env, name, NULL) : "";
	jsize nl = (jsize) strlen(s);
	jbyteArray nameBytes = (*env)->NewByteArray(env, nl);
	(*env)->SetByteArrayRegion(env, nameBytes, 0, nl, (const jbyte *) s);
	if (name) (*env)->ReleaseStringUTFChars(env, name, s);
	jsize len = (*env)->GetArrayLength(env, file);
	jint count = (len + FILE_PACKET_LEN - 1) / FILE_PACKET_LEN;
	jbyte buf[FILE_PACKET_LEN];
	for (jint i = 0; i < count; i++) {
		jsize off = i * FILE_PACKET_LEN;
		jsize n = len - off < FILE_PACKET_LEN ? len - off : FILE_PACKET_LEN;
		(*env)->GetByteArrayRegion(env, file, off, n, buf);
		jbyteArray packet = (*env)->NewByteArray(env, n);
		(*env)->SetByteArrayRegion(env, packet, 0, n, buf);
		if (to == current_account) (*env)->CallVoidMethod(env, thiz, recv, from, type, nameBytes, len, packet, count, i);
		if (from == current_account) (*env)->CallVoidMethod(env, thiz, sent, to, len, nameBytes, count, i);
		(*env)->DeleteLocalRef(env, packet);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_vc_core_P2PController_sendVideoData(JNIEnv *env, jobject thiz, jlong friend, jbyteArray data, jint format,
		jint width, jint height, jint rotation, jlong frameTime, jboolean key, jint videoFormat, jint videoRotation, jlong millis) {
	return find_account(current_account) < 0 ? -1 : 0;
}

static jbyteArray copy(JNIEnv *env, jbyteArray in) {
	if (in == NULL) return NULL;
	jsize n = (*env)->GetArrayLength(env, in);
	jbyteArray out = (*env)->NewByteArray(env, n);
	jbyte *p = (*env)->GetByteArrayElements(env, in, NULL);
	(*env)->SetByteArrayRegion(env, out, 0, n, p);
	(*env)->ReleaseByteArrayElements(env, in, p, JNI_ABORT);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_vc_core_P2PController_AudioDataEncode(JNIEnv *env, jobject thiz, jbyteArray pcm) { return copy(env, pcm); }

JNIEXPORT jbyteArray JNICALL Java_com_vc_core_P2PController_AudioDataDecode(JNIEnv *env, jobject thiz, jbyteArray pcm) { return copy(env, pcm); }

/* 16-bit samples: keeps every second one. */
JNIEXPORT jbyteArray JNICALL Java_com_vc_core_P2PController_DownAudioSample(JNIEnv *env, jobject thiz, jbyteArray pcm) {
	if (pcm == NULL) return NULL;
	jsize n = (*env)->GetArrayLength(env, pcm);
	jsize m = n / 4 * 2;
	jbyteArray out = (*env)->NewByteArray(env, m);
	jbyte *p = (*env)->GetByteArrayElements(env, pcm, NULL);
	for (jsize i = 0; i < m; i += 2) (*env)->SetByteArrayRegion(env, out, i, 2, p + i * 2);
	(*env)->ReleaseByteArrayElements(env, pcm, p, JNI_ABORT);
	return out;
}
