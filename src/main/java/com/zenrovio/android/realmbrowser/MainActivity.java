/*
 * Hosts the toolbar, the options menu and the RealmFilesFragment declared in its layout. Menu
 * items open settings, the help dialog or the full-version store page, and the help and buy
 * actions are logged through the app's EventLogger. In the help dialog, the positive button asks
 * the fragment to reload files and the negative button starts an email. Both permission methods
 * check external storage read and write access. executePermissionsRequest asks only for the
 * permissions that are missing, and goes through the fragment when one is given so that the
 * fragment's result callback receives request code 1.
 */
package com.zenrovio.android.realmbrowser;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrovio.android.realmbrowser.ui.BaseActivity;
import com.zenrovio.android.realmbrowser.ui.main.RealmFilesFragment;
import com.zenrovio.android.realmbrowser.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

	/**
	 * Public so that the result callbacks can match this code when the permission answers come
	 * back.
	 */
	public static final int PERMISSIONS_REQUEST_CODE = 1;
	private static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@BindView(R.id.toolbar) Toolbar mToolbar;

	RealmFilesFragment mFragment;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle(R.string.main_title);

		// The fragment is found by id in the inflated layout, not created here. The refresh button
		// in showHelpDialog calls it, so the layout must contain this fragment.
		mFragment = (RealmFilesFragment) getSupportFragmentManager().findFragmentById(R.id.recentFilesFragment);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem menuBuyItem = menu.findItem(R.id.action_buy);
		// The buy item is made visible whatever the menu resource sets.
		menuBuyItem.setVisible(true);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(SettingsActivity.getIntent(this));
		} else if (item.getItemId() == R.id.action_help) {
			showHelpDialog(true);
		} else if (item.getItemId() == R.id.action_buy) {
			BaseApplication.getInstance().buyFullVersion(this);
			BaseApplication.getInstance().getEventLogger().logMenuBuyClick();
		}

		// Returns true for every item, including ids that match no branch above.
		return true;
	}

	/**
	 * fromActionbar is only passed to the logger, to record where the dialog was opened from.
	 */
	public void showHelpDialog(boolean fromActionbar) {
		BaseApplication.getInstance().getEventLogger().logHelpDialogOpened(fromActionbar);
		new MaterialDialog.Builder(this)
				.title(R.string.help_title)
				.positiveText(R.string._refresh)
				.customView(R.layout.dialog_help, true)
				.negativeText(R.string._need_help)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						mFragment.loadRealmFiles();
						BaseApplication.getInstance().getEventLogger().logHelpDialogOkClick();
					}

					@Override public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						// ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps;
						// the recipient goes in EXTRA_EMAIL.
						intent.setData(Uri.parse("mailto:"));
						intent.putExtra(Intent.EXTRA_EMAIL, new String[]{BuildConfig.EMAIL});
						intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_email));
						// resolveActivity gives null when no app can handle the intent, so a toast
						// is shown instead of calling startActivity with nothing to receive it.
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
						} else {
							Toast.makeText(MainActivity.this, R.string.no_email_client, Toast.LENGTH_LONG).show();
						}
						BaseApplication.getInstance().getEventLogger().logHelpDialogContactClick();
					}
				})
				.autoDismiss(true)
				.cancelable(true)
				.show();
	}

	/**
	 * Collects each denied permission and returns true only when none of the required ones was
	 * denied.
	 */
	public boolean allPermissionsGranted() {
		List<String> permissionsList = new ArrayList<>();
		for (String p : REQUIRED_PERMISSIONS) {
			int result = ContextCompat.checkSelfPermission(this, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(p);
			}
		}
		return permissionsList.isEmpty();
	}

	public void executePermissionsRequest(AppCompatActivity activity, Fragment frag) {
		List<String> permissionsList = new ArrayList<>();
		for (String p : REQUIRED_PERMISSIONS) {
			int result = ContextCompat.checkSelfPermission(activity, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(p);
			}
		}
		if (!permissionsList.isEmpty()) {
			// Runs only when at least one permission is missing; if all are granted, nothing is
			// requested.
			if (frag != null) frag.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
			else ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
		}
	}
}
