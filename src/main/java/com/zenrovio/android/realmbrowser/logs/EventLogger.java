/*
 * Sends named custom analytics events through the Answers singleton, with one method per screen or
 * user action. Each call builds a fresh CustomEvent and passes it straight to logCustom, so the
 * methods share no state beyond that singleton. A few methods attach attributes: a location for
 * the help dialog, item counts for shown files, models and tables, and a realm count for the
 * loader result.
 */
package com.zenrovio.android.realmbrowser.logs;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EventLogger {

  private Context mContext;

  public EventLogger(Context context) {
    this.mContext = context;
  }

  /**
   * The buy dialog methods below log the opening and one event for each of the dialog's three
   * buttons, so the opens can be compared with the button choices.
   */
  public void logBuyDialogOpened() {
    Answers.getInstance().logCustom(new CustomEvent("Buy dialog opened"));
  }

  public void logBuyDialogBuyClick() {
    Answers.getInstance().logCustom(new CustomEvent("Buy dialog - buy click"));
  }

  public void logBuyDialogLaterClick() {
    Answers.getInstance().logCustom(new CustomEvent("Buy dialog - later click"));
  }

  public void logBuyDialogFeedbackClick() {
    Answers.getInstance().logCustom(new CustomEvent("Buy dialog - feedback click"));
  }

  /**
   * A true flag records the location "actionbar" and false records "fileList", so both entry
   * points log the same event name.
   */
  public void logHelpDialogOpened(boolean fromActionbar) {
    Answers.getInstance()
        .logCustom(new CustomEvent("Help dialog opened").putCustomAttribute("location", fromActionbar ? "actionbar" : "fileList"));
  }

  public void logHelpDialogOkClick() {
    Answers.getInstance().logCustom(new CustomEvent("Help dialog - OK"));
  }

  public void logHelpDialogContactClick() {
    Answers.getInstance().logCustom(new CustomEvent("Help dialog - need help"));
  }

  /**
   * The size goes in as a numeric fileCount attribute, not as part of the event name, so one event
   * name covers every count.
   */
  public void logRealmFilesShown(int size) {
    Answers.getInstance().logCustom(new CustomEvent("Realm files shown").putCustomAttribute("fileCount", size));
  }

  public void logRealmModelsShown(int size) {
    Answers.getInstance().logCustom(new CustomEvent("Realm models shown").putCustomAttribute("modelCount", size));
  }

  /**
   * Both dimensions go on a single event so that each table display is counted once.
   */
  public void logRealmTableShown(int rowCount, int columnCount) {
    Answers.getInstance()
        .logCustom(
            new CustomEvent("Realm model table shown").putCustomAttribute("rowCount", rowCount).putCustomAttribute("columnCount", columnCount));
  }

  public void logSettingsBuyClick() {
    Answers.getInstance().logCustom(new CustomEvent("Buy click - settings"));
  }

  public void logTableBuyClick() {
    Answers.getInstance().logCustom(new CustomEvent("Buy click - realm table"));
  }

  public void logMenuBuyClick() {
    Answers.getInstance().logCustom(new CustomEvent("Buy click - menu"));
  }

  public void logAboutMin60Click() {
    Answers.getInstance().logCustom(new CustomEvent("About - min60 click"));
  }

  public void logAboutIWantApp() {
    Answers.getInstance().logCustom(new CustomEvent("About - I want app"));
  }

  public void logSortClick() {
    Answers.getInstance().logCustom(new CustomEvent("Realm table - sort"));
  }

  /**
   * A positive size logs "Realm files found" with a realmCount, and zero or a negative size logs a
   * separate event with no count; for example 3 logs found with realmCount 3, while 0 logs "Realm
   * files not found".
   */
  public void logLoadServiceClick(int size) {
    if (size > 0) {
      Answers.getInstance().logCustom(new CustomEvent("Realm files found").putCustomAttribute("realmCount", size));
    } else {
      Answers.getInstance().logCustom(new CustomEvent("Realm files not found"));
    }
  }
}
