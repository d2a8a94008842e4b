/*
 * Keeps one floating button that is attached to the decor view of one activity at a time.
 * showFloat inflates it, sets the red dot from TYAppService.hasnewnotice, adds it at the left edge
 * and registers the instance on TYEvent's default bus. removeFloat undoes all of this, and
 * RedEvent posts show or hide the dot on the main thread. The click listener is held by the
 * singleton rather than by the view, so it carries across showFloat calls.
 */
package com.sdk.tysdk.ui.buoy;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.event.RedEvent;
import com.sdk.tysdk.interfaces.OnFloatViewClickListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The floating button over the game's window: tapping it calls the click listener, and a red dot
 * on it tells of a new notice.
 */
public class FloatViewImpl {
    private static FloatViewImpl instance;

    private OnFloatViewClickListener mListener;
    private View mFloatView;
    private View mRed;

    private FloatViewImpl() {
    }

    public static synchronized FloatViewImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FloatViewImpl();
        }
        return instance;
    }

    public void setOnFloatViewClickListener(OnFloatViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Puts the button on the activity's window, taking it off the window it was on before.
     */
    public void showFloat(Activity activity) {
        // Removing first keeps a single view and a single bus registration when showFloat is
        // called again, for example from a new activity.
        removeFloat();
        mFloatView = activity.getLayoutInflater().inflate(Ry.layout.tysdkn_float, null);
        mRed = mFloatView.findViewById(Ry.id.tysdkn_float_red);
        // The flag gives the dot's state for the time before this instance is registered for
        // RedEvent posts.
        mRed.setVisibility(TYAppService.hasnewnotice ? View.VISIBLE : View.GONE);
        mFloatView.findViewById(Ry.id.tysdkn_float_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view is a FrameLayout, so FrameLayout params place the button by gravity
        // against its left edge.
        decor.addView(mFloatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        TYEvent.getDefault().register(this);
    }

    public void removeFloat() {
        if (mFloatView == null) {
            return;
        }
        // Unregistering only when a view exists pairs each register made in showFloat with exactly
        // one unregister.
        TYEvent.getDefault().unregister(this);
        ViewGroup parent = (ViewGroup) mFloatView.getParent();
        if (parent != null) {
            parent.removeView(mFloatView);
        }
        mFloatView = null;
        mRed = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedEvent event) {
        if (mRed != null) {
            mRed.setVisibility(event.show ? View.VISIBLE : View.GONE);
        }
    }
}
