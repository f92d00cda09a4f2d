/*
 * Holds attribute tables for custom views and fragments. Each int[] lists attribute resource
 * identifiers, and each int constant sharing its prefix is a position in that array. In the
 * Android styleable pattern, code passes an array to obtainStyledAttributes and reads each value
 * from the returned TypedArray by the matching index. An index is therefore only meaningful with
 * its own array. Within every group the indices cover 0 to length minus 1 exactly once.
 */
package com.selsatix.pkk;

public final class R$styleable {
    /**
     * CircleImageView indices: border_width is position 0 and border_color is position 1 of the
     * two-entry CircleImageView array. Their values follow the array, not the order in which they
     * are declared here.
     */
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    /**
     * FloatLabelEditText indices run 0 to 7 over its eight-entry array. textSize is 5 while the
     * two hint colors are 6 and 7, so use the constant values, not the listing order.
     */
    public static final int FloatLabelEditText_fitScreenWidth = 0;
    public static final int FloatLabelEditText_gravity = 1;
    public static final int FloatLabelEditText_hint = 2;
    public static final int FloatLabelEditText_inputType = 3;
    public static final int FloatLabelEditText_text = 4;
    public static final int FloatLabelEditText_textColorHintFocused = 6;
    public static final int FloatLabelEditText_textColorHintUnFocused = 7;
    public static final int FloatLabelEditText_textSize = 5;
    /**
     * HelloGallery has a single attribute, so its only valid index is 0.
     */
    public static final int HelloGallery_android_galleryItemBackground = 0;
    /**
     * IcoButton indices 0 to 9 map onto its ten-entry array. For example, IcoButton_txt = 6
     * selects the seventh identifier in IcoButton.
     */
    public static final int IcoButton_color = 1;
    public static final int IcoButton_drawable = 0;
    public static final int IcoButton_hpadding = 2;
    public static final int IcoButton_iconAlign = 5;
    public static final int IcoButton_spacingBtwIcoAndTxt = 4;
    public static final int IcoButton_txt = 6;
    public static final int IcoButton_txtAllCaps = 9;
    public static final int IcoButton_txtColor = 8;
    public static final int IcoButton_txtSize = 7;
    public static final int IcoButton_vpadding = 3;
    /**
     * Each array's length equals the number of its index constants. An index from another group
     * can fetch the wrong attribute or fall beyond the length: IcoButton_txtAllCaps = 9 against
     * the two-entry CircleImageView array is an example.
     */
    public static final int[] CircleImageView = new int[] { 2130771969, 2130771970 };
    public static final int[] FloatLabelEditText = new int[] { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978 };
    public static final int[] HelloGallery = new int[] { 16842828 };
    public static final int[] IcoButton = new int[] { 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988 };
    /**
     * MenuDrawer indices run 0 to 8 over the nine-entry MenuDrawer array below;
     * mdContentBackground is first and mdTouchBezelSize last.
     */
    public static final int MenuDrawer_mdActiveIndicator = 3;
    public static final int MenuDrawer_mdContentBackground = 0;
    public static final int MenuDrawer_mdDropShadow = 7;
    public static final int MenuDrawer_mdDropShadowColor = 6;
    public static final int MenuDrawer_mdDropShadowEnabled = 4;
    public static final int MenuDrawer_mdDropShadowSize = 5;
    public static final int MenuDrawer_mdMenuBackground = 1;
    public static final int MenuDrawer_mdMenuSize = 2;
    public static final int MenuDrawer_mdTouchBezelSize = 8;
    public static final int[] MenuDrawer = new int[] { 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997 };
    /**
     * PagerSlidingTabStrip indices run 0 to 10 over its eleven-entry array; pstsTextAllCaps has
     * the highest index.
     */
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    public static final int[] PagerSlidingTabStrip = new int[] { 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008 };
    /**
     * PullToRefresh indices run 0 to 6 over its seven-entry array; ptrDrawable is last.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int[] PullToRefresh = new int[] { 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015 };
    /**
     * The com_facebook groups follow the same scheme; the friend picker group has one attribute at
     * index 0.
     */
    public static final int com_facebook_friend_picker_fragment_multi_select = 0;
    public static final int[] com_facebook_friend_picker_fragment = new int[] { 2130772016 };
    /**
     * like_view indices run 0 to 4 over its five-entry array.
     */
    public static final int com_facebook_like_view_auxiliary_view_position = 3;
    public static final int com_facebook_like_view_foreground_color = 0;
    public static final int com_facebook_like_view_horizontal_alignment = 4;
    public static final int com_facebook_like_view_object_id = 1;
    public static final int com_facebook_like_view_style = 2;
    public static final int[] com_facebook_like_view = new int[] { 2130772017, 2130772018, 2130772019, 2130772020, 2130772021 };
    /**
     * login_view indices 0 to 3 are declared in array order.
     */
    public static final int com_facebook_login_view_confirm_logout = 0;
    public static final int com_facebook_login_view_fetch_user_info = 1;
    public static final int com_facebook_login_view_login_text = 2;
    public static final int com_facebook_login_view_logout_text = 3;
    public static final int[] com_facebook_login_view = new int[] { 2130772022, 2130772023, 2130772024, 2130772025 };
    /**
     * picker_fragment indices run 0 to 6 over its seven-entry array; show_pictures is first.
     */
    public static final int com_facebook_picker_fragment_done_button_background = 6;
    public static final int com_facebook_picker_fragment_done_button_text = 4;
    public static final int com_facebook_picker_fragment_extra_fields = 1;
    public static final int com_facebook_picker_fragment_show_pictures = 0;
    public static final int com_facebook_picker_fragment_show_title_bar = 2;
    public static final int com_facebook_picker_fragment_title_bar_background = 5;
    public static final int com_facebook_picker_fragment_title_text = 3;
    public static final int[] com_facebook_picker_fragment = new int[] { 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032 };
    /**
     * place_picker_fragment indices 0 to 3 are declared in array order.
     */
    public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
    public static final int com_facebook_place_picker_fragment_results_limit = 1;
    public static final int com_facebook_place_picker_fragment_search_text = 2;
    public static final int com_facebook_place_picker_fragment_show_search_box = 3;
    public static final int[] com_facebook_place_picker_fragment = new int[] { 2130772033, 2130772034, 2130772035, 2130772036 };
    /**
     * profile_picture_view: preset_size is index 0 and is_cropped is index 1 of the two-entry
     * array.
     */
    public static final int com_facebook_profile_picture_view_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_preset_size = 0;
    public static final int[] com_facebook_profile_picture_view = new int[] { 2130772037, 2130772038 };
}
