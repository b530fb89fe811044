package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games leaderboards: keeps the best submitted score per leaderboard in the
 * client and loads the player's score from it.
 */
public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    public interface LoadPlayerScoreResult extends Result {
        Score getScore();
    }

    public static class Score {
        private final long rawScore;

        Score(long rawScore) {
            this.rawScore = rawScore;
        }

        public long getRawScore() {
            return rawScore;
        }
    }

    public void submitScore(GoogleApiClient client, String id, long score) {
        client.checkConnected();
        // Always keeps the higher score, unlike Play Games, which follows the leaderboard's sort
        // order, so lower-is-better boards differ here.
        client.scores.merge(id, score, Math::max);
    }

    /**
     * The time span and collection are not told apart: the best score ever submitted is loaded.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String id, int span, int collection) {
        client.checkConnected();
        final Long best = client.scores.get(id);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Score getScore() {
                return best == null ? null : new Score(best);
            }

            @Override
            public Status getStatus() {
                // The load always reports success, with no server round trip.
                return new Status(0);
            }
        });
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        client.checkConnected();
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }
}
