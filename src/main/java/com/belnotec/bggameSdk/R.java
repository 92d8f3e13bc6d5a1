package com.belnotec.bggameSdk;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int badgeBackgroundColor = 0x7f010000;
    public static final int badgeBorderColor = 0x7f010001;
    public static final int badgeBorderWidth = 0x7f010002;
    public static final int badgeBottom = 0x7f010003;
    public static final int badgeLeft = 0x7f010004;
    public static final int badgeNum = 0x7f010005;
    public static final int badgeNumColor = 0x7f010006;
    public static final int badgeNumPre = 0x7f010007;
    public static final int badgeNumSize = 0x7f010008;
    public static final int badgeRedSize = 0x7f010009;
    public static final int iconHeight = 0x7f010011;
    public static final int iconSize = 0x7f010012;
    public static final int iconSrc = 0x7f010013;
    public static final int iconWidth = 0x7f010014;
    public static final int showNum = 0x7f010047;
    public static final int text = 0x7f010048;
    public static final int textColor = 0x7f010049;
    public static final int textSize = 0x7f01004a;
  }

  public static final class color {
    private color() {}

    public static final int background_light_dark = 0x7f020000;
    public static final int black = 0x7f020001;
    public static final int colorAccent = 0x7f020002;
    public static final int colorControlActivated = 0x7f020003;
    public static final int colorPrimaryDark = 0x7f020005;
    public static final int colorSplashBackground = 0x7f020006;
    public static final int colorToolbarText = 0x7f020007;
    public static final int colorTransparent = 0x7f020008;
    public static final int defaultDivisionLine = 0x7f020009;
    public static final int defaultHintText = 0x7f02000a;
    public static final int defaultLinkText = 0x7f02000b;
    public static final int defaultMainText = 0x7f02000c;
    public static final int edit_text_color = 0x7f02000d;
    public static final int edit_text_hint_color = 0x7f02000e;
    public static final int switch_blue = 0x7f02000f;
    public static final int w1 = 0x7f020010;
    public static final int w2 = 0x7f020011;
    public static final int w3 = 0x7f020012;
    public static final int w4 = 0x7f020013;
    public static final int w5 = 0x7f020014;
    public static final int white = 0x7f020015;
    public static final int zw_black = 0x7f020016;
    public static final int zw_red = 0x7f020017;
    public static final int zw_white = 0x7f020018;
  }

  public static final class dimen {
    private dimen() {}

    public static final int mohist_utility_large_pad_min_height = 0x7f030001;
    public static final int mohist_utility_large_pad_min_width = 0x7f030002;
  }

  public static final class drawable {
    private drawable() {}

    public static final int blues_btn_style = 0x7f040000;
    public static final int bx_youbi_pay_btn_style = 0x7f040001;
    public static final int floatview_bindphone = 0x7f040002;
    public static final int floatview_closs = 0x7f040003;
    public static final int floatview_closs2 = 0x7f040004;
    public static final int floatview_closs3 = 0x7f040005;
    public static final int floatview_coupon = 0x7f040006;
    public static final int floatview_dialog_icon_gift = 0x7f040007;
    public static final int floatview_dialog_icon_gongzhonghao = 0x7f040008;
    public static final int floatview_game = 0x7f040009;
    public static final int floatview_gongzhonghao_ic = 0x7f04000a;
    public static final int floatview_icon_logo_1 = 0x7f04000b;
    public static final int floatview_icon_logo_2 = 0x7f04000c;
    public static final int floatview_icon_logo_red_1 = 0x7f04000d;
    public static final int floatview_icon_logo_red_2 = 0x7f04000e;
    public static final int floatview_icon_red = 0x7f04000f;
    public static final int floatview_icon_redbag = 0x7f040010;
    public static final int floatview_message = 0x7f040011;
    public static final int floatview_realname = 0x7f040012;
    public static final int floatview_service = 0x7f040013;
    public static final int floatview_wallet = 0x7f040014;
    public static final int floatview_wechat = 0x7f040015;
    public static final int floatview_welfare = 0x7f040016;
    public static final int floatvivew_close3 = 0x7f040017;
    public static final int floatvivew_enter = 0x7f040018;
    public static final int game_arrow_down = 0x7f040019;
    public static final int game_btn_back = 0x7f04001a;
    public static final int game_float_logo = 0x7f04001b;
    public static final int game_float_logo2 = 0x7f04001c;
    public static final int game_float_logo2_red = 0x7f04001d;
    public static final int game_float_logo_red = 0x7f04001e;
    public static final int game_logo = 0x7f04001f;
    public static final int game_unlock = 0x7f040020;
    public static final int grey_shape_corner = 0x7f040021;
    public static final int logo_phone = 0x7f040022;
    public static final int logo_user = 0x7f040023;
    public static final int pay_charge_alipay = 0x7f040024;
    public static final int pay_charge_selece = 0x7f040025;
    public static final int pay_charge_wallet = 0x7f040026;
    public static final int pay_charge_weixin = 0x7f040027;
    public static final int pay_charge_youbi = 0x7f040028;
    public static final int shape_conor_title = 0x7f040029;
    public static final int shape_corner = 0x7f04002a;
    public static final int shape_corner_20 = 0x7f04002b;
    public static final int shape_corner_orange = 0x7f04002c;
    public static final int shape_corner_pink = 0x7f04002d;
    public static final int shape_half_bottom_corner = 0x7f04002e;
    public static final int shape_half_corner = 0x7f04002f;
    public static final int shape_half_corner_orange = 0x7f040030;
    public static final int shape_half_right_corner = 0x7f040031;
    public static final int shape_pay_confirm_title_bg = 0x7f040032;
    public static final int webview_bg = 0x7f040034;
    public static final int yj_floatview_dialog_icon_service = 0x7f040036;
    public static final int yj_floatview_dialog_icon_userinfo = 0x7f040037;
    public static final int yj_pay_selected = 0x7f040038;
    public static final int zw_arrows_right = 0x7f040039;
    public static final int zw_bg_change_pwd = 0x7f04003a;
    public static final int zw_bg_fcm = 0x7f04003b;
    public static final int zw_float_guidance = 0x7f04003c;
    public static final int zw_float_icon = 0x7f04003d;
    public static final int zw_float_icon_red = 0x7f04003e;
    public static final int zw_float_view_account = 0x7f04003f;
    public static final int zw_floatview_vip = 0x7f040040;
    public static final int zw_game_close_little = 0x7f040041;
    public static final int zw_logo = 0x7f040042;
    public static final int zw_logo_flash = 0x7f040043;
    public static final int zw_selector_color_btn = 0x7f040044;
    public static final int zw_selector_white_btn = 0x7f040045;
    public static final int zw_shape_bg = 0x7f040046;
    public static final int zw_uc_level_list_float_button = 0x7f040047;
    public static final int zw_userinfo_bindphone = 0x7f040048;
    public static final int zw_userinfo_change_pwd = 0x7f040049;
    public static final int zw_userinfo_realname = 0x7f04004a;
  }

  public static final class id {
    private id() {}

    public static final int bottom = 0x7f050001;
    public static final int btn_confirm = 0x7f050002;
    public static final int btn_download = 0x7f050003;
    public static final int btn_get_code = 0x7f050004;
    public static final int btn_pay = 0x7f050005;
    public static final int btn_pay_comfirm = 0x7f050006;
    public static final int cancel = 0x7f05000f;
    public static final int comfirm = 0x7f050011;
    public static final int count_down_remain_time = 0x7f050012;
    public static final int date_picker = 0x7f050013;
    public static final int dialog_checkbox = 0x7f050014;
    public static final int dialog_download_message = 0x7f050015;
    public static final int dialog_layout_forget_pass = 0x7f050016;
    public static final int dialog_layout_forget_pass_txt = 0x7f050017;
    public static final int dialog_layout_login_acount = 0x7f050018;
    public static final int dialog_layout_login_acount_editacount = 0x7f050019;
    public static final int dialog_layout_login_acount_logo = 0x7f05001a;
    public static final int dialog_layout_login_acount_phone = 0x7f05001b;
    public static final int dialog_layout_login_acount_psd = 0x7f05001c;
    public static final int dialog_layout_login_acount_submit = 0x7f05001d;
    public static final int dialog_layout_relative = 0x7f05001e;
    public static final int dialog_pay_comfirm_tips = 0x7f05001f;
    public static final int dialog_txt_login_acount_phone = 0x7f050020;
    public static final int edit_code = 0x7f050023;
    public static final int edit_idcard = 0x7f050024;
    public static final int edit_new_password = 0x7f050025;
    public static final int edit_new_password_confirm = 0x7f050026;
    public static final int edit_old_password = 0x7f050027;
    public static final int edit_phone = 0x7f050028;
    public static final int edit_trueName = 0x7f050029;
    public static final int edit_username = 0x7f05002a;
    public static final int end = 0x7f05002b;
    public static final int et_account = 0x7f05002c;
    public static final int et_code = 0x7f050030;
    public static final int et_phone = 0x7f050031;
    public static final int et_pwd = 0x7f050032;
    public static final int et_pwd_2 = 0x7f050033;
    public static final int et_qq = 0x7f050034;
    public static final int float_btn_exit = 0x7f050035;
    public static final int float_close = 0x7f050036;
    public static final int float_icon_account = 0x7f050037;
    public static final int float_icon_account_red = 0x7f050038;
    public static final int float_icon_gongzhonghao = 0x7f050039;
    public static final int float_icon_gongzhonghao_red = 0x7f05003a;
    public static final int float_icon_kefu = 0x7f05003b;
    public static final int float_icon_kefu3 = 0x7f05003c;
    public static final int float_icon_kefu4 = 0x7f05003d;
    public static final int float_icon_message = 0x7f05003e;
    public static final int float_icon_message_red = 0x7f05003f;
    public static final int float_icon_userinfo_red = 0x7f050040;
    public static final int float_icon_userinfo_zw_red = 0x7f050041;
    public static final int float_icon_vip = 0x7f050042;
    public static final int float_icon_wallet = 0x7f050043;
    public static final int float_icon_wallet_red = 0x7f050044;
    public static final int float_tv_gzh = 0x7f050045;
    public static final int float_txt_account = 0x7f050046;
    public static final int float_vip_red = 0x7f050047;
    public static final int floatview_switchAcount = 0x7f050048;
    public static final int floatview_title_account = 0x7f050049;
    public static final int floatview_title_uid = 0x7f05004a;
    public static final int gongzhonghao_click_copy = 0x7f05004c;
    public static final int imageView = 0x7f05004e;
    public static final int install = 0x7f05004f;
    public static final int iv_close = 0x7f050051;
    public static final int iv_logo = 0x7f050052;
    public static final int iv_pay_icon = 0x7f050053;
    public static final int iv_pay_selecet = 0x7f050054;
    public static final int iv_pic = 0x7f050055;
    public static final int iv_qrcode = 0x7f050056;
    public static final int layout_account = 0x7f050057;
    public static final int layout_acount = 0x7f050058;
    public static final int layout_acount_txt = 0x7f050059;
    public static final int layout_passworld = 0x7f05005a;
    public static final int layout_phone = 0x7f05005b;
    public static final int layout_psd = 0x7f05005c;
    public static final int layout_psd_text = 0x7f05005d;
    public static final int layout_quicklogin = 0x7f05005e;
    public static final int left = 0x7f05005f;
    public static final int ll_icon = 0x7f050060;
    public static final int ll_logo = 0x7f050061;
    public static final int ll_menu_1 = 0x7f050062;
    public static final int ll_menu_2 = 0x7f050063;
    public static final int ll_service = 0x7f050064;
    public static final int ll_xieyi = 0x7f050065;
    public static final int ll_youbi = 0x7f050066;
    public static final int loadinglogin_username = 0x7f050067;
    public static final int login_textview_phone = 0x7f050068;
    public static final int login_textview_privacy = 0x7f050069;
    public static final int login_textview_reg = 0x7f05006a;
    public static final int login_textview_user_xieyi = 0x7f05006b;
    public static final int lv_paylist = 0x7f05006c;
    public static final int none = 0x7f05006d;
    public static final int pay_charge_layout_youbi = 0x7f050070;
    public static final int pay_charge_price = 0x7f050071;
    public static final int pay_charge_productname = 0x7f050072;
    public static final int pay_submit = 0x7f050073;
    public static final int right = 0x7f050075;
    public static final int rl_menu_account = 0x7f050076;
    public static final int rl_menu_gzh = 0x7f050077;
    public static final int rl_menu_message = 0x7f050078;
    public static final int rl_menu_service = 0x7f050079;
    public static final int rl_menu_vip_register = 0x7f05007a;
    public static final int rl_menu_wallet = 0x7f05007b;
    public static final int split_line = 0x7f05007e;
    public static final int split_line1 = 0x7f05007f;
    public static final int start = 0x7f050083;
    public static final int submit = 0x7f050084;
    public static final int submit_code = 0x7f050085;
    public static final int text = 0x7f050086;
    public static final int text_tip = 0x7f050087;
    public static final int title = 0x7f050089;
    public static final int top = 0x7f05008a;
    public static final int tv_agree = 0x7f05008b;
    public static final int tv_birthday = 0x7f05008c;
    public static final int tv_buy_youbi = 0x7f05008d;
    public static final int tv_cancel = 0x7f05008e;
    public static final int tv_contact = 0x7f05008f;
    public static final int tv_disagree = 0x7f050090;
    public static final int tv_download_msg = 0x7f050091;
    public static final int tv_gzh_name = 0x7f050092;
    public static final int tv_message_no = 0x7f050093;
    public static final int tv_pay_balance = 0x7f050094;
    public static final int tv_pay_name = 0x7f050095;
    public static final int tv_recomend = 0x7f050096;
    public static final int tv_reset_password = 0x7f050097;
    public static final int tv_switch_account = 0x7f050098;
    public static final int tv_think = 0x7f050099;
    public static final int tv_tips = 0x7f05009a;
    public static final int tv_tips1 = 0x7f05009b;
    public static final int tv_to_bindphone = 0x7f05009c;
    public static final int tv_to_realname = 0x7f05009d;
    public static final int tv_user_agreement = 0x7f05009e;
    public static final int tv_user_privacy = 0x7f05009f;
    public static final int tv_vip = 0x7f0500a0;
    public static final int tv_youbi_balance = 0x7f0500a1;
    public static final int tv_youbi_price = 0x7f0500a2;
    public static final int tv_youbi_tips = 0x7f0500a3;
    public static final int userinfo_bind_phone = 0x7f0500a4;
    public static final int userinfo_bind_phone_tips = 0x7f0500a5;
    public static final int userinfo_change_password = 0x7f0500a6;
    public static final int userinfo_code = 0x7f0500a7;
    public static final int userinfo_id_verify = 0x7f0500a8;
    public static final int userinfo_id_verify_code = 0x7f0500a9;
    public static final int userinfo_id_verify_name = 0x7f0500aa;
    public static final int userinfo_id_verify_tips = 0x7f0500ab;
    public static final int userinfo_new_password = 0x7f0500ac;
    public static final int userinfo_new_password_comfirm = 0x7f0500ad;
    public static final int userinfo_old_password = 0x7f0500ae;
    public static final int userinfo_phone = 0x7f0500af;
    public static final int userinfo_username = 0x7f0500b0;
    public static final int wallet_tips = 0x7f0500b1;
    public static final int zw_btn_binding = 0x7f0500b3;
    public static final int zw_btn_enter_game = 0x7f0500b4;
    public static final int zw_btn_get_code = 0x7f0500b5;
    public static final int zw_cancel = 0x7f0500b6;
    public static final int zw_confirm = 0x7f0500b7;
    public static final int zw_et_phone_code = 0x7f0500b8;
    public static final int zw_et_phone_number = 0x7f0500b9;
    public static final int zw_exit_continue = 0x7f0500ba;
    public static final int zw_exit_copy_gzh = 0x7f0500bb;
    public static final int zw_exit_exit = 0x7f0500bc;
    public static final int zw_imgBtn_float_window = 0x7f0500bd;
    public static final int zw_iv_guidance = 0x7f0500be;
    public static final int zw_iv_login_account_clear = 0x7f0500bf;
    public static final int zw_iv_login_more_account = 0x7f0500c0;
    public static final int zw_iv_login_pwd_clear = 0x7f0500c1;
    public static final int zw_lv_message = 0x7f0500c2;
    public static final int zw_message_date = 0x7f0500c3;
    public static final int zw_message_title = 0x7f0500c4;
    public static final int zw_rl_account = 0x7f0500c5;
    public static final int zw_rl_pwd = 0x7f0500c6;
    public static final int zw_tv_message_content = 0x7f0500c7;
    public static final int zw_tv_message_date = 0x7f0500c8;
    public static final int zw_tv_message_title = 0x7f0500c9;
    public static final int zw_web_view_protocol = 0x7f0500ca;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_simulate = 0x7f060000;
    public static final int dialog_check_role_by_phone = 0x7f060002;
    public static final int dialog_float_bind_phone = 0x7f060003;
    public static final int dialog_float_change_password = 0x7f060004;
    public static final int dialog_float_change_password_by_phone = 0x7f060005;
    public static final int dialog_float_charge = 0x7f060006;
    public static final int dialog_float_find_pwd_by_phone = 0x7f060007;
    public static final int dialog_float_gongzhonghao = 0x7f060008;
    public static final int dialog_float_home = 0x7f060009;
    public static final int dialog_float_idverify = 0x7f06000a;
    public static final int dialog_float_message = 0x7f06000b;
    public static final int dialog_float_message_content = 0x7f06000c;
    public static final int dialog_float_reset_password = 0x7f06000d;
    public static final int dialog_float_userinfo = 0x7f06000e;
    public static final int dialog_idverify_force = 0x7f06000f;
    public static final int dialog_layout_login = 0x7f060010;
    public static final int dialog_layout_login_acount = 0x7f060011;
    public static final int dialog_layout_login_phone = 0x7f060012;
    public static final int dialog_layout_reg_acount = 0x7f060013;
    public static final int dialog_layout_screenshot = 0x7f060014;
    public static final int dialog_loadinglogin = 0x7f060015;
    public static final int dialog_pay_comfirm = 0x7f060016;
    public static final int dialog_youbi_pay_comfirm = 0x7f060017;
    public static final int dialog_youbi_pay_tips = 0x7f060018;
    public static final int updata_tips_dialog = 0x7f06001a;
    public static final int zw_activity_protocol = 0x7f06001b;
    public static final int zw_date_picker = 0x7f06001c;
    public static final int zw_dialog_check_timeout_tips = 0x7f06001d;
    public static final int zw_dialog_exit = 0x7f06001e;
    public static final int zw_dialog_fcm_tips = 0x7f06001f;
    public static final int zw_dialog_float_vip_register = 0x7f060020;
    public static final int zw_dialog_float_vip_register_rule = 0x7f060021;
    public static final int zw_dialog_layout_privacy_tips1 = 0x7f060022;
    public static final int zw_dialog_layout_privacy_tips2 = 0x7f060023;
    public static final int zw_dialog_switch_confirm = 0x7f060024;
    public static final int zw_dialog_update = 0x7f060025;
    public static final int zw_item_message = 0x7f060026;
    public static final int zw_item_pay = 0x7f060027;
    public static final int zw_uc_server_float_window = 0x7f060028;
    public static final int zw_windows_float_guidance = 0x7f060029;
  }

  public static final class string {
    private string() {}

    public static final int KEFU_URL = 0x7f080000;
    public static final int WALLET_URL = 0x7f080001;
    public static final int app_name = 0x7f080002;
    public static final int gzh = 0x7f080003;
    public static final int hours_ago = 0x7f080004;
    public static final int id_verify_tips = 0x7f080005;
    public static final int just_now = 0x7f080006;
    public static final int minutes_ago = 0x7f080007;
  }

  public static final class style {
    private style() {}

    public static final int dialogFullScreen = 0x7f090000;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] BadgeView = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
      0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
      0x7f010008, 0x7f010009, 0x7f010011, 0x7f010012,
      0x7f010013, 0x7f010014, 0x7f010047, 0x7f010048,
      0x7f010049, 0x7f01004a
    };
    public static final int BadgeView_badgeBackgroundColor = 0;
    public static final int BadgeView_badgeBorderColor = 1;
    public static final int BadgeView_badgeBorderWidth = 2;
    public static final int BadgeView_badgeBottom = 3;
    public static final int BadgeView_badgeLeft = 4;
    public static final int BadgeView_badgeNum = 5;
    public static final int BadgeView_badgeNumColor = 6;
    public static final int BadgeView_badgeNumPre = 7;
    public static final int BadgeView_badgeNumSize = 8;
    public static final int BadgeView_badgeRedSize = 9;
    public static final int BadgeView_iconHeight = 10;
    public static final int BadgeView_iconSize = 11;
    public static final int BadgeView_iconSrc = 12;
    public static final int BadgeView_iconWidth = 13;
    public static final int BadgeView_showNum = 14;
    public static final int BadgeView_text = 15;
    public static final int BadgeView_textColor = 16;
    public static final int BadgeView_textSize = 17;
  }

  public static final class xml {
    private xml() {}

    public static final int file_paths = 0x7f0b0000;
    public static final int provider_paths = 0x7f0b0002;
  }
}
