/*
 * Keeps the one current race in a static slot; destroying it also clears the slot, so a repeat
 * call does nothing.
 */
package com.belletra.jsbc.play;

/**
 * 记住当前的比赛。
 */
public class RaceManager {
	private static Race sCurrentRace;

	public static void setCurrentRace(Race race) {
		sCurrentRace = race;
	}

	/** 销毁后它不再向界面发任何更新 */
	public static void destroyCurrentRace() {
		if (sCurrentRace != null) {
			sCurrentRace.destroy();
			sCurrentRace = null;
		}
	}
}
