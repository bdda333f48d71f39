// Stand-in for the crash reporting service's SDK (see README): the crash reporting kit, which
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
