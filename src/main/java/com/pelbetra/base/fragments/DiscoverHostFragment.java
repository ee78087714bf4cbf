package com.pelbetra.base.fragments;

import androidx.fragment.app.Fragment;

/** Named only as a type (ViewComponent); its screen is not part of this code. */
public class DiscoverHostFragment extends Fragment {
}
