/*
 * Fragment that shows the realm files held by the application's realm manager, with
 * swipe-to-refresh and a placeholder for when there are none. loadRealmFiles checks permissions
 * through the host MainActivity. If they are granted, it starts the loader service and shows the
 * spinner; otherwise it requests them, and the permission result calls loadRealmFiles again. The
 * service's completion arrives as a sticky EventBus event on the main thread, and only between
 * onStart and onStop, while the fragment is registered. The handler stops the spinner, redraws
 * from the manager and removes the event. The host activity must be a MainActivity, because it is
 * cast to one.
 */
package com.zenrovio.android.realmbrowser.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.MainActivity;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.RealmFileManager;
import com.zenrovio.android.realmbrowser.RealmFilesLoaderService;
import com.zenrovio.android.realmbrowser.ui.BaseFragment;
import com.zenrovio.android.realmbrowser.utils.HackyRecyclerLinerLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealmFilesFragment extends BaseFragment {

  @BindView(R.id.swipeRefresh) SwipeRefreshLayout mSwipeRefresh;
  @BindView(R.id.noDataHolder) View mNoDataHolder;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

  /**
   * Created in onCreateView and filled by showData, which needs it to exist before onStart runs.
   */
  private RealmFilesAdapter mRealmFilesAdapter;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View holder = inflater.inflate(R.layout.fragment_recent_files, container, false);
    ButterKnife.bind(this, holder);

    mRealmFilesAdapter = new RealmFilesAdapter(getActivity());
    LinearLayoutManager manager = new HackyRecyclerLinerLayoutManager(getActivity(), mRecyclerView);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setAdapter(mRealmFilesAdapter);

    // Loads only on first creation. After recreation, onStart's showData shows whatever list the
    // manager already holds.
    if (savedInstanceState == null) {
      loadRealmFiles();
    }
    mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadRealmFiles();
      }
    });

    return holder;
  }

  @Override public void onStart() {
    super.onStart();
    // Registering delivers any pending sticky response, so a load that finished while the fragment
    // was stopped is handled here.
    EventBus.getDefault().register(this);
    showData();
  }

  @Override public void onStop() {
    super.onStop();
    // Unregistering keeps completion events from reaching the views of a stopped fragment, and
    // sticky ones wait until the next registration.
    EventBus.getDefault().unregister(this);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // After PERMISSIONS_REQUEST_CODE the load is attempted again. loadRealmFiles requests
    // permissions again if they are still missing.
    if (requestCode == MainActivity.PERMISSIONS_REQUEST_CODE) {
      loadRealmFiles();
    }
  }

  @OnClick(R.id.helpButton) public void onHelpClick() {
    ((MainActivity) getActivity()).showHelpDialog(false);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onFilesLoadFinished(RealmFilesLoaderService.RealmFilesLoaderResponse response) {
    // This is the only place that clears the spinner set in loadRealmFiles.
    mSwipeRefresh.setRefreshing(false);
    showData();
    // Removing the sticky event keeps the next onStart from handling the same completion again.
    EventBus.getDefault().removeStickyEvent(response);
  }

  public void loadRealmFiles() {
    if (((MainActivity) getActivity()).allPermissionsGranted()) {
      RealmFilesLoaderService.loadFiles(getActivity());
      // The spinner starts only when a load has actually started, not when permissions are being
      // requested.
      mSwipeRefresh.setRefreshing(true);
    } else {
      ((MainActivity) getActivity()).executePermissionsRequest((AppCompatActivity) getActivity(), this);
    }
  }

  private void showData() {
    // The list comes from the manager, not from the response, which only signals that loading
    // finished.
    List<RealmFileManager.RealmItem> realmFiles = BaseApplication.getInstance().getRealmManager().getRealmFiles();
    // Logs the count on every display, including each onStart, so one load can log more than once.
    BaseApplication.getInstance().getEventLogger().logRealmFilesShown(realmFiles.size());
    // With 0 files the placeholder is VISIBLE over an empty list, and with one or more it is GONE.
    mNoDataHolder.setVisibility(realmFiles.isEmpty() ? View.VISIBLE : View.GONE);
    mRealmFilesAdapter.setData(realmFiles);
  }
}
