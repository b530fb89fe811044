package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play services API client: no service is reached. It keeps what the game sends
 * once connected: the steps per achievement, each unlock and the best score per
 * leaderboard.
 */
public class GoogleApiClient {
    public final Map<String, Integer> steps = new HashMap<>();
    public final List<String> unlocked = new ArrayList<>();
    public final Map<String, Long> scores = new HashMap<>();
    private boolean connected;

    public void connect() {
        // Connects at once, unlike Play services, where connect() is asynchronous.
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Throws as the real client does when a call comes before the connection.
     */
    public void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
