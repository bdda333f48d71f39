/*
 * Base activity that now and then shows a buy-full-version dialog. A static counter, shared by
 * every subclass, counts onStart calls made only while the application is initialized and has at
 * least one realm file. When a qualifying start finds the counter at the threshold, it resets the
 * counter and shows the dialog. Each dialog button logs its own event: positive starts the
 * purchase, neutral opens an email composer for feedback, and negative only logs.
 */
package com.zenrovio.android.realmbrowser.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.R;

public class BaseActivity extends AppCompatActivity {

  /**
   * With the threshold at 4, starts one to four raise the counter from 0 to 4, and the fifth
   * qualifying start sees 4 >= 4, resets it and shows the dialog, so the dialog appears on every
   * fifth qualifying start.
   */
  public static final int MAX_COUNT_FOR_FULL_VERSION = 4;

  /**
   * The counter is static, so it counts across all activity instances and subclasses for the life
   * of the process, and it is not saved.
   */
  public static int mOnStartCounter = 0;

  @Override protected void onStart() {
    super.onStart();
    // Starts that come before the application is initialized, or while there are no realm files,
    // neither count nor show the dialog.
    if (BaseApplication.getInstance().isInitialized() && !BaseApplication.getInstance().getRealmManager().getRealmFiles().isEmpty()) {
      if (mOnStartCounter >= MAX_COUNT_FOR_FULL_VERSION) {
        mOnStartCounter = 0;
        showBuyFullVersionDialog();
      } else {
        mOnStartCounter++;
      }
    }
  }

  public void showBuyFullVersionDialog() {
    BaseApplication.getInstance().getEventLogger().logBuyDialogOpened();
    // The dialog is not cancelable, so it closes only through one of its three buttons, and each
    // button logs its event.
    new MaterialDialog.Builder(this).title(R.string.buy_dialog_title)
        .content(R.string.buy_dialog_message)
        .positiveText(R.string.buy_dialog_button)
        .negativeText(R.string.buy_dialog_button_later)
        .neutralText(R.string.buy_dialog_button_contact)
        .callback(new MaterialDialog.ButtonCallback() {
          @Override public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            BaseApplication.getInstance().buyFullVersion(BaseActivity.this);
            BaseApplication.getInstance().getEventLogger().logBuyDialogBuyClick();
          }

          @Override public void onNeutral(MaterialDialog dialog) {
            super.onNeutral(dialog);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback_subject));
            // resolveActivity returns null when no installed app handles the SENDTO intent, and
            // starting it anyway would throw ActivityNotFoundException, so a toast is shown
            // instead. The feedback click is logged in both cases.
            if (intent.resolveActivity(getPackageManager()) != null) {
              startActivity(intent);
            } else {
              Toast.makeText(BaseActivity.this, R.string.no_email_client, Toast.LENGTH_LONG).show();
            }
            BaseApplication.getInstance().getEventLogger().logBuyDialogFeedbackClick();
          }

          @Override public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            BaseApplication.getInstance().getEventLogger().logBuyDialogLaterClick();
          }
        })
        .cancelable(false)
        .show();
  }
}
