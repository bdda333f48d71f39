/*
 * Keeps the list of known Realm files, cached in memory and persisted in SharedPreferences as a
 * set of absolute paths. Each file's encryption key is stored in the same preferences file, under
 * the file's path. getRealmFiles loads the saved paths on first use, drops files that no longer
 * exist and sorts the rest by name. saveRealmFile replaces both the cache and the saved set. All
 * access to the cached list, except isLoaded, is guarded by the shared static lock. getFieldValue
 * turns one field of a dynamic Realm object into display text.
 */
package com.zenrovio.android.realmbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenrovio.android.realmbrowser.utils.DateUtils;

import hugo.weaving.DebugLog;

import io.realm.DynamicRealmObject;
import io.realm.RealmConfiguration;
import io.realm.RealmFieldType;
import io.realm.RealmList;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RealmFileManager {
	private static final String SHARED_PREFS = "SharedPrefs_realmFiles";
	private static final String SHARED_PREFS_FILES = SHARED_PREFS + "_key";

	private Context mContext;

	/**
	 * Stays null until the first getRealmFiles or saveRealmFile call; isLoaded reports exactly
	 * this.
	 */
	private List<RealmItem> mRealmFiles;

	/**
	 * The lock is static, so it guards the list across every manager instance.
	 */
	public static final Object mRealmFilesLock = new Object();

	public RealmFileManager(Context c) {
		mContext = c;
	}

	@DebugLog
	public List<RealmItem> getRealmFiles() {
		synchronized (mRealmFilesLock) {
			if (mRealmFiles == null) {
				SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
				// A missing key gives an empty set, so the list starts empty; saved paths whose
				// files are gone are skipped.
				Set<String> set = settings.getStringSet(SHARED_PREFS_FILES, new HashSet<>());
				List<RealmItem> files = new ArrayList<>();
				for (String fileString : set) {
					File f = new File(fileString);
					if (f.exists()) files.add(new RealmItem(f));
				}
				mRealmFiles = files;
			}

			// This runs on every call, not only the first, so files deleted since loading drop out
			// of the cached list.
			Iterator<RealmItem> itr = mRealmFiles.iterator();
			while (itr.hasNext()) {
				RealmItem item = itr.next();
				if (!item.getFile().exists()) itr.remove();
			}
			// Sorts in place by file name through RealmItem.compareTo, and callers receive the
			// cached list itself.
			Collections.sort(mRealmFiles);
			return mRealmFiles;
		}
	}

	public boolean isLoaded() {
		return mRealmFiles != null;
	}

	/**
	 * The cache is replaced under the lock, but the preferences write happens after the lock is
	 * released and is applied asynchronously. Duplicate paths collapse into one entry of the saved
	 * set.
	 */
	public void saveRealmFile(List<RealmItem> realmFiles) {
		synchronized (mRealmFilesLock) {
			mRealmFiles = realmFiles;
		}

		SharedPreferences settings = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Set<String> set = new HashSet<>();
		for (RealmItem f : realmFiles) {
			set.add(f.file.getAbsolutePath());
		}
		editor.putStringSet(SHARED_PREFS_FILES, set);
		editor.apply();
	}

	/**
	 * Matches items by absolute path and returns null when none matches.
	 */
	public RealmItem getRealmItem(File file) {
		synchronized (mRealmFilesLock) {
			for (RealmItem item : mRealmFiles) {
				if (item.getFile().getAbsolutePath().equals(file.getAbsolutePath())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Pairs a file with an optional RealmConfiguration and a hex key string. The key lives in the
	 * same preferences file as the path set, so it outlives the item.
	 */
	public static class RealmItem implements Comparable<RealmItem> {
		File file;
		RealmConfiguration realmConfiguration;
		String encryptionKey;

		public RealmItem(File file) {
			this.file = file;
		}

		public RealmItem(File file, RealmConfiguration realmConfiguration) {
			this.file = file;
			this.realmConfiguration = realmConfiguration;
		}

		public File getFile() {
			return file;
		}

		public RealmConfiguration getRealmConfiguration() {
			return realmConfiguration;
		}

		public void setRealmConfiguration(RealmConfiguration realmConfiguration) {
			this.realmConfiguration = realmConfiguration;
		}

		/**
		 * The key is stored under the file's absolute path, so every item for the same path sees
		 * it.
		 */
		public void setEncryptionKey(Context context, String encryptionKey) {
			this.encryptionKey = encryptionKey;
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(file.getAbsolutePath(), encryptionKey);
			editor.apply();
		}

		/**
		 * Reloads the key from preferences on each call; a null or empty value counts as no stored
		 * key.
		 */
		public boolean hasStoredEncryptionKey(Context context) {
			loadEncryptionKey(context);
			return !TextUtils.isEmpty(encryptionKey);
		}

		public byte[] getEncryptionKey(Context context) {
			loadEncryptionKey(context);
			return hexStringToByteArray(encryptionKey);
		}

		private void loadEncryptionKey(Context context) {
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
			encryptionKey = settings.getString(file.getAbsolutePath(), null);
		}

		/**
		 * Reads two hex digits per byte, high digit first. For example, "0a1f" gives 0x0A and
		 * 0x1F, since Character.digit with radix 16 yields 0 to 15 for each digit.
		 */
		public byte[] hexStringToByteArray(String s) {
			int len = s.length();
			byte[] data = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
						+ Character.digit(s.charAt(i+1), 16));
			}
			return data;
		}

		/**
		 * Orders by file name only, so equal names in different folders compare as equal.
		 */
		@Override public int compareTo(@NonNull RealmItem item) {
			return getFile().getName().compareTo(item.getFile().getName());
		}
	}

	/**
	 * Turns a field into display text. A type not listed below, or a null link, gives "". A null
	 * number, boolean or date gives "null".
	 */
	public String getFieldValue(Context context, String fieldName, DynamicRealmObject realmObject) {
		String fieldValue = "";
		Object object = realmObject.get(fieldName);
		RealmFieldType type = realmObject.getFieldType(fieldName);
		switch (type) {
			case BOOLEAN:
				Boolean val = (Boolean) object;
				if (val == null) fieldValue = "null";
				else if (val) fieldValue = "true";
				else fieldValue = "false";
				break;

			case DOUBLE:
				Double valueDouble = (Double) object;
				// BigDecimal prints the exact double with no exponent. For example, 1e20 gives
				// "100000000000000000000". It has no null, NaN or infinity, which are printed as is.
				if (valueDouble == null || valueDouble.isNaN() || valueDouble.isInfinite()) fieldValue = valueDouble + "";
				else fieldValue = new BigDecimal(valueDouble).toPlainString();
				break;

			case STRING:
				fieldValue = (String) object;
				break;

			// Realm integer fields are read as Long; string concatenation prints a null value as
			// "null".
			case INTEGER:
				Long valueInt = (Long) object;
				fieldValue = valueInt + "";
				break;

			case FLOAT:
				Float valueFloat = (Float) object;
				fieldValue = valueFloat + "";
				break;

			case DATE:
				if (object == null) fieldValue = "null";
				else fieldValue = DateUtils.getFullDateTime(mContext, (Date) object);
				break;

			case BINARY:
				fieldValue = "<" + context.getString(R.string.realm_type_binary) + ">";
				break;

			// A linked object whose table has a primary key is shown by that key's value, found by
			// calling this method again on the linked object; otherwise the linked class name is
			// shown.
			case OBJECT:
				DynamicRealmObject realmObj = (DynamicRealmObject) object;
				if (realmObj != null) {
					if (realmObj.realmGet$proxyState().getRow$realm().getTable().hasPrimaryKey()) {
						long columnKey = realmObj.realmGet$proxyState().getRow$realm().getTable().getPrimaryKey();
						String columnName = realmObj.realmGet$proxyState().getRow$realm().getTable().getColumnName(columnKey);
						fieldValue = getFieldValue(context, columnName, realmObj);
					} else {
						fieldValue = realmObj.getType();
					}
				}
				break;

			// An empty list shows nothing; otherwise the class name of the first element is shown.
			case LIST:
				RealmList realmList = (RealmList) object;
				if (realmList.isEmpty()) {
					fieldValue = "";
				} else {
					DynamicRealmObject listObject = (DynamicRealmObject) realmList.get(0);
					fieldValue = listObject.getType();
				}
				break;
		}
		return fieldValue;
	}
}
