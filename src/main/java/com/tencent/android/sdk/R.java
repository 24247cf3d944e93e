package com.tencent.android.sdk;

public final class R {

    public static final class anim {

        public static final int activity_close_enter = 0x7f040000;

        public static final int activity_close_exit = 0x7f040001;

        public static final int activity_open_enter = 0x7f040002;

        public static final int activity_open_exit = 0x7f040003;

        public static final int dialog_enter = 0x7f040004;

        public static final int dialog_exit = 0x7f040005;
    }

    public static final class attr {
    }

    public static final class color {

        public static final int child_bg_normal = 0x7f070005;

        public static final int child_bg_pressed = 0x7f070006;

        public static final int child_nick_color = 0x7f070007;

        public static final int edit_item_color = 0x7f07000b;

        public static final int game_detail = 0x7f07000a;

        public static final int game_name = 0x7f070009;

        public static final int group_bg = 0x7f070003;

        public static final int group_nick_color = 0x7f070004;

        public static final int layout_bg = 0x7f070008;

        public static final int safe_mode_text = 0x7f070000;

        public static final int share_btn_text_color = 0x7f07000c;

        public static final int title_button_color = 0x7f07000d;

        public static final int tips_num = 0x7f070002;

        public static final int white = 0x7f070001;
    }

    public static final class drawable {

        public static final int add_contact_normal = 0x7f020000;

        public static final int add_contact_pressed = 0x7f020001;

        public static final int arrow = 0x7f020002;

        public static final int arrow_select = 0x7f020003;

        public static final int btn_check = 0x7f020004;

        public static final int btn_check_normal = 0x7f020005;

        public static final int btn_check_on = 0x7f020006;

        public static final int child_bg = 0x7f020007;

        public static final int default_head = 0x7f020008;

        public static final int dialog_close = 0x7f020009;

        public static final int dialog_close_over = 0x7f02000a;

        public static final int dialog_close_select = 0x7f02000b;

        public static final int dialog_close_selector = 0x7f02000c;

        public static final int divider_horizontal_dark = 0x7f02000d;

        public static final int edit_bg = 0x7f02000e;

        public static final int edit_contact_item_bg = 0x7f02000f;

        public static final int expand_childs = 0x7f020010;

        public static final int expand_groups = 0x7f020011;

        public static final int game_icon_test = 0x7f020012;

        public static final int game_icon_test2 = 0x7f020013;

        public static final int ic_launcher = 0x7f020014;

        public static final int ic_menu_exit = 0x7f020015;

        public static final int ic_menu_home = 0x7f020016;

        public static final int icon = 0x7f020017;

        public static final int input_over = 0x7f020018;

        public static final int invite_flag = 0x7f020019;

        public static final int invite_grid_tips_bg = 0x7f02001a;

        public static final int invite_item_bg = 0x7f02001b;

        public static final int invite_item_fg = 0x7f02001c;

        public static final int invite_item_fg_click = 0x7f02001d;

        public static final int loading = 0x7f02001e;

        public static final int loading_01 = 0x7f02001f;

        public static final int loading_02 = 0x7f020020;

        public static final int loading_03 = 0x7f020021;

        public static final int loading_04 = 0x7f020022;

        public static final int loading_05 = 0x7f020023;

        public static final int loading_06 = 0x7f020024;

        public static final int loading_07 = 0x7f020025;

        public static final int loading_08 = 0x7f020026;

        public static final int loading_09 = 0x7f020027;

        public static final int loading_10 = 0x7f020028;

        public static final int login_bg = 0x7f020029;

        public static final int login_button = 0x7f02002a;

        public static final int login_button_down = 0x7f02002b;

        public static final int login_input = 0x7f02002c;

        public static final int login_layout_bg = 0x7f02002d;

        public static final int mp_warning_32x32_n = 0x7f02002e;

        public static final int navi_logo = 0x7f02002f;

        public static final int no_invite_flag = 0x7f020030;

        public static final int progress_small = 0x7f020031;

        public static final int qq_edit_login = 0x7f020032;

        public static final int share_2_blog = 0x7f020033;

        public static final int share_app_bg = 0x7f020034;

        public static final int share_btn_bg = 0x7f020035;

        public static final int share_btn_normal = 0x7f020036;

        public static final int share_btn_pressed = 0x7f020037;

        public static final int share_edit_bg = 0x7f020038;

        public static final int share_img_bg = 0x7f020039;

        public static final int splash_logo = 0x7f02003a;

        public static final int sub_webview_back = 0x7f02003b;

        public static final int title_back = 0x7f02003c;

        public static final int title_bg = 0x7f02003d;

        public static final int title_btn_backbg = 0x7f02003e;

        public static final int title_btn_bg = 0x7f02003f;

        public static final int title_btn_bgback_normal = 0x7f020040;

        public static final int title_btn_bgback_pressed = 0x7f020041;

        public static final int title_btn_normal = 0x7f020042;

        public static final int title_btn_pressed = 0x7f020043;

        public static final int title_button_left = 0x7f020044;

        public static final int title_button_right = 0x7f020045;

        public static final int title_left_bg = 0x7f020046;

        public static final int title_press_left = 0x7f020047;

        public static final int title_press_right = 0x7f020048;

        public static final int title_refresh = 0x7f020049;

        public static final int title_right_bg = 0x7f02004a;

        public static final int titlebg_bottom = 0x7f02004b;

        public static final int titlebg_top = 0x7f02004c;

        public static final int ts_splash_bg = 0x7f02004d;

        public static final int ts_splash_logo = 0x7f02004e;

        public static final int translucent_background = 0x7f02004f;
    }

    public static final class id {

        public static final int AppRootLayout = 0x7f0c0000;

        public static final int BackButton = 0x7f0c002e;

        public static final int Btn_wb_share = 0x7f0c0037;

        public static final int Button1 = 0x7f0c000e;

        public static final int ButtonBack = 0x7f0c0013;

        public static final int ButtonInvite = 0x7f0c0014;

        public static final int CloseButton = 0x7f0c002f;

        public static final int EditText_wb_content = 0x7f0c0032;

        public static final int HeaderLayout = 0x7f0c0001;

        public static final int ImageButton1 = 0x7f0c000d;

        public static final int ImageTitleBottom = 0x7f0c0015;

        public static final int ImageTitleTop = 0x7f0c0012;

        public static final int ImgBtn_wb_ret = 0x7f0c0036;

        public static final int ImgView_gameIcon = 0x7f0c0033;

        public static final int LoadingProgress = 0x7f0c0031;

        public static final int RelativeLayout01 = 0x7f0c0016;

        public static final int RelativeLayout1 = 0x7f0c000a;

        public static final int RelativeLayoutContent = 0x7f0c0028;

        public static final int RelativeLayoutTitle = 0x7f0c000c;

        public static final int SplashImage = 0x7f0c0027;

        public static final int SubWebView = 0x7f0c0030;

        public static final int TextView_gameDetail = 0x7f0c0035;

        public static final int TextView_gameName = 0x7f0c0034;

        public static final int button1 = 0x7f0c002b;

        public static final int button2 = 0x7f0c002c;

        public static final int checkBox1 = 0x7f0c0007;

        public static final int down_pb = 0x7f0c0004;

        public static final int dwon_tv = 0x7f0c0003;

        public static final int editText1 = 0x7f0c002a;

        public static final int etDataType = 0x7f0c0022;

        public static final int etDataValue = 0x7f0c0023;

        public static final int expand_list = 0x7f0c0010;

        public static final int grid01 = 0x7f0c0011;

        public static final int imageView1 = 0x7f0c0005;

        public static final int inviteFlag = 0x7f0c0018;

        public static final int inviteFlagText = 0x7f0c0019;

        public static final int inviteLoading = 0x7f0c001c;

        public static final int inviteLoadingFg = 0x7f0c001b;

        public static final int inviteWebView = 0x7f0c001d;

        public static final int itembg = 0x7f0c0017;

        public static final int itemfg = 0x7f0c001a;

        public static final int loginRoot = 0x7f0c001f;

        public static final int menu_exit = 0x7f0c0039;

        public static final int menu_return_home = 0x7f0c0038;

        public static final int progress = 0x7f0c002d;

        public static final int progress_small = 0x7f0c0002;

        public static final int relativeLayout1 = 0x7f0c0021;

        public static final int relativeLayout2 = 0x7f0c0020;

        public static final int report_button = 0x7f0c0024;

        public static final int report_cancel_button = 0x7f0c0025;

        public static final int shareImageView = 0x7f0c0029;

        public static final int splash_body = 0x7f0c0026;

        public static final int textChild = 0x7f0c0006;

        public static final int textGroup = 0x7f0c0009;

        public static final int textIfInvited = 0x7f0c0008;

        public static final int textView1 = 0x7f0c000f;

        public static final int textView2 = 0x7f0c000b;

        public static final int webView = 0x7f0c001e;
    }

    public static final class integer {

        public static final int max_image_edge = 0x7f080002;

        public static final int request_code_capture_image = 0x7f080001;

        public static final int request_code_get_image = 0x7f080000;
    }

    public static final class layout {

        public static final int base_app_layout = 0x7f030000;

        public static final int download_logger_process_layout = 0x7f030001;

        public static final int expand_childs = 0x7f030002;

        public static final int expand_groups = 0x7f030003;

        public static final int invite_expand = 0x7f030004;

        public static final int invite_grid = 0x7f030005;

        public static final int invite_grid_item = 0x7f030006;

        public static final int invitefriends_layout = 0x7f030007;

        public static final int payproxy_layout = 0x7f030008;

        public static final int report_data_layout = 0x7f030009;

        public static final int ts_download_layout = 0x7f03000a;

        public static final int ts_share_app = 0x7f03000b;

        public static final int ts_splash_layout = 0x7f03000c;

        public static final int webview_dialog_layout = 0x7f03000d;

        public static final int weibo_share = 0x7f03000e;
    }

    public static final class menu {

        public static final int base_menu = 0x7f0b0000;
    }

    public static final class raw {

        public static final int debugger = 0x7f060000;

        public static final int debuginfo = 0x7f060001;

        public static final int rgba8888 = 0x7f060002;
    }

    public static final class string {

        public static final int AccInputLabel = 0x7f090038;

        public static final int AccPwdLabel = 0x7f090039;

        public static final int InputAccHint = 0x7f090036;

        public static final int InputPswHint = 0x7f090037;

        public static final int activity_animation_duration = 0x7f090001;

        public static final int alert_message = 0x7f090003;

        public static final int app_error_dialog_message = 0x7f09001c;

        public static final int app_error_dialog_title = 0x7f09001b;

        public static final int app_name = 0x7f090000;

        public static final int app_running_dialog_msg = 0x7f090014;

        public static final int app_running_dialog_title = 0x7f090013;

        public static final int app_update_dialog_cancel = 0x7f090019;

        public static final int app_update_dialog_exit = 0x7f09001a;

        public static final int app_update_dialog_message = 0x7f090016;

        public static final int app_update_dialog_message2 = 0x7f090017;

        public static final int app_update_dialog_ok = 0x7f090018;

        public static final int app_update_dialog_title = 0x7f090015;

        public static final int app_version = 0x7f090050;

        public static final int authorize_error_message = 0x7f090008;

        public static final int authorize_error_title = 0x7f090007;

        public static final int button_exit = 0x7f090052;

        public static final int button_install = 0x7f090051;

        public static final int cancel = 0x7f090006;

        public static final int cancel_download_logger_warning = 0x7f09002a;

        public static final int choose_person_tips1 = 0x7f09002e;

        public static final int choose_person_tips2 = 0x7f09002f;

        public static final int comm_connect_exception = 0x7f090029;

        public static final int comm_exception = 0x7f090028;

        public static final int download_completed = 0x7f090026;

        public static final int download_exception = 0x7f090027;

        public static final int download_progress = 0x7f090025;

        public static final int edit_hints = 0x7f090033;

        public static final int game_detail_test = 0x7f090035;

        public static final int game_name_test = 0x7f090034;

        public static final int invite_count_0 = 0x7f090044;

        public static final int invite_empty = 0x7f090040;

        public static final int invite_empty_nofriends = 0x7f090041;

        public static final int invite_fail = 0x7f090043;

        public static final int invite_flag_text = 0x7f09003e;

        public static final int invite_grid_tips = 0x7f09003d;

        public static final int invite_max = 0x7f09002d;

        public static final int invite_succeed = 0x7f090042;

        public static final int login = 0x7f09003a;

        public static final int menu_exit = 0x7f09001d;

        public static final int menu_return_home = 0x7f09001e;

        public static final int network_failed = 0x7f09000c;

        public static final int no_permission_access_sdcard = 0x7f090023;

        public static final int noinvite_flag_text = 0x7f09003f;

        public static final int number_1 = 0x7f09004e;

        public static final int ok = 0x7f090005;

        public static final int qq_login_download_exception = 0x7f090022;

        public static final int qq_login_download_message = 0x7f090020;

        public static final int qq_login_download_positive = 0x7f090021;

        public static final int qq_login_download_title = 0x7f09001f;

        public static final int ready_to_download_logger = 0x7f090024;

        public static final int reportup = 0x7f09004f;

        public static final int result_login_error = 0x7f09000e;

        public static final int result_login_succeed = 0x7f09000f;

        public static final int result_login_valid_code = 0x7f090010;

        public static final int result_no_login_message = 0x7f090012;

        public static final int result_no_netword_error_message = 0x7f090011;

        public static final int result_pas_error = 0x7f09000d;

        public static final int share_pic_fail = 0x7f090048;

        public static final int share_pic_not_exist = 0x7f090049;

        public static final int share_pic_succeed = 0x7f090047;

        public static final int share_pic_too_large = 0x7f09004a;

        public static final int share_text = 0x7f090046;

        public static final int share_tips = 0x7f090032;

        public static final int share_to = 0x7f090045;

        public static final int state_des = 0x7f09004d;

        public static final int text_empty = 0x7f090004;

        public static final int text_install_runtime = 0x7f090055;

        public static final int text_runtime_on_external_storage = 0x7f090056;

        public static final int text_runtime_required = 0x7f090054;

        public static final int title_adobe_air = 0x7f090053;

        public static final int title_choose_person = 0x7f09002c;

        public static final int title_confirm_btn = 0x7f09002b;

        public static final int title_invite_screen = 0x7f09003b;

        public static final int title_invite_title = 0x7f09003c;

        public static final int title_share = 0x7f090031;

        public static final int title_share_btn = 0x7f090030;

        public static final int userinfo_error_message = 0x7f09000a;

        public static final int userinfo_error_title = 0x7f090009;

        public static final int userinfo_time_error_message = 0x7f09000b;

        public static final int version = 0x7f090002;

        public static final int weibo_fail = 0x7f09004c;

        public static final int weibo_not_notify = 0x7f09004b;
    }

    public static final class style {

        public static final int Animation_CustomDialog = 0x7f0a0006;

        public static final int Animation_MainActivity = 0x7f0a0000;

        public static final int Browser_Progress = 0x7f0a0008;

        public static final int Browser_Progress_Small = 0x7f0a0007;

        public static final int SplashActivityTheme = 0x7f0a000e;

        public static final int Theme_NoShadow = 0x7f0a000f;

        public static final int Theme_Translucent = 0x7f0a000c;

        public static final int Theme_WebViewDialog = 0x7f0a000d;

        public static final int login_EditText = 0x7f0a0001;

        public static final int login_TextAccount = 0x7f0a0002;

        public static final int qq_dialog_frame_btn = 0x7f0a0004;

        public static final int qq_dialog_frame_title = 0x7f0a0003;

        public static final int qq_dialog_progress_content1_qq_dialog_msg_id = 0x7f0a0005;

        public static final int title = 0x7f0a000a;

        public static final int title_button = 0x7f0a0009;

        public static final int title_invite_screen = 0x7f0a000b;
    }

    public static final class xml {

        public static final int login_button = 0x7f050000;

        public static final int progress_medium = 0x7f050001;
    }
}
