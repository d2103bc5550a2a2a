/*
 * Orbits the camera around the controller's origin look-at point. The camera-to-target offset is
 * rotated by the clamped yaw change about world y and by the pitch change about the camera's own x
 * axis. The camera is then placed at target plus offset and aimed back at the target.
 */
package com.belletra.f3d.camera;

import com.threed.jpct.SimpleVector;

/**
 * 绕物体旋转：摄像机绕初始观察点转，始终看着它。横向拖动绕世界 y 轴转，纵向拖动绕摄像机 x 轴转
 * （弧度 = 拖动距离 * factor），累计角度限制在 左/右、上/下 的视野范围内。
 */
public class ViewModeRotateObj extends ViewMode {
	private static final SimpleVector WORLD_Y = new SimpleVector(0, 1, 0);
	private float mTotalYaw;
	private float mTotalPitch;

	public ViewModeRotateObj(CameraController cameraController) {
		super(cameraController);
	}

	@Override
	void updateCamera(long timeSpan) {
		float yaw = ViewLimit.clamp(mTotalYaw, mMovedByX * mFactor, mLeftLimit, mRightLimit);
		float pitch = ViewLimit.clamp(mTotalPitch, mMovedByY * mFactor, mUpLimit, mDownLimit);
		// When the clamp leaves both totals unchanged, the camera is left as it is.
		if (yaw != mTotalYaw || pitch != mTotalPitch) {
			SimpleVector target = getCameraController().getOriginLookAt();
			SimpleVector offset = mCamera.getPosition().calcSub(target);
			offset.rotateAxis(WORLD_Y, yaw - mTotalYaw);
			offset.rotateAxis(mCamera.getBack().getRow(0), pitch - mTotalPitch);
			mCamera.setPosition(target.calcAdd(offset));
			mCamera.lookAt(target);
			CameraController.convertToGL(mCamera);
			mTotalYaw = yaw;
			mTotalPitch = pitch;
		}
		clear();
	}

	public void clearObjRotate() {
		mTotalYaw = 0f;
		mTotalPitch = 0f;
		clear();
	}
}
