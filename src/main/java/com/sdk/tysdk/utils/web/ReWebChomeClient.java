/*
 * A WebChromeClient that passes page events to the objects given to its constructor. The progress
 * bar, loading view and title listener may each be null and are skipped when they are. Both
 * file-chooser paths call the OpenFileChooserCallBack without a null check, so a WebView whose
 * pages contain file inputs needs a non-null one.
 */
package com.sdk.tysdk.utils.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the loading view until the page is loaded, moves the progress bar when there is one, and
 * hands page titles and file-chooser requests on.
 */
public class ReWebChomeClient extends WebChromeClient {
    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private ProgressBar mProgressBar;
    private View mLoadingView;
    private OnTitleGet mOnTitleGet;

    public ReWebChomeClient(OpenFileChooserCallBack fileChooser, ProgressBar progressBar, View loadingView, OnTitleGet onTitleGet) {
        mOpenFileChooserCallBack = fileChooser;
        mProgressBar = progressBar;
        mLoadingView = loadingView;
        mOnTitleGet = onTitleGet;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
        }
        if (mLoadingView != null) {
            // Hidden at 100 or more and shown below it, so it reappears when a later load reports
            // lower progress: 40 shows it, 100 hides it.
            mLoadingView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mOnTitleGet != null) {
            mOnTitleGet.get(title);
        }
    }

    // file inputs of WebViews before Android 5.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is dropped; only the callback and the accept type are passed on.
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
        // Returning true claims the request, so the callback owner has to answer filePathCallback,
        // even with null, or the WebView will not offer the chooser again.
        return true;
    }

    /**
     * Receives every title the page reports.
     */
    public interface OnTitleGet {
        void get(String title);
    }

    /**
     * The first method serves WebViews before Android 5.0, which take a single Uri, and the second
     * serves onShowFileChooser, which takes an array.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }
}
