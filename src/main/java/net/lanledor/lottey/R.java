package net.lanledor.lottey;

public final class R {
    public static final class anim {
        public static final int in_translate_left = 2130968576;
        public static final int in_translate_top = 2130968577;
        public static final int in_translate_top1 = 2130968578;
        public static final int interpolator_cycle = 2130968579;
        public static final int loading_animation = 2130968580;
        public static final int out_translate_top = 2130968581;
        public static final int rotation = 2130968582;
        public static final int shake_x = 2130968583;
        public static final int slide_in_from_bottom = 2130968584;
        public static final int slide_in_from_top = 2130968585;
        public static final int slide_left_in = 2130968586;
        public static final int slide_left_out = 2130968587;
        public static final int slide_out_to_bottom = 2130968588;
        public static final int slide_out_to_top = 2130968589;
        public static final int slide_right_in = 2130968590;
        public static final int slide_right_out = 2130968591;
        public static final int umeng_socialize_fade_in = 2130968592;
        public static final int umeng_socialize_fade_out = 2130968593;
        public static final int umeng_socialize_shareboard_animation_in = 2130968594;
        public static final int umeng_socialize_shareboard_animation_out = 2130968595;
        public static final int umeng_socialize_slide_in_from_bottom = 2130968596;
        public static final int umeng_socialize_slide_out_from_bottom = 2130968597;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int contents_text = 2131230720;
        public static final int encode_view = 2131230721;
        public static final int half_transprent_black = 2131230722;
        public static final int half_transprent_white = 2131230723;
        public static final int possible_result_points = 2131230724;
        public static final int result_minor_text = 2131230725;
        public static final int result_points = 2131230726;
        public static final int result_text = 2131230727;
        public static final int result_view = 2131230728;
        public static final int status_text = 2131230729;
        public static final int title_blue = 2131230730;
        public static final int transparent = 2131230731;
        public static final int umeng_socialize_color_group = 2131230732;
        public static final int umeng_socialize_comments_bg = 2131230733;
        public static final int umeng_socialize_divider = 2131230734;
        public static final int umeng_socialize_edit_bg = 2131230735;
        public static final int umeng_socialize_grid_divider_line = 2131230736;
        public static final int umeng_socialize_list_item_bgcolor = 2131230737;
        public static final int umeng_socialize_list_item_textcolor = 2131230738;
        public static final int umeng_socialize_shareactivity = 2131230739;
        public static final int umeng_socialize_shareactivitydefault = 2131230740;
        public static final int umeng_socialize_text_friends_list = 2131230741;
        public static final int umeng_socialize_text_share_content = 2131230742;
        public static final int umeng_socialize_text_time = 2131230743;
        public static final int umeng_socialize_text_title = 2131230744;
        public static final int umeng_socialize_text_ucenter = 2131230745;
        public static final int umeng_socialize_ucenter_bg = 2131230746;
        public static final int umeng_socialize_web_bg = 2131230747;
        public static final int viewfinder_laser = 2131230748;
        public static final int viewfinder_mask = 2131230749;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int alphabet_size = 2131165186;
        public static final int umeng_socialize_pad_window_height = 2131165187;
        public static final int umeng_socialize_pad_window_width = 2131165188;
    }

    public static final class drawable {
        public static final int barcolor = 2130837504;
        public static final int bg_pop_skip = 2130837505;
        public static final int btn_back = 2130837506;
        public static final int btn_file = 2130837507;
        public static final int guide_page1 = 2130837508;
        public static final int guide_page2 = 2130837509;
        public static final int guide_page3 = 2130837510;
        public static final int guide_point_selected = 2130837511;
        public static final int guide_point_unselect = 2130837512;
        public static final int ic_launcher = 2130837513;
        public static final int iv_page1_des = 2130837514;
        public static final int iv_page2_des = 2130837515;
        public static final int iv_page3_des = 2130837516;
        public static final int logo = 2130837517;
        public static final int scan_light = 2130837518;
        public static final int screen = 2130837519;
        public static final int shape_corner_down = 2130837520;
        public static final int sl_start_immedately = 2130837521;
        public static final int umeng_socialize_back_icon = 2130837522;
        public static final int umeng_socialize_btn_bg = 2130837523;
        public static final int umeng_socialize_copy = 2130837524;
        public static final int umeng_socialize_copyurl = 2130837525;
        public static final int umeng_socialize_delete = 2130837526;
        public static final int umeng_socialize_edit_bg = 2130837527;
        public static final int umeng_socialize_fav = 2130837528;
        public static final int umeng_socialize_menu_default = 2130837529;
        public static final int umeng_socialize_more = 2130837530;
        public static final int umeng_socialize_qq = 2130837531;
        public static final int umeng_socialize_qzone = 2130837532;
        public static final int umeng_socialize_share_music = 2130837533;
        public static final int umeng_socialize_share_video = 2130837534;
        public static final int umeng_socialize_share_web = 2130837535;
        public static final int umeng_socialize_wechat = 2130837536;
        public static final int umeng_socialize_wxcircle = 2130837537;
    }

    public static final class id {
        public static final int activity_imgv_logo = 2131296264;
        public static final int activity_progressbar = 2131296265;
        public static final int btn_go_home = 2131296325;
        public static final int capture_imageview_back = 2131296269;
        public static final int capture_imageview_findImage = 2131296270;
        public static final int decode = 2131296256;
        public static final int decode_failed = 2131296257;
        public static final int decode_succeeded = 2131296258;
        public static final int getui_big_bigtext_defaultView = 2131296307;
        public static final int getui_big_bigview_defaultView = 2131296306;
        public static final int getui_big_defaultView = 2131296298;
        public static final int getui_big_default_Content = 2131296297;
        public static final int getui_big_imageView_headsup = 2131296295;
        public static final int getui_big_imageView_headsup2 = 2131296290;
        public static final int getui_big_notification = 2131296302;
        public static final int getui_big_notification_content = 2131296305;
        public static final int getui_big_notification_date = 2131296300;
        public static final int getui_big_notification_icon = 2131296299;
        public static final int getui_big_notification_icon2 = 2131296301;
        public static final int getui_big_notification_title = 2131296303;
        public static final int getui_big_notification_title_center = 2131296304;
        public static final int getui_big_text_headsup = 2131296296;
        public static final int getui_bigview_banner = 2131296287;
        public static final int getui_bigview_expanded = 2131296286;
        public static final int getui_headsup_banner = 2131296289;
        public static final int getui_icon_headsup = 2131296291;
        public static final int getui_message_headsup = 2131296294;
        public static final int getui_notification_L = 2131296316;
        public static final int getui_notification_L_context = 2131296321;
        public static final int getui_notification_L_icon = 2131296309;
        public static final int getui_notification_L_line1 = 2131296313;
        public static final int getui_notification_L_line2 = 2131296317;
        public static final int getui_notification_L_line3 = 2131296320;
        public static final int getui_notification_L_right_icon = 2131296322;
        public static final int getui_notification_L_time = 2131296319;
        public static final int getui_notification__style2_title = 2131296280;
        public static final int getui_notification_bg = 2131296272;
        public static final int getui_notification_date = 2131296274;
        public static final int getui_notification_download_L = 2131296310;
        public static final int getui_notification_download_content = 2131296284;
        public static final int getui_notification_download_content_L = 2131296314;
        public static final int getui_notification_download_info_L = 2131296315;
        public static final int getui_notification_download_progressBar_L = 2131296312;
        public static final int getui_notification_download_progressbar = 2131296285;
        public static final int getui_notification_download_title_L = 2131296311;
        public static final int getui_notification_headsup = 2131296288;
        public static final int getui_notification_icon = 2131296273;
        public static final int getui_notification_icon2 = 2131296275;
        public static final int getui_notification_l_layout = 2131296308;
        public static final int getui_notification_style1 = 2131296276;
        public static final int getui_notification_style1_content = 2131296278;
        public static final int getui_notification_style1_title = 2131296277;
        public static final int getui_notification_style2 = 2131296279;
        public static final int getui_notification_style3 = 2131296281;
        public static final int getui_notification_style3_content = 2131296282;
        public static final int getui_notification_style4 = 2131296283;
        public static final int getui_notification_title_L = 2131296318;
        public static final int getui_root_view = 2131296271;
        public static final int getui_time_headsup = 2131296293;
        public static final int getui_title_headsup = 2131296292;
        public static final int launch_product_query = 2131296259;
        public static final int page_item_iv_bg = 2131296323;
        public static final int page_num_iv1 = 2131296326;
        public static final int page_num_iv2 = 2131296327;
        public static final int page_num_iv3 = 2131296328;
        public static final int page_num_rl = 2131296324;
        public static final int pop_ads_iv = 2131296329;
        public static final int pop_ads_tv_skip = 2131296330;
        public static final int preview_view = 2131296267;
        public static final int progress_bar_parent = 2131296338;
        public static final int quit = 2131296260;
        public static final int restart_preview = 2131296261;
        public static final int return_scan_result = 2131296262;
        public static final int tv_load = 2131296266;
        public static final int umeng_back = 2131296333;
        public static final int umeng_share_btn = 2131296334;
        public static final int umeng_socialize_follow = 2131296335;
        public static final int umeng_socialize_follow_check = 2131296336;
        public static final int umeng_socialize_titlebar = 2131296331;
        public static final int umeng_title = 2131296332;
        public static final int viewfinder_view = 2131296268;
        public static final int vp = 2131296263;
        public static final int webView = 2131296337;
    }

    public static final class layout {
        public static final int activity_guide = 2130903040;
        public static final int activity_logo = 2130903041;
        public static final int capture = 2130903042;
        public static final int getui_notification = 2130903043;
        public static final int guide_page_item = 2130903044;
        public static final int pop_ads = 2130903045;
        public static final int umeng_socialize_oauth_dialog = 2130903046;
    }

    public static final class raw {
        public static final int beep = 2131099648;
    }

    public static final class string {
        public static final int app_name = 2131361792;
        public static final int umeng_example_home_btn_plus = 2131361793;
        public static final int umeng_socialize_cancel_btn_str = 2131361794;
        public static final int umeng_socialize_content_hint = 2131361795;
        public static final int umeng_socialize_female = 2131361796;
        public static final int umeng_socialize_mail = 2131361797;
        public static final int umeng_socialize_male = 2131361798;
        public static final int umeng_socialize_send_btn_str = 2131361799;
        public static final int umeng_socialize_share = 2131361800;
        public static final int umeng_socialize_sina = 2131361801;
        public static final int umeng_socialize_sms = 2131361802;
        public static final int umeng_socialize_text_add_custom_platform = 2131361803;
        public static final int umeng_socialize_text_alipay_key = 2131361804;
        public static final int umeng_socialize_text_dingding_key = 2131361805;
        public static final int umeng_socialize_text_douban_key = 2131361806;
        public static final int umeng_socialize_text_dropbox_key = 2131361807;
        public static final int umeng_socialize_text_evernote_key = 2131361808;
        public static final int umeng_socialize_text_facebook_key = 2131361809;
        public static final int umeng_socialize_text_facebookmessager_key = 2131361810;
        public static final int umeng_socialize_text_flickr_key = 2131361811;
        public static final int umeng_socialize_text_foursquare_key = 2131361812;
        public static final int umeng_socialize_text_googleplus_key = 2131361813;
        public static final int umeng_socialize_text_instagram_key = 2131361814;
        public static final int umeng_socialize_text_kakao_key = 2131361815;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131361816;
        public static final int umeng_socialize_text_line_key = 2131361817;
        public static final int umeng_socialize_text_linkedin_key = 2131361818;
        public static final int umeng_socialize_text_more_key = 2131361819;
        public static final int umeng_socialize_text_pinterest_key = 2131361820;
        public static final int umeng_socialize_text_pocket_key = 2131361821;
        public static final int umeng_socialize_text_qq_key = 2131361822;
        public static final int umeng_socialize_text_qq_zone_key = 2131361823;
        public static final int umeng_socialize_text_renren_key = 2131361824;
        public static final int umeng_socialize_text_sina_key = 2131361825;
        public static final int umeng_socialize_text_tencent_key = 2131361826;
        public static final int umeng_socialize_text_tumblr_key = 2131361827;
        public static final int umeng_socialize_text_twitter_key = 2131361828;
        public static final int umeng_socialize_text_vkontakte_key = 2131361829;
        public static final int umeng_socialize_text_waitting_share = 2131361830;
        public static final int umeng_socialize_text_weixin_circle_key = 2131361831;
        public static final int umeng_socialize_text_weixin_fav_key = 2131361832;
        public static final int umeng_socialize_text_weixin_key = 2131361833;
        public static final int umeng_socialize_text_wenxin_fav = 2131361834;
        public static final int umeng_socialize_text_whatsapp_key = 2131361835;
        public static final int umeng_socialize_text_ydnote_key = 2131361836;
        public static final int umeng_socialize_text_yixin_key = 2131361837;
        public static final int umeng_socialize_text_yixincircle_key = 2131361838;
        public static final int viewfinderview_status_text1 = 2131361839;
    }

    public static final class style {
        public static final int ACPLDialog = 2131427328;
        public static final int AppBaseTheme = 2131427329;
        public static final int AppTheme = 2131427330;
        public static final int Theme_UMDefault = 2131427331;
        public static final int Theme_UMDialog = 2131427332;
        public static final int mystyle = 2131427333;
        public static final int umeng_socialize_action_bar_item_im = 2131427334;
        public static final int umeng_socialize_action_bar_item_tv = 2131427335;
        public static final int umeng_socialize_action_bar_itemlayout = 2131427336;
        public static final int umeng_socialize_divider = 2131427337;
        public static final int umeng_socialize_edit_padding = 2131427338;
        public static final int umeng_socialize_list_item = 2131427339;
        public static final int umeng_socialize_popup_dialog = 2131427340;
    }

    public static final class xml {
        public static final int config = 2131034112;
    }
}
