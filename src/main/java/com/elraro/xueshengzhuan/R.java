package com.elraro.xueshengzhuan;

public final class R {
    public static final class anim {
        public static final int add_score_anim=0x7f040000;
        public static final int loading=0x7f040001;
        public static final int push_bottom_in=0x7f040002;
        public static final int push_bottom_out=0x7f040003;
        public static final int push_middle_in=0x7f040004;
        public static final int push_middle_out=0x7f040005;
        public static final int umeng_fb_dialog_enter_anim=0x7f040006;
        public static final int umeng_fb_dialog_exit_anim=0x7f040007;
        public static final int umeng_socialize_fade_in=0x7f040008;
        public static final int umeng_socialize_fade_out=0x7f040009;
        public static final int umeng_socialize_shareboard_animation_in=0x7f04000a;
        public static final int umeng_socialize_shareboard_animation_out=0x7f04000b;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04000c;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04000d;
    }
    public static final class array {
        public static final int umeng_fb_contact_key_array=0x7f0a0001;
        public static final int umeng_fb_contact_type_array=0x7f0a0000;
        public static final int umeng_fb_tabs_title=0x7f0a0002;
    }
    public static final class attr {
        /**  For a view without AdDialog or NativeAdDialog, you can specified it's icon shape.
         <p/>
         Specifies the reference to a drawable resource. The reference can also
         be a theme attribute.
         */
        public static final int shape=0x7f010000;
        /**  Specified the type of banner ad size.
         <p/>
         Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int banner_size=0x7f010001;
        /**  Specified the type of native ad size.
         <p/>
         Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int native_size=0x7f010002;
        
        //SlidingMenu
        
        public static final int mode = 0x7f010003;
        
        public static final int viewAbove = 0x7f010004;
        
        public static final int viewBehind = 0x7f010005;
        
        public static final int behindOffset = 0x7f010006;
        
        public static final int behindWidth = 0x7f010007;
        
        public static final int behindScrollScale = 0x7f010008;
        
        public static final int touchModeAbove = 0x7f010009;
        
        public static final int touchModeBehind = 0x7f01000a;
        
        public static final int shadowDrawable = 0x7f01000b;
        
        public static final int shadowWidth = 0x7f01000c;
        
        public static final int fadeEnabled = 0x7f01000d;
        
        public static final int fadeDegree = 0x7f01000e;
        
        public static final int selectorEnabled = 0x7f01000f;
        
        public static final int selectorDrawable = 0x7f010010;

        public static final int border_thickness = 0x7f010011;
        public static final int border_inside_color = 0x7f010012;
        public static final int border_outside_color = 0x7f010013;
        
        public static final int border=0x7f010014;
        public static final int border_width=0x7f010015;
        public static final int border_color=0x7f010016;
        public static final int shadow=0x7f010017;
        public static final int circularImageViewStyle=0x7f010018;
        
        public static final int auto_play = 0x7f010019;//是否自动轮播
    }
    public static final class color {
        public static final int background=0x7f05000e;
        public static final int background_press=0x7f05000f;
        public static final int black=0x7f050005;
        public static final int black1=0x7f050006;
        public static final int black2=0x7f050007;
        public static final int black_footer=0x7f050008;
        public static final int black_head_in=0x7f050012;
        public static final int black_invite=0x7f050009;
        public static final int blue=0x7f050002;
        public static final int gray_disable=0x7f05000d;
        public static final int grayline=0x7f05000c;
        public static final int green_1_1=0x7f050010;
        public static final int green_1_2=0x7f050011;
        public static final int invite_gonglue_color1=0x7f05001c;
        public static final int invite_gonglue_color10=0x7f050013;
        public static final int invite_gonglue_color2=0x7f05001b;
        public static final int invite_gonglue_color3=0x7f05001a;
        public static final int invite_gonglue_color4=0x7f050019;
        public static final int invite_gonglue_color5=0x7f050018;
        public static final int invite_gonglue_color6=0x7f050017;
        public static final int invite_gonglue_color7=0x7f050016;
        public static final int invite_gonglue_color8=0x7f050015;
        public static final int invite_gonglue_color9=0x7f050014;
        public static final int lightransparent=0x7f050004;
        public static final int red=0x7f050003;
        public static final int red_1=0x7f050001;
        public static final int transparent=0x7f050000;
        public static final int white=0x7f05000a;
        public static final int white1=0x7f05000b;
        public static final int main_green=0x7f05001d;
        public static final int orange=0x7f05001e;
    
        // UMENG
        
        public static final int umeng_fb_lightblue = 0x7f05001f;
        public static final int umeng_fb_gray = 0x7f050020;
        public static final int umeng_fb_line = 0x7f050021;
        public static final int umeng_fb_secondary_text_light = 0x7f050022;
        public static final int umeng_fb_white = 0x7f050023;
        public static final int umeng_fb_audo_dialog_bg = 0x7f050024;
        public static final int umeng_fb_tab_bg_pressed = 0x7f050025;
        public static final int umeng_fb_background = 0x7f050026;
        public static final int umeng_socialize_comments_bg = 0x7f050027;
        public static final int umeng_socialize_color_group = 0x7f050028;
        public static final int umeng_socialize_list_item_textcolor = 0x7f050029;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f05002a;
        public static final int umeng_socialize_divider = 0x7f05002b;
        public static final int umeng_socialize_text_time = 0x7f05002c;
        public static final int umeng_socialize_text_title = 0x7f05002d;
        public static final int umeng_socialize_text_friends_list = 0x7f05002e;
        public static final int umeng_socialize_text_share_content = 0x7f05002f;
        public static final int umeng_socialize_ucenter_bg = 0x7f050030;
        public static final int umeng_socialize_text_ucenter = 0x7f050031;
        
        public static final int umeng_socialize_edit_bg = 0x7f050032;
        public static final int umeng_socialize_grid_divider_line = 0x7f050033;
        public static final int normal_gray_pressed_white = 0x7f050034;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int alphabet_size=0x7f08001f;
        public static final int bitmap_icon_btn=0x7f080015;
        public static final int bitmap_icon_head=0x7f080013;
        public static final int bitmap_icon_normal=0x7f080012;
        public static final int bitmap_icon_userinfobg=0x7f080014;
        public static final int distance_edge=0x7f080002;
        public static final int distance_edge2=0x7f080003;
        public static final int distance_edge3=0x7f080004;
        public static final int distance_edge4=0x7f080005;
        public static final int distance_edge5=0x7f080006;
        public static final int distance_edge6=0x7f080007;
        public static final int distance_edge7=0x7f080008;
        public static final int distance_edge8=0x7f080009;
        public static final int divider_height=0x7f08000e;
        public static final int gray_edge=0x7f08000a;
        public static final int line_height=0x7f080017;
        public static final int shadowDx=0x7f080016;
        public static final int spacing_margin_big=0x7f080011;
        public static final int spacing_margin_normal=0x7f080010;
        public static final int spacing_margin_small=0x7f08000f;
        public static final int text_size_big=0x7f08000d;
        public static final int text_size_medium=0x7f08000c;
        public static final int text_size_small=0x7f08000b;
        
        public static final int umeng_fb_item_content_size = 0x7f080019;
        public static final int umeng_fb_item_height = 0x7f080018;
        public static final int umeng_fb_item_line_height = 0x7f08001b;
        public static final int umeng_fb_item_time_size = 0x7f08001a;
        public static final int umeng_fb_normal_size = 0x7f08001e;
        public static final int umeng_fb_record_btn_text_size = 0x7f08001d;
        public static final int umeng_fb_spinner_padding_left = 0x7f08001c;
        
        public static final int umeng_socialize_pad_window_height = 0x7f080020;
        public static final int umeng_socialize_pad_window_width = 0x7f080021;
    }
    public static final class drawable {
        public static final int ad_icon=0x7f020000;
        public static final int anniu=0x7f020001;
        public static final int arrow1=0x7f020002;
        public static final int back_normal=0x7f020003;
        public static final int badianhongbao=0x7f020004;
        public static final int bangdan_1=0x7f020005;
        public static final int bangdan_2=0x7f020006;
        public static final int bangdan_3=0x7f020007;
        public static final int beijingtu=0x7f020008;
        public static final int bg=0x7f020009;
        public static final int bianji=0x7f02000a;
        public static final int btn_back_normal=0x7f02000b;
        public static final int btn_export_normal=0x7f02000c;
        public static final int btn_forward_normal=0x7f02000d;
        public static final int btn_i_have_tosay=0x7f02000e;
        public static final int btn_refresh_normal=0x7f02000f;
        public static final int btn_save_bottom=0x7f020010;
        public static final int btn_save_left_bottom=0x7f020011;
        public static final int btn_save_middle1=0x7f020012;
        public static final int btn_save_right_bottom=0x7f020013;
        public static final int button_cannot_exc=0x7f020014;
        public static final int button_dotask_normal1=0x7f020015;
        public static final int chai=0x7f020016;
        public static final int chenggongduihuan=0x7f020017;
        public static final int circle_blacklight=0x7f020018;
        public static final int circle_white=0x7f020019;
        public static final int circle_yellow=0x7f02001a;
        public static final int close=0x7f02001b;
        public static final int coin_bg=0x7f02001c;
        public static final int corner=0x7f02001d;
        public static final int corner_bottom_blue=0x7f02001e;
        public static final int corner_bottom_white=0x7f02001f;
        public static final int corner_left_blue=0x7f020020;
        public static final int corner_left_bottom_blue=0x7f020021;
        public static final int corner_left_bottom_green_normal=0x7f020022;
        public static final int corner_left_white=0x7f020023;
        public static final int corner_lottery2=0x7f020024;
        public static final int corner_me_head=0x7f020025;
        public static final int corner_middle_blue=0x7f020026;
        public static final int corner_middle_white=0x7f020027;
        public static final int corner_middle_white1=0x7f020028;
        public static final int corner_middle_yellow=0x7f020029;
        public static final int corner_right_blue=0x7f02002a;
        public static final int corner_right_bottom_blue=0x7f02002b;
        public static final int corner_right_white=0x7f02002c;
        public static final int corner_selfapp_grayborder=0x7f02002d;
        public static final int corner_selfapp_green=0x7f02002e;
        public static final int corner_top_blue=0x7f02002f;
        public static final int corner_top_green=0x7f020030;
        public static final int corner_version=0x7f020031;
        public static final int corner_weijiapoint=0x7f020032;
        public static final int corner_white=0x7f020033;
        public static final int corner_xuxian_red=0x7f020034;
        public static final int count_down_bg=0x7f020035;
        public static final int deep_phone=0x7f020036;
        public static final int deep_uploadbg=0x7f020037;
        public static final int deep_uploadbg1=0x7f020038;
        public static final int deep_uploadbg2=0x7f020039;
        public static final int deeptask_close=0x7f02003a;
        
        public static final int default_image_background = 0x7f02010a;
        public static final int diaoyan=0x7f02003b;
        public static final int diaoyanrenw=0x7f02003c;
        public static final int dlgbg=0x7f02003d;
        public static final int dotted_line_horilizal=0x7f02003e;
        public static final int duihuan=0x7f02003f;
        public static final int email_item_logo=0x7f020040;
        public static final int erweima_bg1=0x7f020041;
        public static final int exc_shangcheng=0x7f020042;
        public static final int fb_default_dev_portrait=0x7f020043;
        public static final int fb_default_user_portrait=0x7f020044;
        public static final int fb_dev_reply_bg=0x7f020045;
        public static final int fb_input_bg=0x7f020046;
        public static final int fb_msg_tip=0x7f020047;
        public static final int fb_send_btn_bg=0x7f020048;
        public static final int fb_send_btn_pressed=0x7f020049;
        public static final int fb_send_btn_unpressed=0x7f02004a;
        public static final int fb_user_reply_bg=0x7f02004b;
        public static final int feature_point=0x7f02004c;
        public static final int feature_point_cur=0x7f02004d;
        public static final int fenxiang=0x7f02004e;
        public static final int fucheng_guide1=0x7f02004f;
        public static final int fucheng_guide2=0x7f020050;
        public static final int fucheng_guide3=0x7f020051;
        public static final int fucheng_guide4=0x7f020052;
        public static final int fucheng_guide5=0x7f020053;
        public static final int fucheng_guide6=0x7f020054;
        public static final int fucheng_guide7=0x7f020055;
        public static final int fucheng_guide8=0x7f020056;
        public static final int geigehaoping=0x7f020057;
        public static final int getqrcode=0x7f020058;
        public static final int gonggao_item_logo=0x7f020059;
        public static final int guanyuwomen=0x7f02005a;
        public static final int guide1=0x7f02005b;
        public static final int guide2=0x7f02005c;
        public static final int guide3=0x7f02005d;
        public static final int guide5=0x7f02005e;
        public static final int headpic=0x7f02005f;
        public static final int hongbbj1=0x7f020060;
        public static final int hongbbj2=0x7f020061;
        public static final int hongbbj3=0x7f020062;
        public static final int huodongtubiao=0x7f020063;
        public static final int ic_delete=0x7f020064;
        public static final int ic_launcher=0x7f020065;
        public static final int icon_aboutme_on=0x7f020066;
        public static final int icon_aboutme_over=0x7f020067;
        public static final int icon_donotdata=0x7f020068;
        public static final int icon_donotshaidan=0x7f020069;
        public static final int icon_duihua=0x7f02006a;
        public static final int icon_empty=0x7f02006b;
        public static final int icon_error=0x7f02006c;
        public static final int icon_exc_alipay=0x7f02006d;
        public static final int icon_exc_huafei=0x7f02006e;
        public static final int icon_exc_qqyewu=0x7f02006f;
        public static final int icon_exc_vip=0x7f020070;
        public static final int icon_exchange_on=0x7f020071;
        public static final int icon_exchange_over=0x7f020072;
        public static final int icon_fee=0x7f020073;
        public static final int icon_home_on=0x7f020074;
        public static final int icon_home_over=0x7f020075;
        public static final int icon_hometitle=0x7f020076;
        public static final int icon_noshaidandata=0x7f020077;
        public static final int icon_role_on=0x7f020078;
        public static final int icon_role_over=0x7f020079;
        public static final int icon_shaidan_on=0x7f02007a;
        public static final int icon_shaidan_over=0x7f02007b;
        public static final int icon_share_circle=0x7f02007c;
        public static final int icon_share_qq=0x7f02007d;
        public static final int icon_share_qzone=0x7f02007e;
        public static final int icon_share_wx=0x7f02007f;
        public static final int icon_stub=0x7f020080;
        public static final int icon_toast=0x7f020081;
        public static final int icon_voice=0x7f020082;
        public static final int icon_zfb=0x7f020083;
        public static final int invite_erwim=0x7f020084;
        public static final int invite_fuz=0x7f020085;
        public static final int invite_pengyq=0x7f020086;
        public static final int invite_qqhaoyou=0x7f020087;
        public static final int invite_qqzone=0x7f020088;
        public static final int invite_shaidan=0x7f020089;
        public static final int invite_weixinhaoyou=0x7f02008a;
        public static final int jianchagengxin=0x7f02008b;
        public static final int jieduan0=0x7f02008c;
        public static final int jieduan1=0x7f02008d;
        public static final int jieduan2=0x7f02008e;
        public static final int jieduan3=0x7f02008f;
        public static final int jieduan4=0x7f020090;
        public static final int jieduan5=0x7f020091;
        public static final int jieduan6=0x7f020092;
        public static final int jieduan7=0x7f020093;
        public static final int jieduan8=0x7f020094;
        public static final int kuang=0x7f020095;
        public static final int layout_bg=0x7f020096;
        public static final int leijiduih=0x7f020097;
        public static final int leijiyiji=0x7f020098;
        public static final int lianmengrenwu=0x7f020099;
        public static final int liaotian=0x7f02009a;
        public static final int list_divider=0x7f02009b;
        public static final int list_divider2=0x7f02009c;
        public static final int loading1=0x7f02009d;
        public static final int loading2=0x7f02009e;
        public static final int loading3=0x7f02009f;
        public static final int loading4=0x7f0200a0;
        public static final int loading5=0x7f0200a1;
        public static final int loading6=0x7f0200a2;
        public static final int loading7=0x7f0200a3;
        public static final int loading8=0x7f0200a4;
        public static final int loading_1=0x7f0200a5;
        public static final int login_btn_bg=0x7f0200a6;
        public static final int login_qq=0x7f0200a7;
        public static final int login_wx=0x7f0200a8;
        public static final int logo_exc_shangcheng=0x7f0200a9;
        public static final int logo_huafei=0x7f0200aa;
        public static final int logo_name=0x7f0200ab;
        public static final int logo_wx=0x7f0200ac;
        public static final int logo_zfb=0x7f0200ad;
        public static final int meirifenx=0x7f0200ae;
        public static final int mengceng_meifenxiang=0x7f0200af;
        public static final int mengceng_tiyananzhuang=0x7f0200b0;
        public static final int mima=0x7f0200b1;
        public static final int msg_read_no=0x7f0200b2;
        public static final int msg_read_yes=0x7f0200b3;
        public static final int my_border=0x7f0200b4;
        public static final int newuser1=0x7f0200b5;
        public static final int newuser2=0x7f0200b6;
        public static final int notifier_item_logo=0x7f0200b7;
        public static final int phonenum_bg=0x7f0200b8;
        public static final int popwindow_bg=0x7f0200b9;
        public static final int progress_bar_bg = 0x7f02010b;
        public static final int progress_bar_horizontal=0x7f0200ba;
        public static final int pulltorefresh=0x7f0200bb;
        public static final int qhb_close=0x7f0200bc;
        public static final int qhb_list_head=0x7f0200bd;
        public static final int qiandao=0x7f0200be;
        public static final int qiangh_bg=0x7f0200bf;
        public static final int qianghb_disable=0x7f0200c0;
        public static final int qianghongbao_normal=0x7f0200c1;
        public static final int qq_jiaot=0x7f0200c2;
        public static final int qq_qun=0x7f0200c3;
        public static final int qrcode_bg=0x7f0200c4;
        public static final int quanburenw=0x7f0200c5;
        public static final int quzuo=0x7f0200c6;
        public static final int rect_gray=0x7f0200c7;
        public static final int rect_gray_2=0x7f0200c8;
        public static final int rect_ping=0x7f0200c9;
        public static final int scrollbar_vertical_thumb=0x7f0200ca;
        public static final int shaidantb=0x7f0200cb;
        public static final int shape_top_corner_no_bottom_line=0x7f0200cc;
        public static final int shape_top_corner_no_bottom_line_yellow=0x7f0200cd;
        public static final int shape_top_corner_no_line=0x7f0200ce;
        public static final int shurukuang=0x7f0200cf;
        public static final int sjh=0x7f0200d0;
        public static final int tijiao1=0x7f0200d1;
        public static final int tijiao2=0x7f0200d2;
        public static final int umeng_socialize_douban_off=0x7f0200d3;
        public static final int umeng_socialize_douban_on=0x7f0200d4;
        public static final int umeng_socialize_gmail_off=0x7f0200d5;
        public static final int umeng_socialize_gmail_on=0x7f0200d6;
        public static final int umeng_socialize_qq_off=0x7f0200d7;
        public static final int umeng_socialize_qq_on=0x7f0200d8;
        public static final int umeng_socialize_qzone_off=0x7f0200d9;
        public static final int umeng_socialize_qzone_on=0x7f0200da;
        public static final int umeng_socialize_renren_off=0x7f0200db;
        public static final int umeng_socialize_renren_on=0x7f0200dc;
        public static final int umeng_socialize_shareboard_item_background=0x7f0200dd;
        public static final int umeng_socialize_sina_off=0x7f0200de;
        public static final int umeng_socialize_sina_on=0x7f0200df;
        public static final int umeng_socialize_sms_off=0x7f0200e0;
        public static final int umeng_socialize_sms_on=0x7f0200e1;
        public static final int umeng_socialize_tx_off=0x7f0200e2;
        public static final int umeng_socialize_tx_on=0x7f0200e3;
        public static final int umeng_socialize_wechat=0x7f0200e4;
        public static final int umeng_socialize_wechat_gray=0x7f0200e5;
        public static final int umeng_socialize_wxcircle=0x7f0200e6;
        public static final int umeng_socialize_wxcircle_gray=0x7f0200e7;
        public static final int umeng_update_button_cancel_normal=0x7f0200e8;
        public static final int umeng_update_button_cancel_selector=0x7f0200e9;
        public static final int umeng_update_button_cancel_tap=0x7f0200ea;
        public static final int umeng_update_button_ok_normal=0x7f0200eb;
        public static final int umeng_update_button_ok_selector=0x7f0200ec;
        public static final int umeng_update_button_ok_tap=0x7f0200ed;
        public static final int umeng_update_dialog_bg=0x7f0200ee;
        public static final int userlogin1=0x7f0200ef;
        public static final int userlogin2=0x7f0200f0;
        public static final int vip=0x7f0200f1;
        public static final int wanc=0x7f0200f2;
        public static final int wancheng=0x7f0200f3;
        public static final int wheel_bg=0x7f0200f4;
        public static final int wheel_bg2=0x7f0200f5;
        public static final int wheel_val=0x7f0200f6;
        public static final int wodechengjiu=0x7f0200f7;
        public static final int wodefankui=0x7f0200f8;
        public static final int wodevip=0x7f0200f9;
        public static final int woyouhuashuo=0x7f0200fa;
        public static final int xiazai=0x7f0200fb;
        public static final int xinat=0x7f0200fc;
        public static final int xinshou_pass_logo=0x7f0200fd;
        public static final int xinshou_phone_logo=0x7f0200fe;
        public static final int xinshou_qq_logo=0x7f0200ff;
        public static final int xsz=0x7f020100;
        public static final int xsz_bottombanner=0x7f020101;
        public static final int xsz_logo=0x7f020102;
        public static final int xuxian=0x7f020103;
        public static final int yijitudi=0x7f020104;
        public static final int yindao=0x7f020105;
        public static final int yingyongqiand=0x7f020106;
        public static final int zan1=0x7f020107;
        public static final int zan2=0x7f020108;
        public static final int zh=0x7f020109;
    }
    public static final class id {
        public static final int about_version_code=0x7f09000e;
        public static final int ad_icon=0x7f09001e;
        public static final int addOne_tv=0x7f090050;
        public static final int auto_focus=0x7f090000;
        public static final int banner=0x7f090012;
        public static final int browser_controller_back=0x7f09001f;
        public static final int browser_controller_forward=0x7f090020;
        public static final int browser_controller_go=0x7f090022;
        public static final int browser_controller_refresh=0x7f090021;
        public static final int btnShare=0x7f090040;
        public static final int btnUnlock=0x7f090057;
        public static final int circular=0x7f090010;
        public static final int close_button=0x7f09001d;
        public static final int common_web_browser_layout=0x7f09001b;
        public static final int content=0x7f090058;
        public static final int decode=0x7f090001;
        public static final int decode_failed=0x7f090002;
        public static final int decode_succeeded=0x7f090003;
        public static final int encode_failed=0x7f090004;
        public static final int encode_succeeded=0x7f090005;
        public static final int et_nickname=0x7f090054;
        public static final int et_qq=0x7f090055;
        public static final int et_reason=0x7f090056;
        public static final int fullscreen=0x7f090018;
        public static final int gridView=0x7f09004e;
        public static final int gridview=0x7f09000c;
        public static final int image_content=0x7f09001c;
        public static final int img1=0x7f090048;
        public static final int img2=0x7f090049;
        public static final int img3=0x7f09004a;
        public static final int imgExchange=0x7f090032;
        public static final int imgHome=0x7f09002f;
        public static final int imgIcon=0x7f090042;
        public static final int imgInvite=0x7f090038;
        public static final int imgMe=0x7f09003b;
        public static final int imgSaidan=0x7f090035;
        public static final int imgZan=0x7f09004d;
        public static final int lander_banner=0x7f090013;
        public static final int launch_product_query=0x7f090006;
        public static final int layout_frame=0x7f090051;
        public static final int left=0x7f090016;
        public static final int linearLayoutBottom=0x7f09002d;
        public static final int listView=0x7f09002c;
        public static final int llPic=0x7f090047;
        public static final int ll_Back=0x7f09003e;
        public static final int ll_Exchange=0x7f090031;
        public static final int ll_Home=0x7f09002e;
        public static final int ll_Invite=0x7f090037;
        public static final int ll_Me=0x7f09003a;
        public static final int ll_Saidan=0x7f090034;
        public static final int ll_bottom=0x7f090029;
        public static final int ll_dianzan=0x7f09004c;
        public static final int ll_top=0x7f090023;
        public static final int margin=0x7f090019;
        public static final int my_profile_tracker=0x7f090041;
        public static final int native_750_180=0x7f090014;
        public static final int native_750_420=0x7f090015;
        public static final int none=0x7f09001a;
        public static final int quit=0x7f090007;
        public static final int relativeLayoutHeader=0x7f09003d;
        public static final int restart_preview=0x7f090008;
        public static final int return_scan_result=0x7f090009;
        public static final int right=0x7f090017;
        public static final int search_book_contents_failed=0x7f09000a;
        public static final int search_book_contents_succeeded=0x7f09000b;
        public static final int split=0x7f09000f;
        public static final int square=0x7f090011;
        public static final int textView1=0x7f09003f;
        public static final int time=0x7f090059;
        public static final int time_button=0x7f090052;
        public static final int tvZancount=0x7f09004f;
        public static final int tv_account=0x7f090053;
        public static final int tv_danhao=0x7f090028;
        public static final int tv_danhaoLabel=0x7f090027;
        public static final int tv_date=0x7f090045;
        public static final int tv_dizhi=0x7f090026;
        public static final int tv_id=0x7f090044;
        public static final int tv_instro=0x7f090046;
        public static final int tv_kuaidi=0x7f09002a;
        public static final int tv_nickname=0x7f090043;
        public static final int tv_phone=0x7f090025;
        public static final int tv_shouhuoren=0x7f090024;
        public static final int tv_tabExchange=0x7f090033;
        public static final int tv_tabHome=0x7f090030;
        public static final int tv_tabInvite=0x7f090039;
        public static final int tv_tabMe=0x7f09003c;
        public static final int tv_tabSaidan=0x7f090036;
        public static final int tv_wuliuxinxi=0x7f09002b;
        public static final int viewVertical1=0x7f09004b;
        public static final int webview=0x7f09000d;
    }
    public static final class layout {
        public static final int activity_webview=0x7f030000;
        public static final int ad_layout=0x7f030001;
        public static final int browser_controller=0x7f030002;
        public static final int dialog_interstitial=0x7f030003;
        public static final int exc_gift_detail=0x7f030004;
        public static final int footer=0x7f030005;
        public static final int header_in=0x7f030006;
        public static final int main=0x7f030007;
        public static final int progress_horizontal=0x7f030008;
    	public static final int shaidan_item=0x7f030009;
    	public static final int splash_container=0x7f03000a;
    	public static final int unlockaccount=0x7f03000b;
    	public static final int wuliu_item=0x7f03000c;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f060116;
        public static final int UMBreak_Network=0x7f06010e;
        public static final int UMDialog_InstallAPK=0x7f060119;
        public static final int UMGprsCondition=0x7f060114;
        public static final int UMNewVersion=0x7f060110;
        public static final int UMNotNow=0x7f060117;
        public static final int UMTargetSize=0x7f060113;
        public static final int UMToast_IsUpdating=0x7f060118;
        public static final int UMUpdateContent=0x7f060111;
        public static final int UMUpdateNow=0x7f060115;
        public static final int UMUpdateSize=0x7f060112;
        public static final int UMUpdateTitle=0x7f06010f;
        public static final int about=0x7f06006b;
        public static final int about_description=0x7f06006d;
        public static final int app_error=0x7f060075;
        public static final int app_error_message=0x7f060076;
        public static final int app_key=0x7f0600a2;
        public static final int app_name=0x7f060000;
        public static final int app_upload=0x7f06008a;
        public static final int app_upload_extinfo=0x7f06008b;
        public static final int back=0x7f06004e;
        public static final int backUser=0x7f060061;
        public static final int caiquan=0x7f060099;
        public static final int cancel=0x7f060001;
        public static final int cancelTitle=0x7f06005f;
        public static final int checkin=0x7f060056;
        public static final int checkinText=0x7f060072;
        public static final int clipboard_net=0x7f060069;
        public static final int close=0x7f060059;
        public static final int companyQQ=0x7f060071;
        public static final int douban=0x7f06002b;
        public static final int dropbox=0x7f060035;
        public static final int email=0x7f060026;
        public static final int errcode_cancel=0x7f060093;
        public static final int errcode_deny=0x7f060094;
        public static final int errcode_success=0x7f060092;
        public static final int errcode_unknown=0x7f060095;
        public static final int error_tip_no_connectivity=0x7f06004d;
        public static final int error_tip_title=0x7f06004c;
        public static final int evernote=0x7f06002d;
        public static final int exchange_action_browse=0x7f060046;
        public static final int exchange_action_download=0x7f060047;
        public static final int exchange_action_open=0x7f060045;
        public static final int exchange_back_to_top=0x7f06004a;
        public static final int exchange_dowloadOrNot=0x7f06004b;
        public static final int exchange_more=0x7f060049;
        public static final int exchange_network_break_alert=0x7f060048;
        public static final int exchange_size=0x7f060044;
        public static final int facebook=0x7f060022;
        public static final int file_upload=0x7f06008c;
        public static final int finish=0x7f060002;
        public static final int flickr=0x7f060033;
        public static final int forumText=0x7f06006f;
        public static final int foursquare=0x7f060030;
        public static final int google_plus_client_inavailable=0x7f060014;
        public static final int googleplus=0x7f06002f;
        public static final int gotit=0x7f06005a;
        public static final int gotit1=0x7f06005d;
        public static final int gotit2=0x7f06005c;
        public static final int gotoInviteHelp=0x7f060068;
        public static final int image_upload=0x7f060082;
        public static final int image_upload_bitmap=0x7f060083;
        public static final int image_upload_url=0x7f060084;
        public static final int instagram=0x7f060037;
        public static final int instagram_client_inavailable=0x7f060017;
        public static final int install=0x7f060057;
        public static final int invite=0x7f060052;
        public static final int invite_info=0x7f06006a;
        public static final int invite_instro1=0x7f060097;
        public static final int invite_instro2=0x7f060098;
        public static final int kaixin=0x7f060025;
        public static final int kakaostory=0x7f06003c;
        public static final int kakaostory_client_inavailable=0x7f06001b;
        public static final int kakaotalk=0x7f06003b;
        public static final int kakaotalk_client_inavailable=0x7f06001a;
        public static final int know_xsz=0x7f0600a1;
        public static final int line=0x7f06003d;
        public static final int line_client_inavailable=0x7f060019;
        public static final int linkedin=0x7f06002e;
        public static final int list_friends=0x7f06000a;
        public static final int loading=0x7f060073;
        public static final int login=0x7f060065;
        public static final int loginHead=0x7f060064;
        public static final int lottery_explanation=0x7f06009f;
        public static final int lottery_explanation_content=0x7f0600a0;
        public static final int lottery_result_tip=0x7f06009e;
        public static final int lottery_start=0x7f06009d;
        public static final int mingdao=0x7f06003a;
        public static final int mingdao_share_content=0x7f060040;
        public static final int more=0x7f06007e;
        public static final int mp3DownUrl=0x7f06009b;
        public static final int multi_share=0x7f060006;
        public static final int music_upload=0x7f060085;
        public static final int neteasemicroblog=0x7f06002a;
        public static final int no_data=0x7f060074;
        public static final int ok=0x7f060054;
        public static final int pass=0x7f060063;
        public static final int pinterest=0x7f060032;
        public static final int pinterest_client_inavailable=0x7f060016;
        public static final int plz_choose_wechat=0x7f06007f;
        public static final int point=0x7f06004f;
        public static final int pull_to_refresh=0x7f06000c;
        public static final int pull_to_refresh_pull_label=0x7f0600d3;
        public static final int pull_to_refresh_refreshing_label=0x7f0600d5;
        public static final int pull_to_refresh_release_label=0x7f0600d4;
        public static final int pull_to_refresh_tap_label=0x7f0600d6;
        public static final int qq=0x7f060031;
        public static final int qq_client_inavailable=0x7f060015;
        public static final int qudaoId=0x7f060096;
        public static final int qzone=0x7f06001e;
        public static final int qzone_add_blog_sample=0x7f06008f;
        public static final int referer=0x7f060053;
        public static final int referer_num=0x7f06007c;
        public static final int refreshing=0x7f06000e;
        public static final int reg=0x7f060066;
        public static final int regdone=0x7f060067;
        public static final int release_to_refresh=0x7f06000d;
        public static final int remind=0x7f060050;
        public static final int renren=0x7f060024;
        public static final int scan_text=0x7f06009c;
        public static final int select_one_plat_at_least=0x7f060009;
        public static final int shake2share=0x7f06000f;
        public static final int share=0x7f060005;
        public static final int share_canceled=0x7f060008;
        public static final int share_completed=0x7f060007;
        public static final int share_content=0x7f060080;
        public static final int share_failed=0x7f06000b;
        public static final int share_to=0x7f060004;
        public static final int share_to_mingdao=0x7f060041;
        public static final int share_to_moment=0x7f06008d;
        public static final int share_to_qq=0x7f06003f;
        public static final int share_to_qzone=0x7f06003e;
        public static final int share_to_qzone_default=0x7f060042;
        public static final int share_tx=0x7f060055;
        public static final int sharing=0x7f060003;
        public static final int shortmessage=0x7f060027;
        public static final int sinaweibo=0x7f06001c;
        public static final int sohumicroblog=0x7f060028;
        public static final int sohusuishenkan=0x7f060029;
        public static final int start=0x7f060060;
        public static final int str_exchangerecord=0x7f06007b;
        public static final int submit_report=0x7f060077;
        public static final int taskjianyi=0x7f06007a;
        public static final int tencentweibo=0x7f06001d;
        public static final int text_marquee=0x7f060078;
        public static final int time=0x7f06009a;
        public static final int tumblr=0x7f060034;
        public static final int tutorial=0x7f060051;
        public static final int twitter=0x7f060023;
        public static final int umeng_common_action_cancel=0x7f0600a7;
        public static final int umeng_common_action_continue=0x7f0600a6;
        public static final int umeng_common_action_info_exist=0x7f0600a3;
        public static final int umeng_common_action_pause=0x7f0600a5;
        public static final int umeng_common_download_failed=0x7f0600aa;
        public static final int umeng_common_download_notification_prefix=0x7f0600a8;
        public static final int umeng_common_info_interrupt=0x7f0600a4;
        public static final int umeng_common_network_break_alert=0x7f0600a9;
        public static final int umeng_example_home_btn_plus=0x7f060107;
        public static final int umeng_fb_back=0x7f0600ac;
        public static final int umeng_fb_change_contact_title=0x7f0600af;
        public static final int umeng_fb_contact_email=0x7f0600bd;
        public static final int umeng_fb_contact_info=0x7f0600b0;
        public static final int umeng_fb_contact_info_hint=0x7f0600ab;
        public static final int umeng_fb_contact_key_email=0x7f0600c3;
        public static final int umeng_fb_contact_key_other=0x7f0600c5;
        public static final int umeng_fb_contact_key_phone=0x7f0600c4;
        public static final int umeng_fb_contact_key_qq=0x7f0600c2;
        public static final int umeng_fb_contact_other=0x7f0600bf;
        public static final int umeng_fb_contact_phone=0x7f0600be;
        public static final int umeng_fb_contact_qq=0x7f0600bc;
        public static final int umeng_fb_contact_save=0x7f0600b7;
        public static final int umeng_fb_contact_title=0x7f0600cf;
        public static final int umeng_fb_contact_update_at=0x7f0600d0;
        public static final int umeng_fb_count_down=0x7f0600cb;
        public static final int umeng_fb_feedback=0x7f0600b6;
        public static final int umeng_fb_no_record_permission=0x7f0600cd;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f0600b5;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f0600b4;
        public static final int umeng_fb_notification_ticker_text=0x7f0600b3;
        public static final int umeng_fb_please_select_picture=0x7f0600ce;
        public static final int umeng_fb_press_speech=0x7f0600c6;
        public static final int umeng_fb_record_fail=0x7f0600cc;
        public static final int umeng_fb_record_time_short=0x7f0600ca;
        public static final int umeng_fb_release_cancel=0x7f0600c8;
        public static final int umeng_fb_release_send=0x7f0600c7;
        public static final int umeng_fb_reply_content_default=0x7f0600b2;
        public static final int umeng_fb_reply_content_hint=0x7f0600d1;
        public static final int umeng_fb_reply_date_default=0x7f0600d2;
        public static final int umeng_fb_send=0x7f0600b1;
        public static final int umeng_fb_send_fail=0x7f0600c0;
        public static final int umeng_fb_sending=0x7f0600c1;
        public static final int umeng_fb_slide_up_cancel=0x7f0600c9;
        public static final int umeng_fb_time_minutes_ago=0x7f0600b9;
        public static final int umeng_fb_time_pre_year_format=0x7f0600bb;
        public static final int umeng_fb_time_right_now=0x7f0600b8;
        public static final int umeng_fb_time_this_year_format=0x7f0600ba;
        public static final int umeng_fb_title=0x7f0600ad;
        public static final int umeng_fb_write_contact_title=0x7f0600ae;
        public static final int umeng_socialize_back=0x7f0600da;
        public static final int umeng_socialize_cancel_btn_str=0x7f06010a;
        public static final int umeng_socialize_comment=0x7f0600d8;
        public static final int umeng_socialize_comment_detail=0x7f0600d9;
        public static final int umeng_socialize_content_hint=0x7f060109;
        public static final int umeng_socialize_friends=0x7f0600dc;
        public static final int umeng_socialize_img_des=0x7f06010c;
        public static final int umeng_socialize_login=0x7f0600e7;
        public static final int umeng_socialize_login_qq=0x7f0600e6;
        public static final int umeng_socialize_msg_hor=0x7f0600e2;
        public static final int umeng_socialize_msg_min=0x7f0600e1;
        public static final int umeng_socialize_msg_sec=0x7f0600e0;
        public static final int umeng_socialize_near_At=0x7f0600db;
        public static final int umeng_socialize_network_break_alert=0x7f0600d7;
        public static final int umeng_socialize_send=0x7f0600dd;
        public static final int umeng_socialize_send_btn_str=0x7f06010b;
        public static final int umeng_socialize_share=0x7f06010d;
        public static final int umeng_socialize_share_content=0x7f0600e5;
        public static final int umeng_socialize_text_add_custom_platform=0x7f060106;
        public static final int umeng_socialize_text_authorize=0x7f0600e9;
        public static final int umeng_socialize_text_choose_account=0x7f0600e8;
        public static final int umeng_socialize_text_comment_hint=0x7f0600ed;
        public static final int umeng_socialize_text_douban_key=0x7f060103;
        public static final int umeng_socialize_text_friend_list=0x7f0600ee;
        public static final int umeng_socialize_text_loading_message=0x7f0600fd;
        public static final int umeng_socialize_text_login_fail=0x7f0600ec;
        public static final int umeng_socialize_text_qq_key=0x7f060100;
        public static final int umeng_socialize_text_qq_zone_key=0x7f060101;
        public static final int umeng_socialize_text_renren_key=0x7f060102;
        public static final int umeng_socialize_text_sina_key=0x7f0600ff;
        public static final int umeng_socialize_text_tencent_key=0x7f0600fe;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f0600f0;
        public static final int umeng_socialize_text_tencent_no_install=0x7f0600f3;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0600f1;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0600f2;
        public static final int umeng_socialize_text_ucenter=0x7f0600eb;
        public static final int umeng_socialize_text_unauthorize=0x7f0600ea;
        public static final int umeng_socialize_text_visitor=0x7f0600ef;
        public static final int umeng_socialize_text_waitting=0x7f0600f4;
        public static final int umeng_socialize_text_waitting_message=0x7f0600fc;
        public static final int umeng_socialize_text_waitting_qq=0x7f0600f9;
        public static final int umeng_socialize_text_waitting_qzone=0x7f0600fa;
        public static final int umeng_socialize_text_waitting_redirect=0x7f0600fb;
        public static final int umeng_socialize_text_waitting_share=0x7f060108;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0600f5;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0600f6;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0600f7;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0600f8;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f060105;
        public static final int umeng_socialize_text_weixin_key=0x7f060104;
        public static final int umeng_socialize_tip_blacklist=0x7f0600de;
        public static final int umeng_socialize_tip_loginfailed=0x7f0600df;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0600e3;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0600e4;
        public static final int umeng_xp_action_browse=0x7f06011c;
        public static final int umeng_xp_action_callphone=0x7f06011e;
        public static final int umeng_xp_action_download=0x7f06011d;
        public static final int umeng_xp_action_open=0x7f06011b;
        public static final int umeng_xp_back=0x7f060121;
        public static final int umeng_xp_back_to_top=0x7f060120;
        public static final int umeng_xp_dowloadOrNot=0x7f060122;
        public static final int umeng_xp_dowload_dialog_cinfo=0x7f060125;
        public static final int umeng_xp_dowload_dialog_dinfo=0x7f060124;
        public static final int umeng_xp_failed_loading=0x7f060126;
        public static final int umeng_xp_info_banner_deprecated=0x7f06012a;
        public static final int umeng_xp_more=0x7f06011f;
        public static final int umeng_xp_network_break_alert=0x7f060129;
        public static final int umeng_xp_no_browser_tips=0x7f060127;
        public static final int umeng_xp_size=0x7f06011a;
        public static final int umeng_xp_tip_download_pre=0x7f060128;
        public static final int umeng_xp_title_info=0x7f060123;
        public static final int uname=0x7f060062;
        public static final int unit=0x7f060079;
        public static final int update=0x7f060081;
        public static final int updating=0x7f06007d;
        public static final int upversion=0x7f06005e;
        public static final int urlText=0x7f06006e;
        public static final int use_login_button=0x7f060043;
        public static final int validate=0x7f06005b;
        public static final int verify=0x7f060058;
        public static final int versionText=0x7f06006c;
        public static final int video_upload=0x7f060086;
        public static final int vkontakte=0x7f060036;
        public static final int webpage_upload=0x7f060087;
        public static final int webpage_upload_bitmap=0x7f060088;
        public static final int webpage_upload_url=0x7f060089;
        public static final int website=0x7f060011;
        public static final int wechat=0x7f06001f;
        public static final int wechat_client_inavailable=0x7f060013;
        public static final int wechat_client_is_not_installed_correctly=0x7f060090;
        public static final int wechat_client_not_support_following_operation=0x7f060091;
        public static final int wechat_demo_title=0x7f06008e;
        public static final int wechatfavorite=0x7f060021;
        public static final int wechatmoments=0x7f060020;
        public static final int weiboText=0x7f060070;
        public static final int weibo_oauth_regiseter=0x7f060010;
        public static final int weibo_upload_content=0x7f060012;
        public static final int yixin=0x7f060038;
        public static final int yixin_client_inavailable=0x7f060018;
        public static final int yixinmoments=0x7f060039;
        public static final int youdao=0x7f06002c;
    }
    public static final class style {
        public static final int AnimBottom=0x7f070006;
        public static final int AnimMiddle=0x7f070007;
        public static final int AppBaseTheme=0x7f070001;
        public static final int AppTheme=0x7f070002;
        public static final int Dialog_Fullscreen=0x7f070009;
        public static final int MyDialogStyleBottom=0x7f070008;
        public static final int MyDialogStyleMiddle=0x7f07000a;
        public static final int Theme_AboutDialog=0x7f070005;
        public static final int Theme_CustomDialog=0x7f070000;
        public static final int Theme_PopAdDialog=0x7f070004;
        public static final int Theme_UMDefault=0x7f07001a;
        public static final int Theme_UMDialog=0x7f070019;
        public static final int custom_text=0x7f07000e;
        public static final int lottery_item=0x7f07000d;
        public static final int noTitledialog=0x7f07000b;
        public static final int noTitledialog1=0x7f07000c;
        public static final int umeng_fb_image_dialog_anim=0x7f070010;
        public static final int umeng_fb_speech_dialog_style=0x7f07000f;
        public static final int umeng_socialize_action_bar_item_im=0x7f070012;
        public static final int umeng_socialize_action_bar_item_tv=0x7f070013;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f070011;
        public static final int umeng_socialize_dialog_anim_fade=0x7f070017;
        public static final int umeng_socialize_dialog_animations=0x7f070016;
        public static final int umeng_socialize_divider=0x7f07001b;
        public static final int umeng_socialize_edit_padding=0x7f07001d;
        public static final int umeng_socialize_list_item=0x7f07001c;
        public static final int umeng_socialize_popup_dialog=0x7f070015;
        public static final int umeng_socialize_popup_dialog_anim=0x7f070014;
        public static final int umeng_socialize_shareboard_animation=0x7f070018;
        public static final int welcome=0x7f070003;
    }
    public static final class styleable {
        public static final int[] AppWallView = { R.attr.shape };
        public static final int[] BannerAdView = { R.attr.banner_size };
        public static final int[] CircularImageView={
                R.attr.border,
                R.attr.border_width,
                R.attr.border_color,
                R.attr.shadow};
        
        /**  Specified the type of native ad size.
         <p/>
         Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int[] NativeAdView = { R.attr.native_size };
        public static final int[] PowerImageView = {
                R.attr.auto_play
        };
        
        
        /**  Attributes that can be used with a SlidingMenu.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #SlidingMenu_behindOffset com.slidingmenu.lib:behindOffset}</code></td><td>The distance to remain visible of the Above view when the Behind menu
         is shown. This is the alternative to behindWidth.</td></tr>
         <tr><td><code>{@link #SlidingMenu_behindScrollScale com.slidingmenu.lib:behindScrollScale}</code></td><td>If the Behind view comes with a parallax scrolling effect, this is the 
         speed of scrolling in proportion to the Above view.</td></tr>
         <tr><td><code>{@link #SlidingMenu_behindWidth com.slidingmenu.lib:behindWidth}</code></td><td>Sets the behind view (menu) width in pixels</td></tr>
         <tr><td><code>{@link #SlidingMenu_fadeDegree com.slidingmenu.lib:fadeDegree}</code></td><td>The amount of fade on the canvas when the menu is shown</td></tr>
         <tr><td><code>{@link #SlidingMenu_fadeEnabled com.slidingmenu.lib:fadeEnabled}</code></td><td>Whether or not the Above View Fades when the Behind menu is shown</td></tr>
         <tr><td><code>{@link #SlidingMenu_mode com.slidingmenu.lib:mode}</code></td><td>If Behind should be slide on the left, right, left and right, top, bottom, top and bottom</td></tr>
         <tr><td><code>{@link #SlidingMenu_selectorDrawable com.slidingmenu.lib:selectorDrawable}</code></td><td>The drawable used on the edge of the Above View. Must be a StateListDrawable</td></tr>
         <tr><td><code>{@link #SlidingMenu_selectorEnabled com.slidingmenu.lib:selectorEnabled}</code></td><td>Wheather to show the selector bar on the Above View.</td></tr>
         <tr><td><code>{@link #SlidingMenu_shadowDrawable com.slidingmenu.lib:shadowDrawable}</code></td><td>The drawable used as a shadow on the edge of the Above View</td></tr>
         <tr><td><code>{@link #SlidingMenu_shadowWidth com.slidingmenu.lib:shadowWidth}</code></td><td>The width of the shadow on the edge of the Above View</td></tr>
         <tr><td><code>{@link #SlidingMenu_touchModeAbove com.slidingmenu.lib:touchModeAbove}</code></td><td>Which Above view touch modes will bring the menu. 
         Margin mode means that it will only respond to swipes that start on the edges.
         Fullscreen means it will respond to swipes anywhere.
         Use margin mode if you have swiping on your Above view.</td></tr>
         <tr><td><code>{@link #SlidingMenu_touchModeBehind com.slidingmenu.lib:touchModeBehind}</code></td><td>Which Behind view touch modes will close the menu.
         Margin mode means that it will only respond to swipes that start on the edges.
         Fullscreen means it will respond to swipes anywhere.
         Selector mode means it will only respond to swipes that start on the selector 
         view.
         Use margin mode if you have swiping on your Above view.</td></tr>
         <tr><td><code>{@link #SlidingMenu_viewAbove com.slidingmenu.lib:viewAbove}</code></td><td>The default Above view layout. This is a shortcut for setContentView(...)</td></tr>
         <tr><td><code>{@link #SlidingMenu_viewBehind com.slidingmenu.lib:viewBehind}</code></td><td>The default Behind view layout. This is a shortcut for setBehindContentView(...)</td></tr>
         </table>
         @see #SlidingMenu_behindOffset
         @see #SlidingMenu_behindScrollScale
         @see #SlidingMenu_behindWidth
         @see #SlidingMenu_fadeDegree
         @see #SlidingMenu_fadeEnabled
         @see #SlidingMenu_mode
         @see #SlidingMenu_selectorDrawable
         @see #SlidingMenu_selectorEnabled
         @see #SlidingMenu_shadowDrawable
         @see #SlidingMenu_shadowWidth
         @see #SlidingMenu_touchModeAbove
         @see #SlidingMenu_touchModeBehind
         @see #SlidingMenu_viewAbove
         @see #SlidingMenu_viewBehind
         */
        public static final int[] SlidingMenu = {0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010};
        

        
        
        public static final int[] Theme = {
                R.attr.circularImageViewStyle
        };
        
        public static final int Theme_circularImageViewStyle = 0;
        
        public static final int CircularImageView_border = 0;

        public static final int CircularImageView_border_width = 1;

        public static final int CircularImageView_border_color = 2;

        public static final int CircularImageView_shadow = 3;
        /**
         * @attr ref com.elraro.xueshengzhuan.R.styleable#AppWallView_shape
         */
        public static final int AppWallView_shape = 0;
        /**
         * @attr ref com.elraro.xueshengzhuan.R.styleable#BannerAdView_banner_size
         */
        public static final int BannerAdView_banner_size = 0;
        /**  Specified the type of native ad size.
         
         @attr ref com.elraro.xueshengzhuan.R.styleable#NativeAdView_native_size
         */
        public static final int NativeAdView_native_size = 0;

        public static final int PowerImageView_auto_play = 0;
        
        
        /**
         * Determines how the Behind view will scroll in relation to the Above view.
         * You can have it match the Above view or be a parallax scrolling view.
         *
         * @see #SlidingMenu_behindScrollScale
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_behindScrollScale
         */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
         * Sets the behind view (menu) width in pixels
         *
         * @see #SlidingMenu_behindWidth
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_behindWidth
         */
        public static final int SlidingMenu_behindWidth = 4;
        /**
         * Set the behind view (menu) width as an offset in pixels to the right edge of the above view. 
         *
         * @see #SlidingMenu_behindOffset
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_behindOffset
         */
        public static final int SlidingMenu_behindOffset = 3;
        
        /**
         * The amount of fade on the canvas when the menu is shown
         *
         * @see #SlidingMenu_fadeDegree
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_fadeDegree
         */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
         * Whether or not the Above View Fades when the Behind menu is shown
         *
         * @see #SlidingMenu_fadeEnabled
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_fadeEnabled
         */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
         * The drawable used on the edge of the Above View. Must be a StateListDrawable
         *
         * @see #SlidingMenu_selectorDrawable
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_selectorDrawable
         */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
         * Wheather to show the selector bar on the Above View.
         *
         * @see #SlidingMenu_selectorEnabled
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_selectorEnabled
         */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
         * The drawable used as a shadow on the edge of the Above View
         *
         * @see #SlidingMenu_shadowDrawable
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_shadowDrawable
         */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
         * The width of the shadow on the edge of the Above View
         *
         * @see #SlidingMenu_shadowWidth
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_shadowWidth
         */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
         * Which Above view touch modes will bring the menu. 
         * Margin mode means that it will only respond to swipes that start on the edges.
         * Fullscreen means it will respond to swipes anywhere.
         * Use margin mode if you have swiping on your Above view.
         *
         * @see #SlidingMenu_touchModeAbove
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_touchModeAbove
         */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
         * Which Behind view touch modes will close the menu.
         * Margin mode means that it will only respond to swipes that start on the edges.
         * Fullscreen means it will respond to swipes anywhere.
         * Selector mode means it will only respond to swipes that start on the selector 
         * view.
         * Use margin mode if you have swiping on your Above view.
         *
         * @see #SlidingMenu_touchModeBehind
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_touchModeBehind
         */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
         * The default Above view layout. This is a shortcut for setContentView(...)
         *
         * @see #SlidingMenu_viewAbove
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_viewAbove
         */
        public static final int SlidingMenu_viewAbove = 1;
        /**
         * The default Behind view layout. This is a shortcut for setBehindContentView(...)
         *
         * @see #SlidingMenu_viewBehind
         *
         * @attr ref com.elraro.xueshengzhuan.R.styleable#SlidingMenu_viewBehind
         */
        public static final int SlidingMenu_viewBehind = 2;
        /**  If Behind should be slide on the left, right, left and right, top, bottom, top and bottom
         */
        public static final int SlidingMenu_mode = 0;
        public static final int[] roundedimageview={
                R.attr.border_thickness,
                R.attr.border_inside_color,
                R.attr.border_outside_color };
        public static final int roundedimageview_border_thickness=0;
        public static final int roundedimageview_border_inside_color=1;
        public static final int roundedimageview_border_outside_color=2;
    }
}
