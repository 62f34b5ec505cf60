package com.yd.android.ydz;

public final class R {

    public static final class styleable {

        public static final int[] AZSideBar = {
                0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };

        public static final int AZSideBar_normalBkgColor = 0;

        public static final int AZSideBar_normalTextColor = 2;

        public static final int AZSideBar_pressedBkgColor = 1;

        public static final int AZSideBar_pressedTextColor = 3;

        public static final int[] AutoScrollableTextView = {
                0x7f010009
        };

        public static final int AutoScrollableTextView_autoScrollEnable = 0;

        public static final int[] CardView = {
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
                0x7f010012, 0x7f010013, 0x7f010014
        };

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

        public static final int[] ChatPlayBtn = {
                0x7f010015
        };

        public static final int ChatPlayBtn_left = 0;

        public static final int[] CircleImageView = {
                0x7f010016, 0x7f010017
        };

        public static final int CircleImageView_border_color = 1;

        public static final int CircleImageView_border_width = 0;

        public static final int[] CirclePageIndicator = {
                0x7f010018, 0x7f010019
        };

        public static final int CirclePageIndicator_indicator_spacing = 0;

        public static final int CirclePageIndicator_indicator_type = 1;

        public static final int[] ColorMaskImageView = {
                0x7f010000
        };

        public static final int ColorMaskImageView_colorMask = 0;

        public static final int[] DropDownMenu = {
                0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
                0x7f010022, 0x7f010023
        };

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

        public static final int[] GlowPadView = {
                0x7f010002, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
                0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
                0x7f010033
        };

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

        public static final int[] GridLayout = {
                0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a
        };

        public static final int GridLayout_alignmentMode = 4;

        public static final int GridLayout_columnCount = 2;

        public static final int GridLayout_columnOrderPreserved = 6;

        public static final int GridLayout_orientation = 0;

        public static final int GridLayout_rowCount = 1;

        public static final int GridLayout_rowOrderPreserved = 5;

        public static final int GridLayout_useDefaultMargins = 3;

        public static final int[] GridLayout_Layout = {
                0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x7f01003b,
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041
        };

        public static final int GridLayout_Layout_android_layout_height = 1;

        public static final int GridLayout_Layout_android_layout_margin = 2;

        public static final int GridLayout_Layout_android_layout_marginBottom = 6;

        public static final int GridLayout_Layout_android_layout_marginLeft = 3;

        public static final int GridLayout_Layout_android_layout_marginRight = 5;

        public static final int GridLayout_Layout_android_layout_marginTop = 4;

        public static final int GridLayout_Layout_android_layout_width = 0;

        public static final int GridLayout_Layout_layout_column = 10;

        public static final int GridLayout_Layout_layout_columnSpan = 11;

        public static final int GridLayout_Layout_layout_columnWeight = 12;

        public static final int GridLayout_Layout_layout_gravity = 13;

        public static final int GridLayout_Layout_layout_row = 7;

        public static final int GridLayout_Layout_layout_rowSpan = 8;

        public static final int GridLayout_Layout_layout_rowWeight = 9;

        public static final int[] IconTextView = {
                0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046
        };

        public static final int IconTextView_bkgText = 4;

        public static final int IconTextView_bkgTextColor = 3;

        public static final int IconTextView_text = 2;

        public static final int IconTextView_textColor = 0;

        public static final int IconTextView_textSize = 1;

        public static final int[] LineView = {
                0x7f010003, 0x7f010047, 0x7f010048
        };

        public static final int LineView_lv_color = 1;

        public static final int LineView_lv_orientation = 0;

        public static final int LineView_width = 2;

        public static final int[] LinearLayout = {
                0x7f010002
        };

        public static final int LinearLayout_gravity = 0;

        public static final int[] MonthView = {
                0x010100d4, 0x7f010001, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d
        };

        public static final int MonthView_android_background = 0;

        public static final int MonthView_dayBackground = 2;

        public static final int MonthView_dayTextColor = 3;

        public static final int MonthView_displayHeader = 5;

        public static final int MonthView_dividerColor = 1;

        public static final int MonthView_headerTextColor = 6;

        public static final int MonthView_mv_titleTextColor = 4;

        public static final int[] NumberPicker = {
                0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
                0x7f010056, 0x7f010057
        };

        public static final int NumberPicker_internalLayout = 8;

        public static final int NumberPicker_internalMaxHeight = 5;

        public static final int NumberPicker_internalMaxWidth = 7;

        public static final int NumberPicker_internalMinHeight = 4;

        public static final int NumberPicker_internalMinWidth = 6;

        public static final int NumberPicker_selectionDivider = 1;

        public static final int NumberPicker_selectionDividerHeight = 2;

        public static final int NumberPicker_selectionDividersDistance = 3;

        public static final int NumberPicker_solidColor = 0;

        public static final int NumberPicker_virtualButtonPressedDrawable = 9;

        public static final int[] PercentLayout_Layout = {
                0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
                0x7f010060, 0x7f010061
        };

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

        public static final int[] PtrClassicHeader = {
                0x7f010062
        };

        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

        public static final int[] PtrFrameLayout = {
                0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a
        };

        public static final int PtrFrameLayout_ptr_content = 1;

        public static final int PtrFrameLayout_ptr_duration_to_close = 4;

        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;

        public static final int PtrFrameLayout_ptr_header = 0;

        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;

        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;

        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;

        public static final int PtrFrameLayout_ptr_resistance = 2;

        public static final int[] RadialProgressWidget = {
                0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
                0x7f010073, 0x7f010074, 0x7f010075
        };

        public static final int RadialProgressWidget_backgroundResource = 0;

        public static final int RadialProgressWidget_borderColor = 6;

        public static final int RadialProgressWidget_borderWidth = 7;

        public static final int RadialProgressWidget_pointerResource = 2;

        public static final int RadialProgressWidget_radialTextBackground = 10;

        public static final int RadialProgressWidget_ringDoubleColor = 4;

        public static final int RadialProgressWidget_ringDoubleInsideExtendValue = 9;

        public static final int RadialProgressWidget_ringDoubleOutsideExtendValue = 8;

        public static final int RadialProgressWidget_ringDoubleWidth = 5;

        public static final int RadialProgressWidget_ringResource = 1;

        public static final int RadialProgressWidget_ringShadowColor = 3;

        public static final int[] RatioImageView = {
                0x7f010076
        };

        public static final int RatioImageView_aspect_ratio = 0;

        public static final int[] RatioView = {
                0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a
        };

        public static final int RatioView_ratio_width = 0;

        public static final int RatioView_scale_child = 3;

        public static final int RatioView_design_width = 2;

        public static final int RatioView_ratio_height = 1;

        public static final int[] RecyclerView = {
                0x010100c4, 0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e
        };

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_layoutManager = 1;

        public static final int RecyclerView_reverseLayout = 3;

        public static final int RecyclerView_spanCount = 2;

        public static final int RecyclerView_stackFromEnd = 4;

        public static final int[] RoundedImageView = {
                0x0101011d, 0x7f010000, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084
        };

        public static final int RoundedImageView_android_scaleType = 0;

        public static final int RoundedImageView_colorMask = 1;

        public static final int RoundedImageView_corner_radius = 2;

        public static final int RoundedImageView_image_border_color = 5;

        public static final int RoundedImageView_image_border_width = 4;

        public static final int RoundedImageView_image_ratio = 3;

        public static final int RoundedImageView_mutate_background = 6;

        public static final int RoundedImageView_oval = 7;

        public static final int[] SlidingClosableRelativeLayout = {
                0x7f010085, 0x7f010086
        };

        public static final int SlidingClosableRelativeLayout_close_mode = 1;

        public static final int SlidingClosableRelativeLayout_open_state = 0;

        public static final int[] SlidingMenu = {
                0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
                0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096,
                0x7f010097
        };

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

        public static final int[] SlidingTabHost = {
                0x7f010001, 0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
                0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3
        };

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

        public static final int[] SmoothProgressBar = {
                0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab,
                0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3
        };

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

        public static final int[] StandardAdView = {
                0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba
        };

        public static final int StandardAdView_ad_detail = 6;

        public static final int StandardAdView_ad_detail_text_color = 2;

        public static final int StandardAdView_ad_detail_text_size = 3;

        public static final int StandardAdView_ad_logo_src = 4;

        public static final int StandardAdView_ad_title = 5;

        public static final int StandardAdView_ad_title_text_color = 0;

        public static final int StandardAdView_ad_title_text_size = 1;

        public static final int[] StateView = {
                0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be
        };

        public static final int StateView_failed_view = 2;

        public static final int StateView_loading_view = 0;

        public static final int StateView_nodata_view = 3;

        public static final int StateView_success_view = 1;

        public static final int[] SwipeLayout = {
                0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4
        };

        public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;

        public static final int SwipeLayout_drag_edge = 0;

        public static final int SwipeLayout_leftEdgeSwipeOffset = 1;

        public static final int SwipeLayout_rightEdgeSwipeOffset = 2;

        public static final int SwipeLayout_show_mode = 5;

        public static final int SwipeLayout_topEdgeSwipeOffset = 3;

        public static final int[] TTSeekBar = {
                0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8
        };

        public static final int TTSeekBar_knobIcon = 0;

        public static final int TTSeekBar_offset = 1;

        public static final int TTSeekBar_slideMaxProgress = 3;

        public static final int TTSeekBar_slideProgress = 2;

        public static final int[] UniversalMediaController = {
                0x7f0100c9
        };

        public static final int UniversalMediaController_uvv_scalable = 0;

        public static final int[] UniversalVideoView = {
                0x7f0100ca, 0x7f0100cb
        };

        public static final int UniversalVideoView_uvv_autoRotation = 1;

        public static final int UniversalVideoView_uvv_fitXY = 0;

        public static final int[] ViewLive = {
                0x7f0100cc
        };

        public static final int ViewLive_isFullScreen = 0;

        public static final int[] WaveView = {
                0x7f0100cd, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1
        };

        public static final int WaveView_PathEffectRadius = 4;

        public static final int WaveView_waveColor = 2;

        public static final int WaveView_waveShadowColor = 0;

        public static final int WaveView_waveShadowRadius = 1;

        public static final int WaveView_waveStrokeWidth = 3;

        public static final int[] calendar_cell = {
                0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8
        };

        public static final int calendar_cell_state_current_month = 1;

        public static final int calendar_cell_state_highlighted = 6;

        public static final int calendar_cell_state_range_first = 3;

        public static final int calendar_cell_state_range_last = 5;

        public static final int calendar_cell_state_range_middle = 4;

        public static final int calendar_cell_state_selectable = 0;

        public static final int calendar_cell_state_today = 2;

        public static final int[] com_facebook_like_view = {
                0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de
        };

        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;

        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;

        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;

        public static final int com_facebook_like_view_com_facebook_object_id = 1;

        public static final int com_facebook_like_view_com_facebook_object_type = 2;

        public static final int com_facebook_like_view_com_facebook_style = 3;

        public static final int[] com_facebook_login_view = {
                0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2
        };

        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;

        public static final int com_facebook_login_view_com_facebook_login_text = 1;

        public static final int com_facebook_login_view_com_facebook_logout_text = 2;

        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;

        public static final int[] com_facebook_profile_picture_view = {
                0x7f0100e3, 0x7f0100e4
        };

        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;

        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    }
}
