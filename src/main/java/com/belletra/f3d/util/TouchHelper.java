/*
 * Euclidean distance between two points; for example, (0, 0) and (3, 4) give 5.
 */
package com.belletra.f3d.util;

/**
 * 触摸计算工具。
 */
public class TouchHelper {

	// 两点之间的距离
	public static float calcDistance(float x0, float y0, float x1, float y1) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
