/*
 * Registers each Game in a static map under its activity's getGameName. getGameHandler looks a
 * game up by that name, which must already be registered.
 */
package com.belletra.f3d.framework;

import java.util.HashMap;

/**
 * 按名字造游戏并记住它（同名的新游戏替换旧的）。
 */
public class GameFactory {
	private static final HashMap<String, Game> sGames = new HashMap<String, Game>();

	static Game createGame(GameActivity activity) {
		Game game = new Game(activity, activity.getGameConfig(), activity.getSceneFactory(),
				activity.getSceneSwitcher());
		sGames.put(activity.getGameName(), game);
		return game;
	}

	public static GameHandler getGameHandler(String name) {
		return sGames.get(name).getGameHandler();
	}
}
