/*
 * Maps readable names to the integer ids of the app's Android resources, with one nested holder
 * class per resource type, so callers write for example ResourceIds.LayoutRes.dialog_main or
 * ResourceIds.StringRes.ok wherever an int resource id is expected. The holders have no methods
 * and no instance state. The only code that runs is the static initializer of StyleableRes, on
 * first use of that class, which builds its attribute arrays and sets some of its index fields.
 * Those arrays hold attribute ids, most of them also declared in AttrRes, and each StyleableRes
 * index constant is a position inside the array whose name prefixes it. A name repeated in two
 * holders, such as orange or drag_update_layout, stands for two separate ids.
 */
package com.yd.android.common;

/**
 * Resource ids, grouped by resource type.
 */
public final class ResourceIds {
	/**
	 * Animation ids. Declaration order does not follow numeric order: fade_in is 2130968585, and
	 * fade_in + 1 gives fade_in_1000 (2130968586), not fade_out, so callers must name each
	 * constant rather than step from one id to another.
	 */
	public static final class AnimRes {
		public static final int fade_in = 2130968585;
		public static final int fade_out = 2130968587;
		public static final int fade_in_1000 = 2130968586;
		public static final int fade_out_100 = 2130968588;
		public static final int dd_mask_in = 2130968581;
		public static final int dd_mask_out = 2130968582;
		public static final int dd_menu_in = 2130968583;
		public static final int dd_menu_out = 2130968584;
		/**
		 * Each grow_from_ suffix here has a shrink_from_ twin with the same suffix, six pairs in
		 * all, and each shrink id is exactly 20 above its grow id: grow_from_bottom 2130968589
		 * against shrink_from_bottom 2130968609.
		 */
		public static final int grow_from_bottom = 2130968589;
		public static final int grow_from_bottomleft_to_topright = 2130968590;
		public static final int grow_from_bottomright_to_topleft = 2130968591;
		public static final int grow_from_top = 2130968592;
		public static final int grow_from_topleft_to_bottomright = 2130968593;
		public static final int grow_from_topright_to_bottomleft = 2130968594;
		/**
		 * In the page_slide and push_fade pairs the out id is one above the in id (2130968597 and
		 * 2130968598, then 2130968601 and 2130968602), while the slide_in/slide_out pairs below
		 * differ by two, so no single offset links an in animation to its out.
		 */
		public static final int page_slide_in_right = 2130968597;
		public static final int page_slide_out_right = 2130968598;
		public static final int push_fade_in_right = 2130968601;
		public static final int push_fade_out_right = 2130968602;
		/**
		 * rail (2130968605), rotate (2130968607) and unlimited_rotate (2130968631) are separate
		 * resources; unlimited_rotate holds the largest id in this holder although it is declared
		 * in the middle.
		 */
		public static final int rail = 2130968605;
		public static final int rotate = 2130968607;
		public static final int unlimited_rotate = 2130968631;
		public static final int shrink_from_bottom = 2130968609;
		public static final int shrink_from_bottomleft_to_topright = 2130968610;
		public static final int shrink_from_bottomright_to_topleft = 2130968611;
		public static final int shrink_from_top = 2130968612;
		public static final int shrink_from_topleft_to_bottomright = 2130968613;
		public static final int shrink_from_topright_to_bottomleft = 2130968614;
		public static final int slide_in_left = 2130968615;
		public static final int slide_in_right = 2130968616;
		public static final int slide_out_left = 2130968617;
		public static final int slide_out_right = 2130968618;
		public static final int translation_in_bottom = 2130968623;
		public static final int translation_out_top = 2130968624;
	}

	/**
	 * Array ids. Its one constant is not tied by value to the four ColorRes entries whose names
	 * share its prefix (2131427429 to 2131427432); nothing in this class links them.
	 */
	public static final class ArrayRes {
		public static final int gplus_colors = 2131296258;
	}
	
	/**
	 * Attribute ids. Besides standing alone, most values here also appear as elements of
	 * StyleableRes arrays, where an index constant fixes their position; one id can sit in two
	 * arrays at different positions, as colorMask, gravity and dividerColor show.
	 */
	public static final class AttrRes {
		/**
		 * The eleven card attributes fill StyleableRes.CardView in id order, 2130771978 through
		 * 2130771988, so CardView_cardBackgroundColor is 0 and each higher id takes the next
		 * index.
		 */
		public static final int cardBackgroundColor = 2130771978;
		public static final int cardCornerRadius = 2130771979;
		public static final int cardElevation = 2130771980;
		public static final int cardMaxElevation = 2130771981;
		/**
		 * Declared before cardUseCompatPadding but numbered after it (2130771983 against
		 * 2130771982), which is why StyleableRes gives cardPreventCornerOverlap index 5 and
		 * cardUseCompatPadding index 4.
		 */
		public static final int cardPreventCornerOverlap = 2130771983;
		public static final int cardUseCompatPadding = 2130771982;
		public static final int contentPadding = 2130771984;
		/**
		 * The four side paddings are declared Bottom, Left, Right, Top but numbered Left
		 * 2130771985, Right 2130771986, Top 2130771987, Bottom 2130771988; their
		 * StyleableRes.CardView indices 7 to 10 follow the numbers, so Bottom lands at index 10.
		 */
		public static final int contentPaddingBottom = 2130771988;
		public static final int contentPaddingLeft = 2130771985;
		public static final int contentPaddingRight = 2130771986;
		public static final int contentPaddingTop = 2130771987;
		
		/**
		 * Elements 0 and 1 of StyleableRes.CirclePageIndicator, matching
		 * CirclePageIndicator_indicator_spacing and CirclePageIndicator_indicator_type.
		 */
		public static final int indicator_spacing = 2130771992;
		public static final int indicator_type = 2130771993;
		
		/**
		 * ddmaskColor is the sixth id of StyleableRes.DropDownMenu, whose ids run 2130771994 to
		 * 2130772003, so DropDownMenu_ddmaskColor is 2130771999 − 2130771994 = 5; the other dd
		 * attributes below follow the same rule.
		 */
		public static final int ddmaskColor = 2130771999;
		
		/**
		 * One id serving two arrays: gravity (2130771970) is element 0 of both
		 * StyleableRes.GlowPadView and StyleableRes.LinearLayout, hence GlowPadView_gravity and
		 * LinearLayout_gravity are both 0, and renumbering it means editing both arrays.
		 */
		public static final int gravity = 2130771970;
		/**
		 * dividerColor (2130771969) is index 1 of StyleableRes.MonthView and index 0 of
		 * StyleableRes.SlidingTabHost; dddividerColor further down is a different attribute with
		 * its own id, 2130771995.
		 */
		public static final int dividerColor = 2130771969;
		/**
		 * lv_orientation is element 0 of StyleableRes.LineView; it differs from orientation
		 * (2130772020), which opens StyleableRes.GridLayout.
		 */
		public static final int lv_orientation = 2130771971;
		
		/**
		 * numberPickerStyle appears in no StyleableRes array below, so no index constant refers to
		 * it.
		 */
		public static final int numberPickerStyle = 2130771972;
		
		/**
		 * colorMask holds the lowest id in this holder and is shared: element 0 of
		 * StyleableRes.ColorMaskImageView and element 1 of StyleableRes.RoundedImageView, which
		 * gives ColorMaskImageView_colorMask 0 and RoundedImageView_colorMask 1.
		 */
		public static final int colorMask = 2130771968;
		
		/**
		 * Goes with the three edge offsets declared further down: left 2130772160, right
		 * 2130772161, top 2130772162, bottom 2130772163, which sit at StyleableRes.SwipeLayout
		 * indices 1 to 4 after drag_edge (2130772159) at 0.
		 */
		public static final int leftEdgeSwipeOffset = 2130772160;

		/**
		 * These four are the whole of StyleableRes.RatioView, indices 0 to 3 in this order;
		 * aspect_ratio further down is a separate id, used by StyleableRes.RatioImageView.
		 */
		public static final int ratio_width = 2130772087;
		public static final int ratio_height = 2130772088;
		public static final int design_width = 2130772089;
		public static final int scale_child = 2130772090;

		/**
		 * Sole element of StyleableRes.AutoScrollableTextView, so
		 * AutoScrollableTextView_autoScrollEnable is 0.
		 */
		public static final int autoScrollEnable = 2130771977;

		/**
		 * knobIcon, slideProgress and slideMaxProgress are indices 0, 2 and 3 of
		 * StyleableRes.TTSeekBar; index 1 is offset (2130772166), declared further down in this
		 * holder.
		 */
		public static final int knobIcon = 2130772165;
		public static final int slideProgress = 2130772167;
		public static final int slideMaxProgress = 2130772168;
		
		/**
		 * The seven cell states are contiguous, 2130772178 to 2130772184, and fill
		 * StyleableRes.calendar_cell in this order, so each calendar_cell_state_ index equals the
		 * id minus 2130772178; state_today, for example, gives 2.
		 */
		public static final int state_selectable = 2130772178;
		public static final int state_current_month = 2130772179;
		public static final int state_today = 2130772180;
		public static final int state_range_first = 2130772181;
		public static final int state_range_middle = 2130772182;
		public static final int state_range_last = 2130772183;
		public static final int state_highlighted = 2130772184;

		/**
		 * PathEffectRadius has the highest of the five wave ids (2130772177) and so takes index 4
		 * in StyleableRes.WaveView even though it is declared apart from the others.
		 */
		public static final int PathEffectRadius = 2130772177;
		/**
		 * The seven ad_ ids run 2130772148 to 2130772154 and fill StyleableRes.StandardAdView by
		 * number, not by the alphabetical order used here: ad_title_text_color is index 0 and
		 * ad_detail index 6, so each index is the id minus 2130772148.
		 */
		public static final int ad_detail = 2130772154;
		public static final int ad_detail_text_color = 2130772150;
		public static final int ad_detail_text_size = 2130772151;
		public static final int ad_logo_src = 2130772152;
		public static final int ad_title = 2130772153;
		public static final int ad_title_text_color = 2130772148;
		public static final int ad_title_text_size = 2130772149;
		public static final int alignmentMode = 2130772024;
		public static final int allowScaling = 2130772019;
		public static final int alwaysTrackFinger = 2130772016;
		public static final int aspect_ratio = 2130772086;
		public static final int backgroundResource = 2130772075;
		public static final int bkgText = 2130772038;
		public static final int bkgTextColor = 2130772037;
		/**
		 * borderColor and borderWidth (2130772081, 2130772082) are RadialProgressWidget indices 6
		 * and 7; they are distinct from border_color and border_width just below and from
		 * image_border_color and image_border_width, each pair belonging to its own StyleableRes
		 * array.
		 */
		public static final int borderColor = 2130772081;
		public static final int borderWidth = 2130772082;
		/**
		 * border_width's id is one below border_color's, so StyleableRes.CircleImageView puts
		 * border_width first at index 0 and border_color at index 1.
		 */
		public static final int border_color = 2130771991;
		public static final int border_width = 2130771990;
		public static final int bottomEdgeSwipeOffset = 2130772163;
		public static final int close_mode = 2130772102;
		/**
		 * columnCount, rowCount and the other grid attributes here are the seven ids 2130772020 to
		 * 2130772026 of StyleableRes.GridLayout; the layout_row to layout_gravity ids instead form
		 * the tail of StyleableRes.GridLayout_Layout.
		 */
		public static final int columnCount = 2130772022;
		public static final int columnOrderPreserved = 2130772026;
		public static final int corner_radius = 2130772095;
		public static final int dayBackground = 2130772041;
		public static final int dayTextColor = 2130772042;
		public static final int dddividerColor = 2130771995;
		public static final int ddmenuBackgroundColor = 2130771998;
		public static final int ddmenuSelectedIcon = 2130772001;
		public static final int ddmenuTextSize = 2130772000;
		public static final int ddmenuUnselectedIcon = 2130772002;
		public static final int ddmenu_tab_height = 2130772003;
		public static final int ddtextSelectedColor = 2130771996;
		public static final int ddtextUnselectedColor = 2130771997;
		public static final int ddunderlineColor = 2130771994;
		public static final int directionDescriptions = 2130772006;
		public static final int displayHeader = 2130772044;
		public static final int drag_edge = 2130772159;
		public static final int fadeDegree = 2130772117;
		public static final int fadeEnabled = 2130772116;
		public static final int failed_view = 2130772157;
		public static final int feedbackCount = 2130772015;
		public static final int firstItemOffset = 2130772017;
		public static final int glowRadius = 2130772012;
		public static final int handleDrawable = 2130772007;
		public static final int headerTextColor = 2130772045;
		public static final int image_border_color = 2130772098;
		public static final int image_border_width = 2130772097;
		public static final int image_ratio = 2130772096;
		public static final int indicatorColor = 2130772120;
		public static final int indicatorHeight = 2130772121;
		public static final int indicatorPaddingBottom = 2130772122;
		public static final int innerRadius = 2130772010;
		public static final int internalLayout = 2130772054;
		public static final int internalMaxHeight = 2130772051;
		public static final int internalMaxWidth = 2130772053;
		public static final int internalMinHeight = 2130772050;
		public static final int internalMinWidth = 2130772052;
		/**
		 * layoutManager, spanCount, reverseLayout and stackFromEnd are ids 2130772091 to
		 * 2130772094 and take indices 1 to 4 in StyleableRes.RecyclerView, behind an entry at 0
		 * that has no constant in this holder.
		 */
		public static final int layoutManager = 2130772091;
		public static final int layout_aspectRatio = 2130772065;
		public static final int layout_column = 2130772030;
		public static final int layout_columnSpan = 2130772031;
		public static final int layout_columnWeight = 2130772032;
		public static final int layout_gravity = 2130772033;
		/**
		 * The ten percent attributes fill StyleableRes.PercentLayout_Layout by id:
		 * layout_widthPercent 2130772056 is index 0 and layout_aspectRatio 2130772065 is index 9,
		 * each index being the id minus 2130772056.
		 */
		public static final int layout_heightPercent = 2130772057;
		public static final int layout_marginBottomPercent = 2130772062;
		public static final int layout_marginEndPercent = 2130772064;
		public static final int layout_marginLeftPercent = 2130772059;
		public static final int layout_marginPercent = 2130772058;
		public static final int layout_marginRightPercent = 2130772061;
		public static final int layout_marginStartPercent = 2130772063;
		public static final int layout_marginTopPercent = 2130772060;
		public static final int layout_row = 2130772027;
		public static final int layout_rowSpan = 2130772028;
		public static final int layout_rowWeight = 2130772029;
		public static final int layout_widthPercent = 2130772056;
		public static final int loading_view = 2130772155;
		public static final int lv_color = 2130772039;
		public static final int magneticTargets = 2130772018;
		public static final int menu_layout = 2130772105;
		public static final int menu_shadowDrawable = 2130772107;
		public static final int menu_shadowWidth = 2130772108;
		public static final int menu_width = 2130772106;
		/**
		 * mode (2130772103) opens the seventeen contiguous ids of StyleableRes.SlidingMenu, which
		 * end with selectorDrawable (2130772119).
		 */
		public static final int mode = 2130772103;
		public static final int mutate_background = 2130772099;
		public static final int mv_titleTextColor = 2130772043;
		public static final int nodata_view = 2130772158;
		public static final int normalBkgColor = 2130771973;
		public static final int normalTextColor = 2130771975;
		public static final int offset = 2130772166;
		public static final int open_state = 2130772101;
		/**
		 * orientation belongs to StyleableRes.GridLayout alone; StyleableRes.RecyclerView's
		 * orientation slot, index 0, holds a different id, read through
		 * RecyclerView_android_orientation.
		 */
		public static final int orientation = 2130772020;
		public static final int outerRadius = 2130772011;
		public static final int outerRingDrawable = 2130772008;
		public static final int oval = 2130772100;
		public static final int pointDrawable = 2130772009;
		public static final int pointerResource = 2130772077;
		public static final int pressedBkgColor = 2130771974;
		public static final int pressedTextColor = 2130771976;
		public static final int radialTextBackground = 2130772085;
		public static final int reverseLayout = 2130772093;
		public static final int rightEdgeSwipeOffset = 2130772161;
		public static final int ringDoubleColor = 2130772079;
		public static final int ringDoubleInsideExtendValue = 2130772084;
		public static final int ringDoubleOutsideExtendValue = 2130772083;
		public static final int ringDoubleWidth = 2130772080;
		public static final int ringResource = 2130772076;
		public static final int ringShadowColor = 2130772078;
		public static final int rowCount = 2130772021;
		public static final int rowOrderPreserved = 2130772025;
		public static final int scrollOffset = 2130772127;
		public static final int scroll_scale = 2130772113;
		public static final int secondary_menu_layout = 2130772109;
		public static final int secondary_menu_shadowDrawable = 2130772111;
		public static final int secondary_menu_shadowWidth = 2130772112;
		public static final int secondary_menu_width = 2130772110;
		public static final int selectionDivider = 2130772047;
		public static final int selectionDividerHeight = 2130772048;
		public static final int selectionDividersDistance = 2130772049;
		public static final int selectorDrawable = 2130772119;
		public static final int selectorEnabled = 2130772118;
		public static final int shouldExpand = 2130772129;
		public static final int show_mode = 2130772164;
		public static final int snapMargin = 2130772014;
		public static final int solidColor = 2130772046;
		public static final int spanCount = 2130772092;
		/**
		 * spbStyle heads the sixteen spb ids, 2130772132 to 2130772147, which fill
		 * StyleableRes.SmoothProgressBar in numeric order.
		 */
		public static final int spbStyle = 2130772132;
		public static final int spb_background = 2130772145;
		public static final int spb_color = 2130772133;
		public static final int spb_colors = 2130772143;
		public static final int spb_generate_background_with_colors = 2130772146;
		public static final int spb_gradients = 2130772147;
		public static final int spb_interpolator = 2130772140;
		public static final int spb_mirror_mode = 2130772142;
		public static final int spb_progressiveStart_activated = 2130772144;
		public static final int spb_progressiveStart_speed = 2130772138;
		public static final int spb_progressiveStop_speed = 2130772139;
		public static final int spb_reversed = 2130772141;
		public static final int spb_sections_count = 2130772136;
		public static final int spb_speed = 2130772137;
		public static final int spb_stroke_separator_length = 2130772135;
		public static final int spb_stroke_width = 2130772134;
		public static final int stackFromEnd = 2130772094;
		public static final int sth_dividerPadding = 2130772125;
		public static final int sth_textAllCaps = 2130772130;
		public static final int success_view = 2130772156;
		public static final int tabBackground = 2130772128;
		public static final int tabHeight = 2130772131;
		public static final int tabPaddingLeftRight = 2130772126;
		public static final int targetDescriptions = 2130772005;
		public static final int targetDrawables = 2130772004;
		/**
		 * text, textColor and textSize are StyleableRes.IconTextView indices 2, 0 and 1, following
		 * their ids 2130772036, 2130772034 and 2130772035; bkgTextColor and bkgText follow at 3
		 * and 4.
		 */
		public static final int text = 2130772036;
		public static final int textColor = 2130772034;
		public static final int textSize = 2130772035;
		public static final int topEdgeSwipeOffset = 2130772162;
		public static final int touchModeAbove = 2130772114;
		public static final int touchModeBehind = 2130772115;
		public static final int underlineColor = 2130772123;
		public static final int underlineHeight = 2130772124;
		public static final int useDefaultMargins = 2130772023;
		public static final int vibrationDuration = 2130772013;
		public static final int viewAbove = 2130772104;
		public static final int virtualButtonPressedDrawable = 2130772055;
		public static final int waveColor = 2130772175;
		public static final int waveShadowColor = 2130772173;
		public static final int waveShadowRadius = 2130772174;
		public static final int waveStrokeWidth = 2130772176;
		/**
		 * Third and last element of StyleableRes.LineView, so LineView_width is 2.
		 */
		public static final int width = 2130772040;
	}
	
	/**
	 * Dimension ids; the sizes themselves come from the packaged resources, not from these
	 * numbers. The first two entries stand apart; from album_detail_image_height on, the ids climb
	 * steadily from 2131099651 to 2131099779.
	 */
	public static final class DimenRes {
		public static final int default_gap = 2131099715;
		public static final int footer_padding = 2131099730;

		public static final int album_detail_image_height = 2131099651;
		public static final int artist_manager_margin = 2131099656;
		public static final int avatar_frame_height = 2131099657;
		public static final int avatar_frame_width = 2131099658;
		public static final int avatar_height = 2131099659;
		public static final int avatar_layout_height = 2131099660;
		public static final int avatar_top_margin = 2131099661;
		public static final int avatar_width = 2131099662;
		public static final int calendar_day_headers_paddingbottom = 2131099663;
		public static final int calendar_month_title_bottommargin = 2131099664;
		public static final int calendar_month_topmargin = 2131099665;
		public static final int calendar_text_medium = 2131099666;
		public static final int calendar_text_size = 2131099667;
		public static final int calendar_text_small = 2131099668;
		public static final int cardview_compat_inset_shadow = 2131099670;
		public static final int cardview_default_elevation = 2131099671;
		public static final int cardview_default_radius = 2131099672;
		public static final int cover_height = 2131099714;
		public static final int dialog_header_height = 2131099716;
		public static final int dialog_header_height_no_line = 2131099717;
		public static final int dialog_header_max_height = 2131099718;
		public static final int dialog_header_padding_small = 2131099719;
		public static final int dialog_header_shadow_height = 2131099720;
		public static final int dialog_width = 2131099722;
		public static final int dimen_margin_circle = 2131099723;
		public static final int dimen_margin_circle_negative = 2131099724;
		public static final int download_button_height = 2131099725;
		public static final int download_button_width = 2131099726;
		public static final int drop_down_down_center_menu_width = 2131099727;
		public static final int drop_down_top_right_menu_width = 2131099728;
		public static final int drop_down_top_right_right_margin = 2131099729;
		public static final int glowpadview_glow_radius = 2131099734;
		public static final int glowpadview_inner_radius = 2131099735;
		public static final int glowpadview_snap_margin = 2131099736;
		public static final int glowpadview_target_placement_radius = 2131099737;
		public static final int incoming_call_widget_asset_margin = 2131099742;
		public static final int incoming_call_widget_circle_size = 2131099743;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099744;
		public static final int keyguard_lockscreen_outerring_diameter = 2131099745;
		public static final int list_item_height = 2131099753;
		public static final int musiccircle_recommend_margin_small = 2131099757;
		public static final int mv_thumbnail_height = 2131099758;
		public static final int mv_thumbnail_width = 2131099759;
		public static final int new_song_publish_half_item_margin = 2131099760;
		public static final int new_song_publish_item_margin = 2131099761;
		/**
		 * play_control_bar_height (2131099764) and playcontrol_bar_height (2131099765) are two
		 * separate entries with different ids, so the spelling chosen decides which dimension is
		 * read.
		 */
		public static final int play_control_bar_height = 2131099764;
		public static final int playcontrol_bar_height = 2131099765;
		public static final int setting_left_margin = 2131099768;
		public static final int shadow_width = 2131099769;
		public static final int share_dialog_width = 2131099770;
		public static final int sliding_menu_container_width_in_dp = 2131099771;
		public static final int sliding_menu_shadow_width = 2131099772;
		public static final int sliding_tabhost_textsize = 2131099773;
		/**
		 * These two share their names with SmoothProgressBar_spb_stroke_separator_length and
		 * SmoothProgressBar_spb_stroke_width in StyleableRes; the link is by name only, and
		 * nothing in this class binds them.
		 */
		public static final int spb_default_stroke_separator_length = 2131099775;
		public static final int spb_default_stroke_width = 2131099776;
		public static final int tab_label_height = 2131099779;
	}

	/**
	 * Style and theme ids. After the commented group, from ActionBar_ActionView_Background on,
	 * declarations follow ascending id, 2131165188 up to 2131165389, which helps when matching a
	 * number back to its name.
	 */
	public static final class Style {
		/** Standard dialog windows style */
		public static final int Theme_Dialog = 2131165306;

		/** Dialog window animation */
		public static final int Dialog_Window_Anim = 2131165232;

		/** Transparent Dialog */
		public static final int Dialog_Transparent = 2131165229;

		/** Dialog title style */
		public static final int Dialog_Header_Title = 2131165221;

		/** Dialog content style */
		public static final int Dialog_Body = 2131165213;

		/** Dialog footer style */
		public static final int Dialog_Footer = 2131165216;

		/** Entire-screen dialog style */
		public static final int Dialog_FullScreen = 2131165218;

		/** Standard waiting dialog */
		public static final int Dialog_Waiting = 2131165230;

		/** Waiting dialog message style */
		public static final int Dialog_Waiting_Message = 2131165231;

		/** Setting card content style */
		public static final int Setting_Card_Content = 2131165273;

		/** Edittext in dialog */
		public static final int Dialog_Edit_Text = 2131165215;

		/**
		 * The Share_ themes parallel the plain dialog themes under separate ids:
		 * Share_Theme_Dialog 2131165277 against Theme_Dialog 2131165306, and
		 * Share_Theme_Dialog_Waiting 2131165278 against Theme_Dialog_Waiting 2131165310.
		 */
		public static final int Share_Theme_Dialog = 2131165277;
		public static final int Share_Theme_Dialog_Waiting = 2131165278;

		public static final int Theme_Dialog_Waiting = 2131165310;
		
		public static final int Theme_SlidingClosableActivity = 2131165311;

		public static final int SlidingTabHost = 2131165293;
				
		/**
		 * SmoothProgressBar also names an int array in StyleableRes; this one is a single int
		 * style id (2131165185), so passing one where the other is expected fails to compile.
		 */
		public static final int SmoothProgressBar = 2131165185;

		public static final int ActionBar_ActionView_Background = 2131165188;
		public static final int Activity_Background = 2131165189;
		public static final int Activity_ShareSelect = 2131165190;
		public static final int Activity_User = 2131165191;
		public static final int AnimationActivity = 2131165192;
		public static final int AnimationPopup = 2131165193;
		public static final int Animations = 2131165194;
		public static final int Animations_PopDownMenu = 2131165195;
		public static final int Animations_PopDownMenu_Center = 2131165196;
		public static final int Animations_PopDownMenu_Left = 2131165197;
		public static final int Animations_PopDownMenu_Right = 2131165198;
		public static final int Animations_PopUpMenu = 2131165199;
		public static final int Animations_PopUpMenu_Center = 2131165200;
		public static final int Animations_PopUpMenu_Left = 2131165201;
		public static final int Animations_PopUpMenu_Right = 2131165202;
		public static final int CalendarCell = 2131165203;
		public static final int CalendarCell_CalendarDate = 2131165204;
		public static final int CalendarCell_DayHeader = 2131165205;
		public static final int CalendarTitle = 2131165206;
		/**
		 * Three card styles with consecutive ids 2131165207 to 2131165209; like SmoothProgressBar
		 * above, this CardView is an int and a different member from the array
		 * StyleableRes.CardView.
		 */
		public static final int CardView = 2131165207;
		public static final int CardView_Dark = 2131165208;
		public static final int CardView_Light = 2131165209;
		public static final int DialogWindowAnim = 2131165212;
		public static final int Dialog_Edit_Label = 2131165214;
		public static final int Dialog_Footer_Button = 2131165217;
		public static final int Dialog_Header = 2131165219;
		public static final int Dialog_Header_BottomLine = 2131165220;
		public static final int Dialog_Header_TopLine = 2131165222;
		public static final int Dialog_Header_VerticalLine = 2131165223;
		public static final int Dialog_MediaInfo_Item_Content = 2131165224;
		public static final int Dialog_MediaInfo_Item_Label = 2131165225;
		public static final int Dialog_Message = 2131165226;
		public static final int Dialog_More_Option_CheckedTextView = 2131165227;
		public static final int Dialog_Option_CheckedTextView = 2131165228;
		public static final int Dialog_Window_Push_Anim = 2131165233;
		public static final int EditText_SearchInput = 2131165234;
		public static final int GridView = 2131165237;
		public static final int LinearLayout_UserInfo_Table = 2131165239;
		public static final int LinearLayout_UserInfo_Table_Line = 2131165240;
		public static final int ListView = 2131165241;
		public static final int ListView_Item_Subtitle = 2131165242;
		public static final int ListView_Item_Tiny_title = 2131165243;
		public static final int ListView_Item_Title = 2131165244;
		public static final int ListView_Item_Title_MainRightMenu = 2131165245;
		/**
		 * The four NPWidget styles are consecutive, 2131165260 to 2131165263, each name extending
		 * the one before.
		 */
		public static final int NPWidget = 2131165260;
		public static final int NPWidget_Holo_Light = 2131165261;
		public static final int NPWidget_Holo_Light_NumberPicker = 2131165262;
		public static final int NPWidget_NumberPicker = 2131165263;
		public static final int Post_Artist_Art = 2131165264;
		public static final int Post_Avatar = 2131165265;
		public static final int Post_Button = 2131165266;
		public static final int Post_From = 2131165267;
		public static final int Post_Text_Content = 2131165268;
		public static final int Post_Text_Title = 2131165269;
		public static final int Post_Time = 2131165270;
		public static final int RoundRectImageView_UserInfo_Avatar = 2131165272;
		public static final int Setting_Card_Item_Title = 2131165274;
		public static final int Setting_Card_Title = 2131165275;
		public static final int Setting_EditText = 2131165276;
		public static final int Share_Dialog_Body = 2131165279;
		public static final int Share_Dialog_Divider = 2131165280;
		public static final int Share_Dialog_Footer = 2131165281;
		public static final int Share_Dialog_Footer_Button = 2131165282;
		public static final int Share_Dialog_FullScreen = 2131165283;
		/**
		 * The Share_Dialog_ styles reuse the suffixes of the Dialog_ styles (Header, Header_Title,
		 * Footer_Button and so on) under their own ids, so swapping the prefix changes which style
		 * resource is used.
		 */
		public static final int Share_Dialog_Header = 2131165284;
		public static final int Share_Dialog_Header_BottomLine = 2131165285;
		public static final int Share_Dialog_Header_Title = 2131165286;
		public static final int Share_Dialog_Header_TopLine = 2131165287;
		public static final int Share_Dialog_Header_VerticalLine = 2131165288;
		public static final int Share_Dialog_Waiting = 2131165289;
		public static final int Share_Dialog_Waiting_Message = 2131165290;
		public static final int Share_GridView = 2131165291;
		public static final int Share_Theme = 2131165292;
		public static final int TTNotificationText = 2131165294;
		public static final int TTNotificationTitle = 2131165295;
		public static final int TabView_Indicator_Skin = 2131165296;
		public static final int TabView_Line_Indicator_Skin = 2131165297;
		public static final int TabView_TextView_Skin = 2131165298;
		public static final int TextView_UserInfo_Bind_State = 2131165301;
		public static final int TextView_UserInfo_Table_Label = 2131165302;
		public static final int TextView_UserInfo_Table_Line_Content = 2131165303;
		public static final int TextView_UserInfo_Table_Line_Label = 2131165304;
		public static final int Theme = 2131165305;
		public static final int Theme_Dialog_Transparent = 2131165307;
		public static final int Theme_Dialog_Transparent_Fullscreen = 2131165308;
		public static final int Theme_Dialog_Transparent_Fullscreen_BkgDim = 2131165309;
		public static final int Theme_SmoothProgressBarDefaults = 2131165312;
		public static final int View_Divider = 2131165320;
		public static final int View_Divider_UserInfo = 2131165321;
		public static final int View_State = 2131165322;
		public static final int auto_complete_popup = 2131165327;
		public static final int preference_select_dialog = 2131165364;
		public static final int single_button_orange_bkg_white_text = 2131165368;
		public static final int transparent_dialog = 2131165373;
		public static final int waiting_dialog_style = 2131165389;
	}

	/**
	 * Color ids. The number is a resource id to resolve, not an ARGB value, so it cannot be
	 * painted with directly.
	 */
	public static final class ColorRes {
		/**
		 * orange, and transparent further down, also exist in DrawableRes with other ids
		 * (ColorRes.orange 2131427465, DrawableRes.orange 2130838577), so the holder chosen
		 * decides which resource type is looked up.
		 */
		public static final int orange = 2131427465;

		public static final int calendar_bkg = 2131427358;
		public static final int calendar_divider = 2131427360;
		
		public static final int gray_text = 2131427433;
		
		public static final int xml_orange_gray = 2131427546;

		public static final int listview_divider_line = 2131427451;
		public static final int mask_background_color = 2131427457;

		public static final int artist_name = 2131427330;
		public static final int music_name = 2131427461;
		
		public static final int tab_item_title = 2131427532;

		public static final int background_actionbar = 2131427331;
		public static final int background_tab_pressed = 2131427333;
		public static final int background_tabitem_pressed = 2131427334;
		/**
		 * The nine black_a ids are consecutive, black_a10 2131427345 to black_a90 2131427353, as
		 * are white_a10 2131427516 to white_a90 2131427524; adding k to the _a10 id, for k from 0
		 * to 8, gives the entry with suffix 10(k+1).
		 */
		public static final int black_a10 = 2131427345;
		public static final int black_a20 = 2131427346;
		public static final int black_a30 = 2131427347;
		public static final int black_a40 = 2131427348;
		public static final int black_a50 = 2131427349;
		public static final int black_a60 = 2131427350;
		public static final int black_a70 = 2131427351;
		public static final int black_a80 = 2131427352;
		public static final int black_a90 = 2131427353;
		public static final int blue_bkg = 2131427355;
		public static final int blue_text = 2131427356;
		public static final int calendar_day_selected = 2131427359;
		public static final int cardview_dark_background = 2131427361;
		public static final int cardview_light_background = 2131427362;
		public static final int cardview_shadow_end_color = 2131427363;
		public static final int cardview_shadow_start_color = 2131427364;
		public static final int context_menu_item_title = 2131427528;
		public static final int dark_divider_line = 2131427398;
		public static final int dark_gray_text = 2131427399;
		public static final int darker_gray_text = 2131427401;
		public static final int develop_green = 2131427403;
		public static final int dialog_background = 2131427404;
		public static final int dialog_body = 2131427405;
		public static final int dialog_border_line = 2131427406;
		public static final int dialog_content_text_color = 2131427407;
		public static final int dialog_content_title_description_color = 2131427408;
		public static final int dialog_divider_line = 2131427409;
		public static final int dialog_editor_hint = 2131427410;
		public static final int dialog_footer_button_background = 2131427411;
		public static final int dialog_footer_button_background_highlight = 2131427412;
		public static final int dialog_footer_button_background_highlight_pressed = 2131427413;
		public static final int dialog_footer_button_text = 2131427414;
		public static final int dialog_footer_button_text_highlight = 2131427415;
		public static final int dialog_header_background = 2131427416;
		public static final int dialog_message_text_color = 2131427417;
		public static final int dialog_text_content = 2131427418;
		public static final int dialog_text_highlight = 2131427419;
		public static final int dialog_text_hint = 2131427420;
		public static final int dialog_text_title = 2131427421;
		public static final int dialog_title = 2131427422;
		public static final int dialog_top_line = 2131427423;
		public static final int dialog_view_pressed = 2131427424;
		public static final int divider_line = 2131427426;
		public static final int effect_blue = 2131427427;
		public static final int effect_gray = 2131427428;
		/**
		 * The four numbered colors are consecutive, 2131427429 to 2131427432, so the n-th is
		 * 2131427428 + n for n from 1 to 4.
		 */
		public static final int gplus_color_1 = 2131427429;
		public static final int gplus_color_2 = 2131427430;
		public static final int gplus_color_3 = 2131427431;
		public static final int gplus_color_4 = 2131427432;
		public static final int item_title = 2131427530;
		public static final int keyboard_background_drawable_normal = 2131427438;
		public static final int keyboard_background_drawable_pressed = 2131427439;
		public static final int keyboard_divider_dark_color = 2131427440;
		public static final int light_blue_text = 2131427441;
		public static final int light_gray_text = 2131427442;
		public static final int light_orange = 2131427444;
		public static final int lighter_gray_text = 2131427445;
		public static final int lightest_gray_bkg = 2131427446;
		public static final int lightest_gray_text = 2131427447;
		public static final int list_divider_line = 2131427448;
		public static final int list_selector = 2131427449;
		public static final int listview_divider_color = 2131427450;
		public static final int listview_item_subtitle = 2131427452;
		public static final int listview_item_title = 2131427453;
		public static final int listview_item_title_selected = 2131427454;
		public static final int mask_background_color_bak = 2131427458;
		public static final int media_search_hint_color = 2131427459;
		public static final int mediacontroller_seekbar_progress = 2131427460;
		public static final int normal_background = 2131427462;
		public static final int normal_text_title = 2131427463;
		public static final int not_this_month_date = 2131427464;
		public static final int pdialog_standard_title = 2131427467;
		public static final int post_detail_header_text = 2131427469;
		public static final int post_stroke = 2131427470;
		public static final int post_text_amount = 2131427471;
		public static final int post_text_artist = 2131427472;
		public static final int post_text_content = 2131427473;
		public static final int post_text_time = 2131427474;
		public static final int post_text_title = 2131427475;
		public static final int post_text_tweet = 2131427476;
		public static final int provider_divider_color = 2131427483;
		public static final int skin_background_bounder_color = 2131427486;
		public static final int spb_default_color = 2131427488;
		public static final int text_search_highlight_color = 2131427493;
		public static final int toast_background = 2131427494;
		public static final int translucent = 2131427495;
		/**
		 * transparent (2131427496) and translucent (2131427495) are different ids one apart;
		 * DrawableRes has its own transparent at 2130838578.
		 */
		public static final int transparent = 2131427496;
		public static final int volume_seekbar_progress = 2131427515;
		public static final int white_a10 = 2131427516;
		public static final int white_a20 = 2131427517;
		public static final int white_a30 = 2131427518;
		public static final int white_a40 = 2131427519;
		public static final int white_a50 = 2131427520;
		public static final int white_a60 = 2131427521;
		public static final int white_a70 = 2131427522;
		public static final int white_a80 = 2131427523;
		public static final int white_a90 = 2131427524;
		public static final int xml_calendar_day_text_selector = 2131427533;
		public static final int xml_color_skin_indicator_text = 2131427535;
		public static final int xml_dialog_button_title = 2131427537;
		public static final int xml_listview_item_title = 2131427540;
		public static final int xml_local_media_tab_text = 2131427541;
		public static final int xml_orange_enable_gray_disable = 2131427544;
		public static final int xml_orange_enable_lighter_gray_disable = 2131427545;
		public static final int xml_orange_select_lighter_gray_notselect = 2131427548;
		public static final int xml_share_dialog_button_title = 2131427550;
		public static final int xml_textcolor_userinfo_bind_state = 2131427551;
		public static final int xml_white_orange = 2131427553;
	}

	/**
	 * Drawable ids. The opening block is in no numeric order, while from button_share_dialog on
	 * the ids ascend, 2130837519 up to 2130838549.
	 */
	public static final class DrawableRes {
		public static final int xml_refresh = 2130838527;
		public static final int ic_list_more_selected = 2130837727;
		public static final int img_single_choice_checked = 2130838152;
		/**
		 * The four xml_shadow_ ids run bottom 2130838528, left 2130838529, right 2130838530, top
		 * 2130838531, which is not the order in which they are declared.
		 */
		public static final int xml_shadow_left = 2130838529;
		public static final int xml_shadow_right = 2130838530;
		public static final int ic_list_more = 2130837726;
		public static final int xml_background_tab_item = 2130838437;
		public static final int xml_shadow_top = 2130838531;
		public static final int xml_shadow_bottom = 2130838528;
		public static final int icon_delete = 2130837772;

		public static final int background_tab = 2130837507;

		public static final int color_background_crop_normal = 2130838572;
		public static final int transparent = 2130838578;

		public static final int color_background_crop_pressed = 2130838573;

		public static final int orange = 2130838577;
		public static final int xml_bkg_state_round_gray = 2130838487;
		public static final int ic_geek_user = 2130837688;
		public static final int ic_geek_user_smal = 2130837690;
		public static final int ic_user_group_leader = 2130837765;
		
		public static final int xml_indicator_orange = 2130838517;
		
		public static final int xml_indicator_gray = 2130838516;
		
		public static final int xml_bkg_state_round_orange = 2130838488;
		public static final int xml_calendar_day_bkg_selector = 2130838497;
		public static final int icon_setting_checked = 2130837774;
		public static final int icon_setting_uncheck = 2130837775;
		public static final int ic_up = 2130837764;
		public static final int white = 2130838580;
		
		public static final int xml_state_minus = 2130838544;
		public static final int xml_state_plus = 2130838546;
		
		public static final int img_drag_refresh = 2130837894;
		
		public static final int img_checkbox_multiselect_unchecked = 2130837869;
		
		public static final int xml_background_dialog_waiting = 2130838432;

		public static final int button_share_dialog = 2130837519;
		public static final int dialog_btn_variable = 2130837584;
		public static final int dialog_cbx_tab_background = 2130837585;
		public static final int dialog_frm_edit = 2130837586;
		public static final int dialog_frm_edit_focused = 2130837587;
		public static final int dialog_frm_edit_normal = 2130837588;
		public static final int dialog_icon_progress = 2130837589;
		public static final int dialog_optional_non = 2130837590;
		public static final int dialog_optional_selected = 2130837591;
		public static final int dialog_standard_return_icon = 2130837592;
		public static final int dlg_right_close = 2130837593;
		public static final int float_letter_background = 2130837659;
		public static final int ic_accept = 2130837664;
		public static final int ic_add = 2130837666;
		/**
		 * The nine icon_share_sns_ ids are consecutive, 2130837782 to 2130837790, in the order
		 * declared here.
		 */
		public static final int icon_share_sns_friend = 2130837782;
		public static final int icon_share_sns_music_circle = 2130837783;
		public static final int icon_share_sns_other = 2130837784;
		public static final int icon_share_sns_qq = 2130837785;
		public static final int icon_share_sns_qzone = 2130837786;
		public static final int icon_share_sns_sina = 2130837787;
		public static final int icon_share_sns_tencent = 2130837788;
		public static final int icon_share_sns_weixin = 2130837789;
		public static final int icon_share_sns_weixinfriend = 2130837790;
		public static final int img_avatar_default = 2130837820;
		public static final int img_background_dialog_button_positive_normal = 2130837823;
		public static final int img_background_dialog_button_positive_pressed = 2130837824;
		public static final int img_background_edittext_dialog_focused = 2130837825;
		public static final int img_background_edittext_dialog_normal = 2130837826;
		public static final int img_background_edittext_user_input = 2130837827;
		public static final int img_background_linearlayout_userinfo_table = 2130837828;
		public static final int img_background_view_userinfo_divider = 2130837830;
		public static final int img_bkg_comment_vote = 2130837831;
		public static final int img_button_dialog_normal = 2130837843;
		public static final int img_button_dialog_pressed = 2130837844;
		public static final int img_button_share = 2130837847;
		public static final int img_button_toggle_off = 2130837848;
		public static final int img_button_toggle_on = 2130837849;
		public static final int img_crop_cancel = 2130837876;
		public static final int img_crop_save = 2130837877;
		public static final int img_dialog_close_icon = 2130837884;
		public static final int img_dialog_option_checked = 2130837885;
		public static final int img_dialog_option_unchecked = 2130837886;
		public static final int img_dialog_seek_background = 2130837887;
		public static final int img_dialog_seek_foreground = 2130837888;
		public static final int img_dialog_seekbar_thumb = 2130837889;
		public static final int img_dialog_title_bg = 2130837890;
		public static final int img_dialog_title_default = 2130837891;
		public static final int img_dialog_waiting = 2130837892;
		public static final int img_dot = 2130837893;
		public static final int img_drop_down_menu_background = 2130837895;
		public static final int img_flag_crown = 2130837908;
		public static final int img_indicator_line = 2130837997;
		/**
		 * The minus and plus images come as gray/orange pairs with adjacent ids
		 * (2130838054/2130838055 and 2130838114/2130838115); xml_state_minus and xml_state_plus
		 * near the top are separate ids, 2130838544 and 2130838546.
		 */
		public static final int img_minus_gray = 2130838054;
		public static final int img_minus_orange = 2130838055;
		public static final int img_plus_gray = 2130838114;
		public static final int img_plus_orange = 2130838115;
		public static final int img_refresh = 2130838117;
		public static final int img_setting_right_arrow = 2130838138;
		public static final int img_share_background_dialog_button_positive_normal = 2130838140;
		public static final int img_share_background_dialog_button_positive_pressed = 2130838141;
		public static final int img_share_background_dialog_frm_edit_focused = 2130838142;
		public static final int img_share_background_dialog_frm_edit_normal = 2130838143;
		public static final int img_share_button_dialog_normal = 2130838144;
		public static final int img_share_button_dialog_pressed = 2130838145;
		public static final int img_share_dialog_waiting = 2130838146;
		public static final int img_tab_checked = 2130838155;
		public static final int img_user_v = 2130838202;
		public static final int light_orange_tag_background = 2130838216;
		public static final int list_checked = 2130838217;
		public static final int list_divider_line = 2130838218;
		public static final int list_selector = 2130838219;
		public static final int list_unchecked = 2130838220;
		/**
		 * The seven numberpicker_ drawables are consecutive, 2130838309 to 2130838315.
		 */
		public static final int numberpicker_background_holo_light = 2130838309;
		public static final int numberpicker_focused_holo = 2130838310;
		public static final int numberpicker_longpressed_holo = 2130838311;
		public static final int numberpicker_pressed_holo_light = 2130838312;
		public static final int numberpicker_selection_divider = 2130838313;
		public static final int numberpicker_selector_background_transition_holo_light = 2130838314;
		public static final int numberpicker_selector_disabled_holo_light = 2130838315;
		public static final int orange_tag_background = 2130838316;
		/**
		 * pdialog_btn_variable and pdialog_btn_variable_two each come with _normal and _pressed
		 * entries, six consecutive ids from 2130838318 to 2130838323.
		 */
		public static final int pdialog_btn_variable = 2130838318;
		public static final int pdialog_btn_variable_normal = 2130838319;
		public static final int pdialog_btn_variable_pressed = 2130838320;
		public static final int pdialog_btn_variable_two = 2130838321;
		public static final int pdialog_btn_variable_two_normal = 2130838322;
		public static final int pdialog_btn_variable_two_pressed = 2130838323;
		public static final int picker_bottom = 2130838324;
		public static final int picker_middle = 2130838325;
		public static final int picker_top = 2130838326;
		public static final int xml_action_list_item_action_background = 2130838423;
		public static final int xml_background_action_view = 2130838425;
		public static final int xml_background_crop = 2130838429;
		public static final int xml_background_dialog_button = 2130838430;
		public static final int xml_background_dialog_button_highlight = 2130838431;
		public static final int xml_background_edittext_dialog = 2130838433;
		public static final int xml_background_feedback_setting_input = 2130838434;
		public static final int xml_background_linearlayout_userinfo_table_line = 2130838436;
		public static final int xml_bkg_corner_tag_light_orange_4 = 2130838448;
		public static final int xml_bkg_find_item_want_to_4 = 2130838452;
		public static final int xml_bkg_round_black_a50_16 = 2130838463;
		public static final int xml_bkg_round_dbdbdb_16 = 2130838464;
		public static final int xml_bkg_round_gray = 2130838465;
		public static final int xml_bkg_round_light_gray = 2130838466;
		public static final int xml_bkg_round_light_orange = 2130838467;
		public static final int xml_bkg_round_lighter_gray = 2130838468;
		public static final int xml_bkg_round_lightest_gray = 2130838469;
		public static final int xml_bkg_round_lightest_gray_16 = 2130838470;
		public static final int xml_bkg_round_orange = 2130838471;
		public static final int xml_bkg_round_orange_16 = 2130838472;
		public static final int xml_bkg_round_stroke_dark_gray_4 = 2130838476;
		public static final int xml_bkg_round_stroke_gray = 2130838477;
		public static final int xml_bkg_round_stroke_gray_16 = 2130838478;
		public static final int xml_bkg_round_stroke_gray_4 = 2130838479;
		public static final int xml_bkg_round_stroke_gray_4_with_gray_solid = 2130838480;
		public static final int xml_bkg_round_stroke_gray_destination = 2130838481;
		public static final int xml_bkg_round_stroke_orange_16 = 2130838482;
		public static final int xml_bkg_round_stroke_orange_4 = 2130838483;
		public static final int xml_calendar_bkg_circle_orange = 2130838496;
		public static final int xml_circle_orange = 2130838500;
		public static final int xml_circle_stroke_gray = 2130838501;
		public static final int xml_circle_stroke_orange = 2130838502;
		public static final int xml_dialog_common_selector = 2130838503;
		public static final int xml_dialog_footer_button_background = 2130838504;
		public static final int xml_dialog_option = 2130838505;
		public static final int xml_dialog_optional_background = 2130838506;
		public static final int xml_dialog_progress = 2130838507;
		public static final int xml_listselector_item_default = 2130838520;
		public static final int xml_share_background_dialog_frm_edit = 2130838532;
		public static final int xml_state_orange_white = 2130838545;
		public static final int xml_state_round_stroke_orange_enable_gray_disable_16 = 2130838547;
		public static final int xml_state_round_stroke_orange_enable_gray_disable_4 = 2130838548;
		public static final int xml_state_round_stroke_orange_select_gray_notselect_4 = 2130838549;
	}

	/**
	 * Integer ids. By name they pair with SmoothProgressBar_spb_interpolator (8) and
	 * SmoothProgressBar_spb_sections_count (4) in StyleableRes, though nothing here enforces that
	 * pairing.
	 */
	public static final class IntegerRes {
		public static final int spb_default_interpolator = 2131558400;
		public static final int spb_default_sections_count = 2131558401;

	}

	/**
	 * Id-type resources. Looking a view up by one of these finds something only in a hierarchy
	 * whose layout assigned that same id.
	 */
	public static final class IdRes {
		/**
		 * Same name as LayoutRes.drag_update_layout but a different number (2131493176 against
		 * 2130903143): this one is an id, the other a layout. number_picker_dialog repeats the
		 * pattern (2131493817 against 2130903389).
		 */
		public static final int drag_update_layout = 2131493176;

		public static final int tv_top = 2131493138;
		public static final int tv_bottom = 2131493139;

		public static final int input_text = 2131493141;
		public static final int tv_text = 2131493142;

		public static final int fullscreen = 2131492903;

		public static final int input_label = 2131493140;
		
		public static final int dialog_display = 2131493146;
		public static final int dialog_seekbar = 2131493147;
		
		public static final int waiting_progress = 2131493148;
		public static final int waiting_message = 2131493149;
		public static final int text_title = 2131493151;
		public static final int text_content = 2131493152;
		public static final int option = 2131493145;
		public static final int tv_copy = 2131493143;
		public static final int scroll_content = 2131493144;
		/**
		 * Declared header, footer, body but numbered header 2131493156, body 2131493157, footer
		 * 2131493158.
		 */
		public static final int dialog_header = 2131493156;
		public static final int dialog_footer = 2131493158;
		public static final int dialog_body = 2131493157;
		/**
		 * button_left, button_middle and button_right (2131493153 to 2131493155) and btn_left,
		 * btn_middle and btn_right further down (2131493841 to 2131493843) are two separate
		 * triplets; a view given one set is not found by the other.
		 */
		public static final int button_left = 2131493153;
		public static final int button_middle = 2131493154;
		public static final int button_right = 2131493155;
		public static final int target_layout = 2131493175;
		public static final int iv_icon = 2131492939;
		public static final int tv_title = 2131492928;

		public static final int setting_card_container = 2131493593;

		public static final int img_icon = 2131493079;

		public static final int tv_content = 2131493583;

		public static final int card_title = 2131493825;
		public static final int card_content = 2131493826;
		public static final int calendar_grid = 2131493013;

		public static final int tv_left_month = 2131493014;
		public static final int tv_right_month = 2131493015;

		public static final int np_hour = 2131493170;
		public static final int np_minute = 2131493171;

		public static final int layout_week = 2131493169;

		public static final int view_line = 2131493168;

		public static final int number_picker_dialog = 2131493817;
		
		/**
		 * The four interpolator ids are consecutive, 2131492905 to 2131492908, numbered
		 * accelerate, acceleratedecelerate, decelerate, linear rather than in the order listed.
		 */
		public static final int spb_interpolator_linear = 2131492908;
		public static final int spb_interpolator_accelerate = 2131492905;
		public static final int spb_interpolator_decelerate = 2131492907;
		public static final int spb_interpolator_acceleratedecelerate = 2131492906;
		
		public static final int slidingmenu_selected_view = 2131492868;
		
		/**
		 * The picker ids fill 2131494074 to 2131494081 as year_plus, year_display, year_minus,
		 * month_plus, month_display, month_minus, year_picker, month_picker, so neither name order
		 * nor declaration order predicts a value.
		 */
		public static final int year_picker = 2131494080;
		public static final int month_picker = 2131494081;
		public static final int year_plus = 2131494074;
		public static final int year_minus = 2131494076;
		public static final int month_plus = 2131494077;
		public static final int month_minus = 2131494079;
		public static final int year_display = 2131494075;
		public static final int month_display = 2131494078;
		
		public static final int containerView = 2131493137;
		
		public static final int frm_title = 2131493838;
		public static final int frm_content = 2131493081;
		
		public static final int action_view = 2131493828;
		public static final int action_icon = 2131493164;
		
		public static final int layout_menu_header = 2131493110;
		public static final int layout_menu_body = 2131493111;
		
		public static final int header_divider = 2131493900;
		
		public static final int image_custom = 2131493839;
		
		public static final int frm_button = 2131493840;
		public static final int btn_left = 2131493841;
		public static final int btn_middle = 2131493842;
		public static final int btn_right = 2131493843;
		
		public static final int subtitle = 2131493848;
		public static final int state_icon = 2131493850;
		
		public static final int tv_loading_text = 2131493795;
		public static final int iv_loading_animation = 2131493794;
		
		public static final int edittext_share_content = 2131493898;
		
		public static final int artist_title = 2131493085;
		/**
		 * This holder's lowest id is item_touch_helper_previous_elevation at 2131492864;
		 * np__decrement, np__increment, slidingmenu_selected_view, the table_row_view_tag_ ids and
		 * the tag_ ids follow it up to 2131492876.
		 */
		public static final int item_touch_helper_previous_elevation = 2131492864;
		
		public static final int table_row_view_tag_position = 2131492869;
		public static final int table_row_view_tag_sort_order = 2131492870;
		
		public static final int text_id = 2131493844;
		
		public static final int title = 2131493125;
		
		public static final int title_linearlayout = 2131493083;
		
		public static final int divider = 2131493087;
		
		/**
		 * The six tag_ ids are consecutive, tag_bind_data 2131492871 through tag_view_holder
		 * 2131492876.
		 */
		public static final int tag_bind_data = 2131492871;
		public static final int tag_bind_data2 = 2131492872;
		public static final int tag_bind_image_url = 2131492873;
		public static final int tag_bind_index = 2131492874;
		public static final int tag_user_info = 2131492875;
		public static final int tag_view_holder = 2131492876;
		/**
		 * From bottom (2131492877) to margin (2131492904), plus lay_down and pull_out (2131492909,
		 * 2131492910), these ids form one run named after positions and modes rather than widgets;
		 * start is numbered after end (2131492896 against 2131492895).
		 */
		public static final int bottom = 2131492877;
		public static final int center = 2131492878;
		public static final int center_horizontal = 2131492879;
		public static final int center_vertical = 2131492880;
		public static final int clip_horizontal = 2131492881;
		public static final int clip_vertical = 2131492882;
		public static final int fill = 2131492883;
		public static final int fill_horizontal = 2131492884;
		public static final int fill_vertical = 2131492885;
		public static final int left = 2131492886;
		public static final int right = 2131492887;
		public static final int top = 2131492888;
		public static final int horizontal = 2131492889;
		public static final int vertical = 2131492890;
		public static final int circle = 2131492891;
		public static final int fraction = 2131492892;
		public static final int alignBounds = 2131492893;
		public static final int alignMargins = 2131492894;
		public static final int start = 2131492896;
		public static final int end = 2131492895;
		public static final int both_side = 2131492897;
		public static final int horizontal_left = 2131492898;
		public static final int horizontal_right = 2131492899;
		public static final int none = 2131492900;
		public static final int vertical_bottom = 2131492901;
		public static final int vertical_top = 2131492902;
		public static final int margin = 2131492904;

		public static final int lay_down = 2131492909;
		public static final int pull_out = 2131492910;
		

		public static final int new_flag = 2131493829;
		
		public static final int tv_load_failed = 2131493793;
		public static final int iv_load_failed = 2131493792;
		
		public static final int tv_no_data = 2131493797;
		public static final int iv_no_data = 2131493796;
		
		public static final int network_error_frame = 2131493790;
		public static final int network_loading_frame = 2131493791;
		
		public static final int label_icon = 2131493827;
		
		public static final int label_title = 2131493830;
		public static final int label_subtitle = 2131493831;
		
		public static final int textview_share_title = 2131493897;
		
		public static final int top_line = 2131493899;
		
		public static final int dividerTop = 2131493082;
		
		public static final int vertical_divider = 2131493084;
		
		public static final int share_button = 2131493086;
		
		public static final int lst_content = 2131493088;
		
		public static final int edt_text = 2131493188;
		
		public static final int menu_list = 2131493849;
		
		public static final int divider_top = 2131493150;
		
		public static final int online_refresh_icon = 2131493172;
		public static final int online_refresh_title = 2131493173;
		public static final int online_refresh_content = 2131493174;
		
		public static final int txt_title = 2131493080;
		
		/**
		 * np__increment and np__decrement sit far below np__numberpicker_input in number
		 * (2131492867 and 2131492866 against 2131493816) although they are declared together here.
		 */
		public static final int np__increment = 2131492867;
		public static final int np__decrement = 2131492866;
		public static final int np__numberpicker_input = 2131493816;
		
		public static final int tv_week = 2131493167;
		public static final int tv_action = 2131493272;

		public static final int tvLetter = 2131493737;
		public static final int tracks = 2131493885;
		public static final int bottom_line = 2131493851;

		public static final int text_area = 2131493847;
		
		public static final int txt_content = 2131493845;

		public static final int id_pdialog_standard = 2131493837;
	}
	
	/**
	 * Layout ids. Each value is only a key; the content of a layout, including which IdRes ids it
	 * assigns, is held by the layout resource itself.
	 */
	public static final class LayoutRes {
		public static final int drag_update_layout = 2130903143;

		public static final int drag_update_list_header = 2130903144;

		/**
		 * Four consecutive ids, numbered loading_view_layout 2130903360, loadingview_failed
		 * 2130903361, loadingview_loading 2130903362, loadingview_nodata 2130903363, which differs
		 * from the order written here.
		 */
		public static final int loading_view_layout = 2130903360;
		public static final int loadingview_loading = 2130903362;
		public static final int loadingview_failed = 2130903361;
		public static final int loadingview_nodata = 2130903363;

		public static final int quickaction = 2130903441;
		public static final int contextmenu = 2130903113;

		public static final int number_picker_dialog = 2130903389;
		public static final int number_picker = 2130903388;
		public static final int action_item = 2130903043;

		/**
		 * The dialog_body_ variants are consecutive, 2130903124 (dialog_body_double_message) to
		 * 2130903130 (dialog_body_waiting), just below dialog_bug_send at 2130903131.
		 */
		public static final int dialog_main = 2130903133;
		public static final int dialog_body_edittext = 2130903125;
		public static final int dialog_body_edittext_item = 2130903126;
		public static final int dialog_body_message = 2130903127;
		public static final int dialog_body_double_message = 2130903124;
		public static final int dialog_body_option = 2130903128;
		public static final int dialog_body_seekbar = 2130903129;
		public static final int dialog_body_waiting = 2130903130;
		
		public static final int page_setting_common = 2130903399;
		public static final int page_setting_card = 2130903397;
		public static final int page_setting_card_item = 2130903398;
		public static final int page_setting_divider = 2130903400;

		public static final int hotword_item = 2130903289;
		/**
		 * The six pdialog_standard layouts fill 2130903403 to 2130903408, with pdialog_standard
		 * the lowest and pdialog_standard_two the highest.
		 */
		public static final int pdialog_standard = 2130903403;
		public static final int pdialog_standard_two = 2130903408;
		public static final int pdialog_standard_choice_list = 2130903405;
		public static final int pdialog_standard_choice_item = 2130903404;
		public static final int pdialog_standard_input_item = 2130903406;
		public static final int pdialog_standard_message_item = 2130903407;

		/**
		 * The five popups_ layouts fill 2130903412 to 2130903416: action_list_item, body_list,
		 * checkable_list_item, header, list_item by id.
		 */
		public static final int popups_header = 2130903415;
		public static final int popups_body_list = 2130903413;
		public static final int popups_list_item = 2130903416;
		public static final int popups_action_list_item = 2130903412;
		public static final int popups_checkable_list_item = 2130903414;
		
		public static final int calendar_month_title = 2130903069;
		public static final int calendar_month_only_title = 2130903068;
		public static final int calendar_month_grid = 2130903067;
		public static final int calendar_week = 2130903070;
		
		public static final int dialog_week_time_picker = 2130903142;
		public static final int dialog_week_item = 2130903141;


		public static final int year_month_picker = 2130903500;
		public static final int year_month_picker_dialog = 2130903501;
		
		public static final int cmenu_item = 2130903102;
		public static final int cmenu_panel = 2130903103;
		public static final int cmenu_checked_item = 2130903101;
		
		public static final int list_float_letter = 2130903339;
		
		public static final int dialog_vertical_tab_item = 2130903139;
		
		public static final int dialog_page_choice_item = 2130903134;
		public static final int dialog_page_choice_list = 2130903135;
		
		public static final int dialog_auto_complete = 2130903123;
		
		public static final int number_picker_with_selector_wheel = 2130903390;

		/**
		 * The share layouts share_content_dialog through share_select_item fill 2130903447 to
		 * 2130903452, including share_dialog_footer declared below; dialog_bug_send is a separate
		 * id, 2130903131.
		 */
		public static final int dialog_bug_send = 2130903131;
		public static final int share_content_dialog = 2130903447;
		public static final int share_dialog_body_waiting = 2130903448;
		public static final int share_dialog_main = 2130903450;
		public static final int share_popups_header = 2130903451;
		public static final int share_select_item = 2130903452;
		
		public static final int share_dialog_footer = 2130903449;

		/**
		 * dialog_footer (2130903132) and share_dialog_footer (2130903449) are distinct layouts,
		 * and IdRes.dialog_footer (2131493158) is a third number, of id type.
		 */
		public static final int dialog_footer = 2130903132;
	}
	
	/**
	 * String ids. The text for each is held by the string resources; only the key is here.
	 */
	public static final class StringRes {
		public static final int share_waiting_dialog_message = 2131231482;
		public static final int load_failed = 2131231176;
		public static final int load_failed_parse_error = 2131231177;
		public static final int load_no_data = 2131231180;
		public static final int copy_to_clip_board = 2131230973;
		public static final int continue_view = 2131230959;
		public static final int offline_mode_close_prompt = 2131231280;
		public static final int offline_mode_open_prompt = 2131231281;
		public static final int forward_to = 2131231034;
		public static final int from_ydz = 2131231038;
		public static final int cancel = 2131230844;
		public static final int ok = 2131231284;
		public static final int dlg_copy = 2131231007;
		/**
		 * The weekday strings are declared Sunday first, but their ids are not in weekday order:
		 * app_sunDay 2131230824, app_monDay 2131230820, app_tuesDay 2131230825. A weekday index
		 * therefore cannot become a string id by adding to one base; app_sunDay + 1 is
		 * app_tuesDay, not app_monDay.
		 */
		public static final int app_sunDay = 2131230824;
		public static final int app_monDay = 2131230820;
		public static final int app_tuesDay = 2131230825;
		public static final int app_wednesDay = 2131230827;
		public static final int app_tursDay = 2131230826;
		public static final int app_fridDay = 2131230819;
		public static final int app_saturDay = 2131230823;
		public static final int can_not_open_image = 2131230843;

		public static final int title_warm_prompt = 2131231587;
		
		public static final int iknown = 2131231115;
		
		public static final int online_loading = 2131231285;
		
		public static final int no_wechat = 2131231275;
		
		public static final int other = 2131231294;
		
		public static final int refreshing_prompt = 2131231398;

		/**
		 * A string id, unlike its spb_default_ siblings in IntegerRes, BoolRes and DimenRes; the
		 * resource it names holds text.
		 */
		public static final int spb_default_speed = 2131231496;
		public static final int day_name_format = 2131230993;
		public static final int month_name_format = 2131231214;
		
		public static final int auth_failed = 2131230832;
		public static final int auth_success = 2131230834;
		public static final int netword_error = 2131231231;

		
		/**
		 * The per-target sharing strings follow one scheme, a target name followed by
		 * _accredit_fail, _share_fail or _share_success, and each target's group sits in one block
		 * of ids, for example 2131231389 to 2131231392 and 2131231492 to 2131231495.
		 */
		public static final int qq = 2131231382;
		public static final int qq_weibo = 2131231385;
		public static final int qq_weibo_accredit_fail = 2131231386;
		public static final int qq_weibo_share_fail = 2131231387;
		public static final int qq_weibo_share_success = 2131231388;
		public static final int qzone_accredit_fail = 2131231390;
		public static final int qzone_share_fail = 2131231391;
		public static final int qzone_share_success = 2131231392;
		public static final int qq_zone = 2131231389;
		public static final int qq_accredit_fail = 2131231383;

		public static final int sina_weibo = 2131231492;
		public static final int sina_weibo_accredit_fail = 2131231493;
		public static final int sina_weibo_share_fail = 2131231494;
		public static final int sina_weibo_share_success = 2131231495;

		/**
		 * share through share_to_sina_weibo run 2131231468 to 2131231480 without gaps; the two
		 * share_waiting_dialog_ strings, 2131231482 and 2131231483, are split between the top of
		 * this holder and here.
		 */
		public static final int share = 2131231468;
		public static final int share_failed = 2131231469;
		public static final int share_follow_official_weibo_content = 2131231470;
		public static final int share_follow_official_weibo_positive = 2131231471;
		public static final int share_follow_official_weibo_title = 2131231472;
		public static final int share_hint_edt = 2131231473;
		public static final int share_message = 2131231474;
		public static final int share_no_network = 2131231475;
		public static final int share_success = 2131231476;
		public static final int share_to = 2131231477;
		public static final int share_to_qq_weibo = 2131231478;
		public static final int share_to_qqzone = 2131231479;
		public static final int share_to_sina_weibo = 2131231480;
		public static final int share_waiting_dialog_title = 2131231483;
		public static final int unknown = 2131231679;
		public static final int wechat = 2131231720;
		public static final int wechat_friend = 2131231721;
		public static final int wechat_not_support_friend = 2131231722;
		public static final int invalid_date = 2131231130;

		/**
		 * The load_ and loading strings span 2131231176 to 2131231181, split between the top of
		 * this holder and here.
		 */
		public static final int load_next_page_failed = 2131231179;
		public static final int loading = 2131231181;
		public static final int offline_mode_tip = 2131231282;
		public static final int release_refresh = 2131231420;
	}

	/**
	 * Boolean ids. By name they pair with SmoothProgressBar_spb_mirror_mode (10),
	 * SmoothProgressBar_spb_progressiveStart_activated (12) and SmoothProgressBar_spb_reversed (9)
	 * in this class.
	 */
	public static final class BoolRes {
		public static final int spb_default_mirror_mode = 2131361795;
		public static final int spb_default_progressiveStart_activated = 2131361796;
		public static final int spb_default_reversed = 2131361797;
	
	}
	
	/**
	 * Attribute tables: each int[] lists attribute ids and each Array_attribute int is a position
	 * in that array, so StyleableRes.CardView[StyleableRes.CardView_cardElevation] is CardView[2],
	 * which is 2130771980, the value of AttrRes.cardElevation. The arrays repeat the AttrRes
	 * numbers as literals instead of referring to those fields, so a changed AttrRes value must be
	 * changed in every array that holds it.
	 */
	public static final class StyleableRes {
		/**
		 * Declared above the static block while the other arrays follow it; as a static final
		 * field without an initializer it is assigned exactly once, in that block.
		 */
		public static final int[] LineView;
		/**
		 * Index fields written with an initializer, like this one, are constant variables in Java:
		 * their values are inlined into the classes that use them, so changing one needs those
		 * classes rebuilt, and reading one does not by itself run the static block.
		 */
		public static final int LineView_lv_orientation = 0;
		public static final int LineView_lv_color = 1;
		public static final int LineView_width = 2;

		/**
		 * ColorMaskImageView holds the single id colorMask, so its only index is 0.
		 */
		public static final int[] ColorMaskImageView;
		public static final int ColorMaskImageView_colorMask = 0;

		/**
		 * These four, like the other index fields declared without a value, get their numbers in
		 * the static block, which makes them non-constant: they cannot serve as switch case
		 * labels, they are read at run time, and reading one first initializes StyleableRes. They
		 * end up 0 to 3, matching ids 2130771973 to 2130771976.
		 */
		public static final int AZSideBar_normalBkgColor;
		public static final int AZSideBar_pressedBkgColor;
		public static final int AZSideBar_normalTextColor;
		public static final int AZSideBar_pressedTextColor;

		/**
		 * Set to 0 and 1 in the static block, matching indicator_spacing 2130771992 and
		 * indicator_type 2130771993 in StyleableRes.CirclePageIndicator.
		 */
		public static final int CirclePageIndicator_indicator_spacing;
		public static final int CirclePageIndicator_indicator_type;

		public static final int AutoScrollableTextView_autoScrollEnable;

		/**
		 * Declared out of array order: StyleableRes.RadialProgressWidget starts with
		 * backgroundResource (2130772075) at 0, then ringResource (2130772076) at 1. Its eleven
		 * ids are contiguous, so each index is the id minus 2130772075; radialTextBackground
		 * 2130772085 gives 10.
		 */
		public static final int RadialProgressWidget_ringResource = 1;
		public static final int RadialProgressWidget_borderColor = 6;
		public static final int RadialProgressWidget_borderWidth = 7;
		public static final int RadialProgressWidget_backgroundResource = 0;
		public static final int RadialProgressWidget_pointerResource = 2;
		public static final int RadialProgressWidget_ringShadowColor = 3;
		public static final int RadialProgressWidget_ringDoubleColor = 4;
		public static final int RadialProgressWidget_ringDoubleWidth = 5;
		public static final int RadialProgressWidget_ringDoubleOutsideExtendValue = 8;
		public static final int RadialProgressWidget_ringDoubleInsideExtendValue = 9;
		public static final int RadialProgressWidget_radialTextBackground = 10;

		/**
		 * Assigned 0 to 9 in the static block, matching the contiguous ids 2130772046 (solidColor)
		 * to 2130772055 (virtualButtonPressedDrawable); NumberPicker_internalLayout 8, for
		 * instance, picks 2130772054.
		 */
		public static final int NumberPicker_solidColor;
		public static final int NumberPicker_selectionDivider;
		public static final int NumberPicker_selectionDividerHeight;
		public static final int NumberPicker_selectionDividersDistance;
		public static final int NumberPicker_internalMinHeight;
		public static final int NumberPicker_internalMaxHeight;
		public static final int NumberPicker_internalMinWidth;
		public static final int NumberPicker_internalMaxWidth;
		public static final int NumberPicker_internalLayout;
		public static final int NumberPicker_virtualButtonPressedDrawable;
		
		public static final int RatioImageView_aspect_ratio;
		
		/**
		 * WaveView holds five ids, 2130772173 to 2130772177, with index = id − 2130772173, so
		 * WaveView_waveColor 2 picks 2130772175, the value of AttrRes.waveColor.
		 */
		public static final int[] WaveView;
		public static final int  WaveView_waveShadowColor = 0;
		public static final int  WaveView_waveShadowRadius = 1;
		public static final int  WaveView_waveColor = 2;
		public static final int  WaveView_waveStrokeWidth = 3;
		public static final int  WaveView_PathEffectRadius = 4;

		public static final int CardView_cardBackgroundColor = 0;
		public static final int CardView_cardCornerRadius = 1;
		public static final int CardView_cardElevation = 2;
		public static final int CardView_cardMaxElevation = 3;
		public static final int CardView_cardPreventCornerOverlap = 5;
		public static final int CardView_cardUseCompatPadding = 4;
		public static final int CardView_contentPadding = 6;
		public static final int CardView_contentPaddingBottom = 10;
		public static final int CardView_contentPaddingLeft = 7;
		public static final int CardView_contentPaddingRight = 8;
		public static final int CardView_contentPaddingTop = 9;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		/**
		 * DropDownMenu's ten contiguous ids start at 2130771994, so index = id − 2130771994 and
		 * DropDownMenu_ddmenu_tab_height 9 picks 2130772003.
		 */
		public static final int DropDownMenu_dddividerColor = 1;
		public static final int DropDownMenu_ddmaskColor = 5;
		public static final int DropDownMenu_ddmenuBackgroundColor = 4;
		public static final int DropDownMenu_ddmenuSelectedIcon = 7;
		public static final int DropDownMenu_ddmenuTextSize = 6;
		public static final int DropDownMenu_ddmenuUnselectedIcon = 8;
		public static final int DropDownMenu_ddmenu_tab_height = 9;
		public static final int DropDownMenu_ddtextSelectedColor = 2;
		public static final int DropDownMenu_ddtextUnselectedColor = 3;
		public static final int DropDownMenu_ddunderlineColor = 0;
		/**
		 * GlowPadView has seventeen elements: index 0 is gravity (2130771970) and indices 1 to 16
		 * follow the contiguous run 2130772004 to 2130772019, so for those index = id −
		 * 2130772003; allowScaling 2130772019 gives 16.
		 */
		public static final int GlowPadView_allowScaling = 16;
		public static final int GlowPadView_alwaysTrackFinger = 13;
		public static final int GlowPadView_directionDescriptions = 3;
		public static final int GlowPadView_feedbackCount = 12;
		public static final int GlowPadView_firstItemOffset = 14;
		public static final int GlowPadView_glowRadius = 9;
		public static final int GlowPadView_gravity = 0;
		public static final int GlowPadView_handleDrawable = 4;
		public static final int GlowPadView_innerRadius = 7;
		public static final int GlowPadView_magneticTargets = 15;
		public static final int GlowPadView_outerRadius = 8;
		public static final int GlowPadView_outerRingDrawable = 5;
		public static final int GlowPadView_pointDrawable = 6;
		public static final int GlowPadView_snapMargin = 11;
		public static final int GlowPadView_targetDescriptions = 2;
		public static final int GlowPadView_targetDrawables = 1;
		public static final int GlowPadView_vibrationDuration = 10;
		/**
		 * Indices 0 to 6 name the seven android_ entries, which have no AttrRes constants;
		 * layout_row starts the AttrRes part at 7 (2130772027) and layout_gravity ends it at 13
		 * (2130772033).
		 */
		public static final int GridLayout_Layout_android_layout_height = 1;
		public static final int GridLayout_Layout_android_layout_margin = 2;
		public static final int GridLayout_Layout_android_layout_marginBottom = 6;
		public static final int GridLayout_Layout_android_layout_marginLeft = 3;
		public static final int GridLayout_Layout_android_layout_marginRight = 5;
		public static final int GridLayout_Layout_android_layout_marginTop = 4;
		public static final int GridLayout_Layout_android_layout_width = 0;
		public static final int GridLayout_Layout_layout_row = 7;
		public static final int GridLayout_Layout_layout_rowSpan = 8;
		public static final int GridLayout_Layout_layout_rowWeight = 9;
		public static final int GridLayout_Layout_layout_column = 10;
		public static final int GridLayout_Layout_layout_columnSpan = 11;
		public static final int GridLayout_Layout_layout_columnWeight = 12;
		public static final int GridLayout_Layout_layout_gravity = 13;
		/**
		 * GridLayout's seven ids are contiguous from 2130772020, so columnOrderPreserved
		 * (2130772026) is index 6.
		 */
		public static final int GridLayout_orientation = 0;
		public static final int GridLayout_rowCount = 1;
		public static final int GridLayout_columnCount = 2;
		public static final int GridLayout_useDefaultMargins = 3;
		public static final int GridLayout_alignmentMode = 4;
		public static final int GridLayout_rowOrderPreserved = 5;
		public static final int GridLayout_columnOrderPreserved = 6;
		public static final int IconTextView_bkgText = 4;
		public static final int IconTextView_bkgTextColor = 3;
		public static final int IconTextView_text = 2;
		public static final int IconTextView_textColor = 0;
		public static final int IconTextView_textSize = 1;
		public static final int LinearLayout_gravity = 0;
		/**
		 * Index 0 is the android_background entry (16842964); the shared dividerColor is 1, and
		 * the five ids 2130772041 to 2130772045 follow at 2 to 6, so displayHeader (2130772044) is
		 * 5.
		 */
		public static final int MonthView_android_background = 0;
		public static final int MonthView_dayBackground = 2;
		public static final int MonthView_dayTextColor = 3;
		public static final int MonthView_displayHeader = 5;
		public static final int MonthView_dividerColor = 1;
		public static final int MonthView_headerTextColor = 6;
		public static final int MonthView_mv_titleTextColor = 4;
		public static final int PercentLayout_Layout_layout_aspectRatio = 9;
		public static final int PercentLayout_Layout_layout_heightPercent = 1;
		public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
		public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
		public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
		public static final int PercentLayout_Layout_layout_marginPercent = 2;
		public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
		public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
		public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
		public static final int PercentLayout_Layout_layout_widthPercent = 0;
		public static final int RatioView_design_width = 2;
		public static final int RatioView_ratio_height = 1;
		public static final int RatioView_ratio_width = 0;
		public static final int RatioView_scale_child = 3;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
		/**
		 * RoundedImageView mixes three sources: index 0 is the android_scaleType entry (16843037),
		 * 1 is the shared colorMask, and 2 to 7 are the contiguous ids 2130772095 to 2130772100;
		 * image_border_width (4) precedes image_border_color (5) because its id is lower.
		 */
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_colorMask = 1;
		public static final int RoundedImageView_corner_radius = 2;
		public static final int RoundedImageView_image_border_color = 5;
		public static final int RoundedImageView_image_border_width = 4;
		public static final int RoundedImageView_image_ratio = 3;
		public static final int RoundedImageView_mutate_background = 6;
		public static final int RoundedImageView_oval = 7;
		/**
		 * open_state (2130772101) is 0 and close_mode (2130772102) is 1, the reverse of the order
		 * written here.
		 */
		public static final int SlidingClosableRelativeLayout_close_mode = 1;
		public static final int SlidingClosableRelativeLayout_open_state = 0;
		/**
		 * SlidingMenu indices equal the id minus 2130772103 over its seventeen contiguous ids:
		 * mode is 0, fadeDegree (2130772117) is 14 and selectorDrawable (2130772119) is 16.
		 */
		public static final int SlidingMenu_fadeDegree = 14;
		public static final int SlidingMenu_fadeEnabled = 13;
		public static final int SlidingMenu_menu_layout = 2;
		public static final int SlidingMenu_menu_shadowDrawable = 4;
		public static final int SlidingMenu_menu_shadowWidth = 5;
		public static final int SlidingMenu_menu_width = 3;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_scroll_scale = 10;
		public static final int SlidingMenu_secondary_menu_layout = 6;
		public static final int SlidingMenu_secondary_menu_shadowDrawable = 8;
		public static final int SlidingMenu_secondary_menu_shadowWidth = 9;
		public static final int SlidingMenu_secondary_menu_width = 7;
		public static final int SlidingMenu_selectorDrawable = 16;
		public static final int SlidingMenu_selectorEnabled = 15;
		public static final int SlidingMenu_touchModeAbove = 11;
		public static final int SlidingMenu_touchModeBehind = 12;
		public static final int SlidingMenu_viewAbove = 1;
		/**
		 * SlidingTabHost starts with the shared dividerColor (2130771969) at 0; indices 1 to 12
		 * follow the contiguous ids 2130772120 to 2130772131, so each is the id minus 2130772119,
		 * and tabHeight 2130772131 gives 12.
		 */
		public static final int SlidingTabHost_dividerColor = 0;
		public static final int SlidingTabHost_indicatorColor = 1;
		public static final int SlidingTabHost_indicatorHeight = 2;
		public static final int SlidingTabHost_indicatorPaddingBottom = 3;
		public static final int SlidingTabHost_scrollOffset = 8;
		public static final int SlidingTabHost_shouldExpand = 10;
		public static final int SlidingTabHost_sth_dividerPadding = 6;
		public static final int SlidingTabHost_sth_textAllCaps = 11;
		public static final int SlidingTabHost_tabBackground = 9;
		public static final int SlidingTabHost_tabHeight = 12;
		public static final int SlidingTabHost_tabPaddingLeftRight = 7;
		public static final int SlidingTabHost_underlineColor = 4;
		public static final int SlidingTabHost_underlineHeight = 5;
		/**
		 * SmoothProgressBar indices equal the id minus 2130772132 over its sixteen ids: spb_speed
		 * 2130772137 is 5 and spb_gradients 2130772147 is 15.
		 */
		public static final int SmoothProgressBar_spbStyle = 0;
		public static final int SmoothProgressBar_spb_background = 13;
		public static final int SmoothProgressBar_spb_color = 1;
		public static final int SmoothProgressBar_spb_colors = 11;
		public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
		public static final int SmoothProgressBar_spb_gradients = 15;
		public static final int SmoothProgressBar_spb_interpolator = 8;
		public static final int SmoothProgressBar_spb_mirror_mode = 10;
		public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
		public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
		public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
		public static final int SmoothProgressBar_spb_reversed = 9;
		public static final int SmoothProgressBar_spb_sections_count = 4;
		public static final int SmoothProgressBar_spb_speed = 5;
		public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
		public static final int SmoothProgressBar_spb_stroke_width = 2;
		public static final int StandardAdView_ad_detail = 6;
		public static final int StandardAdView_ad_detail_text_color = 2;
		public static final int StandardAdView_ad_detail_text_size = 3;
		public static final int StandardAdView_ad_logo_src = 4;
		public static final int StandardAdView_ad_title = 5;
		public static final int StandardAdView_ad_title_text_color = 0;
		public static final int StandardAdView_ad_title_text_size = 1;
		/**
		 * loading_view, success_view, failed_view and nodata_view sit at 0 to 3 (ids 2130772155 to
		 * 2130772158); the declaration order here is alphabetical, not by index.
		 */
		public static final int StateView_failed_view = 2;
		public static final int StateView_loading_view = 0;
		public static final int StateView_nodata_view = 3;
		public static final int StateView_success_view = 1;
		public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
		public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
		public static final int SwipeLayout_show_mode = 5;
		public static final int SwipeLayout_topEdgeSwipeOffset = 3;
		/**
		 * knobIcon, offset, slideProgress and slideMaxProgress sit at 0 to 3 (ids 2130772165 to
		 * 2130772168); slideMaxProgress is declared before slideProgress but indexed after it.
		 */
		public static final int TTSeekBar_knobIcon = 0;
		public static final int TTSeekBar_offset = 1;
		public static final int TTSeekBar_slideMaxProgress = 3;
		public static final int TTSeekBar_slideProgress = 2;
		/**
		 * These indices carry the prefix calendar_cell_state_ because the array they index is
		 * StyleableRes.calendar_cell, the one array here named in lower case.
		 */
		public static final int calendar_cell_state_current_month = 1;
		public static final int calendar_cell_state_highlighted = 6;
		public static final int calendar_cell_state_range_first = 3;
		public static final int calendar_cell_state_range_last = 5;
		public static final int calendar_cell_state_range_middle = 4;
		public static final int calendar_cell_state_selectable = 0;
		public static final int calendar_cell_state_today = 2;
		
		static {
			// Runs once, when StyleableRes is initialized. It must give each blank final field of
			// this class a value exactly once or the class does not compile, and a field already
			// declared with an initializer cannot be assigned here.
			AZSideBar_normalBkgColor = 0;
			AZSideBar_pressedBkgColor = 1;
			AZSideBar_normalTextColor = 2;
			AZSideBar_pressedTextColor = 3;

			CirclePageIndicator_indicator_spacing = 0;
			CirclePageIndicator_indicator_type = 1;

			AutoScrollableTextView_autoScrollEnable = 0;

			NumberPicker_solidColor = 0;
			NumberPicker_selectionDivider = 1;
			NumberPicker_selectionDividerHeight = 2;
			NumberPicker_selectionDividersDistance = 3;
			NumberPicker_internalMinHeight = 4;
			NumberPicker_internalMaxHeight = 5;
			NumberPicker_internalMinWidth = 6;
			NumberPicker_internalMaxWidth = 7;

			NumberPicker_internalLayout = 8;

			NumberPicker_virtualButtonPressedDrawable = 9;

			// RatioImageView holds only aspect_ratio (2130772086), so its index is 0.
			RatioImageView_aspect_ratio = 0;

			// Each array assigned in this block lists its ids in ascending numeric order, and the
			// index constants are positions in these arrays. Inserting an id anywhere but at the
			// end shifts every later element, so each index after it must move up by one in the
			// same change.
			AZSideBar = new int[] { 2130771973, 2130771974, 2130771975, 2130771976 };

			AutoScrollableTextView = new int[] { 2130771977 };

			CardView = new int[] { 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988 };
			
			CircleImageView = new int[] { 2130771990, 2130771991 };
			
			CirclePageIndicator = new int[] { 2130771992, 2130771993 };

			ColorMaskImageView = new int[] { 2130771968 };
			
			DropDownMenu = new int[] {
				2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003
			};
			
			GlowPadView = new int[] {
				2130771970, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019
			};
			
			GridLayout = new int[] {
				2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026
			};

			// Fourteen elements: seven values from 16842996 to 16843002 with no AttrRes
			// counterpart, then the seven AttrRes ids from 2130772027.
			GridLayout_Layout = new int[] {
				16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033
			};

			// Five elements; 16842948 at index 0 is read through RecyclerView_android_orientation.
			RecyclerView = new int[] {
				16842948, 2130772091, 2130772092, 2130772093, 2130772094
			};

			IconTextView = new int[] {
				2130772034, 2130772035, 2130772036, 2130772037, 2130772038
			};

			// 2130771971 is AttrRes.lv_orientation, far below the other two elements 2130772039
			// and 2130772040, so ascending order puts it first.
			LineView = new int[] {
				2130771971, 2130772039, 2130772040
			};
			
			LinearLayout = new int[] {
				2130771970
			};

			MonthView = new int[] {
				16842964, 2130771969, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045
			};

			NumberPicker = new int[] {
				2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055
			};
			
			calendar_cell = new int[] {
				2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184
			};

			PercentLayout_Layout = new int[] {
				2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065
			};

			RadialProgressWidget = new int[] {
				2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085
			};
			
			RatioImageView = new int[] {
				2130772086
			};
			
			RatioView = new int[] {
				2130772087, 2130772088, 2130772089, 2130772090
			};
			
			RoundedImageView = new int[] {
				16843037, 2130771968, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100
			};
			
			SlidingClosableRelativeLayout = new int[] {
				2130772101, 2130772102
			};
			
			SlidingMenu = new int[] {
				2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119
			};
			
			SlidingTabHost = new int[] {
				2130771969, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131
			};
			
			SmoothProgressBar = new int[] {
				2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147
			};

			StandardAdView = new int[] {
				2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154
			};
			
			StateView = new int[] {
				2130772155, 2130772156, 2130772157, 2130772158
			};
			
			SwipeLayout = new int[] {
				2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164
			};
			
			TTSeekBar = new int[] {
				2130772165, 2130772166, 2130772167, 2130772168
			};
			
			// The comma after the last literal is allowed in a Java array initializer and adds no
			// element, so WaveView has length 5, matching indices 0 to 4.
			WaveView = new int[] { 
					2130772173,
					2130772174,
					2130772175,
					2130772176,
					2130772177,
			};
		}

		/**
		 * Declared after the static block; Java lets that block assign these fields by simple name
		 * before this point, but a read of one there would not compile.
		 */
		public static final int[] AZSideBar;
		public static final int[] AutoScrollableTextView;
		public static final int[] CardView;
		public static final int[] CircleImageView;
		public static final int[] CirclePageIndicator;
		public static final int[] DropDownMenu;
		public static final int[] GlowPadView;
		public static final int[] GridLayout;
		public static final int[] GridLayout_Layout;
		public static final int[] RecyclerView;
		public static final int[] IconTextView;
		public static final int[] LinearLayout;
		public static final int[] MonthView;
		public static final int[] NumberPicker;
		public static final int[] calendar_cell;
		public static final int[] PercentLayout_Layout;
		public static final int[] RadialProgressWidget;
		public static final int[] RatioImageView;
		public static final int[] RatioView;
		public static final int[] RoundedImageView;
		public static final int[] SlidingClosableRelativeLayout;
		public static final int[] SlidingMenu;
		public static final int[] SlidingTabHost;
		public static final int[] SmoothProgressBar;
		public static final int[] StandardAdView;
		public static final int[] StateView;
		public static final int[] SwipeLayout;
		public static final int[] TTSeekBar;
	}
}
