/*
 * Opens the Realm file named in the host activity's intent and lists its model classes with their
 * object counts. onCreateView finds the file's RealmItem and calls initRealm, which builds or
 * reuses a RealmConfiguration and installs it as Realm's default. onStart opens a DynamicRealm
 * from that default and showData fills the adapter; onStop closes it again. If opening fails with
 * an access error, a dialog asks for an encryption key. It stores the key on the RealmItem and
 * retries initRealm, and its Cancel button finishes the activity.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.RealmFileManager;
import com.zenrovio.android.realmbrowser.ui.BaseFragment;
import com.zenrovio.android.realmbrowser.utils.HackyRecyclerLinerLayoutManager;

import hugo.weaving.DebugLog;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RealmObjectsFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.noData)
    View mNoData;

    private RealmObjectsAdapter mRealmObjectsAdapter;
    private DynamicRealm mRealm;
    private RealmFileManager.RealmItem mRealmItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realm_objects, container, false);
        ButterKnife.bind(this, view);
        // When the application is not initialized, the activity is finished and no setup runs, so
        // mRealmItem and the adapter stay null.
        if (!BaseApplication.getInstance().isInitialized()) {
            getActivity().finish();
        } else {
            // Same path that RealmObjectsActivity.getIntent stored.
            File realmFile = new File(getActivity().getIntent().getStringExtra(RealmObjectsActivity.PARAM_REALM_FILE));
            mRealmItem = BaseApplication.getInstance().getRealmManager().getRealmItem(realmFile);

            mRealmObjectsAdapter = new RealmObjectsAdapter(getActivity());

            LinearLayoutManager manager = new HackyRecyclerLinerLayoutManager(getActivity(), mRecyclerView);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mRealmObjectsAdapter);

            // true lets a failed open offer the key dialog. The result is ignored here because
            // onStart shows the no-data view whenever no realm could be opened.
            initRealm(true);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Opened on every start and closed in onStop, so an instance is held only while the
            // fragment is started.
            mRealm = DynamicRealm.getInstance(Realm.getDefaultConfiguration());
            showData();
        } catch (Exception e) {
            e.printStackTrace();
            showData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRealm != null) {
            mRealm.close();
            // Cleared so that showData and a later onStop never touch a closed instance.
            mRealm = null;
        }
    }

    @DebugLog
    private boolean initRealm(boolean showEncryptionDialogIfNeeded) {
        boolean success = false;
        try {
            // The configuration is cached on the RealmItem after the first success, so later calls
            // only reinstall it through the else branch.
            if (mRealmItem.getRealmConfiguration() == null) {
                // Cleared first, so a failure below leaves no default configuration in place.
                Realm.removeDefaultConfiguration();

                RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                    .name(mRealmItem.getFile().getName())
                    .directory(mRealmItem.getFile().getParentFile());

                // The stored key is applied to both builders, because both configurations open the
                // same encrypted file.
                boolean hasStoredEncryptionKey = mRealmItem.hasStoredEncryptionKey(getContext());
                if (hasStoredEncryptionKey) {
                    builder.encryptionKey(mRealmItem.getEncryptionKey(getContext()));
                }

                RealmConfiguration config = builder.build();

                // Open once to read the schema version of the file
                DynamicRealm dynamicRealm = DynamicRealm.getInstance(config);
                // This first configuration sets no schema version; the version read from the file
                // is then set on the configuration that gets kept.
                long version = dynamicRealm.getVersion();
                dynamicRealm.close();

                RealmConfiguration.Builder finalBuild = new RealmConfiguration.Builder()
                        .name(mRealmItem.getFile().getName())
                        .directory(mRealmItem.getFile().getParentFile())
                        .schemaVersion(version);

                if (hasStoredEncryptionKey) {
                    finalBuild.encryptionKey(mRealmItem.getEncryptionKey(getContext()));
                }

                RealmConfiguration finalConfig = finalBuild.build();

                // Cached before installing, so re-entering the fragment skips the probe open.
                mRealmItem.setRealmConfiguration(finalConfig);
                Realm.setDefaultConfiguration(finalConfig);
            } else {
                Realm.setDefaultConfiguration(mRealmItem.getRealmConfiguration());
            }
            success = true;
        } catch (Exception e) {
            // Any failed open forgets the stored key, so a wrong key typed into the dialog is not
            // kept for the next attempt.
            mRealmItem.setEncryptionKey(getContext(), null);
            Realm.removeDefaultConfiguration();

            if (e instanceof RealmFileException) {
                RealmFileException.Kind kind = ((RealmFileException) e).getKind();
                // Only access errors offer the dialog, and only when the caller allows it. The
                // dialog's own retry passes false, so a wrong key shows an inline error instead of
                // stacking a second dialog.
                if ((kind == RealmFileException.Kind.ACCESS_ERROR) && showEncryptionDialogIfNeeded) {
                    showEncryptionPossibilityDialog();
                }
            }

            e.printStackTrace();

            success = false;
        } catch (RealmError e) {
            success = false;
        }
        return success;
    }

    private void showData() {
        if (mRealm != null) {
            // One row per class in the schema. The count comes from where(className).count(), e.g.
            // a class holding 3 objects shows "3".
            Set<RealmObjectSchema> all = mRealm.getSchema().getAll();

            // Logs the number of model classes found.
            BaseApplication.getInstance().getEventLogger().logRealmModelsShown(all.size());

            List<RealmObjectsAdapter.RealmObjectListItem> objects = new ArrayList<>();
            for (RealmObjectSchema realmObjectSchema : all) {
                String className = realmObjectSchema.getClassName();
                long objectCount = mRealm.where(className).count();

                objects.add(new RealmObjectsAdapter.RealmObjectListItem(className, objectCount));
            }
            mRealmObjectsAdapter.setData(objects);
            // A schema with no classes leaves the list empty and shows the no-data view.
            mNoData.setVisibility(objects.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    private void saveEncryptionKey() {
    }

    private void showEncryptionPossibilityDialog() {
        // autoDismiss(false) and cancelable(false) keep the dialog open until a key works or
        // Cancel is pressed.
        new MaterialDialog.Builder(getContext())
            .title(R.string.encryption_dialog_title)
            .content(R.string.encryption_dialog_content)
            .input(getString(R.string.encryption_dialog_hint), "", true, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                }
            })
            .positiveText(R.string.encryption_dialog_button_save)
            .negativeText(R.string._cancel)
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(final MaterialDialog dialog) {
                    // The key is stored before the retry because initRealm reads it from the
                    // RealmItem; if the retry fails, initRealm clears it again.
                    String encryptionKey = dialog.getInputEditText().getText().toString();
                    mRealmItem.setEncryptionKey(getContext(), encryptionKey);
                    boolean success = initRealm(false);
                    if (success) {
                        try {
                            // Same open as in onStart, now that a default configuration with the
                            // key is installed.
                            mRealm = DynamicRealm.getInstance(Realm.getDefaultConfiguration());
                            saveEncryptionKey();
                            showData();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showData();
                            dialog.dismiss();
                        }
                    } else {
                        // The error stays on the input until the next edit, when the watcher
                        // clears it.
                        dialog.getInputEditText().setError(getString(R.string.encryption_dialog_wrong_key));
                        dialog.getInputEditText().addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                dialog.getInputEditText().setError(null);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                    }
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    // The keyboard is hidden before the activity finishes, since
                    // autoDismiss(false) keeps the dialog from closing by itself.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialog.getInputEditText().getWindowToken(), 0);
                    getActivity().finish();
                }
            })
            .autoDismiss(false)
            .cancelable(false)
            .show();
    }
}
