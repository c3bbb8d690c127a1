package com.samsung.android.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Samsung's game manager (framework): whether its service runs on the device and the
 * packages it has classed as games. Both come from Java system properties so a run can set them:
 * sem.game_manager.available (true/false, default false) and sem.game_manager.games
 * (comma-separated package names).
 */
public class SemGameManager {
    public static boolean isAvailable() {
        return Boolean.parseBoolean(System.getProperty("sem.game_manager.available", "false"));
    }

    public List<String> getGameList() {
        List<String> games = new ArrayList<>();
        for (String name : System.getProperty("sem.game_manager.games", "").split(",")) {
            if (!name.trim().isEmpty()) {
                games.add(name.trim());
            }
        }
        return games;
    }
}
