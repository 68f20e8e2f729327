// Stand-in for the P2P video SDK's DeviceUtil (Java layer of the SDK, not served by any registry).
package com.vc.util;

import android.hardware.Camera;
import android.os.Build;

public class DeviceUtil {
	/** 0 = video calls can run, 1 = the device has no camera, 2 = the Android version is too old. */
	public static int getDeviceVideoSupport() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return 2;
		}
		return Camera.getNumberOfCameras() > 0 ? 0 : 1;
	}
}
