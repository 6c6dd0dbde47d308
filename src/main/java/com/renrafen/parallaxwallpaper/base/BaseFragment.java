package com.renrafen.parallaxwallpaper.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; mContext is the host it is attached to, set before onCreate.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null before onAttach. It is not reset on detach.
        mContext = context;
    }
}
