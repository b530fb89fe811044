/*
 * Reports game progress to Google Play Games: play-count and daily-streak achievements, merge
 * achievements, score thresholds, block values and two leaderboards. Each reporting method first
 * calls ensureConnected and gives up when it returns false. updateProgress batches merge counts
 * and score under the object's lock, and loadTotalScore fetches the stored total asynchronously
 * into totalScore through ScoreLoadCallback. An IllegalStateException from the Games calls is
 * caught and printed, which ends the method.
 */
package pl.zenvetia.g2048;

import android.util.Log;

import com.game.GameContext;
import com.google.a.a.a.a_2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GpgsHelper {
	// Bit set of achievements already unlocked in this session.
	private int unlockedScoreFlags = 0;
	/**
	 * Number of calls to updateProgress since the last batch was sent.
	 */
	private int mergeCount = 0;
	/**
	 * Running leaderboard total; package-visible so ScoreLoadCallback can replace it with the
	 * loaded value.
	 */
	long totalScore = 0L;
	/**
	 * Move scores collected since the last batch and not yet added to totalScore.
	 */
	private long pendingScore = 0L;

	/**
	 * Each call adds 1 to all five play-count achievements.
	 */
	public void unlockGamesPlayedAchievements(GameContext gc,
			a_2 client) {
		if (!ensureConnected(gc, client)) {
			return;
		}
		try {
			GoogleApiClient gac = client.b();
			Games.Achievements.increment(gac,
					gc.context.getString(R.string.achievement_play_5_games), 1);

			Games.Achievements.increment(gac,
					gc.context.getString(R.string.achievement_play_25_games),
					1);

			Games.Achievements.increment(gac,
					gc.context.getString(R.string.achievement_play_50_games),
					1);

			Games.Achievements.increment(gac,
					gc.context.getString(R.string.achievement_play_100_games),
					1);

			Games.Achievements.increment(gac,
					gc.context.getString(R.string.achievement_play_200_games),
					1);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void updateProgress(GameContext gc, a_2 client,
			long moveScore, long bestScore) {
		if (!ensureConnected(gc, client)) {
			return;
		}
		try {
			GoogleApiClient gac = client.b();
			synchronized (this) {
				this.mergeCount += 1;
				this.pendingScore += moveScore;

				// Merges and scores are sent in batches of 10, or when a move scores nothing.
				if ((this.mergeCount == 10) || (moveScore == 0L)) {
					// Each merge achievement advances by the batch size. For example, nine moves
					// scoring 4 and a tenth scoring 8 add 10 to each achievement, raise totalScore
					// by 44 and submit it. A zero-score move after three calls sends a batch of 3.
					Games.Achievements.increment(gac,
							gc.context.getString(R.string.achievement_merge_100_blocks),
							this.mergeCount);

					Games.Achievements.increment(gac,
							gc.context.getString(R.string.achievement_merge_500_blocks),
							this.mergeCount);

					Games.Achievements.increment(gac,
							gc.context.getString(R.string.achievement_merge_1_000_blocks),
							this.mergeCount);

					Games.Achievements.increment(gac,
							gc.context.getString(R.string.achievement_merge_5_000_blocks),
							this.mergeCount);

					Games.Achievements.increment(gac,
							gc.context.getString(R.string.achievement_merge_10_000_blocks),
							this.mergeCount);

					this.mergeCount = 0;

					this.totalScore += this.pendingScore;
					this.pendingScore = 0L;
					Games.Leaderboards.submitScore(gac,
							gc.context.getString(R.string.leaderboard_total_score),
							this.totalScore);

					Log.d("GPGSHelper", "Submit total score = "
							+ this.totalScore);

					// The best score is submitted as given with each batch; nothing here compares
					// it with earlier values.
					Games.Leaderboards.submitScore(gac,
							gc.context.getString(R.string.leaderboard_top_score),
							bestScore);

					Log.d("GPGSHelper", "Submit top score = " + bestScore);
				}

				// A bit that is not yet set means the achievement has not been unlocked this
				// session. A first bestScore of 600 sets bits 0x1 and 0x2 and unlocks both, and
				// later calls skip them. The flags are never cleared in this class.
				if ((bestScore >= 100L) && ((this.unlockedScoreFlags & 0x1) != 1)) {
					this.unlockedScoreFlags |= 1;
					Games.Achievements.unlockImmediate(gac,
							gc.context.getString(R.string.achievement_get_100_score));
				}

				if ((bestScore >= 500L) && ((this.unlockedScoreFlags & 0x2) != 2)) {
					this.unlockedScoreFlags |= 2;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_get_500_score));
				}

				if ((bestScore >= 1000L)
						&& ((this.unlockedScoreFlags & 0x4) != 4)) {
					this.unlockedScoreFlags |= 4;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_get_1_000_score));
				}

				if ((bestScore >= 5000L)
						&& ((this.unlockedScoreFlags & 0x8) != 8)) {
					this.unlockedScoreFlags |= 8;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_get_5_000_score));
				}

				if ((bestScore >= 10000L)
						&& ((this.unlockedScoreFlags & 0x10) != 16)) {
					this.unlockedScoreFlags |= 16;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_get_10_000_score));
				}

				if ((bestScore >= 50000L)
						&& ((this.unlockedScoreFlags & 0x20) != 32)) {
					this.unlockedScoreFlags |= 32;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_get_50_000_score));
				}

				if ((bestScore >= 100000L) && ((this.unlockedScoreFlags & 0x40) != 64)) {
					this.unlockedScoreFlags |= 64;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_get_100_000_score));
				}

				// Block achievements need moveScore to equal the value exactly, so a move scoring
				// 96 unlocks neither 32 nor 64.
				if ((moveScore == 32L)
						&& ((this.unlockedScoreFlags & 0x80) != 128)) {
					this.unlockedScoreFlags |= 128;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_32));
				}

				if ((moveScore == 64L)
						&& ((this.unlockedScoreFlags & 0x100) != 256)) {
					this.unlockedScoreFlags |= 256;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_64));
				}

				if ((moveScore == 128L)
						&& ((this.unlockedScoreFlags & 0x200) != 512)) {
					this.unlockedScoreFlags |= 512;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_128));
				}

				if ((moveScore == 256L)
						&& ((this.unlockedScoreFlags & 0x400) != 1024)) {
					this.unlockedScoreFlags |= 1024;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_256));
				}

				if ((moveScore == 512L)
						&& ((this.unlockedScoreFlags & 0x800) != 2048)) {
					this.unlockedScoreFlags |= 2048;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_512));
				}

				if ((moveScore == 1024L)
						&& ((this.unlockedScoreFlags & 0x1000) != 4096)) {
					this.unlockedScoreFlags |= 4096;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_1024));
				}

				if ((moveScore == 2048L)
						&& ((this.unlockedScoreFlags & 0x2000) != 8192)) {
					this.unlockedScoreFlags |= 8192;

					Games.Achievements.unlock(gac,
							gc.context.getString(R.string.achievement_unlock_block_2048));
				}
			}
		} catch (IllegalStateException e) {
			// A throw inside the lock leaves the counters at whatever values they had reached;
			// nothing is retried here.
			e.printStackTrace();
			Log.d("GPGSHelper", "Error: " + e.getMessage());
		}
	}

	/**
	 * Adds 1 to all five streak achievements per call; the method keeps no day count of its own.
	 */
	public void unlockDailyAchievements(GameContext gc,
			a_2 client) {
		if (!ensureConnected(gc, client)) {
			return;
		}
		synchronized (this) {

			GoogleApiClient gac;
			try {
				gac = client.b();
				Games.Achievements.increment(gac,
						gc.context.getString(R.string.achievement_play_2_days_in_a_row),
						1);

				Games.Achievements.increment(gac,
						gc.context.getString(R.string.achievement_play_4_days_in_a_row),
						1);

				Games.Achievements.increment(gac,
						gc.context.getString(R.string.achievement_play_7_days_in_a_row),
						1);

				Games.Achievements.increment(gac,
						gc.context.getString(R.string.achievement_play_14_days_in_a_row),
						1);

				Games.Achievements.increment(gac,
						gc.context.getString(R.string.achievement_play_30_days_in_a_row),
						1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Returns true at once when client.c() is true. Otherwise it calls client.e() and returns true
	 * when either settings flag is on, and returns false when both are off.
	 */
	public boolean ensureConnected(GameContext gc,
			a_2 client) {
		if (!client.c()) {
			synchronized (this) {
				if ((gc.settings.askToSignIn) || (gc.settings.autoSignIn)) {
					client.e();
				} else {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Runs only when client.c() is true and does not go through ensureConnected. The loaded value
	 * replaces totalScore, discarding any batches added before it arrives.
	 */
	public void loadTotalScore(GameContext gc,
			a_2 client) {
		if (client.c()) {
			try {
				GoogleApiClient gac = client.b();
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gac,
						gc.context.getString(R.string.leaderboard_total_score),
						2, 0).setResultCallback(
						new ScoreLoadCallback(this));
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
