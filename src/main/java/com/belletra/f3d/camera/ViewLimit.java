package com.belletra.f3d.camera;

/**
 * 视野限制的计算：累计量 total 加上 delta 后限制在 [-low, high] 内，NO_LIMIT 的一侧不限。
 */
final class ViewLimit {

	/**
	 * low is a magnitude. Example: total 1, delta -5, low 2 gives -2.
	 */
	static float clamp(float total, float delta, float low, float high) {
		float t = total + delta;
		if (low != ViewMode.NO_LIMIT && t < -low) {
			t = -low;
		}
		if (high != ViewMode.NO_LIMIT && t > high) {
			t = high;
		}
		return t;
	}
}
