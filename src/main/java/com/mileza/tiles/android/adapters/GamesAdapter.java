package com.mileza.tiles.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.mileza.tiles.android.R;

/** Handles Google Play Games API. */
public class GamesAdapter extends BaseAdapter implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/** Wraps Google Play Games client. */
	private final GoogleApiClient apiClient;
	/** Flag whether this device has internet connection. */
	private final boolean hasInternetConnection;
	/** The request code for starting Leaderboard or Achievement activities. */
	private static final int REQUEST_LEADERBOARD = 1;
	/** The request code for sign in intent. */
	private static final int SIGN_IN_CODE = 0;
	/** Flag whether an intent is in progress. */
	private boolean intentInProgress;

	public GamesAdapter(Context context) {
		super(context);
		// Connectivity is checked only once, here. If the device is offline at construction, every
		// method below does nothing or returns false for this instance's lifetime, even after the
		// network returns.
		hasInternetConnection = hasInternetConnection();
		// Connection callbacks and failures are delivered to this object.
		apiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.build();
	}

	/** Connects to GPG API, if not connected yet. */
	public void connect() {
		// Client calls are posted to the UI thread through the context, which must be an Activity.
		// The isConnected check avoids a redundant connect.
		if (hasInternetConnection) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!apiClient.isConnected()) {
						apiClient.connect();
					}
				}
			});
		}
	}

	/** Disconnects from GPG API. */
	public void disconnect() {
		if (hasInternetConnection) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (apiClient.isConnected()) {
						apiClient.disconnect();
					}
				}
			});
		}
	}

	/**
	 * Unlocks the achievement.
	 * @param achievement
	 *            ID of the achievement to unlock
	 */
	public void unlockAchievement(final String achievement) {
		if (hasInternetConnection) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An unlock made while disconnected is dropped, not queued.
					if (apiClient.isConnected()) {
						Games.Achievements.unlock(apiClient, achievement);
					}
				}
			});
		}
	}

	/**
	 * Updates incremental achievement.
	 * @param achievement
	 *            ID of the achievement to update
	 * @param value
	 *            number of steps to increment the achievement by
	 */
	public void updateAchievement(final String achievement, final int value) {
		if (hasInternetConnection) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Increments made while disconnected are lost.
					if (apiClient.isConnected()) {
						Games.Achievements.increment(apiClient, achievement, value);
					}
				}
			});
		}
	}

	/** @return false without internet connection, true if showing Achievements was requested */
	public boolean showAchievements() {
		// True only means the request was posted; if the client is not connected, no screen opens.
		if (!hasInternetConnection) {
			return false;
		}
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (apiClient.isConnected()) {
					((Activity) context)
						.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient),
								REQUEST_LEADERBOARD);
				}
			}
		});
		return true;
	}

	/**
	 * Submits new score to Leaderboards. Current score is added to the passed value.
	 * @param value
	 *            score to add to the current one
	 */
	public void submitScore(final int value) {
		// The leaderboard stores a running total. For example, a stored 120 and value 7 submit
		// 127. Skipped while the client is not connected, as the load would throw.
		if (hasInternetConnection && apiClient.isConnected()) {
			// load current score
			PendingResult<Leaderboards.LoadPlayerScoreResult> playerScore = 
					Games.Leaderboards.loadCurrentPlayerLeaderboardScore(apiClient,
							getContext().getString(R.string.leaderboard_game_points),
							LeaderboardVariant.TIME_SPAN_ALL_TIME,
							LeaderboardVariant.COLLECTION_PUBLIC);
			playerScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				@Override
				public void onResult(
						@NonNull final Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
					LeaderboardScore ls = loadPlayerScoreResult.getScore();
					// A player with no entry yet starts from 0, so the first submission equals
					// value.
					long currentScore = 0;
					if (ls != null) {
						currentScore = ls.getRawScore();
					}
					// add current score to the result
					final long submitValue = value + currentScore;
					// submit result
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (apiClient.isConnected()) {
								Games.Leaderboards.submitScore(apiClient,
										getContext().getString(R.string.leaderboard_game_points),
										submitValue);
							}
						}
					});
				}
			});
		}
	}

	/** @return false without internet connection, true if showing Leaderboards was requested */
	public boolean showLeaderboards() {
		// True only means the request was posted; nothing opens while disconnected.
		if (!hasInternetConnection) {
			return false;
		}
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (apiClient.isConnected()) {
					((Activity) getContext())
							.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient,
									getContext().getString(R.string.leaderboard_game_points)),
									REQUEST_LEADERBOARD);
				}
			}
		});
		return true;
	}

	/**
	 * Nothing to do here, because each call checks isConnected when it runs.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// no operation
	}

	/**
	 * Reconnects immediately after a suspension.
	 */
	@Override
	public void onConnectionSuspended(int i) {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				apiClient.connect();
			}
		});
	}

	@Override
	public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stops a second resolution from starting while one is open. The flag is set
				// before starting and cleared only if starting fails.
				if (!intentInProgress) {
					// Failures without a resolution are ignored.
					if (connectionResult.hasResolution()) {
						try {
							intentInProgress = true;
							connectionResult.startResolutionForResult((Activity) getContext(), 
									SIGN_IN_CODE);
						} catch (IntentSender.SendIntentException e) {
							intentInProgress = false;
						}
					}
				}
			}
		});
	}

	/**
	 * True if a network is connected or connecting at call time. This requires the
	 * ACCESS_NETWORK_STATE permission.
	 */
	private boolean hasInternetConnection() {
		ConnectivityManager cm = 
				(ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

}
