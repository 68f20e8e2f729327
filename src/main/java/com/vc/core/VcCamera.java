package com.vc.core;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The local camera of a video call: opens the front camera (or the first one) and shows its preview
 * on the call screen's surface.
 */
public class VcCamera {
	private static final String TAG = VcCamera.class.getSimpleName();
	private final VcController controller;
	private Camera camera;
	private int cameraId = -1;

	public VcCamera(VcController controller) {
		this.controller = controller;
	}

	public int getCameraId() {
		return cameraId;
	}

	public boolean openCamera() {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			Log.e(TAG, "openCamera|no camera");
			return false;
		}
		if (cameraId < 0 || cameraId >= count) {
			cameraId = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < count; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
				}
			}
		}
		try {
			camera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			Log.e(TAG, "openCamera|" + e);
			camera = null;
		}
		return camera != null;
	}

	public boolean startCamera(SurfaceHolder holder) {
		if (camera == null) {
			return false;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "startCamera|" + e);
			return false;
		}
	}

	/** The next camera in turn (front and back on most devices); takes effect on the next openCamera. */
	public void switchCamera() {
		int count = Camera.getNumberOfCameras();
		cameraId = count == 0 ? -1 : (cameraId + 1) % count;
	}

	public void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
