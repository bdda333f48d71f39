/*
 * Starts crash reporting, vector resources, Realm, and the app-wide RealmFileManager and
 * EventLogger once when the process starts, and exposes them through a static instance that other
 * classes reach via getInstance. It also posts sticky events to the default EventBus and opens the
 * store listing for the full app.
 */
package com.zenrovio.android.realmbrowser;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.zenrovio.android.realmbrowser.logs.EventLogger;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static BaseApplication instance;

	private RealmFileManager mRealmManager;
	private EventLogger mEventLogger;

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());

		instance = this;

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		// Realm.init runs before the manager is built, so any Realm configuration the app makes
		// later finds Realm ready.
		Realm.init(this);
		mRealmManager = new RealmFileManager(this);
		mEventLogger = new EventLogger(this);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public RealmFileManager getRealmManager() {
		return mRealmManager;
	}

	public EventLogger getEventLogger() {
		return mEventLogger;
	}

	/**
	 * A sticky post keeps the latest event of its class, so a subscriber that registers after the
	 * post still receives it.
	 */
	public static void postOnMain(Object event) {
		EventBus.getDefault().postSticky(event);
	}

	public void buyFullVersion(Context context) {
		// The market: scheme is tried first; if no app handles it, the store's web page is opened
		// over http instead.
		Uri marketUri = Uri.parse("market://details?id=" + BuildConfig.FULL_APP_ID);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + BuildConfig.FULL_APP_ID)));
		}
	}

	/**
	 * True once the manager's file list has been loaded or saved at least once.
	 */
	public boolean isInitialized() {
		return getRealmManager().isLoaded();
	}
}
