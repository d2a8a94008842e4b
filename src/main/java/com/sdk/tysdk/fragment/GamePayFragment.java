/*
 * Shows a checkout screen for the order carried by a TYPayParam, lets the user pick one of four
 * payment methods, and starts that method's order request when a pay button is pressed.
 * onCreateView reads the parameter, and initView binds a landscape and a portrait copy of every
 * control, then asks the server which methods are enabled so one can be preselected through
 * firstChoose. choosice stores the choice in payType, moves the selection markers and calls
 * setData, which recomputes the amount into the price field that the button labels use. toPay
 * dispatches on payType, and each payment path shows the shared payingDialog before its request.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.minevio.pay.MainApplication;
import com.minevio.pay.activity.PayPlugin;
import com.minevio.pay.bean.RequestMsg;

import api.GameApi;

import java.math.BigDecimal;

/**
 * @Description:支付类
 */
public class GamePayFragment extends NewBaseF {

	public static final String TAG = GamePayFragment.class.getSimpleName();

	/**
	 * Order being paid, read from the arguments in onCreateView; initView and every payment path
	 * read it, so it must be set before initView runs.
	 */
	private TYPayParam mParam;

	private View mNo_land_view;
	private View mLand_view;

	private TextView mGameName;
	private TextView mPrice;
	private TextView mCurrentZK;
	private TextView mNeedPay;

	/**
	 * Selection markers for the landscape method rows; choosice shows one and clearStatue hides
	 * them all.
	 */
	private View mLand_zfb_s;
	private View mLand_wx_s;
	private View mLand_yb_s;
	private View mLand_wxg_s;

	/**
	 * Portrait counterparts of the landscape markers, always toggled together with them so both
	 * layouts show the same choice.
	 */
	private View mNo_land_zfb_s;
	private View mNo_land_wx_s;
	private View mNo_land_wxg_s;
	private View mNo_land_yb_s;

	/**
	 * Pay buttons for each layout; both call toPay and both get the same label from setPayText.
	 */
	private TextView mLand_topay;
	private TextView mNo_land_topay;

	// 支付方式 1 支付宝支付 2 微信支付 3 玉币支付 4 微信官方支付
	private int payType;
	/**
	 * Two-decimal amount text written by setData and appended to the pay button labels.
	 */
	private String price;

	// 玉币数量显示区域
	private View mYb_count_root1;
	/**
	 * Hidden with INVISIBLE rather than GONE, so the balance rows keep their space when another
	 * method is chosen.
	 */
	private View mYb_count_root2;

	private TextView mYb_count1;
	private TextView mYb_count2;

	/**
	 * Puts the parameter under the "param" key, which onCreateView reads back.
	 */
	public static GamePayFragment newInstance(TYPayParam param) {
		Bundle args = new Bundle();
		args.putSerializable("param", param);
		GamePayFragment fragment = new GamePayFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before initView, which reads mParam.money.
		mParam = (TYPayParam) getArguments().getSerializable("param");
		if(mParam != null) {
			LG.e("tysdk_pay_param", mParam.toString());
		}

		View root = inflater.inflate(Ry.layout.tysdkn_game_pay_f, null, false);

		initView(root);
		// Only one of the two layouts is visible at a time; onScreenOrientationChange repeats this
		// switch later.
		if(AppUtils.isLand(getActivity())) {

			mLand_view.setVisibility(View.VISIBLE);
			mNo_land_view.setVisibility(View.GONE);
		} else {

			mNo_land_view.setVisibility(View.VISIBLE);
			mLand_view.setVisibility(View.GONE);
		}
		// A clickable root consumes touches so they do not reach views beneath the fragment.
		root.setClickable(true);

		// Refreshes the balance shown on both layouts, replacing the cached TYAppService.usertyb
		// value written in initView; an empty balance or a failure leaves the old text.
		GameApi.fetchPlayerInfo(new NewNetCallBack<NewZJInfo>() {
			@Override
			public void onSuccess(NewZJInfo model) {

				String tyb_num = model.tyb_num;
				if(!TextUtils.isEmpty(tyb_num)) {
					mYb_count1.setText(tyb_num);
					mYb_count2.setText(tyb_num);
				}
			}

			@Override
			public void onFail(OnetError error) {

			}
		});

		return root;
	}

	private void initView(View view) {

		View jf_dialog = view.findViewById(Ry.id.tysdkn_game_pay_jf_dialog);
		jf_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is shown when the init data or its text is missing.
				if(TYAppService.sNewInitSdkBean == null) {
					return;
				}
				// 积分说明
				String jifenjieshao = TYAppService.sNewInitSdkBean.jifenjieshao;
				if(TextUtils.isEmpty(jifenjieshao)) {
					return;
				}
				Dialogs.showMessageDialog(getActivity(), "积分说明", jifenjieshao, "我知道了");
			}
		});

		View vip_dialog = view.findViewById(Ry.id.tysdkn_game_pay_vip_dialog);
		vip_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TYAppService.sNewInitSdkBean == null) {
					return;
				}

				String vipjieshao = TYAppService.sNewInitSdkBean.vipjieshao;
				if(TextUtils.isEmpty(vipjieshao)) {
					return;
				}
				Dialogs.showMessageDialog(getActivity(), "VIP说明", vipjieshao, "我知道了");

			}
		});

		mYb_count_root1 = view.findViewById(Ry.id.tysdkn_game_pay_yb_count_land_root);
		mYb_count_root2 = view.findViewById(Ry.id.tysdkn_game_pay_yb_count_noland_root);
		mYb_count1 = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_yb_count_land);
		mYb_count2 = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_yb_count_noland);

		BigDecimal usertyb = TYAppService.usertyb;
		if(null != usertyb) {
			mYb_count1.setText(usertyb.toString());
			mYb_count2.setText(usertyb.toString());
		}

		View dis = view.findViewById(Ry.id.tysdkn_pay_game_zk);

		// 判断折扣的
		if(TYAppService.rate == 1) {
			dis.setVisibility(View.GONE);
		}
		// 返回即取消支付
		View back = view.findViewById(Ry.id.tysdkn_game_pay_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Pressing back reports the payment as cancelled with the order amount.
				AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
			}
		});

		Double money = mParam.money;
		TextView jf_text = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_jf);
		// Points are one tenth of the amount, rounded; for example 25 gives 25 / 10 = 2.5, which
		// rounds to 3.
		jf_text.setText(Math.round(money / 10) + "");

		TextView vip_text = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_vip);
		// VIP value is the amount rounded to a whole number; 25.0 gives 25.
		vip_text.setText(Math.round(money) + "");

		mLand_view = view.findViewById(Ry.id.tysdkn_game_pay_right);
		mNo_land_view = view.findViewById(Ry.id.tysdkn_game_pay_bottom);
		mGameName = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_gamename); // 游戏名
		mPrice = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_price); // 原价
		mCurrentZK = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_zk); // 现在折扣

		mNeedPay = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_pay); // 现价

		// 横屏的
		// 支付宝
		final View land_zfb = view.findViewById(Ry.id.tysdkn_game_pay_land_zfb);
		mLand_zfb_s = view.findViewById(Ry.id.tysdkn_game_pay_land_zfb_s);
		// 微信
		final View land_wx = view.findViewById(Ry.id.tysdkn_game_pay_land_wx);
		mLand_wx_s = view.findViewById(Ry.id.tysdkn_game_pay_land_wx_s);
		// 微信官方
		final View land_wxg = view.findViewById(Ry.id.tysdkn_game_pay_land_wxg);
		mLand_wxg_s = view.findViewById(Ry.id.tysdkn_game_pay_land_wxg_s);
		// 玉币
		final View land_yb = view.findViewById(Ry.id.tysdkn_game_pay_land_yb);
		mLand_yb_s = view.findViewById(Ry.id.tysdkn_game_pay_land_yb_s);

		mLand_topay = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_land_topay);
		// 竖屏
		// 支付宝
		final View no_land_zfb = view.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb);
		mNo_land_zfb_s = view.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb_s);
		// 微信
		final View no_land_wx = view.findViewById(Ry.id.tysdkn_game_pay_no_land_wx);
		mNo_land_wx_s = view.findViewById(Ry.id.tysdkn_game_pay_no_land_wx_s);
		// 微信官方
		final View no_land_wxg = view.findViewById(Ry.id.tysdkn_game_pay_no_land_wxg);
		mNo_land_wxg_s = view.findViewById(Ry.id.tysdkn_game_pay_no_land_wxg_s);
		// 玉币
		final View no_land_yb = view.findViewById(Ry.id.tysdkn_game_pay_no_land_yb);
		mNo_land_yb_s = view.findViewById(Ry.id.tysdkn_game_pay_no_land_yb_s);

		mNo_land_topay = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);

		// The same method number reaches choosice from either layout: 1, 2, 3 and 4 match the
		// payType codes.
		land_zfb.setOnClickListener(new MyClick1(1));
		land_wx.setOnClickListener(new MyClick1(2));
		land_yb.setOnClickListener(new MyClick1(3));
		land_wxg.setOnClickListener(new MyClick1(4));
		no_land_zfb.setOnClickListener(new MyClick1(1));
		no_land_wx.setOnClickListener(new MyClick1(2));
		no_land_yb.setOnClickListener(new MyClick1(3));
		no_land_wxg.setOnClickListener(new MyClick1(4));

		mLand_topay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toPay();
			}
		});
		mNo_land_topay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toPay();
			}
		});

		// 更改color
		AppUtils.setTextViewBackground(mLand_topay);
		AppUtils.setTextViewBackground(mNo_land_topay);

		// Exactly one firstChoose call happens when any method is enabled, in the priority order
		// type 1, then 4, then 2, then 3; with only the wft and yb methods on, each earlier check
		// fails and type 2 is chosen.
		GameApi.fetchGameRate(new NewNetCallBack<TYGameRateData>() {
			@Override
			public void onSuccess(TYGameRateData model) {
				boolean enable_ali = model.canZFB();
				boolean enable_wx = model.canWX();
				boolean enable_wft = model.canWFT();
				boolean enable_yb = model.canYB();

				// 优先选择支付宝
				if(enable_ali) {
					firstChoose(1);
					land_zfb.setVisibility(View.VISIBLE);
					no_land_zfb.setVisibility(View.VISIBLE);
				}
				// 微信_官方
				if(enable_wx) {
					if(!enable_ali) {
						firstChoose(4);
					}
					no_land_wxg.setVisibility(View.VISIBLE);
					land_wxg.setVisibility(View.VISIBLE);
				}
				// 如果打开微信支付
				if(enable_wft) {
					if(!enable_ali && !enable_wx) {
						firstChoose(2);
					}
					no_land_wx.setVisibility(View.VISIBLE);
					land_wx.setVisibility(View.VISIBLE);
				}
				// 如果打开玉币支付
				if(enable_yb) {
					if(!enable_ali && !enable_wft && !enable_wx) {
						firstChoose(3);
					}
					land_yb.setVisibility(View.VISIBLE);
					no_land_yb.setVisibility(View.VISIBLE);
				}
				// 支付方式都关闭,直接返回, 也就是不支持任何支付.
				if(!enable_ali && !enable_wx && !enable_wft && !enable_yb) {
					// With no method enabled, the host activity is closed.
					getActivity().finish();
				}
			}

			@Override
			public void onFail(OnetError error) {
			}
		});
	}

	// 第一次进来自动选择一个支付方式
	void firstChoose(int type) {
		clearStatue();
		new MyClick1(type).onClick(null);
		GameApi.fetchGameRate(new NewNetCallBack<TYGameRateData>() {

			@Override
			public void onSuccess(TYGameRateData model) {
				clearStatue();
				new MyClick1(type).onClick(null);
			}

			@Override
			public void onFail(OnetError error) {

			}
		});
	}

	/**
	 * Recomputes the displayed prices from mParam.money and TYAppService.rate, and must run after
	 * payType is set because the branch and button label depend on it.
	 */
	void setData() {
		BigDecimal price_int = new BigDecimal(mParam.money).setScale(2, BigDecimal.ROUND_HALF_UP);
		mPrice.setText(price_int.toString());
		String applicationName = AppUtils.getApplicationName(getActivity());
		mGameName.setText(applicationName + ""); // 游戏名

		if(TYAppService.rate > 0) {
			// The discount label is the rate times ten; a rate of 0.5 shows 5.0.
			BigDecimal bigDecimal = new BigDecimal(TYAppService.rate * 10).setScale(2, BigDecimal.ROUND_HALF_UP);
			double doubleValue = bigDecimal.doubleValue();
			mCurrentZK.setText(String.valueOf(doubleValue));
		}

		float price = Float.valueOf(String.valueOf(mParam.money));
		// Method 3 pays the full amount, and every other method pays the discounted amount; for
		// example, money 100 and rate 0.5 give 50.00, while method 3 gives 100.00.
		if(payType == 3) {
			String nprice = String.valueOf(price);
			BigDecimal bigDecimal = new BigDecimal(nprice).setScale(2, BigDecimal.ROUND_HALF_UP);
			mNeedPay.setText(bigDecimal.toString());
			this.price = bigDecimal.toString();
		} else {
			String nprice = String.valueOf(price * TYAppService.rate);
			// If the rate is not positive, price and the pay text keep their previous values.
			if(TYAppService.rate > 0) {
				BigDecimal bigDecimal = new BigDecimal(nprice).setScale(2, BigDecimal.ROUND_HALF_UP);
				mNeedPay.setText(bigDecimal.toString());
				this.price = bigDecimal.toString();
			}
		}
		switch(payType) {
			case 1:
				setPayText("支付宝");
				break;

			case 2:
				setPayText("微信");
				break;
			case 3:
				setPayText("玉币");
				break;

			case 4:
				setPayText("微信官方");
				break;

			default:
				break;
		}
	}

	private void setPayText(String payName) {
		mLand_topay.setText(payName + "支付" + this.price);
		mNo_land_topay.setText(payName + "支付" + this.price);
	}

	/**
	 * Click listener bound to one method number; firstChoose also calls onClick directly with a
	 * null view.
	 */
	private class MyClick1 implements OnClickListener {
		int type;

		MyClick1(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			choosice(type);
		}
	}

	/**
	 * 选择支付
	 */
	void choosice(int type) {

		clearStatue();
		switch(type) {
			case 1:
				this.payType = 1;

				mLand_zfb_s.setVisibility(View.VISIBLE);
				mNo_land_zfb_s.setVisibility(View.VISIBLE);

				break;

			case 2:
				this.payType = 2;

				mLand_wx_s.setVisibility(View.VISIBLE);
				mNo_land_wx_s.setVisibility(View.VISIBLE);

				break;

			case 3:
				this.payType = 3;
				mLand_yb_s.setVisibility(View.VISIBLE);
				mNo_land_yb_s.setVisibility(View.VISIBLE);
				break;

			case 4:
				this.payType = 4;
				mNo_land_wxg_s.setVisibility(View.VISIBLE);
				mLand_wxg_s.setVisibility(View.VISIBLE);

				break;

			default:
				break;
		}

		// 如果选择了玉币显示玉币数量
		if(payType == 3) {
			mYb_count_root1.setVisibility(View.VISIBLE);
			mYb_count_root2.setVisibility(View.VISIBLE);
		} else {
			//现在是使用的隐藏效果.不起作用的数量
			mYb_count_root1.setVisibility(View.INVISIBLE);
			mYb_count_root2.setVisibility(View.INVISIBLE);
		}

		// 设置数据
		setData();
	}

	/**
	 * Hides all eight selection markers, four per layout, so that choosice can show exactly one
	 * pair.
	 */
	void clearStatue() {
		mLand_zfb_s.setVisibility(View.GONE);
		mLand_wx_s.setVisibility(View.GONE);
		mLand_yb_s.setVisibility(View.GONE);

		mNo_land_zfb_s.setVisibility(View.GONE);
		mNo_land_wx_s.setVisibility(View.GONE);
		mNo_land_yb_s.setVisibility(View.GONE);
		mNo_land_wxg_s.setVisibility(View.GONE);

		mLand_wxg_s.setVisibility(View.GONE);
	}

	/**
	 * 屏幕方向改变
	 * @param isLandscape
	 */
	@Override
	void onScreenOrientationChange(boolean isLandscape) {

		if(isLandscape) {

			mLand_view.setVisibility(View.VISIBLE);
			mNo_land_view.setVisibility(View.GONE);
		} else {

			mNo_land_view.setVisibility(View.VISIBLE);
			mLand_view.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the paying dialog and creates the order, passing aliHandler so the payment result
	 * arrives as a Message; a request failure is reported with the server message when one is
	 * given.
	 */
	private void goAlipay() {

		FragmentActivity act = getActivity();

		if(act == null) {
			Log.e(TAG, "goalipay act is null");
		}
		showDialog();
		GameApi.createAlipayOrder(act, mParam.roleid, mParam.money, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, aliHandler, new NetCallBack() {

			@Override
			public <T> void onInitSuccess(T t) {
			}

			@Override
			public <T> void onInitFail(T t) {
				if(null != t) {
					String msg = ((ErrorMsg) t).msg;
					AppUtils.onPayReqFail(getActivity(), msg, mParam.money);
				}else {
					AppUtils.onPayReqFail(getActivity(), null, mParam.money);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler aliHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {

				case 1000:
					String resultInfo = (String) msg.obj;
					PayResult payResult = new PayResult(resultInfo);
					String result = payResult.getResult();
					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为9000则代表支付成功
					if(TextUtils.equals(resultStatus, "9000")) {
						AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
						if(TextUtils.equals(resultStatus, "8000")) {
							AppUtils.onPayReqFail(getActivity(), "支付结果确认中", mParam.money);
						} else {
							AppUtils.onPayReqFail(getActivity(), "支付失败", mParam.money);
						}
					}
					break;
				default:
					// 解决支付宝只取消的情况
					AppUtils.onPayReqFail(getActivity(), "支付取消或者支付过程供遇到的问题,中断了支付", mParam.money);

					break;
			}
		}
	};
	/**
	 * The single progress dialog shared by all payment paths; showDialog replaces it and
	 * onDestroyView dismisses it.
	 */
	private AlertDialog payingDialog;

	/**
	 * @Description:调微信官方
	 */
	private void goWXPay() {

		if(getActivity() == null) {
			return;
		}
		final AlertDialog alertDialog = showDialog();
		// On success the dialog is closed, and the returned config is percent-encoded with
		// Uri.encode before getPayUrl builds a page that a NewWebEvent opens; without init data,
		// nothing is opened.
		GameApi.createOfficialWeixinOrder(mParam.roleid, mParam.money, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, new NewNetCallBack<WXGFBean>() {
			@Override
			public void onSuccess(WXGFBean model) {
				alertDialog.dismiss();
				String officialweixinconfig = model.officialweixinconfig;
				String order_no = model.order_no;
				double payamount = model.payamount;

				final NewInitSdkBean newInitSdkBean = TYAppService.sNewInitSdkBean;

				if(newInitSdkBean != null) {
					String encode = Uri.encode(officialweixinconfig);
					String payUrl = newInitSdkBean.getPayUrl(order_no, payamount + "", encode);
					TYEvent.getDefault().post(new NewWebEvent(payUrl, "订单支付"));

				}

			}

			@Override
			public void onFail(OnetError error) {
				// The server message is shown when available, otherwise the fixed failure text.
				show(error != null ? error.getMsg() : "支付失败");
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * @Description:调微信支付
	 */
	private void gowftPay() {

		if(getActivity() == null) {
			return;
		}
		showDialog();
		GameApi.createWeixinOrder(getActivity(), mParam.roleid, mParam.money.doubleValue(), mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, new NetCallBack() {

			@Override
			public <T> void onInitSuccess(T t) {
				// Builds a RequestMsg from the server's amount, token and order number and starts
				// an H5 payment, then posts a WFTPayEvent carrying the requested amount instead of
				// the server amount.
				if(t != null) {
					WFTData wfb = (WFTData) t;
					RequestMsg msg = new RequestMsg();
					msg.setMoney(Double.valueOf(wfb.getPayamount()));
					msg.setTokenId(wfb.getToken_id());
					msg.setOutTradeNo(wfb.getOrder_no());

					msg.setTradeType(MainApplication.PAY_WX_WAP);

					PayPlugin.unifiedH5Pay(getActivity(), msg);
					TYEvent.getDefault().post(new WFTPayEvent(mParam.money.doubleValue()));
				}
			}

			@Override
			public <T> void onInitFail(T t) {
				if(null != t) {
					String msg = ((ErrorMsg) t).msg;
					AppUtils.onPayReqFail(getActivity(), msg, mParam.money);
				}else {
					AppUtils.onPayReqFail(getActivity(), null, mParam.money);
				}
			}
		});
	}

	/**
	 * @Description:玉币支付
	 */
	private void payYXB() {

		if(getActivity() == null) {
			return;
		}
		showDialog();
		// The empty string fills the argument after attach for this method.
		GameApi.createOrder(mParam.roleid, mParam.money, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, "", new NetCallBack() {

			@Override
			public <T> void onInitSuccess(T t) {
				// 刷新下用户的数据.
				GameApi.fetchPlayerInfo(null);
				AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
			}

			@Override
			public <T> void onInitFail(T t) {
				// 刷新下用户的数据.
				GameApi.fetchPlayerInfo(null);
				ErrorMsg msg = (ErrorMsg) t;
				// The server message, if any, is appended to 支付失败.
				AppUtils.onPayReqFail(getActivity(), "支付失败" + (msg != null ? msg.msg : ""), mParam.money);
			}
		});
	}

	/**
	 * @Description:最后支付
	 */
	private void toPay() {
		// A payType of 0, which stays in place until a method is chosen, starts nothing.
		switch(payType) {
			case 1:
				goAlipay();
				break;
			case 2:

				gowftPay();

				break;
			case 3:
				payYXB();
				break;

			case 4:
				goWXPay();
				break;

			default:
				break;
		}
	}

	/**
	 * 显示支付dialog
	 */
	public AlertDialog showDialog() {

		// Any earlier dialog is dismissed first, so only one stays on screen and in the field.
		if(payingDialog != null) {
			payingDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("支付中...");
		payingDialog = builder.show();
		return payingDialog;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(payingDialog != null) {
			payingDialog.dismiss();
		}
	}

}
