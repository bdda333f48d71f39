/*
 * Logging entry points whose method bodies are empty, so calling them does nothing.
 */
package com.zenrovio.android.realmbrowser.utils;

public class CrashlyticsUtils {
	public static void log(String msg) {
  }

  public static void logException(Exception ex) {
  }
}
