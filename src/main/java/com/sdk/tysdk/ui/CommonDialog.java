/*
 * Builds a themed dialog from a fluent Builder. Builder setters only record choices in a
 * DialogParams holder, and create() constructs the dialog with the stored theme and then calls
 * apply(), which inflates or takes the content view, sets cancelability, and sizes, places and
 * animates the window. The helpers setOnClickListener, setText and getView look views up by id, so
 * they work only after create() has set the content.
 */
package com.sdk.tysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

/**
 * 自定义Dialog
 * <p/>
 * CommonDialog dialog = new CommonDialog.Builder(this)
 * .setView(R.layout.main)
 * .setWidth(600)
 * .setHeight(400)
 * .setCancelable(false)//设置可否取消Dialog
 * .setNoTitle(false)//设置是否去掉标题头
 * .setGravity(Gravity.BOTTOM)//设置弹出位置
 * .showAnimation(R.style.Dialog_Common_animation)//设置开启和消失动画
 * .create();
 * dialog.show();
 *
 * <p/>
 * dialog.setOnClickListener(R.id.button1, new OnClickListener() {//关联通过Dialog.findViewId()获取到View
 *
 * @Override public void onClick(View v) {
 * Toast.makeText(CommonDialogStysleActivity.this, "点击了1", Toast.LENGTH_SHORT).show();
 * }
 * });
 * dialog.setText(R.id.textview1, "我改变了");//通过Dialog.findViewId()获取到view 设置文本;
 */
public class CommonDialog extends Dialog {
    /**
     * Root content view chosen in apply: the given View if one was set, otherwise the inflated
     * layout.
     */
    private View mDialogView;

    public CommonDialog(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme, not the Builder's default.
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setOnClickListener(int id, View.OnClickListener listener) {
        // findViewById returns null when the id is not in the content, which then throws
        // NullPointerException here; setText behaves the same.
        findViewById(id).setOnClickListener(listener);
    }

    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    public void onEvent() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void apply(CommonDialog.Builder.DialogParams P) {
        //设置布局必须调用
        if (P.mView == null && P.mViewLayoutResId == 0) {
            // Neither setView overload was called, so there is nothing to show; create() fails
            // here instead of showing an empty window.
            throw new NullPointerException("请设置布局!!!");
        }

        // A View set through setView(View) wins; otherwise the layout id is inflated with no
        // parent, so its root layout params are not taken from any container.
        mDialogView = (P.mView != null) ? P.mView : View.inflate(P.context, P.mViewLayoutResId, null);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        if (P.mNoTitle) requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);
        setCancelable(P.mCancelable);
        Window window = getWindow();
        // Width and height default to WRAP_CONTENT. They are applied after the content is set,
        // because setting it resets a floating dialog's window to WRAP_CONTENT.
        window.setLayout(P.mWidth, P.mHeight);
        window.setGravity(P.mGravity);
        // 0 means no animation style was chosen, and the window keeps the theme's animations.
        if (P.mAnimation != 0) window.setWindowAnimations(P.mAnimation);
    }

    public static class Builder {

        private CommonDialog.Builder.DialogParams P;

        public Builder(Context context) {
            // The no-theme Builder uses the SDK dialog style, unlike the one-argument CommonDialog
            // constructor.
            this(context, Ry.style.tysdkn_dialog1);
        }

        public Builder(Context context, int themeResId) {
            P = new CommonDialog.Builder.DialogParams(context, themeResId);
        }

        public CommonDialog.Builder setView(int layoutId) {
            // The two setView overloads clear each other, so the last call decides whether a View
            // or a layout id is used.
            P.mView = null;
            P.mViewLayoutResId = layoutId;
            return this;
        }

        public CommonDialog.Builder setView(View view) {
            P.mView = view;
            P.mViewLayoutResId = 0;
            return this;
        }

        public CommonDialog.Builder setWidth(int width) {
            P.mWidth = width;
            return this;
        }

        public CommonDialog.Builder setHeight(int height) {
            P.mHeight = height;
            return this;
        }

        public CommonDialog.Builder setCancelable(boolean cancel) {
            P.mCancelable = cancel;
            return this;
        }

        public CommonDialog.Builder setNoTitle(boolean noTitle) {
            P.mNoTitle = noTitle;
            return this;
        }

        public CommonDialog.Builder setGravity(int gravity) {
            P.mGravity = gravity;
            return this;
        }

        public CommonDialog.Builder showAnimation(int animationStyle) {
            P.mAnimation = animationStyle;
            return this;
        }

        public CommonDialog create() {
            // Each create() builds a new dialog from the same params, so one Builder can produce
            // several dialogs sharing one View instance.
            CommonDialog dialog = new CommonDialog(P.context, P.themeResId);
            dialog.apply(P);
            return dialog;
        }

        /**
         * Holds the Builder's choices with defaults: wrap-content size, centered, cancelable,
         * title kept, no animation and no layout.
         */
        public static class DialogParams {
            public int themeResId;
            public Context context;
            public int mHeight = LayoutParams.WRAP_CONTENT;
            public int mWidth = LayoutParams.WRAP_CONTENT;
            public int mAnimation = 0;
            public View mView;
            public int mViewLayoutResId;
            public int mGravity = Gravity.CENTER;
            public boolean mCancelable = true;
            public boolean mNoTitle = false;

            public DialogParams(Context context, int themeResId) {
                this.context = context;
                this.themeResId = themeResId;
            }
        }
    }
}
