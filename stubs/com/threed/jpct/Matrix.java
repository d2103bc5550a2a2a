// Stand-in for the jPCT renderer library's Matrix: a 3x3 rotation, as the camera's back matrix.
package com.threed.jpct;

/**
 * Rotation matrix whose rows are the camera's x, y and z (view direction) axes in world space.
 */
public class Matrix {
	/**
	 * 3x3 in this stub. jPCT's own Matrix is 4x4.
	 */
	private final SimpleVector[] mRows = {
			new SimpleVector(1, 0, 0), new SimpleVector(0, 1, 0), new SimpleVector(0, 0, 1) };

	public SimpleVector getRow(int row) {
		return SimpleVector.create(mRows[row]);
	}

	void setRow(int row, SimpleVector v) {
		mRows[row] = SimpleVector.create(v);
	}

	/**
	 * Turns rows a and b by angle (radians) inside their own plane: a rotation of the frame around
	 * its third axis.
	 */
	void rotateRows(int a, int b, float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		SimpleVector ra = mRows[a];
		SimpleVector rb = mRows[b];
		mRows[a] = new SimpleVector(ra.x * c + rb.x * s, ra.y * c + rb.y * s, ra.z * c + rb.z * s);
		mRows[b] = new SimpleVector(rb.x * c - ra.x * s, rb.y * c - ra.y * s, rb.z * c - ra.z * s);
	}
}
