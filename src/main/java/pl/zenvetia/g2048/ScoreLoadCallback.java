/*
 * Receives the asynchronous current-player leaderboard result that GpgsHelper.loadTotalScore
 * requests, and stores it in the helper's totalScore.
 */
package pl.zenvetia.g2048;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

class ScoreLoadCallback implements
		ResultCallback {
	final GpgsHelper owner;

	ScoreLoadCallback(GpgsHelper owner) {
		this.owner = owner;
	}

	public void onScoreLoaded(
			Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
		// Only a status code of 0 is applied. A player with no score yields 0, which replaces
		// whatever the helper had accumulated.
		if (loadPlayerScoreResult.getStatus().getStatusCode() == 0) {
			owner.totalScore = (loadPlayerScoreResult.getScore() != null ? loadPlayerScoreResult
					.getScore().getRawScore() : 0L);

			Log.d("GPGSHelper", "Loaded total score = " + owner.totalScore);
		}
	}

	@Override
	public void onResult(Result result) {
		onScoreLoaded((Leaderboards.LoadPlayerScoreResult) result);
	}
}
