package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games achievements: records the steps and unlocks in the client.
 */
public class Achievements {

    public void increment(GoogleApiClient client, String id, int steps) {
        client.checkConnected();
        client.steps.merge(id, steps, Integer::sum);
    }

    public void unlock(GoogleApiClient client, String id) {
        client.checkConnected();
        client.unlocked.add(id);
    }

    /**
     * Unlike Play Games, unlockImmediate here returns no pending result.
     */
    public void unlockImmediate(GoogleApiClient client, String id) {
        unlock(client, id);
    }
}
