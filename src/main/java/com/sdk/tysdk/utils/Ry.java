/*
 * Holds the SDK's resource ids as mutable static ints, grouped in nested classes named after
 * Android resource types, and fills them by reflection. init walks TYPES, and for each public
 * field asks the context's resources for the identifier whose name is the field's name and whose
 * type is the nested class's simple name. Until init runs, every field is 0, so the views and
 * layouts looked up through Ry in Dialogs and FloatViewImpl depend on that call order. A name with
 * no matching resource is also left at 0.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The SDK's resource ids, looked up by name at run time, so the SDK's resources resolve in the
 * game's package whatever ids its build gives them.
 */
public final class Ry {

    /**
     * The class's simple name is passed as the resource type, so it must stay "id". Each field
     * name must be the exact android:id name used in the SDK's layouts.
     */
    public static final class id {
        /**
         * The fields are public and non-final because init writes them with Field.setInt, which
         * would throw on a final field; until then each one reads 0.
         */
        public static int tysdk_back_ll;
        public static int tysdk_center_user_views_title;
        public static int tysdk_userinfo_progressweb;
        public static int tysdkn_account_item_delete;
        public static int tysdkn_account_item_name;
        public static int tysdkn_account_list;
        public static int tysdkn_dialog_forget_b1;
        public static int tysdkn_dialog_forget_b2;
        public static int tysdkn_dialog_forget_back;
        public static int tysdkn_dialog_forget_input1;
        public static int tysdkn_dialog_forget_input2;
        public static int tysdkn_dialog_forget_input3;
        public static int tysdkn_dialog_forget_input4;
        public static int tysdkn_dialog_logining_account;
        public static int tysdkn_dialog_logining_anim;
        public static int tysdkn_dialog_regist_account;
        public static int tysdkn_dialog_regist_reginfo;
        public static int tysdkn_dialog_regist_sms_root;
        public static int tysdkn_dialog_register_progress_gif;
        /**
         * Read by FloatViewImpl.showFloat to find the tappable button inside the inflated float
         * layout.
         */
        public static int tysdkn_float_button;
        /**
         * FloatViewImpl shows or hides the view with this id as the notice dot.
         */
        public static int tysdkn_float_red;
        public static int tysdkn_game_pay_back;
        public static int tysdkn_game_pay_bottom;
        public static int tysdkn_game_pay_gamename;
        public static int tysdkn_game_pay_jf;
        public static int tysdkn_game_pay_jf_dialog;
        public static int tysdkn_game_pay_land_topay;
        public static int tysdkn_game_pay_land_wx;
        public static int tysdkn_game_pay_land_wx_s;
        public static int tysdkn_game_pay_land_wxg;
        public static int tysdkn_game_pay_land_wxg_s;
        public static int tysdkn_game_pay_land_yb;
        public static int tysdkn_game_pay_land_yb_s;
        public static int tysdkn_game_pay_land_zfb;
        public static int tysdkn_game_pay_land_zfb_s;
        public static int tysdkn_game_pay_no_land_topay;
        public static int tysdkn_game_pay_no_land_wx;
        public static int tysdkn_game_pay_no_land_wx_s;
        public static int tysdkn_game_pay_no_land_wxg;
        public static int tysdkn_game_pay_no_land_wxg_s;
        public static int tysdkn_game_pay_no_land_yb;
        public static int tysdkn_game_pay_no_land_yb_s;
        public static int tysdkn_game_pay_no_land_zfb;
        public static int tysdkn_game_pay_no_land_zfb_s;
        public static int tysdkn_game_pay_pay;
        public static int tysdkn_game_pay_price;
        public static int tysdkn_game_pay_right;
        public static int tysdkn_game_pay_vip;
        public static int tysdkn_game_pay_vip_dialog;
        public static int tysdkn_game_pay_yb_count_land;
        public static int tysdkn_game_pay_yb_count_land_root;
        public static int tysdkn_game_pay_yb_count_noland;
        public static int tysdkn_game_pay_yb_count_noland_root;
        public static int tysdkn_game_pay_zk;
        public static int tysdkn_imgs_tv;
        public static int tysdkn_imgs_vp;
        public static int tysdkn_input_account_root;
        /**
         * showInputLyaout applies its hint, default text and maxLen filter to the view with this
         * id.
         */
        public static int tysdkn_inputtext_et;
        public static int tysdkn_inputtext_ok;
        public static int tysdkn_inputtext_title;
        public static int tysdkn_login_commit;
        public static int tysdkn_login_pass;
        public static int tysdkn_login_pass_show;
        public static int tysdkn_login_username;
        public static int tysdkn_login_username_s;
        public static int tysdkn_login_wj;
        public static int tysdkn_login_zc;
        public static int tysdkn_logined_name;
        public static int tysdkn_logined_root;
        public static int tysdkn_logining_root;
        public static int tysdkn_pay_game_zk;
        public static int tysdkn_pay_left_wdye;
        public static int tysdkn_pay_left_wdye_tv;
        public static int tysdkn_pay_right_wdye;
        public static int tysdkn_pay_right_wdye_tv;
        public static int tysdkn_pay_tyb_back;
        public static int tysdkn_pay_tyb_bottom_layout;
        public static int tysdkn_pay_tyb_bottom_pay;
        public static int tysdkn_pay_tyb_bottom_yue;
        public static int tysdkn_pay_tyb_bottom_yue_s;
        public static int tysdkn_pay_tyb_bottom_zfb;
        public static int tysdkn_pay_tyb_bottom_zfb_s;
        public static int tysdkn_pay_tyb_item_1;
        public static int tysdkn_pay_tyb_item_1_s;
        public static int tysdkn_pay_tyb_item_2;
        public static int tysdkn_pay_tyb_item_2_s;
        public static int tysdkn_pay_tyb_item_3;
        public static int tysdkn_pay_tyb_item_3_s;
        public static int tysdkn_pay_tyb_item_4;
        public static int tysdkn_pay_tyb_item_4_s;
        public static int tysdkn_pay_tyb_item_5;
        public static int tysdkn_pay_tyb_item_5_s;
        public static int tysdkn_pay_tyb_item_6;
        public static int tysdkn_pay_tyb_item_6_et;
        public static int tysdkn_pay_tyb_right_layout;
        public static int tysdkn_pay_tyb_right_pay;
        public static int tysdkn_pay_tyb_right_yue;
        public static int tysdkn_pay_tyb_right_yue_s;
        public static int tysdkn_pay_tyb_right_zfb;
        public static int tysdkn_pay_tyb_right_zfb_s;
        public static int tysdkn_pay_tyb_tv;
        public static int tysdkn_pay_tyb_zk;
        public static int tysdkn_paypass_fee;
        public static int tysdkn_paypass_forget;
        public static int tysdkn_paypass_input;
        public static int tysdkn_paypass_ok;
        public static int tysdkn_photo_camera;
        public static int tysdkn_photo_gallery;
        public static int tysdkn_photo_title;
        public static int tysdkn_reg_dilog_commit;
        public static int tysdkn_reg_dilog_input1;
        public static int tysdkn_reg_dilog_input2;
        public static int tysdkn_reg_dilog_input3;
        public static int tysdkn_reg_dilog_retrun;
        public static int tysdkn_reg_dilog_send_sms;
        public static int tysdkn_regist_title;
        /**
         * showStatus hides this button when no listener is given.
         */
        public static int tysdkn_status_cancel;
        public static int tysdkn_status_msg;
        /**
         * showStatus compares the clicked view's id with this value to tell the confirm button
         * from cancel.
         */
        public static int tysdkn_status_ok;
        public static int tysdkn_status_title;
        public static int tysdkn_webview_click;
        public static int tysdkn_webview_func;
        public static int tysdkn_webview_func_text;
        public static int tysdkn_webview_icon;
    }

    /**
     * Layout resource names, matched against the layout file names.
     */
    public static final class layout {
        public static int tysdkn_account_item;
        public static int tysdkn_account_list;
        public static int tysdkn_dialog_input;
        public static int tysdkn_dialog_paypass;
        public static int tysdkn_dialog_photo;
        public static int tysdkn_dialog_progress;
        public static int tysdkn_dialog_status;
        /**
         * Inflated by FloatViewImpl.showFloat as the floating button's layout.
         */
        public static int tysdkn_float;
        public static int tysdkn_forget_pwd;
        public static int tysdkn_game_pay_f;
        public static int tysdkn_imge_f;
        public static int tysdkn_login_form;
        public static int tysdkn_login_progress;
        public static int tysdkn_pay_ty_f;
        public static int tysdkn_register;
        /**
         * Inflated by Dialogs.showWebview; the title, back-row and web view ids it then looks up
         * must exist in this layout.
         */
        public static int tysdkn_web_dialog;
        public static int tysdkn_webview_f;
    }

    /**
     * Resource type "raw", the kind of id that GifView.setMovieResource decodes.
     */
    public static final class raw {
        public static int tysdkn_processbar;
    }

    public static final class style {
        public static int tysdkn_dialog1;
    }

    /**
     * Resource type "drawable"; its fields follow the same name rule as the other classes.
     */
    public static final class drawable {
        public static int tysdkn_pay_item;
        public static int tysdkn_pay_item_s;
    }

    /**
     * init fills only the classes listed here, so a new nested class has to be added to this array
     * or its fields stay 0.
     */
    private static final Class<?>[] TYPES = {id.class, layout.class, raw.class, style.class, drawable.class};

    /**
     * Fills every field from the context's resources; called before any SDK screen is built.
     */
    public static void init(Context context) {
        String pkg = context.getPackageName();
        for (Class<?> type : TYPES) {
            // getFields lists public fields only, which covers every field declared in these
            // classes.
            for (Field field : type.getFields()) {
                try {
                    // A static field takes null as its target. getIdentifier returns 0 when
                    // nothing matches, so a missing resource leaves the field at 0 instead of
                    // throwing. For example, the field tysdkn_float in layout becomes
                    // getIdentifier("tysdkn_float", "layout", pkg).
                    field.setInt(null, context.getResources().getIdentifier(field.getName(), type.getSimpleName(), pkg));
                } catch (IllegalAccessException e) {
                    // A field that cannot be written is logged and skipped, and the loop goes on
                    // with the rest.
                    LG.e("Ry", field.getName() + " " + e.getMessage());
                }
            }
        }
    }
}
