/*
 * Base for the camera's view modes. onTouch turns TouchData states into a drag that starts on DOWN
 * and ends on UP or multi-touch, storing the latest move distances for a subclass's updateCamera
 * to read each frame. Each mode shares the controller's camera, captured with its back matrix at
 * construction, and keeps its own view limits and factor.
 */
package com.belletra.f3d.camera;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformDepended;
import com.belletra.f3d.platform.PlatformInfo;
import com.belletra.f3d.util.TouchData;
import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;

public abstract class ViewMode implements PlatformDepended {
	public static float NO_LIMIT = -1f;

	protected float mFactor = 1f;
	/**
	 * True only between a DOWN and the next UP or multi-touch; MOVE events outside that window
	 * leave the stored distances unchanged.
	 */
	protected boolean mStart;
	protected float mMovedByY;
	protected float mMovedByX;

	protected float mLeftLimit;
	protected float mRightLimit;
	protected float mUpLimit;
	protected float mDownLimit;

	private CameraController mCameraController;
	protected Camera mCamera;
	protected Matrix mCameraBackMatrix;

	public ViewMode(CameraController cameraController) {
		mCameraController = cameraController;
		mCamera = cameraController.getCamera();
		mCameraBackMatrix = mCamera.getBack();
	}

	abstract void updateCamera(long timeSpan);

	protected final CameraController getCameraController() {
		return mCameraController;
	}

	/**
	 * Resets the stored distances but not mStart, so a drag in progress resumes with the next
	 * MOVE.
	 */
	protected final void clear() {
		this.mMovedByX = 0f;
		this.mMovedByY = 0f;
	}

	public final Camera getCamera() {
		return mCamera;
	}

	public final float getDownViewLimt() {
		return mDownLimit;
	}

	public final float getFactor() {
		return mFactor;
	}

	public final float getLeftViewLimt() {
		return mLeftLimit;
	}

	public final float getRightViewLimit() {
		return mRightLimit;
	}

	public final float getUpViewLimt() {
		return mUpLimit;
	}

	public final void setFactor(float factor) {
		mFactor = factor;
	}

	// 设置摄像机可移动到的上下左右的范围
	public void setViewLimit(float left, float right, float up, float down) {
		mLeftLimit = left;
		mRightLimit = right;
		mUpLimit = up;
		mDownLimit = down;
	}

	/**
	 * Always returns true, so CameraController reports the event as consumed whenever a mode is
	 * active.
	 */
	boolean onTouch(TouchData touchData) {
		switch (touchData.getState()) {
		case DOWN:
			WLog.d("ViewModel: onTouch down");
			mStart = true;
			break;
		case MOVE:
			if (mStart) {
				// Each MOVE replaces the distances with TouchData's values rather than adding to
				// them.
				mMovedByX = touchData.getMoveDistanceX();
				mMovedByY = touchData.getMoveDistanceY();
			}
			break;
		case UP:
			WLog.d("ViewModel: onTouch up");
			mStart = false;
			break;
		case MULIT_TOUCH:
			WLog.d("ViewModel: mulit touch");
			mStart = false;
			break;
		}
		return true;
	}

	@Override
	public final PlatformInfo getPlatformInfo() {
		return PlatformInfo.getSingleton();
	}

}
