package com.base;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the main screen's fragments.
 */
public class BaseFragment extends Fragment {
}
