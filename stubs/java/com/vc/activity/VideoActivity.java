// Stand-in for the P2P video SDK's VideoActivity (Java layer of the SDK, not served by any registry).
// It wires the local camera preview and the call audio through VcController; it renders no remote video.
package com.vc.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.vc.core.VcCamera;
import com.vc.core.VcController;

/** Base of the call screens: media controller, local preview, remote view and device orientation. */
public class VideoActivity extends BaseActivity {
	public VcController myController;
	protected VcCamera myCamera;
	protected boolean isMute = false;
	protected SurfaceView localSurfaceView;
	private OrientationEventListener orientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myController = VcController.getInstance();
		myController.init(getApplicationContext());
	}

	/** The view that shows the peer's video (this stand-in draws nothing into it). */
	protected void initGLSurfaceView(int id) {
		View remote = findViewById(id);
		if (remote instanceof GLSurfaceView) {
			((GLSurfaceView) remote).setPreserveEGLContextOnPause(true);
		}
	}

	/** The local camera preview: the camera starts when the surface exists and closes with it. */
	protected void initLocalSurfaceView(int id) {
		localSurfaceView = (SurfaceView) findViewById(id);
		localSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				myController.startCamera(holder);
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				myController.closeCamera();
			}
		});
	}

	/** Opens the call audio; false when it can't be opened. */
	public boolean audioStart() {
		boolean ok = myController.initAudio(getApplicationContext(), 0);
		if (ok) {
			myController.startAudio();
		}
		return ok;
	}

	/** Stops audio and camera and the orientation listener. */
	public void release() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (myController != null) {
			myController.uninit();
		}
	}

	/** Tells the engine the device's rotation, so the peer sees the picture upright. */
	protected void registerOrientationListener() {
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (orientation != ORIENTATION_UNKNOWN && p2pController != null && myCamera != null) {
					p2pController.setCameraAngle(myCamera.getCameraId(), (orientation + 45) / 90 * 90 % 360);
				}
			}
		};
		startOrientationListener();
	}

	protected void startOrientationListener() {
		if (orientationListener != null && orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	/** Switches between front and back camera, keeping the preview on the given SurfaceView. */
	public class SwitchCameraRunnable implements Runnable {
		private final int surfaceViewId;

		public SwitchCameraRunnable(int surfaceViewId) {
			this.surfaceViewId = surfaceViewId;
		}

		@Override
		public void run() {
			VcCamera camera = myController.getVcCamera();
			SurfaceView view = (SurfaceView) findViewById(surfaceViewId);
			if (camera != null && view != null) {
				camera.closeCamera();
				camera.switchCamera();
				if (camera.openCamera()) {
					camera.startCamera(view.getHolder());
				}
			}
		}
	}
}
