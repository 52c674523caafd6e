package com.talrevex.tuia.sdk;

public final class R {
    public static final class attr {
        public static final int banner_size = 2130771969;
        public static final int native_size = 2130771970;
        public static final int shape = 2130771968;
    }
    public static final class color {
        public static final int transparent = 2131034112;
    }
    public static final class drawable {
        public static final int ad_icon = 2130837504;
        public static final int btn_back_normal = 2130837515;
        public static final int btn_export_normal = 2130837516;
        public static final int btn_forward_normal = 2130837517;
        public static final int btn_refresh_normal = 2130837519;
        public static final int close = 2130837531;
        public static final int count_down_bg = 2130837557;
        public static final int default_image_background = 2130837770;
        public static final int progress_bar_bg = 2130837771;
        public static final int progress_bar_horizontal = 2130837690;
    }
    public static final class id {
        public static final int ad_icon = 2131296286;
        public static final int banner = 2131296274;
        public static final int browser_controller_back = 2131296287;
        public static final int browser_controller_forward = 2131296288;
        public static final int browser_controller_go = 2131296290;
        public static final int browser_controller_refresh = 2131296289;
        public static final int circular = 2131296272;
        public static final int close_button = 2131296285;
        public static final int common_web_browser_layout = 2131296283;
        public static final int image_content = 2131296284;
        public static final int lander_banner = 2131296275;
        public static final int layout_frame = 2131296337;
        public static final int my_profile_tracker = 2131296321;
        public static final int native_750_180 = 2131296276;
        public static final int native_750_420 = 2131296277;
        public static final int square = 2131296273;
        public static final int time_button = 2131296338;
    }
    public static final class layout {
        public static final int activity_webview = 2130903040;
        public static final int ad_layout = 2130903041;
        public static final int browser_controller = 2130903042;
        public static final int dialog_interstitial = 2130903043;
        public static final int progress_horizontal = 2130903048;
        public static final int splash_container = 2130903050;
    }
    public static final class string {
        public static final int app_name = 2131099648;
    }
    public static final class style {
        public static final int Theme_CustomDialog = 2131165184;
    }
    public static final class styleable {
        /** Attributes that can be used with a AppWallView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <thead> <tr> 
             <tr><td><code>attr.shape</code></td></tr> 
           </thead> </colgroup></table>
           @see #AppWallView
           @see #AppWallView_shape
         */
        public static final int[] AppWallView = {
        0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link attr#shape}
          attribute's value can be found in the {@link #AppWallView} array.
        */
        public static final int AppWallView_shape = 0;
        /** Attributes that can be used with a BannerAdView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <thead> <tr> 
             <tr><td><code>attr.banner_size</code></td></tr> 
           </thead> </colgroup></table>
           @see #BannerAdView
           @see #BannerAdView_banner_size
         */
        public static final int[] BannerAdView = {
        0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link attr#banner_size}
          attribute's value can be found in the {@link #BannerAdView} array.
        */
        public static final int BannerAdView_banner_size = 0;
        /** Attributes that can be used with a NativeAdView.
           <p>Includes the following attributes:</p>
           <table><colgroup> <thead> <tr> 
             <tr><td><code>attr.native_size</code></td></tr> 
           </thead> </colgroup></table>
           @see #NativeAdView
           @see #NativeAdView_native_size
         */
        public static final int[] NativeAdView = {
        0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link attr#native_size}
          attribute's value can be found in the {@link #NativeAdView} array.
        */
        public static final int NativeAdView_native_size = 0;
    }
}
