package com.mirono.player.lib.core;

public final class R {
    public static final class anim {
        public static final int dialog_in = 0x7f040001;
        public static final int dialog_out = 0x7f040002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }
    public static final class drawable {
        public static final int ad_exit_selector = 0x7f020000;
        public static final int ad_image_exit = 0x7f020001;
        public static final int ad_image_listview = 0x7f020002;
        public static final int ad_image_text = 0x7f020003;
        public static final int ad_image_time = 0x7f020004;
        public static final int ad_selected_image = 0x7f020005;
        public static final int cs_channel_focus = 0x7f02001b;
        public static final int cs_menu_focus_textview_text_selector = 0x7f020029;
        public static final int dashiye = 0x7f02003e;
        public static final int dashiye_selector = 0x7f02003f;
        public static final int detect_dialog = 0x7f020041;
        public static final int dialog_button_background = 0x7f020045;
        public static final int dialog_button_background_on = 0x7f020046;
        public static final int dialog_button_background_selector = 0x7f020047;
        public static final int dialog_button_background_selector_tvd = 0x7f020048;
        public static final int dialog_button_focus_textview_text_selector = 0x7f02004a;
        public static final int focus = 0x7f02004b;
        public static final int ic_launcher = 0x7f02004e;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0024;
        public static final int boot_time_num = 0x7f0a0023;
        public static final int dialog_center_view = 0x7f0a0010;
        public static final int downloaddialog_center_view = 0x7f0a0017;
        public static final int downloaddialog_progress_title = 0x7f0a0018;
        public static final int fasong = 0x7f0a0000;
        public static final int negativeButton = 0x7f0a0011;
        public static final int play_fragment = 0x7f0a0001;
        public static final int positiveButton = 0x7f0a0012;
        public static final int title = 0x7f0a000f;
        public static final int tvd_downloaddialog_progressView = 0x7f0a0021;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int cs_vooleplayer_sohu = 0x7f030001;
        public static final int dialog = 0x7f030003;
        public static final int tvd_downloaddialog = 0x7f030009;
        public static final int view_boot_time = 0x7f03000b;
    }
    public static final class menu {
        public static final int main = 0x7f090000;
    }
    public static final class string {
        public static final int aboutInfo = 0x7f05001f;
        public static final int action_settings = 0x7f050001;
        public static final int app_name = 0x7f050000;
        public static final int cancel = 0x7f050007;
        public static final int download_over = 0x7f050008;
        public static final int download_update = 0x7f050009;
        public static final int download_mirono_epg = 0x7f05000a;
        public static final int fasong = 0x7f050002;
        public static final int feedBacdInfoText = 0x7f050022;
        public static final int file_not_found = 0x7f05000e;
        public static final int force_upgrade_str = 0x7f050011;
        public static final int getFeedBackTypeBtn = 0x7f05001d;
        public static final int getfeedBacdText = 0x7f050021;
        public static final int gotoAbout = 0x7f05001b;
        public static final int gotoDownload = 0x7f05001c;
        public static final int gotoGetFeedBack = 0x7f05001a;
        public static final int gotoHelp = 0x7f050016;
        public static final int gotoReportException = 0x7f050019;
        public static final int gotoReportLocalInfo = 0x7f050018;
        public static final int gotoReportUp = 0x7f050017;
        public static final int hello_world = 0x7f050025;
        public static final int helpInfo = 0x7f050012;
        public static final int hintInfo = 0x7f050003;
        public static final int install_alert_str = 0x7f05000c;
        public static final int install_update = 0x7f05000b;
        public static final int menu_settings = 0x7f050013;
        public static final int ok = 0x7f050006;
        public static final int saveFeedBackInfo = 0x7f050023;
        public static final int saveFeedBackInfoBtn = 0x7f05001e;
        public static final int server_conn_error = 0x7f05000d;
        public static final int server_stop_str = 0x7f05000f;
        public static final int title_activity_feed_back = 0x7f050026;
        public static final int title_activity_feed_back_info = 0x7f050027;
        public static final int title_activity_report_exception = 0x7f050028;
        public static final int title_activity_report_upgrade_info = 0x7f050024;
        public static final int title_activity_show_about = 0x7f050014;
        public static final int title_activity_show_help = 0x7f050015;
        public static final int updateResult = 0x7f050020;
        public static final int update_message = 0x7f050005;
        public static final int update_str = 0x7f050004;
        public static final int user_cancelled_str = 0x7f050010;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
        public static final int alertDialog = 0x7f060002;
        public static final int ProgramDetailDialog = 0x7f060003;
    }
}
