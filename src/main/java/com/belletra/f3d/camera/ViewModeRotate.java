/*
 * Turns the camera in place, yaw about its y axis and pitch about its x axis, by the clamped
 * change of the running totals. For example, a total yaw of 0.4, a drag change of 0.3 and a right
 * limit of 0.5 turn it by only 0.1. clearRotate zeroes the totals without turning back.
 */
package com.belletra.f3d.camera;

/**
 * 环视模式：摄像机位置不动，横向拖动绕自身 y 轴转，纵向拖动绕自身 x 轴转（弧度 = 拖动距离 * factor），
 * 累计角度限制在 左/右、上/下 的视野范围内。
 */
public class ViewModeRotate extends ViewMode {
	private float mTotalYaw;
	private float mTotalPitch;

	public ViewModeRotate(CameraController cameraController) {
		super(cameraController);
	}

	@Override
	void updateCamera(long timeSpan) {
		float yaw = ViewLimit.clamp(mTotalYaw, mMovedByX * mFactor, mLeftLimit, mRightLimit);
		float pitch = ViewLimit.clamp(mTotalPitch, mMovedByY * mFactor, mUpLimit, mDownLimit);
		mCamera.rotateCameraY(yaw - mTotalYaw);
		mCamera.rotateCameraX(pitch - mTotalPitch);
		mTotalYaw = yaw;
		mTotalPitch = pitch;
		clear();
	}

	public void clearRotate() {
		mTotalYaw = 0f;
		mTotalPitch = 0f;
		clear();
	}
}
