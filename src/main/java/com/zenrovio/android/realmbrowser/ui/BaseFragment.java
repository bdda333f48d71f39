/*
 * Empty base class over the support Fragment, with no added behavior.
 */
package com.zenrovio.android.realmbrowser.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
