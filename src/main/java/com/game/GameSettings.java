/*
 * Mirrors the app's default SharedPreferences. Flags are stored under their own keys, while level,
 * lives, scores, time and counters are packed into one GAME_STATE string through StateCodec. load
 * fills every field at once, save writes the packed group, and each setter writes its key and
 * updates the field only when the value changes. All methods lock on the instance, so a load, save
 * or setter on another thread does not interleave with them.
 */
package com.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

public class GameSettings {
	public int soundState;
	public boolean autoSignIn;
	public boolean askToSignIn;
	public boolean howToPlay;
	public String playState;
	public long bestScore;
	public long score;
	public int level;
	public int lives;
	public int unlockedCount;
	public int coins;
	public int stars;
	public long elapsedTime;
	public int tokens;
	public int lastPlayedDay;
	public int scoreUpdateCount;

	/**
	 * Missing keys fall back to the defaults given here; if GAME_STATE is absent or fails to
	 * decode, the list is empty and every packed field becomes 0.
	 */
	public void load(Context context) {
		synchronized (this) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			soundState = sharedPreferences.getInt("SOUND_STATE", 1);
			autoSignIn = sharedPreferences.getBoolean("AUTO_SIGN_IN", false);
			askToSignIn = sharedPreferences.getBoolean("ASK_TO_SIGN_IN", true);
			howToPlay = sharedPreferences.getBoolean("HOW_TO_PLAY", true);
			playState = sharedPreferences.getString("PLAY_STATE", "");
			String gameState = sharedPreferences.getString("GAME_STATE", "");
			List<Long> gameStateList = StateCodec.decode(gameState);
			int count = gameStateList.size();
			// Values are read in the same order save writes them, and a short list leaves the
			// trailing fields at 0; e.g. three values set only level, lives and score.
			int index = 0;
			level = count > index ? gameStateList.get(index++).intValue() : 0;
			lives = count > index ? gameStateList.get(index++).intValue() : 0;
			score  = count > index ? gameStateList.get(index++) : 0;
			bestScore  = count > index ? gameStateList.get(index++) : 0;
			elapsedTime  = count > index ? gameStateList.get(index++) : 0;
			unlockedCount = count > index ? gameStateList.get(index++).intValue() : 0;
			tokens = count > index ? gameStateList.get(index++).intValue() : 0;
			coins = count > index ? gameStateList.get(index++).intValue() : 0;
			stars = count > index ? gameStateList.get(index++).intValue() : 0;
			lastPlayedDay = count > index ? gameStateList.get(index++).intValue() : 0;
		}
	}

	public void setSoundState(Context context, int soundState) {
		synchronized (this) {
			// Skips the write when nothing changed; apply queues the disk write asynchronously and
			// returns at once.
			if (this.soundState != soundState) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putInt("SOUND_STATE", soundState);
				editor.apply();
				this.soundState = soundState;
			}
		}
	}

	public void setPlayState(Context context, String playState) {
		synchronized (this) {
			// A null argument is ignored and keeps the current value, and an equal string skips
			// the write.
			if (playState != null && this.playState.compareTo(playState) != 0) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putString("PLAY_STATE", playState);
				editor.apply();
				this.playState = playState;
			}
		}
	}

	public void setAutoSignIn(Context context, boolean autoSignIn) {
		synchronized (this) {
			if (this.autoSignIn != autoSignIn) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putBoolean("AUTO_SIGN_IN", autoSignIn);
				editor.apply();
				this.autoSignIn = autoSignIn;
			}
		}
	}

	/**
	 * Saves current game state to android SharedPreferences
	 */
	public void save(Context context) {
		// Each save uses a new StateWriter with its own random key, so the stored string can
		// differ between saves of the same values; the write order must match load.
		synchronized (this) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			StateWriter stateWriter = StateCodec.createWriter();
			stateWriter.writeValue(level);
			stateWriter.writeValue(lives);
			stateWriter.writeValue(score);
			stateWriter.writeValue(bestScore);
			stateWriter.writeValue(elapsedTime);
			stateWriter.writeValue(unlockedCount);
			stateWriter.writeValue(tokens);
			stateWriter.writeValue(coins);
			stateWriter.writeValue(stars);
			stateWriter.writeValue(lastPlayedDay);
			editor.putString("GAME_STATE", stateWriter.finish());
			editor.apply();
		}
	}

	public void setAskToSignIn(Context context, boolean askToSignIn) {
		synchronized (this) {
			if (this.askToSignIn != askToSignIn) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putBoolean("ASK_TO_SIGN_IN", askToSignIn);
				editor.apply();
				this.askToSignIn = askToSignIn;
			}
		}
	}

	public void setHowToPlay(Context context, boolean howToPlay) {
		synchronized (this) {
			if (this.howToPlay != howToPlay) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putBoolean("HOW_TO_PLAY", howToPlay);
				editor.apply();
				this.howToPlay = howToPlay;
			}
		}
	}
}
