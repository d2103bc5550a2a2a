/*
 * Shifts the camera in world x and y relative to the controller's origin, clamping each offset,
 * then re-aims it at the origin look-at point.
 */
package com.belletra.f3d.camera;

import com.threed.jpct.SimpleVector;

/**
 * 跟随模式：拖动让摄像机在世界 x、y 方向移动（拖动距离 * factor），并重新对准初始观察点。
 * 位置相对初始位置限制在 左/右、上/下 的视野范围内。
 */
public class ViewModeFollow extends ViewMode {

	public ViewModeFollow(CameraController cameraController) {
		super(cameraController);
	}

	@Override
	void updateCamera(long timeSpan) {
		if (mMovedByX != 0f || mMovedByY != 0f) {
			SimpleVector origin = getCameraController().getOriginPosition();
			SimpleVector pos = mCamera.getPosition();
			// Example: origin.x 0, pos.x 4, a drag of 10 with factor 0.5 and a right limit of 6
			// gives 4 + 5 = 9, which is clamped to 6.
			pos.x = origin.x + ViewLimit.clamp(pos.x - origin.x, mMovedByX * mFactor, mLeftLimit, mRightLimit);
			pos.y = origin.y + ViewLimit.clamp(pos.y - origin.y, mMovedByY * mFactor, mUpLimit, mDownLimit);
			mCamera.setPosition(pos);
			mCamera.lookAt(getCameraController().getOriginLookAt());
			CameraController.convertToGL(mCamera);
		}
		clear();
	}
}
