package demo.ads;

public final class R {
    private R() {}
    public static final class color {
        
        private color() {}
        public static final int black = 0x7f050029;
        public static final int colorPrimary = 0x7f050040;
        public static final int colors = 0x7f050044;
        public static final int purple_200 = 0x7f050320;
        public static final int purple_500 = 0x7f050321;
        public static final int purple_700 = 0x7f050322;
        public static final int teal_200 = 0x7f050334;
        public static final int teal_700 = 0x7f050335;
        public static final int white = 0x7f05033f;

    }

    public static final class drawable {
        
        private drawable() {}
        public static final int cancel_bt_gradient_bg = 0x7f0700e6;
        public static final int exit_app_bt_gradient_bg = 0x7f070111;

        public static final int exit_btn = 0x7f070112;

        public static final int ic_launcher_background = 0x7f070133;

        public static final int native_ads_out_line = 0x7f0701a8;


        public static final int no_interner_error_gif1 = 0x7f0701aa;

    }

    public static final class id {


        private id() {}
        public static final int ad_advertiser = 0x7f080047;
        public static final int ad_app_icon = 0x7f080048;
        public static final int ad_attribution = 0x7f080049;
        public static final int ad_body = 0x7f08004a;
        public static final int ad_call_to_action = 0x7f08004b;
        public static final int ad_container = 0x7f08004c;
        public static final int ad_headline = 0x7f08004d;
        public static final int ad_media = 0x7f08004e;
        public static final int ad_price = 0x7f08004f;
        public static final int ad_stars = 0x7f080050;
        public static final int ad_store = 0x7f080051;
        public static final int exit_app_bt = 0x7f0800ea;
        public static final int gifView = 0x7f080114;
        public static final int listview_background_shape = 0x7f080154;

        public static final int nativeLay = 0x7f0801c6;
        public static final int progressBar = 0x7f08020a;
        public static final int retry_bt = 0x7f080222;
        public static final int txt1 = 0x7f0802ec;
        public static final int txt2 = 0x7f0802ee;
        public static final int txtAd = 0x7f0802ef;

        public static final int txt_no = 0x7f0802f5;
        public static final int txt_rate = 0x7f0802f6;
        public static final int txt_yes = 0x7f0802f8;


    }

    public static final class layout {

        private layout() {}
        public static final int activity_connection = 0x7f0b0021;
        public static final int ad_unified = 0x7f0b002f;
        public static final int big_ad_unified = 0x7f0b0035;
        public static final int exit_screen = 0x7f0b0076;
        public static final int item_google_native_ad_outline = 0x7f0b007b;
        public static final int loading_dialog = 0x7f0b007e;

        public static final int small_ad_unified = 0x7f0b00d3;

    }

    public static final class string {

        private string() {}
        public static final int app_name = 0x7f11001f;

    }

    public static final class style {

        private style() {}
        public static final int Theme_Ads = 0x7f12021f;

    }



}
