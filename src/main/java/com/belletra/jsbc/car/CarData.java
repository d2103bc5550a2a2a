/*
 * Holds fixed values for each car, plus one static id for the car enhanced in this race, which all
 * instances share.
 */
package com.belletra.jsbc.car;

import com.belletra.jpfc73.m4399.R;

/**
 * 一辆车的数据（Init.ALL_CAR 的一项，读自 assets/car.txt）。价格以万金币为单位，
 * 最高速度、加速、操控为属性条格数 1..8。
 */
public class CarData {

	/**
	 * Indexed by car id, so getImg needs an id from 0 to 3.
	 */
	private static final int[] IMGS = { R.drawable.select_car_car1,
			R.drawable.select_car_car2, R.drawable.select_car_car3,
			R.drawable.select_car_car4 };

	/** 本次比赛使用强化效果的车id, -1 无 */
	private static int sEnchanced = -1;

	private final int id;
	private final int price;
	private final int max_speed;
	private final int acceleration;
	private final int control;

	public CarData(int id, int price, int max_speed, int acceleration, int control) {
		this.id = id;
		this.price = price;
		this.max_speed = max_speed;
		this.acceleration = acceleration;
		this.control = control;
	}

	/**
	 * Pass -1 to clear it; Race adds one level to every stat of the car with this id.
	 */
	public static void setEnchanced(int carId) {
		sEnchanced = carId;
	}

	public static int getEnchanced() {
		return sEnchanced;
	}

	public int getId() {
		return id;
	}

	public int getImg() {
		return IMGS[id];
	}

	public int getPrice() {
		return price;
	}

	public int getMax_speed() {
		return max_speed;
	}

	public int getAcceleration() {
		return acceleration;
	}

	public int getControl() {
		return control;
	}
}
