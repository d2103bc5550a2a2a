// Stand-in for the jPCT renderer library's Camera: position, orientation and moves, no rendering.
package com.threed.jpct;

/**
 * Camera with a position and a back matrix (rows: x axis, y axis pointing down on screen, view
 * direction). Angles are in radians.
 */
public class Camera {
	public static final int CAMERA_MOVEIN = 1;		// along the view direction
	public static final int CAMERA_MOVEOUT = 2;		// against the view direction
	public static final int CAMERA_MOVERIGHT = 3;	// along the x axis
	public static final int CAMERA_MOVEDOWN = 4;	// along the y axis

	private static final SimpleVector WORLD_DOWN = new SimpleVector(0, 1, 0);

	private SimpleVector mPosition = new SimpleVector(0, 0, 0);
	private final Matrix mBack = new Matrix();
	private float mFov = 1.25f;

	public void setFOV(float fov) {
		mFov = fov;
	}

	public void setPosition(SimpleVector position) {
		mPosition = SimpleVector.create(position);
	}

	public SimpleVector getPosition() {
		return SimpleVector.create(mPosition);
	}

	public SimpleVector getDirection() {
		return mBack.getRow(2);
	}

	public Matrix getBack() {
		return mBack;
	}

	/**
	 * Points the view direction at target, with the y axis towards world +y (down) as far as it can.
	 */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(mPosition).normalize();
		SimpleVector side = WORLD_DOWN.calcCross(dir);
		if (side.length() < 1e-6f) {
			side = new SimpleVector(1, 0, 0);
		}
		side = side.normalize();
		mBack.setRow(0, side);
		mBack.setRow(1, dir.calcCross(side));
		mBack.setRow(2, dir);
	}

	// 绕摄像机自身的 x 轴（俯仰）
	public void rotateCameraX(float angle) {
		mBack.rotateRows(1, 2, angle);
	}

	// 绕摄像机自身的 y 轴（偏航）
	public void rotateCameraY(float angle) {
		mBack.rotateRows(2, 0, angle);
	}

	// 绕视线方向旋转
	public void rotateCameraZ(float angle) {
		mBack.rotateRows(0, 1, angle);
	}

	public void moveCamera(int mode, float distance) {
		SimpleVector axis;
		switch (mode) {
		case CAMERA_MOVEIN:
			axis = mBack.getRow(2);
			break;
		case CAMERA_MOVEOUT:
			axis = mBack.getRow(2);
			distance = -distance;
			break;
		case CAMERA_MOVERIGHT:
			axis = mBack.getRow(0);
			break;
		case CAMERA_MOVEDOWN:
			axis = mBack.getRow(1);
			break;
		default:
			throw new IllegalArgumentException("unknown camera move mode: " + mode);
		}
		axis.scalarMul(distance);
		mPosition = mPosition.calcAdd(axis);
	}
}
