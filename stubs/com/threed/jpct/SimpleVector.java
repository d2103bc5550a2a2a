// Stand-in for the jPCT renderer library's SimpleVector: only the vector math this project calls.
package com.threed.jpct;

/**
 * A 3D vector with public components.
 */
public class SimpleVector {
	public float x;
	public float y;
	public float z;

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static SimpleVector create(SimpleVector v) {
		return new SimpleVector(v.x, v.y, v.z);
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public float length() {
		return (float) Math.sqrt(calcDot(this));
	}

	/** A copy scaled to length 1. */
	public SimpleVector normalize() {
		float len = length();
		return new SimpleVector(x / len, y / len, z / len);
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	/** Rotates this vector in place by angle (radians) around the unit vector axis. */
	public void rotateAxis(SimpleVector axis, float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		SimpleVector cross = axis.calcCross(this);
		float d = axis.calcDot(this) * (1 - c);
		float nx = x * c + cross.x * s + axis.x * d;
		float ny = y * c + cross.y * s + axis.y * d;
		float nz = z * c + cross.z * s + axis.z * d;
		x = nx;
		y = ny;
		z = nz;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
