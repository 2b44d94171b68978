/*
 * Loads and shows one interstitial ad, created in the constructor with a fixed ad unit ID. Both
 * public methods post their work to the UI thread, so the context must be an Activity.
 * loadInterstitial has to run before showInterstitial, because showing does nothing until a load
 * has completed. Each load request carries the listed test devices.
 */
package com.mileza.tiles.android.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Handles ads support. */
public class AdsAdapter extends BaseAdapter {

	protected static final String NEXUS_FOUR_ID = "CC612865C378F6CC0658331891944CFC";
	protected static final String NEXUS_SEVEN_ID = "949E3A9486A05DA311AC1D59A958D75D";
	protected static final String NEXUS_SIX_P_ID = "A0D9739BB7D4344F1656DA6549D72544";
	protected static final String ENTRY_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * A single instance is reused for every load and show.
	 */
	protected InterstitialAd interstitialAd;

	public AdsAdapter(Context context) {
		super(context);
		interstitialAd = new InterstitialAd(getContext());
		interstitialAd.setAdUnitId(ENTRY_INTERSTITIAL);
	}

	/** Loads an interstitial, unless one is already loaded. */
	public void loadInterstitial() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipping the request while an ad is already loaded keeps a ready ad from being
				// replaced.
				if (!interstitialAd.isLoaded()) {
					AdRequest.Builder builder = new AdRequest.Builder();
					addTestDevices(builder);
					interstitialAd.loadAd(builder.build());
				}
			}
		});
	}

	/** Shows an interstitial, if it is loaded, otherwise the method returns immediately. */
	public void showInterstitial() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	/**
	 * Registers each listed device ID and the emulator, so requests from those devices are sent as
	 * test requests.
	 */
	protected void addTestDevices(AdRequest.Builder builder) {
		// Nexus 4
		builder.addTestDevice(NEXUS_FOUR_ID);
		// Nexus 7
		builder.addTestDevice(NEXUS_SEVEN_ID);
		// Nexus 6P
		builder.addTestDevice(NEXUS_SIX_P_ID);
		// Emulator
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	}

}
