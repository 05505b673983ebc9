package com.belsalio.sdk.core;

public final class R {

    public static final class anim {
        public static final int dialog_in = 2130968577;
        public static final int dialog_out = 2130968578;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int ad_exit_selector = 2130837504;
        public static final int ad_image_exit = 2130837505;
        public static final int ad_image_listview = 2130837506;
        public static final int ad_image_text = 2130837507;
        public static final int ad_image_time = 2130837508;
        public static final int ad_selected_image = 2130837509;
        public static final int cs_channel_focus = 2130837531;
        public static final int cs_menu_focus_textview_text_selector = 2130837545;
        public static final int dashiye = 2130837566;
        public static final int dashiye_selector = 2130837567;
        public static final int detect_dialog = 2130837569;
        public static final int dialog_button_background = 2130837573;
        public static final int dialog_button_background_on = 2130837574;
        public static final int dialog_button_background_selector = 2130837575;
        public static final int dialog_button_background_selector_tvd = 2130837576;
        public static final int dialog_button_focus_textview_text_selector = 2130837578;
        public static final int focus = 2130837579;
        public static final int ic_launcher = 2130837582;
    }

    public static final class id {
        public static final int action_settings = 2131361828;
        public static final int boot_time_num = 2131361827;
        public static final int dialog_center_view = 2131361808;
        public static final int downloaddialog_center_view = 2131361815;
        public static final int downloaddialog_progress_title = 2131361816;
        public static final int fasong = 2131361792;
        public static final int negativeButton = 2131361809;
        public static final int positiveButton = 2131361810;
        public static final int title = 2131361807;
        public static final int tvd_downloaddialog_progressView = 2131361825;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int dialog = 2130903043;
        public static final int tvd_downloaddialog = 2130903049;
        public static final int view_boot_time = 2130903051;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class string {
        public static final int aboutInfo = 2131034143;
        public static final int action_settings = 2131034113;
        public static final int app_name = 2131034112;
        public static final int cancel = 2131034119;
        public static final int download_over = 2131034120;
        public static final int download_update = 2131034121;
        public static final int download_mirono_epg = 2131034122;
        public static final int fasong = 2131034114;
        public static final int feedBacdInfoText = 2131034146;
        public static final int file_not_found = 2131034126;
        public static final int force_upgrade_str = 2131034129;
        public static final int getFeedBackTypeBtn = 2131034141;
        public static final int getfeedBacdText = 2131034145;
        public static final int gotoAbout = 2131034139;
        public static final int gotoDownload = 2131034140;
        public static final int gotoGetFeedBack = 2131034138;
        public static final int gotoHelp = 2131034134;
        public static final int gotoReportException = 2131034137;
        public static final int gotoReportLocalInfo = 2131034136;
        public static final int gotoReportUp = 2131034135;
        public static final int hello_world = 2131034149;
        public static final int helpInfo = 2131034130;
        public static final int hintInfo = 2131034115;
        public static final int install_alert_str = 2131034124;
        public static final int install_update = 2131034123;
        public static final int menu_settings = 2131034131;
        public static final int ok = 2131034118;
        public static final int saveFeedBackInfo = 2131034147;
        public static final int saveFeedBackInfoBtn = 2131034142;
        public static final int server_conn_error = 2131034125;
        public static final int server_stop_str = 2131034127;
        public static final int title_activity_feed_back = 2131034150;
        public static final int title_activity_feed_back_info = 2131034151;
        public static final int title_activity_report_exception = 2131034152;
        public static final int title_activity_report_upgrade_info = 2131034148;
        public static final int title_activity_show_about = 2131034132;
        public static final int title_activity_show_help = 2131034133;
        public static final int updateResult = 2131034144;
        public static final int update_message = 2131034117;
        public static final int update_str = 2131034116;
        public static final int user_cancelled_str = 2131034128;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int alertDialog = 2131099650;
        public static final int ProgramDetailDialog = 2131099651;
    }
}
