/*
 * On the IntentService worker thread, recursively scans external storage for files whose names end
 * in ".realm" and builds a RealmItem for each one. It then saves the list through
 * RealmFileManager, logs the count and posts a sticky RealmFilesLoaderResponse for the UI to pick
 * up.
 */
package com.zenrovio.android.realmbrowser;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class RealmFilesLoaderService extends IntentService {

	/**
	 * Rebuilt from empty on each scan in loadAllRealmFiles.
	 */
	private List<File> mAllRealmFiles;

	public RealmFilesLoaderService() {
		super("RealmFilesLoaderService");
	}

	public static void loadFiles(Context context) {
		Intent intent = new Intent(context, RealmFilesLoaderService.class);
		context.startService(intent);
	}

	@Override protected void onHandleIntent(@Nullable Intent intent) {
		loadAllRealmFiles();
		RealmFileManager manager = BaseApplication.getInstance().getRealmManager();
		List<RealmFileManager.RealmItem> items = new ArrayList<>();
		for (File f : mAllRealmFiles) {
			RealmFileManager.RealmItem currentItem = manager.getRealmItem(f);
			// Carries over the configuration of an already known item with the same path, so a
			// rescan keeps it; newly found files get null.
			RealmFileManager.RealmItem item = new RealmFileManager.RealmItem(f, currentItem == null ? null : currentItem.getRealmConfiguration());
			items.add(item);
		}
		manager.saveRealmFile(items);
		BaseApplication.getInstance().getEventLogger().logLoadServiceClick(items.size());
		BaseApplication.postOnMain(new RealmFilesLoaderResponse());
	}

	@DebugLog
	private void loadAllRealmFiles() {
		mAllRealmFiles = new ArrayList<>();
		File mainDirectory = Environment.getExternalStorageDirectory();
		findFiles(mainDirectory);

		for (File f : mAllRealmFiles) {
			// Logs every found path at error level.
			Log.e("realm", "realm: " + f.getAbsolutePath());
		}
	}

	private void findFiles(File file) {
		FilenameFilter realmFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".realm");
			}
		};

		FilenameFilter directoryFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// With this filter, listFiles keeps only the entries that are directories.
				return new File(dir.getAbsolutePath() + "/" + filename).isDirectory();
			}
		};

		// listFiles returns null when the path is not a readable directory, which is why both
		// results are checked before use.
		File[] files = file.listFiles(realmFilter);
		if (files != null) {
			for (File f : files) {
				mAllRealmFiles.add(f);
			}
		}
		File[] directories = file.listFiles(directoryFilter);
		if (directories != null) {
			for (File directory : directories) {
				// Recursion depth follows how deeply the directories are nested.
				findFiles(directory);
			}
		}
	}

	public static class RealmFilesLoaderResponse {}
}
