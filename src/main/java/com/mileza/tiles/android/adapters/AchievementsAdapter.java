/*
 * Turns the result of one finished game into Play Games achievement calls.
 * checkGameFinishedConditions inspects both players' colors, scores and types, and calls protected
 * helpers. Each helper resolves achievement IDs from string resources through the shared context
 * and forwards them to the GamesAdapter taken from Tiles at construction. Counting achievements
 * are incremented by one per qualifying game, while one-shot ones are unlocked. Several conditions
 * can hold at once, so a single game may feed many achievements.
 */
package com.mileza.tiles.android.adapters;

import android.content.Context;

import com.mileza.tiles.android.R;
import com.mileza.tiles.android.Tiles;
import com.mileza.tiles.android.managers.BasicColorManager;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.players.Player;

public class AchievementsAdapter extends BaseAdapter {

	/** Minimum score needed to unlock achievement Strategist. */
	private static final int STRATEGIST_POINTS = 8;

	/**
	 * Copied from the static Tiles.gamesAdapter when this object is built, so that field must
	 * already be set; a later reassignment of Tiles.gamesAdapter is not seen here.
	 */
	private GamesAdapter gamesAdapter;

	public AchievementsAdapter(Context context) {
		super(context);
		this.gamesAdapter = Tiles.gamesAdapter;
	}

	/**
	 * Call once per finished game, because every branch sends updates and a second call counts the
	 * same game twice. Game counts and hot-seat updates happen for any opponent, but the win,
	 * score and draw checks apply only when the opponent is a Computer. Example: a 6 to 5 win over
	 * the computer triggers the solo win and the by-the-skin unlock, while Strategist is skipped
	 * because 6 is below 8.
	 */
	public void checkGameFinishedConditions(final Player humanPlayer, final Player opponent) {
		gamePlayed();
		if (opponent instanceof Human) {
			hotSeatPlayed();
		}
		// The two color checks are independent, so a color matching neither updates no color
		// achievement.
		if (humanPlayer.getColor().equals(BasicColorManager.getGreen())) {
			playedAsGreen();
		}
		if (humanPlayer.getColor().equals(BasicColorManager.getRed())) {
			playedAsRed();
		}
		int humanScore = humanPlayer.getScore().getScore();
		int opponentScore = opponent.getScore().getScore();
		if (opponent instanceof Computer) {
			if (humanScore > opponentScore) {
				gameAgainstComputerWon();
				if (opponentScore == 0) {
					gameAgainstComputerWonToZero();
				}
				if (humanScore >= STRATEGIST_POINTS) {
					gameWonWithAtLeastEight();
				}
				if (humanScore == 6 && opponentScore == 5) {
					gameWonByTheSkin();
				}
			}
			// The draw check sits outside the win branch because equal scores never satisfy
			// humanScore > opponentScore; only a 6 to 6 draw counts.
			if (humanScore == opponentScore && humanScore == 6) {
				balancedGameFinished();
			}
		}
	}
	
	/**
	 * A win unlocks the single-step achievement outright, while the 10, 25, 50 and 100 tiers each
	 * advance by one step.
	 */
	protected void gameAgainstComputerWon() {
		gamesAdapter.unlockAchievement(context
				.getString(R.string.achievement_the_solo_competitor_1));
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_solo_competitor_10), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_solo_competitor_25), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_solo_competitor_50), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_solo_competitor_100), 1);
	}
	
	protected void gameAgainstComputerWonToZero() {
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_matchless_winner), 1);
	}
	
	protected void gameWonWithAtLeastEight() {
		gamesAdapter.unlockAchievement(context
				.getString(R.string.achievement_strategist));
	}
	
	protected void gameWonByTheSkin() {
		gamesAdapter.unlockAchievement(context
				.getString(R.string.achievement_by_the_skin_of_ones_teeth));
	}
	
	protected void balancedGameFinished() {
		gamesAdapter.unlockAchievement(context
				.getString(R.string.achievement_ballanced_game));
	}
	
	protected void playedAsRed() {
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_hero_of_the_red), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_red_corporal), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_red_major), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_red_sergeant), 1);
	}

	protected void playedAsGreen() {
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_hero_of_the_green), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_green_corporal), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_green_major), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_green_sergeant), 1);
	}

	protected void gamePlayed() {
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_advenced_one), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_experienced_one), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_master_one), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_patient_one), 1);
	}

	protected void hotSeatPlayed() {
		gamesAdapter.unlockAchievement(context
				.getString(R.string.achievement_the_two_of_us_1));
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_two_of_us_10), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_two_of_us_25), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_two_of_us_50), 1);
		gamesAdapter.updateAchievement(context
				.getString(R.string.achievement_the_two_of_us_100), 1);
	}

}
