package com.sdk.tysdk.fragment;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.sdk.tysdk.utils.AppUtils;

/**
 * Base of the SDK's screens: tells each screen when the orientation changes (TYActivity handles
 * configuration changes itself) and shows short messages.
 */
public abstract class NewBaseF extends Fragment {

    /**
     * Package-private, so only screens in this package can implement it.
     */
    abstract void onScreenOrientationChange(boolean isLandscape);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, is reported as not landscape.
        onScreenOrientationChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    void show(String text) {
        // getActivity is null once the fragment is detached.
        AppUtils.show(getActivity(), text);
    }
}
