/*
 * A WebView that lays its own loading overlay over the page and relays page titles and
 * file-chooser requests to callbacks the host sets. The constructor builds a full-size layout
 * holding a centered animated indicator and hands it, with a title relay, to a ReWebChomeClient.
 * The client calls back into openFileChooserCallBack or showFileChooserCallBack, which store the
 * upload callback and pass it on to the OnWebOpenFileCB.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

public final class ProgressWebView extends WebView implements
        ReWebChomeClient.OpenFileChooserCallBack {
    public Intent mSourceIntent;
    /**
     * Upload callback for the single-Uri chooser path; it stays set after showFileChooserCallBack,
     * so both fields can be non-null.
     */
    public ValueCallback<Uri> mUploadMsg = null;
    public ValueCallback<Uri[]> mUploadMsg5Plus = null;
    private final static int REQUEST_CODE_PICK_IMAGE = 0;
    private final static int REQUEST_CODE_IMAGE_CAPTURE = 2;
    private Context context;
    private Activity activity;

    /**
     * Receives every chooser request; while it is null the upload callback is stored but nothing
     * is opened.
     */
    OnWebOpenFileCB mOnWebOpenFileCB;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnTitleGet(com.sdk.tysdk.utils.web.ReWebChomeClient.OnTitleGet onTitleGet) {
        this.mOnTitleGet = onTitleGet;
    }

    com.sdk.tysdk.utils.web.ReWebChomeClient.OnTitleGet mOnTitleGet;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Side of the square indicator, 40 dp converted to pixels for this context.
        int indicatorSizePx = DimensionUtil.dip2px(context, 40);
        // This layout fills the WebView and centers the GIF; it is the overlay passed to the
        // chrome client.
        RelativeLayout pgParent = new RelativeLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pgParent.setLayoutParams(lp);
        GifView pg = new GifView(context);
        pg.setMovieResource(Ry.raw.tysdkn_processbar);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                indicatorSizePx, indicatorSizePx);
        pg.setLayoutParams(rp);
        // rp is the same object already given to pg, so the centering rule still applies.
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);

        pgParent.addView(pg, rp);

        this.addView(pgParent);
        this.setWebChromeClient(new com.sdk.tysdk.utils.web.ReWebChomeClient(this, null, pgParent,
                new com.sdk.tysdk.utils.web.ReWebChomeClient.OnTitleGet() {

                    @Override
                    public void get(String title) {
                        if (mOnTitleGet != null) {
                            mOnTitleGet.get(title);
                        }

                    }
                }));

        getSettings().setSupportZoom(true);
        // Built-in zoom controls turn on pinch zoom, which setSupportZoom alone does not provide.
        getSettings().setBuiltInZoomControls(true);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
        mUploadMsg = uploadMsg;
        if (mOnWebOpenFileCB != null) {
            // Both stored callbacks are passed, with 0 and the page's accept type; the host must
            // tell them apart and answer the one that is set.
            mOnWebOpenFileCB.onOpen(mUploadMsg, mUploadMsg5Plus, 0, acceptType);
        }

    }

    public void showFileChooserCallBack(
            ValueCallback<Uri[]> uploadMsg) {
        mUploadMsg5Plus = uploadMsg;
        if (mOnWebOpenFileCB != null) {
            // The array path passes an empty accept type, since only the callback is given here.
            mOnWebOpenFileCB.onOpen(mUploadMsg, mUploadMsg5Plus, 0, "");
        }
    }



    public void setWebViewOpenFile(OnWebOpenFileCB callback) {
        mOnWebOpenFileCB = callback;
    }
}
