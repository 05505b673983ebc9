package com.mirono.android.client.UpAndAu;

public final class R {
    public static final class string {
        public static final int aboutInfo=0x7f05001f;
        public static final int cancel = 0x7f050007;
        public static final int download_over = 0x7f050008;
        public static final int download_update = 0x7f050009;
        public static final int download_mirono_epg = 0x7f05000a;
        public static final int feedBacdInfoText=0x7f050022;
        public static final int file_not_found = 0x7f05000e;
        public static final int force_upgrade_str = 0x7f050011;
        public static final int getFeedBackTypeBtn=0x7f05001d;
        public static final int getfeedBacdText=0x7f050021;
        public static final int gotoAbout=0x7f05001b;
        public static final int gotoDownload=0x7f05001c;
        public static final int gotoGetFeedBack=0x7f05001a;
        public static final int gotoHelp=0x7f050016;
        public static final int gotoReportException=0x7f050019;
        public static final int gotoReportLocalInfo=0x7f050018;
        public static final int gotoReportUp=0x7f050017;
        public static final int hello_world = 0x7f050025 ;
        public static final int helpInfo=0x7f050012;
        public static final int hintInfo = 0x7f050003;
        public static final int install_alert_str = 0x7f05000c;
        public static final int install_update = 0x7f05000b;
        public static final int menu_settings=0x7f050013;
        public static final int ok = 0x7f050006;
        public static final int saveFeedBackInfo=0x7f050023;
        public static final int saveFeedBackInfoBtn=0x7f05001e;
        public static final int server_conn_error = 0x7f05000d;
        public static final int server_stop_str = 0x7f05000f;
        public static final int title_activity_feed_back=0x7f050026;
        public static final int title_activity_feed_back_info=0x7f050027;
        public static final int title_activity_report_exception=0x7f050028;
        public static final int title_activity_report_upgrade_info=0x7f050024;
        public static final int title_activity_show_about=0x7f050014;
        public static final int title_activity_show_help=0x7f050015;
        public static final int updateResult=0x7f050020;
        public static final int update_message=0x7f050005;
        public static final int update_str = 0x7f050004;
        public static final int user_cancelled_str = 0x7f050010;
    }
    
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    
}
