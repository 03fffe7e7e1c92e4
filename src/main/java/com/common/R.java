package com.common;

public final class R {
	public static final class anim {
		public static final int common_loadinganim_small = 0x7f040000;
		public static final int enter = 0x7f040001;
		public static final int left2right = 0x7f040002;
		public static final int out = 0x7f040003;
		public static final int right2left = 0x7f040004;
		public static final int slide_in_from_bottom = 0x7f040005;
		public static final int slide_in_from_top = 0x7f040006;
		public static final int slide_out_to_bottom = 0x7f040007;
		public static final int slide_out_to_top = 0x7f040008;
	}
	public static final class attr {
		/** slidingmenu轴宽度偏移量
		 */
		public static final int behindOffset = 0x7f010022;
		public static final int behindScrollScale = 0x7f010024;
		public static final int behindWidth = 0x7f010023;
		public static final int border_color = 0x7f01000b;
		public static final int border_width = 0x7f01000a;
		public static final int fadeDegree = 0x7f01002a;
		public static final int fadeEnabled = 0x7f010029;
		public static final int isEnable = 0x7f010009;
		public static final int itemNumber = 0x7f010005;
		public static final int lineColor = 0x7f010006;
		public static final int maskHight = 0x7f010007;
		public static final int modes = 0x7f01001f;
		public static final int noEmpty = 0x7f010008;
		public static final int normalTextColor = 0x7f010000;
		public static final int normalTextSize = 0x7f010001;
		public static final int ptrAdapterViewBackground = 0x7f01001c;
		public static final int ptrAnimationStyle = 0x7f010018;
		public static final int ptrDrawable = 0x7f010012;
		public static final int ptrDrawableBottom = 0x7f01001e;
		public static final int ptrDrawableEnd = 0x7f010014;
		public static final int ptrDrawableStart = 0x7f010013;
		public static final int ptrDrawableTop = 0x7f01001d;
		public static final int ptrHeaderBackground = 0x7f01000d;
		public static final int ptrHeaderSubTextColor = 0x7f01000f;
		public static final int ptrHeaderTextAppearance = 0x7f010016;
		public static final int ptrHeaderTextColor = 0x7f01000e;
		public static final int ptrListViewExtrasEnabled = 0x7f01001a;
		public static final int ptrMode = 0x7f010010;
		public static final int ptrOverScroll = 0x7f010015;
		public static final int ptrRefreshableViewBackground = 0x7f01000c;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01001b;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010019;
		public static final int ptrShowIndicator = 0x7f010011;
		public static final int ptrSubHeaderTextAppearance = 0x7f010017;
		public static final int selecredTextColor = 0x7f010002;
		public static final int selecredTextSize = 0x7f010003;
		public static final int selectorDrawable = 0x7f01002c;
		public static final int selectorEnabled = 0x7f01002b;
		public static final int shadowDrawable = 0x7f010027;
		public static final int shadowWidth = 0x7f010028;
		public static final int touchModeAbove = 0x7f010025;
		public static final int touchModeBehind = 0x7f010026;
		public static final int unitHight = 0x7f010004;
		public static final int viewAbove = 0x7f010020;
		public static final int viewBehind = 0x7f010021;
	}
	public static final class color {
		public static final int activity_bg = 0x7f060001;
		public static final int activity_graybg = 0x7f06000b;
		public static final int activity_orangebg = 0x7f06000d;
		public static final int bg = 0x7f06001a;
		public static final int bg_gray = 0x7f060017;
		public static final int black = 0x7f060015;
		public static final int black2 = 0x7f06002b;
		public static final int black_black_text_color = 0x7f060006;
		public static final int black_overlay = 0x7f06002d;
		public static final int black_text_color = 0x7f060005;
		public static final int blue = 0x7f060028;
		public static final int blue_text_color = 0x7f06000a;
		public static final int buttom_buttom = 0x7f060030;
		public static final int buttom_centre = 0x7f06002f;
		public static final int buttom_top = 0x7f06002e;
		public static final int click_color = 0x7f06002c;
		public static final int coffee = 0x7f06002a;
		public static final int gray = 0x7f060022;
		public static final int gray_bg_color = 0x7f06000c;
		public static final int gray_line_color = 0x7f060008;
		public static final int gray_text_color = 0x7f060007;
		public static final int green = 0x7f06001e;
		public static final int green_text_color = 0x7f06000f;
		public static final int light_blue = 0x7f060023;
		public static final int light_gray = 0x7f060024;
		public static final int light_orange = 0x7f060029;
		public static final int lightblue = 0x7f06001b;
		public static final int lightorange = 0x7f06001c;
		public static final int nomalGray = 0x7f060027;
		public static final int orange = 0x7f060018;
		public static final int orange_red = 0x7f060025;
		public static final int order_list_item_bg = 0x7f060009;
		public static final int pink_bg_color = 0x7f060003;
		public static final int pink_light_bg_color = 0x7f060004;
		public static final int press_click_color = 0x7f060011;
		public static final int press_normal_color = 0x7f060010;
		public static final int red = 0x7f06001d;
		public static final int red_text_color = 0x7f060002;
		public static final int top_color = 0x7f060000;
		public static final int transparent = 0x7f060019;
		public static final int transparent_white = 0x7f060032;
		public static final int transparentdarkgray = 0x7f06001f;
		public static final int transparentgray = 0x7f060020;
		public static final int txt_black = 0x7f060031;
		public static final int txt_blue = 0x7f060012;
		public static final int txt_gray = 0x7f060013;
		public static final int txt_orange = 0x7f060016;
		public static final int white = 0x7f060014;
		public static final int whiteGray = 0x7f060026;
		public static final int white_text_color = 0x7f06000e;
		public static final int yellow = 0x7f060021;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
		/** 存储字体尺寸
		 */
		public static final int erpx = 0x7f070011;
		/** 上下边主题label边距
		 */
		public static final int header_footer_left_right_padding = 0x7f070020;
		public static final int header_footer_top_bottom_padding = 0x7f070021;
		public static final int image_def_size = 0x7f07001b;
		public static final int indicator_corner_radius = 0x7f07001e;
		public static final int indicator_internal_padding = 0x7f07001f;
		public static final int indicator_right_padding = 0x7f07001d;
		public static final int line_gray_halving_height = 0x7f07001c;
		public static final int marginbottom_normal = 0x7f07000a;
		public static final int marginleft_normal = 0x7f07000b;
		public static final int marginright_normal = 0x7f07000c;
		public static final int margintop_normal = 0x7f070009;
		public static final int more_left_right_padding = 0x7f070015;
		public static final int more_right_margin = 0x7f070016;
		public static final int more_top_bottom_padding = 0x7f070013;
		public static final int more_top_margin = 0x7f070014;
		public static final int popmenu_width = 0x7f070002;
		public static final int popmenu_yoff = 0x7f070003;
		public static final int shiSP = 0x7f07000f;
		public static final int shiba = 0x7f07000d;
		public static final int shier = 0x7f07000e;
		public static final int text_big_size = 0x7f070017;
		public static final int text_mid_size = 0x7f070018;
		public static final int text_small_size = 0x7f070019;
		public static final int text_toosmall_size = 0x7f07001a;
		/** 标题字号
		 */
		public static final int title_body_size = 0x7f070005;
		/** 正文小字
		 */
		public static final int txt_body_small = 0x7f070006;
		/** 正文一般字
		 */
		public static final int txt_body_general = 0x7f070007;
		/** 正文大字
		 */
		public static final int txt_body_big = 0x7f070008;
		/** title框的宽度和高度
		 */
		public static final int window_title_height = 0x7f070004;
		public static final int wushipx = 0x7f070012;
		public static final int yipx = 0x7f070010;
	}
	public static final class drawable {
		public static final int checkbox_state = 0x7f02000b;
		public static final int common_arrow_down_gray = 0x7f02000d;
		public static final int common_arrow_left_black = 0x7f02000e;
		public static final int common_arrow_right_gray = 0x7f020010;
		public static final int common_default_head = 0x7f020011;
		public static final int common_down_arrow = 0x7f020012;
		public static final int common_loading10_40_40 = 0x7f020014;
		public static final int common_loading1_40_40 = 0x7f020015;
		public static final int common_loading2_40_40 = 0x7f020016;
		public static final int common_loading3_40_40 = 0x7f020017;
		public static final int common_loading4_40_40 = 0x7f020018;
		public static final int common_loading5_40_40 = 0x7f020019;
		public static final int common_loading6_40_40 = 0x7f02001a;
		public static final int common_loading7_40_40 = 0x7f02001b;
		public static final int common_loading8_40_40 = 0x7f02001c;
		public static final int common_loading9_40_40 = 0x7f02001d;
		public static final int common_loading_pic = 0x7f02001e;
		public static final int common_search = 0x7f02001f;
		public static final int common_title_back = 0x7f020020;
		public static final int common_top_bar_bg = 0x7f020021;
		public static final int common_top_bar_bg_blue = 0x7f020022;
		public static final int common_up_arrow = 0x7f020023;
		public static final int default_ptr_flip = 0x7f020026;
		public static final int default_ptr_rotate = 0x7f020027;
		public static final int edshap = 0x7f02002e;
		public static final int ic_add = 0x7f02003c;
		public static final int ic_address = 0x7f02003e;
		public static final int ic_bg = 0x7f020040;
		public static final int ic_classify = 0x7f020046;
		public static final int ic_collection = 0x7f020049;
		public static final int ic_common_add = 0x7f02004b;
		public static final int ic_common_ckb_normal = 0x7f02004e;
		public static final int ic_common_ckb_press = 0x7f02004f;
		public static final int ic_common_delete = 0x7f020050;
		public static final int ic_common_edit = 0x7f020051;
		public static final int ic_feedback = 0x7f020053;
		public static final int ic_go_login = 0x7f020056;
		public static final int ic_launcher = 0x7f020060;
		public static final int ic_mall_search = 0x7f020072;
		public static final int ic_mine_store = 0x7f02007b;
		public static final int ic_no_big_pic = 0x7f02007d;
		public static final int ic_no_small_pic = 0x7f02007e;
		public static final int ic_orders = 0x7f020081;
		public static final int ic_page = 0x7f020082;
		public static final int ic_page_now = 0x7f020083;
		public static final int ic_pan_white = 0x7f020084;
		public static final int ic_pulltorefresh_arrow = 0x7f020087;
		public static final int ic_right = 0x7f02008a;
		public static final int ic_shipping_address = 0x7f02008d;
		public static final int ic_shopping_cart = 0x7f02008e;
		public static final int ic_success = 0x7f020090;
		public static final int img_common_start = 0x7f020094;
		public static final int img_login = 0x7f020096;
		public static final int img_login_system = 0x7f020097;
		public static final int img_register = 0x7f020099;
		public static final int indicator_arrow = 0x7f02009a;
		public static final int indicator_bg_bottom = 0x7f02009b;
		public static final int indicator_bg_top = 0x7f02009c;
		public static final int item_system_service_line = 0x7f02009e;
		public static final int line_shu = 0x7f0200a0;
		public static final int mall_check_classify = 0x7f0200c2;
		public static final int progress_bg = 0x7f0200da;
		public static final int pulltorefresh_down_arrow = 0x7f0200db;
		public static final int pulltorefresh_up_arrow = 0x7f0200dc;
		public static final int rule_shu = 0x7f0200e1;
		public static final int shape = 0x7f0200e7;
		public static final int sufei = 0x7f0200ec;
		public static final int system_service_line = 0x7f0200ed;
		public static final int tips = 0x7f0200f5;
		public static final int umeng_socialize_default_avatar = 0x7f02012c;
	}
	public static final class id {
		public static final int both = 0x7f080005;
		public static final int btn_area_selection_confirm = 0x7f080108;
		public static final int btn_delete = 0x7f08012f;
		public static final int btn_login = 0x7f080142;
		public static final int btn_regist = 0x7f080143;
		public static final int city = 0x7f080037;
		public static final int citypicker = 0x7f080107;
		public static final int ckb_common_select = 0x7f080001;
		public static final int ckb_selectAll = 0x7f080128;
		public static final int common_gridview = 0x7f080114;
		public static final int common_webView = 0x7f080139;
		public static final int couny = 0x7f080038;
		public static final int disabled = 0x7f080006;
		public static final int et_common_search = 0x7f080119;
		public static final int et_cur_page = 0x7f08023e;
		public static final int fl_inner = 0x7f080245;
		public static final int flip = 0x7f08000c;
		public static final int frag_pic = 0x7f080240;
		public static final int fullscreen = 0x7f080010;
		public static final int gridview = 0x7f080002;
		public static final int head_arrowImageView = 0x7f080120;
		public static final int head_contentLayout = 0x7f08011f;
		public static final int head_lastUpdatedTextView = 0x7f080123;
		public static final int head_progressBar = 0x7f080121;
		public static final int head_tipsTextView = 0x7f080122;
		public static final int imageView = 0x7f080126;
		public static final int image_BG = 0x7f080132;
		public static final int image_view_pager = 0x7f080140;
		public static final int image_view_pager_end = 0x7f080141;
		public static final int iv_add = 0x7f08012b;
		public static final int iv_back = 0x7f08010d;
		public static final int iv_common_back = 0x7f080117;
		public static final int iv_common_classify = 0x7f08011c;
		public static final int iv_common_image = 0x7f080103;
		public static final int iv_common_search = 0x7f08011a;
		public static final int iv_cut_up = 0x7f08012e;
		public static final int iv_icon = 0x7f080137;
		public static final int iv_img1 = 0x7f08010f;
		public static final int iv_img2 = 0x7f080110;
		public static final int layout_base_widget_title_bar = 0x7f08010a;
		public static final int left = 0x7f08000e;
		public static final int lin_base = 0x7f08010b;
		public static final int linearlayout_base = 0x7f080109;
		public static final int ll_img = 0x7f080089;
		public static final int ll_menu_container = 0x7f080124;
		public static final int lsv_common = 0x7f08012c;
		public static final int manualOnly = 0x7f080007;
		public static final int margin = 0x7f080011;
		public static final int page0 = 0x7f08013b;
		public static final int page1 = 0x7f08013c;
		public static final int page2 = 0x7f08013d;
		public static final int page3 = 0x7f08013e;
		public static final int page4 = 0x7f08013f;
		public static final int pic_gallery = 0x7f08023f;
		public static final int province = 0x7f080036;
		public static final int pullDownFromTop = 0x7f080008;
		public static final int pullFromEnd = 0x7f080009;
		public static final int pullFromStart = 0x7f08000a;
		public static final int pullUpFromBottom = 0x7f08000b;
		public static final int pull_to_refresh_image = 0x7f080246;
		public static final int pull_to_refresh_progress = 0x7f080247;
		public static final int pull_to_refresh_sub_text = 0x7f080249;
		public static final int pull_to_refresh_text = 0x7f080248;
		public static final int realtabcontent = 0x7f080133;
		public static final int rela_addmenu = 0x7f080129;
		public static final int relative_widget_third_title = 0x7f080116;
		public static final int right = 0x7f08000f;
		public static final int rl_search_title_bar = 0x7f08010c;
		public static final int rlt_delete = 0x7f08012d;
		public static final int rootLayout = 0x7f08023d;
		public static final int rotate = 0x7f08000d;
		public static final int scrollview = 0x7f080004;
		public static final int selected_view = 0x7f080000;
		public static final int slidingmenumain = 0x7f080256;
		public static final int tabcontent = 0x7f080136;
		public static final int tabhost = 0x7f080134;
		public static final int tabs = 0x7f080135;
		public static final int textView = 0x7f080127;
		public static final int tr_common_search = 0x7f080118;
		public static final int tv_addtitle = 0x7f08012a;
		public static final int tv_common_cancel = 0x7f08011e;
		public static final int tv_common_edit = 0x7f08011d;
		public static final int tv_common_title = 0x7f080115;
		public static final int tv_common_titles = 0x7f08011b;
		public static final int tv_dlg_cancel = 0x7f080125;
		public static final int tv_icon = 0x7f080138;
		public static final int tv_mobile_get_pic = 0x7f080130;
		public static final int tv_take_photo = 0x7f080131;
		public static final int tv_titles = 0x7f08010e;
		public static final int update_progress = 0x7f080104;
		public static final int vp_welcome = 0x7f08013a;
		public static final int webview = 0x7f080003;
	}
	public static final class layout {
		public static final int check_version_progress = 0x7f03002c;
		public static final int common_area_popwindow = 0x7f03002e;
		public static final int common_area_single_address = 0x7f03002f;
		public static final int common_base = 0x7f030030;
		public static final int common_base_img2 = 0x7f030031;
		public static final int common_grid = 0x7f030033;
		public static final int common_gridview_item = 0x7f030034;
		public static final int common_head = 0x7f030035;
		public static final int common_list_head = 0x7f030036;
		public static final int common_menu = 0x7f030037;
		public static final int common_menu_grid_item = 0x7f030038;
		public static final int common_mgr_list = 0x7f030039;
		public static final int common_pic_cut_menu = 0x7f03003a;
		public static final int common_start = 0x7f03003b;
		public static final int common_tab = 0x7f03003c;
		public static final int common_tab_nav = 0x7f03003d;
		public static final int common_tab_nav2 = 0x7f03003e;
		public static final int common_webview = 0x7f03003f;
		public static final int common_welcome = 0x7f030040;
		public static final int common_welcome_item = 0x7f030041;
		public static final int common_welcome_item_end = 0x7f030042;
		public static final int picture_view = 0x7f030087;
		public static final int picture_view_activity = 0x7f030088;
		public static final int pull_to_refresh_header_horizontal = 0x7f03008b;
		public static final int pull_to_refresh_header_vertical = 0x7f03008c;
		public static final int slidingmenumain = 0x7f030090;
	}
	public static final class menu {
		public static final int base_activity_search = 0x7f0a0000;
	}
	public static final class string {
		public static final int Hint_Common_Search = 0x7f050013;
		public static final int Label_Common_Add = 0x7f05000e;
		public static final int Label_Common_Cancel = 0x7f050011;
		public static final int Label_Common_Delete = 0x7f050014;
		public static final int Label_Common_Edit = 0x7f05000f;
		public static final int Label_Common_Finish = 0x7f050010;
		public static final int Label_Common_Photo_Album = 0x7f050015;
		public static final int Label_Common_SelectAll = 0x7f050012;
		public static final int Label_Common_Take_Photo = 0x7f050016;
		public static final int Label_common_down_refresh = 0x7f050018;
		public static final int Label_common_last_refresh = 0x7f050017;
		/** 应用标题
		 */
		public static final int app_name = 0x7f05000d;
		/***************************check_version**************************
		 */
		/** 取消安装
		 */
		public static final int common_update_cancel = 0x7f050006;
		/** 更新信息title
		 */
		public static final int common_update_info = 0x7f050002;
		/** 稍后更新
		 */
		public static final int common_update_later = 0x7f050004;
		/** 无需更新
		 */
		public static final int common_update_no = 0x7f050000;
		/** apk名称
		 */
		public static final int common_update_title = 0x7f050001;
		/** 立即更新
		 */
		public static final int common_update_updatebtn = 0x7f050003;
		/** 正在更新
		 */
		public static final int common_updating = 0x7f050005;
		/** 拉动刷新相关的title等
		 */
		public static final int pull_to_refresh_from_bottom_pull_label;
		public static final int pull_to_refresh_from_bottom_refreshing_label;
		public static final int pull_to_refresh_from_bottom_release_label;
		public static final int pull_to_refresh_pull_label = 0x7f050007;
		public static final int pull_to_refresh_refreshing_label = 0x7f050009;
		public static final int pull_to_refresh_release_label = 0x7f050008;
		static {
			pull_to_refresh_from_bottom_pull_label = 0x7f05000a;
			pull_to_refresh_from_bottom_release_label = 0x7f05000b;
			pull_to_refresh_from_bottom_refreshing_label = 0x7f05000c;
		}
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f090002;
		/** 应用程序主题为浅色背景
		 */
		public static final int AppTheme = 0x7f090003;
		public static final int menu_animation_down_up;
		public static final int menu_animation_left2right;
		public static final int two_title_bar_view = 0x7f090004;
		static {
			menu_animation_down_up = 0x7f090001;
			menu_animation_left2right = 0x7f090000;
		}
	}
	public static final class styleable {
		public static final int[] CircleImageView = { 0x7f01000a, 0x7f01000b };
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int[] NumberPicker = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
		public static final int NumberPicker_isEnable = 9;
		public static final int NumberPicker_itemNumber = 5;
		public static final int NumberPicker_lineColor = 6;
		public static final int NumberPicker_maskHight = 7;
		public static final int NumberPicker_noEmpty = 8;
		public static final int NumberPicker_normalTextColor = 0;
		public static final int NumberPicker_normalTextSize = 1;
		public static final int NumberPicker_selecredTextColor = 2;
		public static final int NumberPicker_selecredTextSize = 3;
		public static final int NumberPicker_unitHight = 4;
		/** 下拉刷新控件样式相关的主题attr
		 */
		public static final int[] PullToRefresh = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01002d };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] SlidingMenu = { 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c };
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_modes = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
	}
}
