package com.vc.demo.activity;

public final class R {

    public static final class color {
        public static final int action_sheet_bg = 2131099804;
        public static final int action_sheet_curr_point = 2131099806;
        public static final int action_sheet_point = 2131099805;
        public static final int add_troop_member_bg = 2131099775;
        public static final int black = 2131099692;
        public static final int button_unselected = 2131099744;
        public static final int chat_background = 2131099746;
        public static final int chat_bubble_btn_text = 2131099816;
        public static final int chat_history_time_text = 2131099753;
        public static final int chat_text = 2131099751;
        public static final int chat_time = 2131099752;
        public static final int chat_title_name = 2131099747;
        public static final int color_bai = 2131099738;
        public static final int color_bai_8 = 2131099739;
        public static final int color_cihei = 2131099732;
        public static final int color_divider = 2131099762;
        public static final int color_divider_for_contactlist_lower = 2131099763;
        public static final int color_divider_for_recentlist_upper = 2131099765;
        public static final int color_divider_for_trooplist = 2131099764;
        public static final int color_hei = 2131099730;
        public static final int color_hei_8 = 2131099731;
        public static final int color_lan = 2131099740;
        public static final int color_qianhui = 2131099736;
        public static final int color_shenhui = 2131099733;
        public static final int color_zhonghui = 2131099734;
        public static final int color_zhongqianhui = 2131099735;
        public static final int color_zuiqianhui = 2131099737;
        public static final int contact_category_text = 2131099778;
        public static final int contact_category_text_focused = 2131099779;
        public static final int doodle_bg = 2131099759;
        public static final int emo_item_sel = 2131099799;
        public static final int fifteen_trans_black = 2131099774;
        public static final int gesture_background = 2131099809;
        public static final int gesture_pattern_path_normal = 2131099810;
        public static final int gesture_pattern_path_wrong = 2131099811;
        public static final int gesture_unlock_text_forget = 2131099814;
        public static final int gesture_unlock_text_normal = 2131099812;
        public static final int gesture_unlock_text_wrong = 2131099813;
        public static final int halftransparent = 2131099741;
        public static final int info_card_chat_txt = 2131099801;
        public static final int info_card_item_blue = 2131099802;
        public static final int info_card_qzonepic_default = 2131099803;
        public static final int link_color = 2131099800;
        public static final int list_contact_prompt_line = 2131099771;
        public static final int list_item_focus_for_friendlist = 2131099770;
        public static final int list_item_focus_for_troop = 2131099769;
        public static final int list_item_line = 2131099777;
        public static final int list_item_press = 2131099776;
        public static final int microphone_dlg_txt_dark = 2131099818;
        public static final int no_auto_reply_normal = 2131099797;
        public static final int no_auto_reply_press = 2131099798;
        public static final int photopreview_secretfile_bottom_center_textcolor = 2131099817;
        public static final int qq_normal = 2131099760;
        public static final int recent_msg = 2131099756;
        public static final int sc_black = 2131099783;
        public static final int sc_chat_contact = 2131099782;
        public static final int sc_gray = 2131099786;
        public static final int sc_info_btn_press = 2131099789;
        public static final int sc_name = 2131099787;
        public static final int sc_red = 2131099781;
        public static final int sc_transparent = 2131099785;
        public static final int sc_transparent_background = 2131099788;
        public static final int sc_transparent_black = 2131099780;
        public static final int sc_white = 2131099784;
        public static final int screenshot_normal = 2131099754;
        public static final int screenshot_pressed = 2131099755;
        public static final int search_cancel_text = 2131099758;
        public static final int search_text = 2131099757;
        public static final int semi_transparent = 2131099766;
        public static final int semi_transparent_w = 2131099767;
        public static final int setting_aio_text_size_normal = 2131099815;
        public static final int setting_bg = 2131099796;
        public static final int setting_text1 = 2131099794;
        public static final int setting_text2 = 2131099795;
        public static final int sqqname = 2131099768;
        public static final int tag_textview1 = 2131099791;
        public static final int tag_textview2 = 2131099792;
        public static final int tag_textview3 = 2131099793;
        public static final int text_drag_refresh_big = 2131099790;
        public static final int thirty_transparent_black = 2131099772;
        public static final int title_bg = 2131099743;
        public static final int traffic_bg = 2131099748;
        public static final int traffic_data = 2131099750;
        public static final int traffic_txt = 2131099749;
        public static final int transparent = 2131099745;
        public static final int twenty_transparent_black = 2131099773;
        public static final int video_bg_color = 2131099761;
        public static final int video_msg_text_color_normal = 2131099808;
        public static final int video_msg_text_color_red = 2131099807;
        public static final int white = 2131099691;
        public static final int window_bg = 2131099742;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int av_plate_defaul_big = 2130837506;
        public static final int av_plate_default = 2130837507;
        public static final int button_click = 2130837545;
        public static final int chatwindow_btn_press = 2130838279;
        public static final int ic_launcher = 2130837960;
        public static final int pressed_forebground = 2130838281;
        public static final int preview_btn_bg_press = 2130838278;
        public static final int setting_line1 = 2130838280;
        public static final int trans = 2130838277;
    }

    public static final class id {
        public static final int acceptChat = 2131558893;
        public static final int account = 2131558400;
        public static final int button_cancel = 2131559087;
        public static final int button_mute_audio = 2131559090;
        public static final int button_pause_resume_video = 2131559091;
        public static final int button_stop = 2131559088;
        public static final int button_switch_camera = 2131559089;
        public static final int button_switch_chatmodel = 2131559092;
        public static final int cancel = 2131558739;
        public static final int chatNotice = 2131558738;
        public static final int chat_video = 2131559084;
        public static final int close = 2131558740;
        public static final int logOut = 2131558405;
        public static final int rejectChat = 2131558894;
        public static final int reportBtn = 2131558401;
        public static final int requestAudioChat = 2131558403;
        public static final int requestVideoChat = 2131558404;
        public static final int sharp_big_video_surfaceview = 2131559086;
        public static final int sharp_big_video_view = 2131559085;
        public static final int sharp_small_video_view = 2131559094;
        public static final int sharp_video_surfaceview = 2131559095;
        public static final int status = 2131559093;
        public static final int toAccount = 2131558402;
    }

    public static final class layout {
        public static final int access = 2130903040;
        public static final int chat = 2130903041;
        public static final int file_chat = 2130903112;
        public static final int request_notify = 2130903142;
        public static final int videochat = 2130903175;
    }

    public static final class string {
        public static final int app_name = 2131230864;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int VideoNoTitleBar = 2131296277;
    }
}
