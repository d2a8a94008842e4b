/*
 * Shows a recharge screen where the user picks one of five preset amounts or types a custom one,
 * picks one of two payment methods, and pays. The preset clicks, the input watcher and
 * choosiePayType all write the shared pay_price and pay_type strings, and each ends in setText so
 * both pay buttons show the rate-adjusted amount. A landscape panel and a portrait panel are kept
 * in step: every selection updates both, and only visibility decides which one is seen. toPay
 * reads the two strings and either starts an external recharge, whose result returns through
 * aliHandler, or asks for a password and calls yueZF.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;

import api.GameApi;

import java.math.BigDecimal;

/**
 * 选择充值界面
 */
public class PayTyFragment extends NewBaseF {
    public static final String TAG = PayTyFragment.class.getSimpleName();

    /**
     * The Bundle is empty, and no shown code reads arguments back.
     */
    public static PayTyFragment newInstance() {

        Bundle args = new Bundle();

        PayTyFragment fragment = new PayTyFragment();

        fragment.setArguments(args);

        return fragment;
    }

    private View mLand_layout, mNo_land_layout;

    private View mItem_1_s, mItem_2_s, mItem_3_s, mItem_4_s, mItem_5_s;

    private LinearLayout mItem_6;

    private EditText mInput_et;

    private View mPay_zfb_right_s;
    private View mPay_yue_right_s;

    private TextView mPay_right_tv;

    private View mPay_zfb_left_s;
    private View mPay_yue_left_s;

    private TextView mPay_left_tv;

    private TextView mYue_right;
    private TextView mYue_left;

    private View mRight_wodeyue;
    private View mLeft_wodeyue;

    /**
     * Holds the chosen method's label; toPay compares it against the same literals set in
     * choosiePayType, and setText shows it on the buttons, so those literals must stay identical.
     */
    private String pay_type = "";
    /**
     * Whole-number amount as text, before the rate is applied; set by a preset click or by custom
     * input, and empty means toPay does nothing.
     */
    private String pay_price = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_pay_ty_f, null, false);
        init(view);
        // A clickable root consumes touches, so taps on empty areas do not reach views underneath
        // this fragment.
        view.setClickable(true);
        return view;
    }

    private void init(final View view) {
        //标题
        TextView title = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_tv);
        String applicationName = AppUtils.getApplicationName(getActivity());
        title.setText(applicationName + "");
        //返回
        view.findViewById(Ry.id.tysdkn_pay_tyb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYEvent.getDefault().post(new ReturnMainEvent());
            }
        });
        final TextView zk = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_zk);
        // The label shows rate times ten, rounded half-up to two places; a rate of 0.85 shows
        // about 8.5. The cached rate is shown at once and replaced by the fetched one, and a
        // failed fetch leaves the cached text.
        if (TYAppService.rate > 0.0F) {
            double zkv = new BigDecimal(TYAppService.rate * 10.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            zk.setText("  " + String.valueOf(zkv) + "折 ");
            GameApi.fetchGameRate(new NewNetCallBack<TYGameRateData>() {
                @Override
                public void onSuccess(TYGameRateData tyGameRateData) {
                    double zkv = new BigDecimal(tyGameRateData.getRate() * 10.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    zk.setText("  " + String.valueOf(zkv) + "折 ");
                }

                @Override
                public void onFail(OnetError error) {

                }
            });
        }
        // A rate of exactly 1 means no discount, so the label is hidden; this checks only the
        // cached rate, and a later fetched rate does not change visibility.
        if (TYAppService.rate == 1.0) {
            zk.setVisibility(View.GONE);
        }
        AppUtils.getAppIcon(getActivity());

        //充值面板
        mLand_layout = view.findViewById(Ry.id.tysdkn_pay_tyb_right_layout);
        mNo_land_layout = view.findViewById(Ry.id.tysdkn_pay_tyb_bottom_layout);
        // Indices 1 to 5 map to the preset amounts in clearStatus; each _s view is that item's
        // selection marker.
        view.findViewById(Ry.id.tysdkn_pay_tyb_item_1).setOnClickListener(new Myclick(1));
        mItem_1_s = view.findViewById(Ry.id.tysdkn_pay_tyb_item_1_s);
        view.findViewById(Ry.id.tysdkn_pay_tyb_item_2).setOnClickListener(new Myclick(2));
        mItem_2_s = view.findViewById(Ry.id.tysdkn_pay_tyb_item_2_s);
        view.findViewById(Ry.id.tysdkn_pay_tyb_item_3).setOnClickListener(new Myclick(3));
        mItem_3_s = view.findViewById(Ry.id.tysdkn_pay_tyb_item_3_s);
        view.findViewById(Ry.id.tysdkn_pay_tyb_item_4).setOnClickListener(new Myclick(4));
        mItem_4_s = view.findViewById(Ry.id.tysdkn_pay_tyb_item_4_s);
        view.findViewById(Ry.id.tysdkn_pay_tyb_item_5).setOnClickListener(new Myclick(5));
        mItem_5_s = view.findViewById(Ry.id.tysdkn_pay_tyb_item_5_s);

        //右侧充值布局
        view.findViewById(Ry.id.tysdkn_pay_tyb_right_zfb).setOnClickListener(new MyClick2(1));
        mPay_zfb_right_s = view.findViewById(Ry.id.tysdkn_pay_tyb_right_zfb_s);
        view.findViewById(Ry.id.tysdkn_pay_tyb_right_yue).setOnClickListener(new MyClick2(2));
        mPay_yue_right_s = view.findViewById(Ry.id.tysdkn_pay_tyb_right_yue_s);
        mPay_right_tv = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_right_pay);
        //底部充值布局
        view.findViewById(Ry.id.tysdkn_pay_tyb_bottom_zfb).setOnClickListener(new MyClick2(1));
        mPay_zfb_left_s = view.findViewById(Ry.id.tysdkn_pay_tyb_bottom_zfb_s);
        view.findViewById(Ry.id.tysdkn_pay_tyb_bottom_yue).setOnClickListener(new MyClick2(2));
        mPay_yue_left_s = view.findViewById(Ry.id.tysdkn_pay_tyb_bottom_yue_s);
        mPay_left_tv = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_bottom_pay);
        //我的余额
        mRight_wodeyue = view.findViewById(Ry.id.tysdkn_pay_right_wdye);
        mYue_right = (TextView) view.findViewById(Ry.id.tysdkn_pay_right_wdye_tv);
        mLeft_wodeyue = view.findViewById(Ry.id.tysdkn_pay_left_wdye);
        mYue_left = (TextView) view.findViewById(Ry.id.tysdkn_pay_left_wdye_tv);

        mItem_6 = (LinearLayout) view.findViewById(Ry.id.tysdkn_pay_tyb_item_6);
        mInput_et = (EditText) view.findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);
        // Picks the initial panel; later rotations go through onScreenOrientationChange with the
        // same rule.
        if (AppUtils.isLand(getActivity())) {
            mLand_layout.setVisibility(View.VISIBLE);
            mNo_land_layout.setVisibility(View.GONE);
        } else {
            mLand_layout.setVisibility(View.GONE);
            mNo_land_layout.setVisibility(View.VISIBLE);
        }

        mInput_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field falls back to preset 1 (50), so the price is not left empty;
                // any text becomes the price, and clearStatus(0) only hides the markers because no
                // case matches 0.
                String s1 = s.toString();
                if (TextUtils.isEmpty(s1)) {
                    mItem_6.setBackgroundDrawable(getActivity().getResources().getDrawable(Ry.drawable.tysdkn_pay_item));
                    clearStatus(1);
                } else {
                    mItem_6.setBackgroundDrawable(getActivity().getResources().getDrawable(Ry.drawable.tysdkn_pay_item_s));
                    pay_price = s1;
                    clearStatus(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPay_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });

        mPay_left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });

        // Order matters: choosiePayType(1) calls setText while pay_price is still empty, so it
        // returns early; clearStatus(1) then sets 50 and fills the button text with the method
        // already chosen.
        yue();

        choosiePayType(1);
        clearStatus(1);

        AppUtils.setTextViewBackground(mPay_right_tv);
        AppUtils.setTextViewBackground(mPay_left_tv);
    }

    //支付
    void toPay() {
        // A custom amount must parse as an int: decimal text or values beyond int range end here
        // quietly, as does zero.
        if (TextUtils.isEmpty(pay_price))
            return;
        int i;
        try {
            i = Integer.parseInt(pay_price);
        } catch (NumberFormatException e) {
            return;
        }
        if (i == 0)
            return;
        // The charged amount is the amount times the rate, as in setText, so it matches the button
        // label; for example, 100 at rate 0.85 gives about 85.
        final float price = AppUtils.format(i * TYAppService.rate);
        if (TextUtils.equals(pay_type, "支付宝")) {
            // onInitFail covers only failure to create the order; the payment outcome arrives
            // later as a message on aliHandler.
            GameApi.createAlipayRecharge(getActivity(), price, aliHandler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T t) {

                }

                @Override
                public <T> void onInitFail(T t) {
                    show("支付失败");
                    TYEvent.getDefault().post(new ReturnMainEvent());
                }
            });
        } else if (TextUtils.equals(pay_type, "余额")) {
            Dialogs.showTYPayPassDialog(getActivity(), price + "", new PayPassCallBack() {
                @Override
                public void pay(String pwd) {
                    // The progress dialog opens before the request, and yueZF dismisses it in both
                    // callbacks.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("支付中...");
                    final AlertDialog dialog = builder.show();
                    yueZF(price, pwd, dialog);
                }

                @Override
                public void forget() {
                    TYEvent.getDefault().post(new ForgetPassEvent());
                }
            });
        }
    }

    // 使用余额支付
    private void yueZF(final float price, String password, final AlertDialog dialog) {
        // Both outcomes show a message, dismiss the dialog and post ReturnMainEvent, so the screen
        // closes whether or not the payment went through.
        GameApi.rechargePtb(price, password, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                show("支付成功");
                if (dialog != null)
                    dialog.dismiss();
                TYEvent.getDefault().post(new ReturnMainEvent());
            }

            @Override
            public void onFail(OnetError error) {
                show("支付失败 : " + error.getMsg());
                if (dialog != null)
                    dialog.dismiss();
                TYEvent.getDefault().post(new ReturnMainEvent());
            }
        });
    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and may touch
     * views. A message whose what is 1000 carries a result string that PayResult parses; any other
     * what is reported as cancelled or interrupted.
     */
    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        show("支付成功");
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            show("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            show("支付失败");
                        }
                    }
                    break;
                default:
                    show("支付取消或者支付过程供遇到的问题,中断了支付");
                    break;
            }
            // The return event is posted only while the fragment is still attached, since the
            // result may arrive after the user has left.
            if (getActivity() != null)
                TYEvent.getDefault().post(new ReturnMainEvent());
        }
    };

    void setText() {
        if (TextUtils.isEmpty(pay_price))
            return;
        // The label joins the method label, "支付", the rate-adjusted amount and "元"; a 200 preset
        // at rate 0.9 shows about 180.
        String text = pay_type + "支付" + AppUtils.format(Float.parseFloat(pay_price) * TYAppService.rate) + "元";
        mPay_right_tv.setText(text);
        mPay_left_tv.setText(text);
    }

    //支付方式选择
    class MyClick2 implements View.OnClickListener {
        int type;

        public MyClick2(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            choosiePayType(type);
        }
    }

    /**
     * 1 selects the first method and 2 selects balance; the balance rows are visible only for
     * balance. Any other id changes nothing but still refreshes the text and balance.
     */
    void choosiePayType(int id) {
        switch (id) {
            case 1:
                pay_type = "支付宝";
                mPay_zfb_right_s.setVisibility(View.VISIBLE);
                mPay_zfb_left_s.setVisibility(View.VISIBLE);
                mPay_yue_right_s.setVisibility(View.INVISIBLE);
                mPay_yue_left_s.setVisibility(View.INVISIBLE);
                mLeft_wodeyue.setVisibility(View.INVISIBLE);
                mRight_wodeyue.setVisibility(View.INVISIBLE);
                break;
            case 2:
                pay_type = "余额";
                mPay_zfb_right_s.setVisibility(View.INVISIBLE);
                mPay_zfb_left_s.setVisibility(View.INVISIBLE);
                mPay_yue_right_s.setVisibility(View.VISIBLE);
                mPay_yue_left_s.setVisibility(View.VISIBLE);
                mLeft_wodeyue.setVisibility(View.VISIBLE);
                mRight_wodeyue.setVisibility(View.VISIBLE);
                break;
        }
        setText();
        // Refreshes the displayed balance each time the method changes.
        yue();
    }

    //充值选项选择
    class Myclick implements View.OnClickListener {
        int type;

        public Myclick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // If the field held custom text, clearing it fires the watcher, which selects preset
            // 1; clearStatus(type) after it then selects the clicked preset, so this order must be
            // kept.
            mInput_et.setText("");
            clearStatus(type);
        }
    }

    /**
     * Always hides every marker first; cases 1 to 5 set the price to 50, 100, 200, 300 or 500 and
     * show that marker, while any other value keeps the current price with no marker shown.
     */
    void clearStatus(int i) {
        mItem_1_s.setVisibility(View.INVISIBLE);
        mItem_2_s.setVisibility(View.INVISIBLE);
        mItem_3_s.setVisibility(View.INVISIBLE);
        mItem_4_s.setVisibility(View.INVISIBLE);
        mItem_5_s.setVisibility(View.INVISIBLE);
        switch (i) {
            case 1:
                pay_price = "50";
                mItem_1_s.setVisibility(View.VISIBLE);
                break;
            case 2:
                pay_price = "100";
                mItem_2_s.setVisibility(View.VISIBLE);
                break;
            case 3:
                pay_price = "200";
                mItem_3_s.setVisibility(View.VISIBLE);
                break;
            case 4:
                pay_price = "300";
                mItem_4_s.setVisibility(View.VISIBLE);
                break;
            case 5:
                pay_price = "500";
                mItem_5_s.setVisibility(View.VISIBLE);
                break;
        }
        setText();
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {
        if (isLand) {
            mLand_layout.setVisibility(View.VISIBLE);
            mNo_land_layout.setVisibility(View.GONE);
        } else {
            mLand_layout.setVisibility(View.GONE);
            mNo_land_layout.setVisibility(View.VISIBLE);
        }
    }

    private void yue() {
        // Shows the cached balance, then replaces it with the fetched one. With no cached balance
        // nothing is shown or fetched; a null fetched balance keeps the cached text, and a failed
        // fetch shows the error message.
        BigDecimal usermoney = TYAppService.usermoney;
        if (null != usermoney) {
            mYue_right.setText(usermoney.toString());
            mYue_left.setText(usermoney.toString());
            GameApi.fetchPlayerInfo(new NewNetCallBack<NewZJInfo>() {
                @Override
                public void onSuccess(NewZJInfo newZJInfo) {
                    String balance = newZJInfo.balance;
                    if (balance != null) {
                        mYue_right.setText(balance);
                        mYue_left.setText(balance);
                    }
                }

                @Override
                public void onFail(OnetError error) {
                    show(error.getMsg());
                }
            });
        }
    }
}
