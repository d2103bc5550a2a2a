/*
 * Drives a jPCT camera from touch input. onTouchEvent records pinch distances and forwards each
 * TouchData to the ViewMode chosen by the current ViewModeType. updateCamera then turns the
 * pending pinch delta into clamped camera motion and lets that mode move the camera. The four
 * modes are built once and hold this controller, and clear returns the camera, the modes and the
 * zoom to their starting state with no mode active.
 */
package com.belletra.f3d.camera;

import android.util.Log;
import android.view.MotionEvent;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformDepended;
import com.belletra.f3d.platform.PlatformInfo;
import com.belletra.f3d.util.TouchData;
import com.belletra.f3d.util.TouchHelper;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import junit.framework.Assert;

public class CameraController implements PlatformDepended {

	public static enum ViewModeType {
		NONE, MOVE, ROTATE, ROTATE_OBJ, FOLLOW
	}

	public static final int NO_ROTATE_LIMIT = -1;
	private Camera mCamera;
	private final SimpleVector mOriginPosition;
	private final SimpleVector mOriginLookAt;

	private float mZoomFactor = 1;
	private float mZoomStep;
	private float mTotalZoomStep = 0f;
	private float mZoomInLimit;
	private float mZoomOutLimit;
	private float mOldMulitTouchDistance = 0f;
	private boolean mEnable = true;
	private boolean mEnableZoom;

	public ViewModeMove moveMode;
	public ViewModeRotate rotateMode;
	public ViewModeRotateObj rotateObjMode;
	public ViewModeFollow followMode;

	private ViewModeType mCurrentViewModelType;
	private ViewMode mCurrentViewModel;

	public CameraController(Camera camera, SimpleVector originPosition,
			SimpleVector originLookAt) {
		Assert.assertNotNull(camera);
		Assert.assertNotNull(originPosition);
		Assert.assertNotNull(originLookAt);
		mCamera = camera;
		mOriginPosition = originPosition;
		mOriginLookAt = originLookAt;
		mCamera.setFOV(1.025f);
		resetCamera();

		// Each mode captures the current camera and its back matrix when it is built, so the modes
		// must be created after the camera setup above.
		moveMode = new ViewModeMove(this);
		rotateMode = new ViewModeRotate(this);
		rotateObjMode = new ViewModeRotateObj(this);
		followMode = new ViewModeFollow(this);
	}

	/**
	 * Only this controller's reference changes; the view modes keep the camera they captured at
	 * construction.
	 */
	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	public static void convertToGL(Camera camera) {
		camera.rotateCameraZ((float) Math.PI);
	}

	/**
	 * Zoom is switched off and its limits are zeroed, so pinches do nothing until enableZoom and
	 * setZoomLimit are called again.
	 */
	public void clear() {
		WLog.d("clear camera controller");
		resetCamera();
		clearMove();
		clearRotate();
		clearObjRotate();
		clearZoom();
		mCurrentViewModel = null;
		mCurrentViewModelType = ViewModeType.NONE;
	}

	public void clearObjRotate() {
		rotateObjMode.clearObjRotate();
	}

	public void clearRotate() {
		rotateMode.clearRotate();
	}

	public void convertToGL() {
		mCamera.rotateCameraZ((float) Math.PI);
	}

	public void disable() {
		mEnable = false;
	}

	public void enable() {
		mEnable = true;
	}

	public void enableZoom(boolean enable) {
		mEnableZoom = enable;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public ViewModeType getCurrentViewModelType() {
		return mCurrentViewModelType;
	}

	public SimpleVector getOriginLookAt() {
		return SimpleVector.create(mOriginLookAt);
	}

	public SimpleVector getOriginPosition() {
		return SimpleVector.create(mOriginPosition);
	}

	@Override
	public PlatformInfo getPlatformInfo() {
		return PlatformInfo.getSingleton();
	}

	public float getZoomFactor() {
		return mZoomFactor;
	}

	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Returns the active mode's answer, or false when the controller is disabled or no mode is
	 * set.
	 */
	public boolean onTouchEvent(MotionEvent ev, TouchData touchData) {
		boolean consumed = false;
		if (mEnable) {
			// A new multi-touch records the starting finger distance first, so the doZoom call
			// below on the same event yields a step of zero instead of jumping from a stale
			// distance.
			if (touchData.isTouchMulit()) {
				WLog.d("setup zoom");
				setupZoom(ev);
			}

			// Reads pointer indices 0 and 1, so two pointers are required; only the delta is
			// stored here, and the camera moves in updateCamera.
			if (mEnableZoom && ev.getPointerCount() > 1) {
				doZoom(ev);
			}

			if (mCurrentViewModel != null) {
				consumed = mCurrentViewModel.onTouch(touchData);
			}
		}
		return consumed;
	}

	public void resetCamera() {
		mCamera.setPosition(mOriginPosition);
		mCamera.lookAt(mOriginLookAt);
		mCamera.rotateCameraZ((float) Math.PI);
	}

	public void setViewMode(ViewModeType newViewMode) {
		mCurrentViewModelType = newViewMode;
		mCurrentViewModel = getViewModel(newViewMode);
	}

	public void setZoomFactor(float f) {
		mZoomFactor = f;
	}

	/**
	 * The factor comes from the limits: limits of 60 and 60 give (60 + 60) / 120 = 1, so a wider
	 * range also enlarges each pinch step.
	 */
	public void setZoomLimit(float zoomInLimit, float zoomOutLimit) {
		mZoomInLimit = zoomInLimit;
		mZoomOutLimit = zoomOutLimit;
		mZoomFactor = (zoomInLimit + zoomOutLimit) / 120;
	}

	public void updateCamera(long timeSpan) {
		if (mEnable) {
			if (mEnableZoom) {
				handleZoom();
			}
			if (mCurrentViewModel != null) {
				mCurrentViewModel.updateCamera(timeSpan);
			}
		}
	}

	private float calcDistanceOfTwoTouchPointer(MotionEvent e) {
		float newX0Position = e.getX(0);
		float newY0Position = e.getY(0);
		float newX1Position = e.getX(1);
		float newY1Position = e.getY(1);
		return TouchHelper.calcDistance(newX0Position,
				newY0Position, newX1Position, newY1Position);
	}

	private void clearMove() {
		moveMode.clearMove();
	}

	private void clearZoom() {
		mTotalZoomStep = 0f;
		mZoomStep = 0f;
		mOldMulitTouchDistance = 0f;
		mEnableZoom = false;
		mZoomFactor = 1;
		mZoomInLimit = 0;
		mZoomOutLimit = 0;
	}

	/**
	 * Each event overwrites the pending step, so only the change since the previous event is kept
	 * until handleZoom uses it.
	 */
	private void doZoom(MotionEvent e) {
		float new_d = calcDistanceOfTwoTouchPointer(e);
		Log.d("gx", "new_d is " + new_d);
		mZoomStep = new_d - mOldMulitTouchDistance;
		mOldMulitTouchDistance = new_d;
	}

	/**
	 * NONE maps to null, which makes onTouchEvent and updateCamera skip delegation.
	 */
	private ViewMode getViewModel(ViewModeType viewModel) {
		ViewMode viewMode;
		switch (viewModel) {
		case MOVE:
			viewMode = moveMode;
			break;
		case ROTATE:
			viewMode = rotateMode;
			break;
		case ROTATE_OBJ:
			viewMode = rotateObjMode;
			break;
		case FOLLOW:
			viewMode = followMode;
			break;
		case NONE:
			viewMode = null;
			break;
		default:
			throw new RuntimeException("不支持的观察模式：  " + viewModel);
		}
		return viewMode;
	}

	private void handleZoom() {
		if (mZoomInLimit == 0 && mZoomOutLimit == 0) {
			WLog.d("zoom limit == 0, return");
			return;
		}
		// The pixel step is scaled by zoom factor over screen density; for example, a 30-pixel
		// spread with factor 1 at density 2 moves 15 units.
		float factor = mZoomFactor / getPlatformInfo().getScreenDensity();
		mZoomStep = mZoomStep * factor;
		if (mZoomStep != 0.0f) {
			// undo the previous total zoom, then apply the new clamped total
			mCamera.moveCamera(Camera.CAMERA_MOVEOUT, mTotalZoomStep);
			mTotalZoomStep += mZoomStep;
			// The total is clamped to [-zoomOutLimit, zoomInLimit]. With a total of 5, a step of
			// 10 and an in-limit of 12, the camera moves out 5, the total clamps from 15 to 12,
			// and it moves in 12, a net 7 inward.
			if (mTotalZoomStep > mZoomInLimit) {
				mTotalZoomStep = mZoomInLimit;
			} else if (mTotalZoomStep < -mZoomOutLimit) {
				mTotalZoomStep = -mZoomOutLimit;
			}
			mCamera.moveCamera(Camera.CAMERA_MOVEIN, mTotalZoomStep);
			mZoomStep = 0.0f;
		}
	}

	private void setupZoom(MotionEvent e) {
		mOldMulitTouchDistance = calcDistanceOfTwoTouchPointer(e);
		Log.d("gx", "old_d is " + mOldMulitTouchDistance);
	}

}
