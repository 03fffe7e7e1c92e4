package com.common.trade;

/**
 * 交易模块
 */
public final class R {

    /** 动画 **/
    public static final class anim {
        public static final int common_loadinganim_small = 2130968576;
        public static final int enter = 2130968577;
        public static final int left2right = 2130968578;
        public static final int out = 2130968579;
        public static final int right2left = 2130968580;
        public static final int slide_in_from_bottom = 2130968581;
        public static final int slide_in_from_top = 2130968582;
        public static final int slide_out_to_bottom = 2130968583;
        public static final int slide_out_to_top = 2130968584;
    }

    /** 自定义属性 **/
    public static final class attr {
        /* 颜色属性 */
        public static final int normalTextColor = 2130771968;
        public static final int selecredTextColor = 2130771970;
        
        /* 整型数字属性 */
        public static final int itemNumber = 2130771973;
        /* 是否可选属性 */
        public static final int isEnable = 2130771977;
        public static final int normalTextSize = 2130771969;
        public static final int selecredTextSize = 2130771971;
        public static final int unitHight = 2130771972;
        public static final int lineColor = 2130771974;
        public static final int maskHight = 2130771975;
        public static final int noEmpty = 2130771976;
        
        /* 圆圈的边框宽度 */
        public static final int border_width = 2130771978;
        /* 圆圈的边框颜色 */
        public static final int border_color = 2130771979;

        /* 下拉刷新 */
        public static final int ptrShowIndicator = 2130771985;
        public static final int ptrDrawable = 2130771986;
        public static final int ptrDrawableStart = 2130771987;
        public static final int ptrDrawableEnd = 2130771988;
        public static final int ptrOverScroll = 2130771989;
        public static final int ptrRefreshableViewBackground = 2130771980;
        public static final int ptrHeaderBackground = 2130771981;
        public static final int ptrHeaderTextColor = 2130771982;
        public static final int ptrHeaderSubTextColor = 2130771983;
        public static final int ptrMode = 2130771984;
        public static final int ptrHeaderTextAppearance = 2130771990;
        public static final int ptrSubHeaderTextAppearance = 2130771991;
        public static final int ptrAnimationStyle = 2130771992;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771993;
        public static final int ptrListViewExtrasEnabled = 2130771994;
        public static final int ptrRotateDrawableWhilePulling = 2130771995;
        public static final int ptrAdapterViewBackground = 2130771996;
        public static final int ptrDrawableTop = 2130771997;
        public static final int ptrDrawableBottom = 2130771998;
        
        /* 侧滑菜单 */
        public static final int behindOffset = 2130772002;
        public static final int behindScrollScale = 2130772004;
        public static final int behindWidth = 2130772003;
        public static final int fadeDegree = 2130772010;
        public static final int fadeEnabled = 2130772009;
        public static final int modes = 2130771999;
        public static final int selectorDrawable = 2130772012;
        public static final int selectorEnabled = 2130772011;
        public static final int shadowDrawable = 2130772007;
        public static final int shadowWidth = 2130772008;
        public static final int touchModeAbove = 2130772005;
        public static final int touchModeBehind = 2130772006;
        public static final int viewAbove = 2130772000;
        public static final int viewBehind = 2130772001;

    }

    /** 颜色 **/
    public static final class color {
        public static final int activity_bg = 2131099649;
        public static final int red_text_color = 2131099650;
        public static final int pink_light_bg_color = 2131099652;
        public static final int pink_bg_color = 2131099651;
        public static final int black_text_color = 2131099653;
        public static final int black_black_text_color = 2131099654;
        public static final int gray_text_color = 2131099655;
        public static final int gray_line_color = 2131099656;
        public static final int order_list_item_bg = 2131099657;
        public static final int blue_text_color = 2131099658;
        public static final int activity_graybg = 2131099659;
        public static final int gray_bg_color = 2131099660;
        public static final int activity_orangebg = 2131099661;
        public static final int white_text_color = 2131099662;
        public static final int green_text_color = 2131099663;
        public static final int top_color = 2131099648;
        public static final int press_normal_color = 2131099664;
        public static final int press_click_color = 2131099665;
        public static final int txt_blue = 2131099666;
        public static final int txt_gray = 2131099667;
        public static final int white = 2131099668;
        public static final int black = 2131099669;
        public static final int txt_orange = 2131099670;
        public static final int bg_gray = 2131099671;
        public static final int lightblue = 2131099675;
        public static final int lightorange = 2131099676;
        public static final int red = 2131099677;
        public static final int green = 2131099678;
        public static final int transparentdarkgray = 2131099679;
        public static final int transparentgray = 2131099680;
        public static final int yellow = 2131099681;
        public static final int gray = 2131099682;
        public static final int light_blue = 2131099683;
        public static final int light_gray = 2131099684;
        public static final int orange_red = 2131099685;
        public static final int whiteGray = 2131099686;
        public static final int nomalGray = 2131099687;
        public static final int blue = 2131099688;
        public static final int light_orange = 2131099689;
        public static final int coffee = 2131099690;
        public static final int black2 = 2131099691;
        /** Button点击背景 */
        public static final int click_color = 2131099692;
        public static final int black_overlay = 2131099693;
        public static final int buttom_top = 2131099694;
        public static final int buttom_centre = 2131099695;
        public static final int buttom_buttom = 2131099696;
        public static final int txt_black = 2131099697;
        public static final int transparent_white = 2131099698;
        public static final int bg = 2131099674;
        public static final int transparent = 2131099673;
        public static final int orange = 2131099672;
        public static final int lines_h = 2131099712;

    }

    /** 尺寸 **/
    public static final class dimen {
        public static final int margintop_normal = 2131165193;
        public static final int marginbottom_normal = 2131165194;
        public static final int marginleft_normal = 2131165195;
        public static final int marginright_normal = 2131165196;
        
        /* 宽度、高度 */
        public static final int shiba = 2131165197;
        public static final int shier = 2131165198;
        public static final int shiSP = 2131165199;
        public static final int yipx = 2131165200;
        public static final int erpx = 2131165201;
        public static final int wushipx = 2131165202;

        
        /* 尺寸 */
        public static final int title_body_size = 2131165189;
        public static final int txt_body_small = 2131165190;
        public static final int txt_body_general = 2131165191;
        public static final int txt_body_big = 2131165192;

        /* pop 菜单 */
        public static final int popmenu_width = 2131165186;
        public static final int popmenu_yoff = 2131165187;

        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int more_left_right_padding = 2131165205;
        public static final int more_right_margin = 2131165206;
        public static final int more_top_bottom_padding = 2131165203;
        public static final int more_top_margin = 2131165204;
        public static final int text_big_size = 2131165207;
        public static final int text_mid_size = 2131165208;
        public static final int text_small_size = 2131165209;
        public static final int text_toosmall_size = 2131165210;
        public static final int image_def_size = 2131165211;
        public static final int line_gray_halving_height = 2131165212;
        public static final int indicator_right_padding = 2131165213;
        public static final int indicator_corner_radius = 2131165214;
        public static final int indicator_internal_padding = 2131165215;
        public static final int header_footer_left_right_padding = 2131165216;
        public static final int header_footer_top_bottom_padding = 2131165217;
        
        public static final int trade_window_title_hight=2131165224;

        public static final int window_title_height = 2131165188;

    }

    /** 可绘制对象 **/
    public static final class drawable {
        // 通用
        public static final int checkbox_state = 2130837515;
        public static final int class_default = 2130837516;
        public static final int common_default_head = 2130837521;
        public static final int common_edittext_bg = 2130837523;
        public static final int common_loading10_40_40 = 2130837524;
        public static final int common_loading1_40_40 = 2130837525;
        public static final int common_loading2_40_40 = 2130837526;
        public static final int common_loading3_40_40 = 2130837527;
        public static final int common_loading4_40_40 = 2130837528;
        public static final int common_loading5_40_40 = 2130837529;
        public static final int common_loading6_40_40 = 2130837530;
        public static final int common_loading7_40_40 = 2130837531;
        public static final int common_loading8_40_40 = 2130837532;
        public static final int common_loading9_40_40 = 2130837533;
        public static final int common_loading_pic = 2130837534;
        public static final int edshap = 2130837550;
        public static final int common_arrow_right_gray = 2130837520;
        public static final int common_arrow_down_gray = 2130837517;
        public static final int common_arrow_left_black = 2130837518;
        public static final int common_down_arrow = 2130837522;
        public static final int common_up_arrow = 2130837539;
        public static final int ic_common_checkbox_normal = 2130837580;
        public static final int ic_common_checkbox_press = 2130837581;
        public static final int ic_common_ckb_normal = 2130837582;
        public static final int ic_common_ckb_press = 2130837583;

        public static final int ic_common_add = 2130837579;
        public static final int ic_common_delete = 2130837584;
        public static final int ic_common_edit = 2130837585;

        
        public static final int tips = 2130837749;

        public static final int common_top_bar_bg = 2130837537;
        public static final int common_top_bar_bg_blue = 2130837538;
        public static final int common_search = 2130837535;
        public static final int common_title_back = 2130837536;
        public static final int food_rating_bar_full = 2130837552;

        /* 交易模块 */
        public static final int ic_go_login = 2130837590;
        public static final int trade_btn_background = 2130837758;

        public static final int line_shu = 2130837664;
        public static final int rule_shu = 2130837729;

        public static final int mao = 2130837714;

        public static final int trade_number_background = 2130837770;
        public static final int sufei = 2130837740;

        // 订单状态图标
        public static final int trade_back_daifahuo = 2130837753;
        public static final int trade_back_daifukuan = 2130837754;
        public static final int trade_back_daishouhuo = 2130837755;
        public static final int trade_back_yifukuan = 2130837756;
        public static final int trade_back_yiwancheng = 2130837757;

        public static final int trade_back_checkbox = 2130837751;
        public static final int trade_back_da_checkbox = 2130837752;
        public static final int trade_current_checkbox = 2130837761;
        public static final int trade_current_da_checkbox = 2130837762;

        public static final int ic_collection = 2130837577;

        public static final int ic_pan_white = 2130837636;
        public static final int ic_page_now = 2130837635;
        public static final int ic_page = 2130837634;

        public static final int ic_bg = 2130837568;
        public static final int ic_no_big_pic = 2130837629;
        public static final int ic_no_small_pic = 2130837630;
        public static final int ic_right = 2130837642;
        public static final int item_system_service_line = 2130837662;
        public static final int system_service_line = 2130837741;

        public static final int arrow_right = 2130837506;

        public static final int ic_launcher = 2130837600;
        public static final int default_ptr_flip = 2130837542;
        public static final int default_ptr_rotate = 2130837543;
        public static final int ic_pulltorefresh_arrow = 2130837639;
        public static final int pulltorefresh_down_arrow = 2130837723;
        public static final int pulltorefresh_up_arrow = 2130837724;
        public static final int progress_bg = 2130837722;

        public static final int shape = 2130837735;

        public static final int star_orange_new = 2130837738;
        public static final int star_gray_new = 2130837737;

        public static final int ic_add = 0x7f02003c;
        public static final int ic_mine_store = 2130837627;

        public static final int ic_orders = 2130837633;
        public static final int img_register = 2130837657;
        public static final int trade_delete_product = 2130837768;
        public static final int trade_product_log = 2130837776;
        public static final int trade_rbtn_daifukuan_selector = 2130837778;
        public static final int trade_rbtn_dengshouhuo_selector = 2130837779;
        public static final int trade_rbtn_huodao_selector = 2130837780;
        public static final int trade_rbtn_yifukuan_selector = 2130837781;
        public static final int trade_rbtn_yiwancheng_selector = 2130837782;
        public static final int trade_store_cuihuo = 2130837783;
        public static final int trade_store_fahuo = 2130837784;
        public static final int img_common_start = 2130837652;

        public static final int ic_shopping_cart = 2130837646;
        public static final int mall_check_classify = 2130837698;

        /** 位置 **/

        public static final int trade_landmark = 2130837769;
        public static final int ic_address = 2130837566;

        /** 登录背景 **/

        public static final int img_login = 2130837654;
        public static final int img_login_system = 2130837655;

        public static final int ic_feedback = 2130837587;

        /** 确认收货 **/
        public static final int trade_queren_shouhuo = 2130837777;
        /** 我的订单待付款 **/
        public static final int trade_order_pay = 2130837774;
        /** 我的订单评价 **/
        public static final int trade_order_comment = 2130837772;
        /** 我的订单取消 **/
        public static final int trade_order_cancel = 2130837771;
        /** 我的订单删除 **/
        public static final int trade_order_delete = 2130837773;

        /** 增加商品 **/
        public static final int trade_plus_product = 2130837775;
        /** 减少商品 **/
        public static final int trade_subtraction_product = 2130837785;

        public static final int trade_checkbox_big_selector = 2130837759;
        public static final int trade_checkbox_small_selector = 2130837760;

        public static final int ic_success = 2130837648;

        /** 收货地址 **/
        public static final int ic_shipping_address = 2130837645;

        public static final int trade_current_daifukuan = 2130837764;
        public static final int trade_current_daishouhuo = 2130837765;
        public static final int trade_current_yifukuan = 2130837766;
        public static final int trade_current_yiwancheng = 2130837767;
        public static final int trade_current_daifahuo = 2130837763;

        public static final int ic_classify = 2130837574;
        public static final int ic_mall_search = 2130837618;
        public static final int indicator_arrow = 2130837658;
        public static final int indicator_bg_bottom = 2130837659;
        public static final int indicator_bg_top = 2130837660;
        public static final int umeng_socialize_default_avatar = 2130837804;
        
    }

    /** 资源控件 **/
    public static final class id {
        public static final int imageView = 2131231014;
        public static final int selected_view = 2131230720;
        public static final int image_view_pager = 2131231040;
        public static final int image_view_pager_end = 2131231041;
        
        
        public static final int btn_login = 2131231042;
        public static final int btn_regist = 2131231043;
        public static final int btn_send = 2131231300;
        public static final int et_sendmessage = 2131231299;
        public static final int head_arrowImageView = 2131231008;
        public static final int textView = 2131231015;
        public static final int iv_item_trade_confirm_product_order = 2131231166;
        public static final int tv_item_trade_confirm_product_name = 2131231162;
        public static final int ed_personaddress = 2131230954;
        public static final int tv_item_trade_confirm_product_content = 2131231164;
        public static final int ckb_selectAll = 2131231016;
        public static final int btn_delete = 2131231023;
        public static final int city = 2131230775;
        public static final int province = 2131230774;
        public static final int couny = 2131230776;
        public static final int image_BG = 2131231026;
        public static final int tabhost = 2131231028;
        public static final int tabs = 2131231029;
        public static final int tabcontent = 2131231030;
        public static final int tv_titles = 2131230990;
        public static final int lin_base = 2131230987;
        public static final int my_title = 2131231097;
        public static final int lsv_common = 2131231020;
        public static final int et_cur_page = 2131231294;
        public static final int gridview = 2131230722;
        public static final int tv_addtitle = 2131231018;
        public static final int my_address = 2131230953;
        public static final int iv_back = 2131230989;
        public static final int update_progress = 2131230980;
        public static final int pic_gallery = 2131231295;
        public static final int rl_search_title_bar = 2131230988;
        public static final int linearlayout_base = 2131230985;
        public static final int relative_widget_third_title = 2131230998;
        public static final int layout_base_widget_title_bar = 2131230986;
        public static final int scrollview = 2131230724;
        public static final int tv_common_titles = 2131231003;
        public static final int tr_common_search = 2131231000;
        public static final int et_common_search = 2131231001;
        public static final int iv_common_search = 2131231002;
        public static final int tv_mobile_get_pic = 2131231024;
        public static final int tools_scrlllview = 2131230894;
        public static final int common_webView = 2131231033;
        public static final int ll_img = 2131230857;
        public static final int tv_take_photo = 2131231025;
        public static final int vp_welcome = 2131231034;
        public static final int page0 = 2131231035;
        public static final int page1 = 2131231036;
        public static final int page2 = 2131231037;
        public static final int page3 = 2131231038;
        public static final int page4 = 2131231039;
        public static final int tv_icon = 2131231032;
        public static final int iv_icon = 2131231031;
        public static final int pdt_del_order = 2131231129;
        public static final int tools = 2131230895;
        public static final int tv_dlg_cancel = 2131231013;
        public static final int ll_menu_container = 2131231012;
        public static final int head_contentLayout = 2131231007;
        public static final int pdt_image = 2131230931;
        public static final int tv_product_title = 2131230908;
        public static final int ll_fanli = 2131230939;
        public static final int frag_pic = 2131231296;
        public static final int tv_score = 2131231297;
        public static final int pdt_order_id = 2131230929;
        public static final int pdt_back = 2131230938;
        public static final int pdt_status = 2131230937;
        public static final int pdt_add_time = 2131230933;
        public static final int pdt_title = 2131230932;
        public static final int pdt_quantity = 2131230934;
        public static final int promote = 2131230941;
        public static final int score = 2131230942;
        public static final int yongj_quota = 2131230943;
        public static final int pdt_sumprice = 2131230936;
        public static final int fmlayout = 2131230930;
        public static final int flip = 2131230732;
        public static final int mall_order_fm = 2131230928;
        public static final int et_note = 2131231342;
        public static final int prsv_refresh = 2131230915;
        public static final int realtabcontent = 2131231027;
        public static final int rlt_delete = 2131231021;
        public static final int ll_listview_neworder = 2131231098;
        public static final int tv_item_trade_order_shop_flag = 2131231176;
        public static final int linearLayout_item_trade_order_shop_insert_product = 2131231178;
        public static final int tv_item_trade_order_shop_name = 2131231175;
        public static final int linearLayout_item_trade_order_adapter_shop = 2131231167;
        public static final int iv_item_trade_order_adapter_pay = 2131231174;
        public static final int tv_item_trade_order_adapter_price = 2131231170;
        public static final int tv_item_trade_order_adapter_freight = 2131231171;
        public static final int iv_common_back = 2131230999;
        
        public static final int lin_prouduct_detail = 2131231332;
        public static final int tv_ems = 2131231336;

        public static final int slidingmenumain = 2131231318;
        public static final int webview = 2131230723;

        public static final int pull_to_refresh_progress = 2131231303;
        public static final int pull_to_refresh_image = 2131231302;
        public static final int pull_to_refresh_text = 2131231304;
        public static final int pull_to_refresh_sub_text = 2131231305;
        public static final int head_progressBar = 2131231009;
        public static final int rotate = 2131230733;
        public static final int head_tipsTextView = 2131231010;
        public static final int btn_area_selection_confirm = 2131230984;
        public static final int citypicker = 2131230983;
        public static final int head_lastUpdatedTextView = 2131231011;
        public static final int disabled = 2131230726;
        public static final int btn_back = 2131231100;
        public static final int fullscreen = 2131230736;
        public static final int left = 2131230734;
        public static final int both = 2131230725;
        public static final int tv_address = 2131230772;
        public static final int margin = 2131230737;
        public static final int manualOnly = 2131230727;
        public static final int pullFromEnd = 2131230729;
        public static final int rootLayout = 2131231293;
        public static final int fl_inner = 2131231301;
        public static final int pullDownFromTop = 2131230728;

        public static final int address = 2131230935;
        public static final int btn_item_trade_dialog_cancel = 2131231137;
        public static final int btn_item_trade_dialog_confrim = 2131231136;
        public static final int btn_trade_confirm_order_confirm = 2131230956;
        public static final int btn_trade_shoppingcart_list_settle = 2131231360;
        public static final int checkBox_item_trade_shopping_adapter = 2131231179;
        public static final int checkBox_item_trade_shopping_products_list = 2131231184;
        public static final int checkBox_trade_shoppingcart_list = 2131231358;
        public static final int ckb_common_select = 2131230721;
        public static final int ckb_has_bill = 2131231338;
        public static final int common_gridview = 2131230996;
        public static final int credit_quota = 2131230940;
        public static final int ed_address_number = 2131231327;
        public static final int et_bill_title = 2131231321;
        public static final int imageView_item_trade_confirm_product_order = 2131231161;
        public static final int imageView_item_trade_shopping_product_pic = 2131231153;
        public static final int imageView_item_trade_shopping_products_delete = 2131231189;
        public static final int imageView_item_trade_sotre_order_cuifu = 2131231196;
        public static final int imageView_item_trade_sotre_order_fahuo = 2131231197;
        public static final int imageView_trade_confirm_order_back = 2131231326;
        public static final int imageView_trade_my_order_back = 2131231349;
        public static final int imageView_trade_shoppingcart_list_back = 2131231356;
        public static final int imageView_trade_store_detail_back = 2131231361;
        public static final int imageview_item_trade_shopping_products_plus = 2131231187;
        public static final int imageview_item_trade_shopping_products_subtraction = 2131231188;
        public static final int iv_add = 2131231019;
        public static final int iv_common_classify = 2131231004;
        public static final int iv_common_image = 2131230979;
        public static final int iv_cut_up = 2131231022;
        public static final int iv_img1 = 2131230991;
        public static final int iv_img2 = 2131230992;
        public static final int iv_item_trade_order_adapter_cancel = 2131231172;
        public static final int iv_item_trade_order_adapter_delete = 2131231173;
        public static final int iv_item_trade_order_shop_querenshouhuo = 2131231177;
        public static final int lin_bill_info = 2131231337;
        public static final int lin_contain = 2131231099;
        public static final int lin_coupon = 2131230849;
        public static final int lin_pay_mode = 2131231334;
        public static final int linearLayout_item_store_order_products = 2131231193;
        public static final int linearLayout_item_trade_order_shifu = 2131231169;
        public static final int linearLayout_trade_confirm_order_address = 2131231328;
        public static final int linearlayout_item_trade_confirm_order_products = 2131231158;
        public static final int listView_trade_confirm_order = 2131231346;
        public static final int listView_trade_my_order = 2131231354;
        public static final int listview_trade_shopping_list = 2131231357;
        public static final int pullFromStart = 2131230730;
        public static final int pullUpFromBottom = 2131230731;
        public static final int rb_bill_contentA = 2131231322;
        public static final int rb_bill_contentB = 2131231323;
        public static final int rb_bill_contentC = 2131231324;
        public static final int rb_bill_contentD = 2131231325;
        public static final int rb_bill_typeA = 2131231319;
        public static final int rb_bill_typeB = 2131231320;
        public static final int rb_pay_jifen = 2131231140;
        public static final int rb_pay_offline = 2131231139;
        public static final int rb_pay_onlineA = 2131231132;
        public static final int rb_pay_onlineB = 2131231138;
        public static final int rb_pay_onlineC = 2131231133;
        public static final int rb_pay_onlineD = 2131231134;
        public static final int rb_score = 2131231298;
        public static final int rbtn_trade_confirm_order_huodaofukuan = 2131231347;
        public static final int rbtn_trade_confirm_order_zhifubao = 2131231348;
        public static final int rbtn_trade_my_order_daifahuo = 2131231351;
        public static final int rbtn_trade_my_order_daifukuan = 2131231350;
        public static final int rbtn_trade_my_order_daishouhuo = 2131231352;
        public static final int rbtn_trade_my_order_yiwancheng = 2131231353;
        public static final int rdb_ems = 2131231141;
        public static final int rdb_post = 2131231142;
        public static final int rdb_self_pickup = 2131231143;
        public static final int rela_addmenu = 2131231017;
        public static final int right = 2131230735;
        public static final int tablelayout_item_trade_shopping_products = 2131231181;
        public static final int tv_bill_content = 2131231341;
        public static final int tv_bill_title = 2131231340;
        public static final int tv_bill_type = 2131231339;
        public static final int tv_common_cancel = 2131231006;
        public static final int tv_common_edit = 2131231005;
        public static final int tv_common_title = 2131230997;
        public static final int tv_couponInfo = 2131231343;
        public static final int tv_item_trade_confirm_order_count = 2131231159;
        public static final int tv_item_trade_confirm_order_name = 2131231157;
        public static final int tv_item_trade_confirm_order_price = 2131231160;
        public static final int tv_item_trade_confirm_product_number = 2131231165;
        public static final int tv_item_trade_confirm_product_price = 2131231163;
        public static final int tv_item_trade_dialog_message = 2131231135;
        public static final int tv_item_trade_order_adapter_count = 2131231168;
        public static final int tv_item_trade_shopping_adapter_jianshu = 2131231182;
        public static final int tv_item_trade_shopping_adapter_jiaqian = 2131231183;
        public static final int tv_item_trade_shopping_product_content = 2131231186;
        public static final int tv_item_trade_shopping_product_name = 2131231154;
        public static final int tv_item_trade_shopping_product_price = 2131231155;
        public static final int tv_item_trade_shopping_products_number = 2131231156;
        public static final int tv_item_trade_shopping_repertory = 2131231185;
        public static final int tv_item_trade_shopping_store_name = 2131231180;
        public static final int tv_item_trade_store_order_count = 2131231194;
        public static final int tv_item_trade_store_order_number = 2131231191;
        public static final int tv_item_trade_store_order_price = 2131231195;
        public static final int tv_item_trade_store_order_username = 2131231190;
        public static final int tv_item_trade_store_order_yiwancheng_close = 2131231192;
        public static final int tv_pay_mode = 2131231335;
        public static final int tv_sum_count = 2131231333;
        public static final int tv_sum_freight = 2131231345;
        public static final int tv_sum_price = 2131231344;
        public static final int tv_trade_confirm_order_shouhuo_dizhi = 2131231331;
        public static final int tv_trade_confirm_order_shouhuo_ren = 2131231329;
        public static final int tv_trade_confirm_order_shouhuo_shoujihao = 2131231330;
        public static final int tv_trade_confirm_order_totalprice = 2131230955;
        public static final int tv_trade_my_order_sub_hint = 2131231355;
        public static final int tv_trade_shoppingcart_list_totalprice = 2131231359;
        public static final int tv_trade_store_order_detail_dingdanhao = 2131231362;
        public static final int tv_trade_store_order_detail_dingdanshijian = 2131231367;
        public static final int tv_trade_store_order_detail_dingdanzhuangtai = 2131231366;
        public static final int tv_trade_store_order_detail_fahuoshijian = 2131231369;
        public static final int tv_trade_store_order_detail_fukukanshijian = 2131231368;
        public static final int tv_trade_store_order_detail_maijiayonghuming = 2131231363;
        public static final int tv_trade_store_order_detail_shouhuodizhi = 2131231365;
        public static final int tv_trade_store_order_detail_shouhuoren = 2131231364;
        public static final int tv_trade_store_order_detail_shouhuoshijian = 2131231370;
        public static final int tv_trade_store_order_detail_wanchengshijian = 2131231371;
    }

    /** 布局文件 **/
    public static final class layout {
        public static final int check_version_progress = 2130903084;
        public static final int product_discuss = 2130903178;
        
        
        public static final int activity_newmyorder =2130903072;
        
        public static final int common_base = 2130903088;
        public static final int common_base_img2 = 2130903089;

        public static final int common_tab_nav = 2130903101;
        public static final int common_tab_nav2 = 2130903102;
        public static final int common_webview = 2130903103;
        public static final int common_welcome = 2130903104;
        public static final int common_welcome_item = 2130903105;
        public static final int common_welcome_item_end = 2130903106;

        public static final int activity_order_detail =2130903073;

        public static final int common_grid = 2130903091;
        public static final int common_gridview_item = 2130903092;
        public static final int common_head = 2130903093;
        public static final int common_menu = 2130903095;
        public static final int common_menu_grid_item = 2130903096;
        public static final int common_mgr_list = 2130903097;

        public static final int common_pic_cut_menu = 2130903098;

        public static final int trade_confirm_order_old =2130903187;
        public static final int trade_confirm_order =2130903186;
        public static final int trade_bill_info =2130903185;
        public static final int trade_shoppingcart_list =2130903190;
        public static final int trade_store_order_detail =2130903191;
        
        
        public static final int fragment_new_myorder =2130903117;
        
        public static final int item_new_order =2130903126;
        public static final int item_conpou_select =2130903118;        
        public static final int item_trade_order_adapter =2130903139;
        public static final int item_trade_shopping_adapter =2130903141;
        public static final int item_trade_store_order_adapter =2130903143;
        public static final int item_trade_confirm_order_adapter =2130903135;
        public static final int item_trade_order_shop =2130903140;
        public static final int item_trade_shopping_products_list =2130903142;
        public static final int item_trade_confirm_product_order =2130903136;
        
        public static final int item_pay_dialog =2130903128;
        public static final int item_trade_dialog =2130903137;
        public static final int trade_my_order=2130903188;
        public static final int item_products_list =2130903134;
        public static final int item_pay_mode =2130903129;
        public static final int trade_my_order_sub_fragment=2130903189;

        public static final int activity_payproduct = 2130903075;
        public static final int common_area_popwindow = 2130903086;
        public static final int common_area_single_address = 2130903087;
        public static final int common_list_head = 2130903094;
        public static final int common_start = 2130903099;
        public static final int common_tab = 2130903100;
        public static final int item_trade_my_order = 2130903138;
        public static final int picture_view = 2130903175;
        public static final int picture_view_activity = 2130903176;
        public static final int pull_to_refresh_header_horizontal = 2130903179;
        public static final int pull_to_refresh_header_vertical = 2130903180;
        public static final int slidingmenumain = 2130903184;
    }

    /** 应用主菜单 **/
    public static final class menu {
        public static final int base_activity_search = 2131361792;
    }

    /** 字符串 **/
    public static final class string {
        public static final int app_name = 2131034125;

        public static final int Label_Common_Add = 2131034126;
        public static final int Label_Common_Edit = 2131034127;
        public static final int Label_Common_Finish = 2131034128;
        public static final int Label_Common_Cancel = 2131034129;

        public static final int Label_Common_SelectAll = 2131034130;
        public static final int Hint_Common_Search = 2131034131;
        public static final int Label_Common_Delete = 2131034132;
        public static final int Label_Common_Photo_Album = 2131034133;
        public static final int Label_Common_Take_Photo = 2131034134;
        public static final int Label_common_last_refresh = 2131034135;
        public static final int Label_common_down_refresh = 2131034136;

        public static final int common_update_no = 2131034112;
        public static final int common_update_title = 2131034113;
        public static final int common_update_info = 2131034114;
        public static final int common_update_updatebtn = 2131034115;
        public static final int common_update_later = 2131034116;
        public static final int common_updating = 2131034117;
        public static final int common_update_cancel = 2131034118;

        /* 上拉刷新 */
        public static final int pull_to_refresh_pull_label = 2131034119;
        public static final int pull_to_refresh_release_label = 2131034120;
        public static final int pull_to_refresh_refreshing_label = 2131034121;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131034122;
        public static final int pull_to_refresh_from_bottom_release_label = 2131034123;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131034124;

        /* 交易模块 */
        public static final int trade_cart_product_count = 2131034161;

        /** 订单查询框提示语 **/
        public static final int trade_order_search_hint = 2131034285;

        /** 收货人 **/
        public static final int trade_store_order_shouhuoren = 2131034301;

        public static final int trade_cart_delete_failed=2131034274;

        /** 确认下单 **/
        public static final int trade_order_confirm = 2131034283;

        public static final int trade_store_number = 2131034291;

        public static final int trade_default_price = 2131034157;

        public static final int trade_default_bi = 2131034160;
        public static final int trade_default_count = 2131034159;

        public static final int trade_default_qujiesuan = 2131034292;

        /** 人民币符号 **/
        public static final int trade_default_price_symbol = 2131034295;
        public static final int trade_dialog_content = 2131034296;

        public static final int trade_confirm_order_online_pay = 2131034276;

        public static final int trade_confirm_shouhuoren = 2131034279;

        public static final int trade_cart = 2131034263;
        public static final int trade_cart_bottom_checkBox = 2131034264;
        public static final int trade_cart_bottom_freight_no = 2131034269;
        public static final int trade_cart_bottom_gong = 2131034266;
        public static final int trade_cart_bottom_jianshangpin = 2131034267;
        public static final int trade_cart_bottom_shifu = 2131034268;
        public static final int trade_cart_bottom_sumPrice = 2131034265;
        public static final int trade_cart_check_wifi = 2131034282;
        public static final int trade_cart_delete_success = 2131034273;
        public static final int trade_cart_list_null = 2131034271;
        public static final int trade_cart_settle_null = 2131034272;
        public static final int trade_cart_sumPrice = 2131034270;
        public static final int trade_confirm_button = 2131034277;
        public static final int trade_confirm_order_huodao_fukuan = 2131034275;
        public static final int trade_confirm_shouhuodizhi = 2131034281;
        public static final int trade_confirm_shouhuoshoujihao = 2131034280;
        public static final int trade_confirm_sumprice = 2131034278;
        public static final int trade_default_price_number = 2131034158;
        public static final int trade_default_product_count = 2131034293;
        public static final int trade_dialog_cancel = 2131034298;
        public static final int trade_dialog_delete = 2131034297;
        public static final int trade_my_order = 2131034286;
        public static final int trade_order_alipay_fangshi = 2131034284;
        public static final int trade_order_freight = 2131034287;
        public static final int trade_order_null = 2131034288;
        public static final int trade_order_yiwancheng_close = 2131034290;
        public static final int trade_product_discuss = 2131034294;
        public static final int trade_store_order_detail = 2131034289;
        public static final int trade_store_order_dingdanhao = 2131034299;
        public static final int trade_store_order_dingdanshijian = 2131034304;
        public static final int trade_store_order_dingdanzhuangtai = 2131034303;
        public static final int trade_store_order_fahuoshijian = 2131034306;
        public static final int trade_store_order_fukuanshijian = 2131034305;
        public static final int trade_store_order_maijiayonghuming = 2131034300;
        public static final int trade_store_order_shouhuodizhi = 2131034302;
        public static final int trade_store_order_shouhuoshijian = 2131034307;
        public static final int trade_store_order_wanchengshijian = 2131034308;

    }

    /** 皮肤 **/
    public static final class style {

        public static final int two_title_bar_view = 2131296260;
        public static final int menu_animation_left2right = 2131296256;
        public static final int menu_animation_down_up = 2131296257;
        public static final int AppBaseTheme = 2131296258;
        public static final int trade_listView_product_name = 2131296264;
        public static final int trade_listView_shop_name = 2131296265;
        public static final int trade_listView_bottom_count = 2131296262;
        public static final int AppTheme = 2131296259;

        public static final int trade_listView_bottom_price_description = 2131296263;

        public static final int MyRatingBar = 2131296282;
        public static final int DividerH = 2131296280;
        public static final int TradeTheme = 2131296281;
        public static final int DividerV = 2131296279;
    }

    public static final class styleable {
        public static final int[] CircleImageView = { R.attr.border_width, R.attr.border_color };
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;

        public static final int[] NumberPicker = { R.attr.normalTextColor, R.attr.normalTextSize, R.attr.selecredTextColor,
                R.attr.selecredTextSize, R.attr.unitHight, R.attr.itemNumber, R.attr.lineColor, R.attr.maskHight, R.attr.noEmpty,
                R.attr.isEnable };

        public static final int NumberPicker_normalTextColor = 0;
        public static final int NumberPicker_normalTextSize = 1;
        public static final int NumberPicker_selecredTextColor = 2;
        public static final int NumberPicker_selecredTextSize = 3;
        public static final int NumberPicker_unitHight = 4;
        public static final int NumberPicker_itemNumber = 5;
        public static final int NumberPicker_lineColor = 6;
        public static final int NumberPicker_maskHight = 7;
        public static final int NumberPicker_noEmpty = 8;
        public static final int NumberPicker_isEnable = 9;

        public static final int[] PullToRefresh = { R.attr.ptrRefreshableViewBackground, R.attr.ptrHeaderBackground,
                R.attr.ptrHeaderTextColor, R.attr.ptrHeaderSubTextColor, R.attr.ptrMode, R.attr.ptrShowIndicator,
                R.attr.ptrDrawable, R.attr.ptrDrawableStart, R.attr.ptrDrawableEnd, R.attr.ptrOverScroll,
                R.attr.ptrHeaderTextAppearance, R.attr.ptrSubHeaderTextAppearance, R.attr.ptrAnimationStyle,
                R.attr.ptrScrollingWhileRefreshingEnabled, R.attr.ptrListViewExtrasEnabled, R.attr.ptrRotateDrawableWhilePulling,
                R.attr.ptrAdapterViewBackground, R.attr.ptrDrawableTop, R.attr.ptrDrawableBottom, 2130772013 };

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int[] SlidingMenu = { R.attr.modes, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset,
                R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.touchModeBehind,
                R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled,
                R.attr.selectorDrawable };

        public static final int SlidingMenu_modes = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;
    }
}
