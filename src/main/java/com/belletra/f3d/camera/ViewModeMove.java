/*
 * Moves the camera along its own right and down axes by drag times factor. The running offset is
 * kept in mTotalX and mTotalY so the limits apply to the total. clearMove forgets the offset
 * without moving the camera back.
 */
package com.belletra.f3d.camera;

import com.threed.jpct.Camera;

/**
 * 平移模式：拖动让摄像机沿自身的 x、y 轴移动（拖动距离 * factor），
 * 累计位移限制在 左/右、上/下 的视野范围内。
 */
public class ViewModeMove extends ViewMode {
	private float mTotalX;
	private float mTotalY;

	public ViewModeMove(CameraController cameraController) {
		super(cameraController);
	}

	@Override
	void updateCamera(long timeSpan) {
		float x = ViewLimit.clamp(mTotalX, mMovedByX * mFactor, mLeftLimit, mRightLimit);
		float y = ViewLimit.clamp(mTotalY, mMovedByY * mFactor, mUpLimit, mDownLimit);
		mCamera.moveCamera(Camera.CAMERA_MOVERIGHT, x - mTotalX);
		mCamera.moveCamera(Camera.CAMERA_MOVEDOWN, y - mTotalY);
		mTotalX = x;
		mTotalY = y;
		clear();
	}

	public void clearMove() {
		mTotalX = 0f;
		mTotalY = 0f;
		clear();
	}
}
