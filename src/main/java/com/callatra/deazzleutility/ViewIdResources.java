/*
 * Holds a fixed table of 1113 public int constants, one per name, and nothing else: there are no
 * methods, no state that changes and no call order to follow. The values run without a gap from
 * 2131361792 to 2131362904 and rise by exactly one per field in declaration order, so every value
 * is distinct. A field's value minus 2131361792 gives its zero-based position in the list. Fields
 * are sorted by the plain character codes of their names, so capital letters come before
 * lower-case ones and numbered suffixes sort as text, not as numbers. Each field is a static final
 * int set from a literal, so Java treats it as a compile-time constant and copies the value into
 * every class that reads it when that class is compiled.
 */
package com.callatra.deazzleutility;

/**
 * Declared final, so no subclass can add or hide fields. No constructor is written, so Java
 * supplies a public no-argument one, but an instance holds nothing because every member is static.
 * Callers read values as ViewIdResources.NAME. Changing a literal here does not reach classes
 * already compiled against the old value, because constant reads are inlined into them; those
 * classes must be recompiled too. Keep every value distinct: a repeated value would make two names
 * indistinguishable at run time, and Java rejects a switch whose case labels name both, because
 * duplicate case labels do not compile.
 */
public final class ViewIdResources {
    /**
     * The ten all-capital names come before every lower-case name because capital letters have
     * lower character codes (65 to 90) than lower-case letters (97 to 122). ALT holds the first
     * value, 2131361792, and is the base for position arithmetic: SYM at 2131361799 is ALT plus 7,
     * so it is the eighth field.
     */
    public static final int ALT = 2131361792;
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    public static final int CTRL = 2131361795;
    public static final int FUNCTION = 2131361796;
    public static final int META = 2131361797;
    public static final int SHIFT = 2131361798;
    public static final int SYM = 2131361799;
    /**
     * TOP_END comes before TOP_START for the same reason BOTTOM_END comes before BOTTOM_START:
     * after the shared prefix, 'E' (69) is lower than 'S' (83). TOP_START, at 2131361801, closes
     * the capital-letter block. These capital names are separate values from the lower-case
     * bottom, top, start and end further down.
     */
    public static final int TOP_END = 2131361800;
    public static final int TOP_START = 2131361801;
    /**
     * First lower-case name, value 2131361802, which is ALT plus 10, matching the ten fields
     * before it. From here on, names are compared character by character. The underscore (95)
     * falls between the capitals and the lower-case letters, and that explains most of the splits
     * seen later in the table.
     */
    public static final int about_webview = 2131361802;
    public static final int accessibility_action_clickable_span = 2131361803;
    /**
     * The thirty-two numbered accessibility_custom_action fields, with suffixes 0 to 31, are not
     * in numeric order. Sorting is by text, so after _1 come _10 to _19, then _2, then _20 to _29,
     * then _3, _30 and _31, and only then _4 to _9. Code that assumes suffix n sits a fixed step
     * after _0 gets the wrong value: _2 is 2131361816, twelve past _0 at 2131361804, not two.
     */
    public static final int accessibility_custom_action_0 = 2131361804;
    public static final int accessibility_custom_action_1 = 2131361805;
    public static final int accessibility_custom_action_10 = 2131361806;
    public static final int accessibility_custom_action_11 = 2131361807;
    public static final int accessibility_custom_action_12 = 2131361808;
    public static final int accessibility_custom_action_13 = 2131361809;
    public static final int accessibility_custom_action_14 = 2131361810;
    public static final int accessibility_custom_action_15 = 2131361811;
    public static final int accessibility_custom_action_16 = 2131361812;
    public static final int accessibility_custom_action_17 = 2131361813;
    public static final int accessibility_custom_action_18 = 2131361814;
    public static final int accessibility_custom_action_19 = 2131361815;
    /**
     * Sits after _19 and before _20. When '2' is compared with '20', the shorter string is a
     * prefix of the longer one and so sorts first. Its value, 2131361816, is ALT plus 24, which is
     * its position among all fields, not its suffix.
     */
    public static final int accessibility_custom_action_2 = 2131361816;
    public static final int accessibility_custom_action_20 = 2131361817;
    public static final int accessibility_custom_action_21 = 2131361818;
    public static final int accessibility_custom_action_22 = 2131361819;
    public static final int accessibility_custom_action_23 = 2131361820;
    public static final int accessibility_custom_action_24 = 2131361821;
    public static final int accessibility_custom_action_25 = 2131361822;
    public static final int accessibility_custom_action_26 = 2131361823;
    public static final int accessibility_custom_action_27 = 2131361824;
    public static final int accessibility_custom_action_28 = 2131361825;
    public static final int accessibility_custom_action_29 = 2131361826;
    public static final int accessibility_custom_action_3 = 2131361827;
    public static final int accessibility_custom_action_30 = 2131361828;
    public static final int accessibility_custom_action_31 = 2131361829;
    /**
     * Here the run returns to single digits: _4 through _9 take the six values 2131361830 to
     * 2131361835, which end the numbered block.
     */
    public static final int accessibility_custom_action_4 = 2131361830;
    public static final int accessibility_custom_action_5 = 2131361831;
    public static final int accessibility_custom_action_6 = 2131361832;
    public static final int accessibility_custom_action_7 = 2131361833;
    public static final int accessibility_custom_action_8 = 2131361834;
    public static final int accessibility_custom_action_9 = 2131361835;
    /**
     * action0 sorts before action_bar because the digit '0' (48) is lower than the underscore
     * (95). Its value, 2131361836, follows directly after accessibility_custom_action_9, so the
     * one-step run continues across the change of prefix.
     */
    public static final int action0 = 2131361836;
    public static final int action_bar = 2131361837;
    public static final int action_bar_activity_content = 2131361838;
    public static final int action_bar_container = 2131361839;
    public static final int action_bar_root = 2131361840;
    public static final int action_bar_spinner = 2131361841;
    public static final int action_bar_subtitle = 2131361842;
    public static final int action_bar_title = 2131361843;
    public static final int action_container = 2131361844;
    public static final int action_context_bar = 2131361845;
    public static final int action_divider = 2131361846;
    /**
     * Each action_X_to_Y name joins a source part and a target part, and several of those parts,
     * such as getStartedFragment, loginFragment and signUpFragment, are also separate fields in
     * this table with values of their own. loginFragment, for example, is 2131362308, while this
     * field is 2131361847. An action field and the field for its target are different numbers and
     * cannot stand in for each other.
     */
    public static final int action_getStartedFragment_to_loginFragment = 2131361847;
    public static final int action_getStartedFragment_to_signUpFragment = 2131361848;
    public static final int action_image = 2131361849;
    public static final int action_item_filter = 2131361850;
    public static final int action_item_sound = 2131361851;
    /**
     * The three action_loadingTransactionFragment_to_ fields and the five action_loginFragment_to_
     * fields sit together only because of sort order. action_item_sound comes before them and
     * action_menu_divider after them purely by letter comparison.
     */
    public static final int action_loadingTransactionFragment_to_creditDebtCollectionReportFragment = 2131361852;
    public static final int action_loadingTransactionFragment_to_incomeExpenseStartupReportFragment = 2131361853;
    public static final int action_loadingTransactionFragment_to_startupReportFragment = 2131361854;
    public static final int action_loginFragment_to_creditDebtCollectionReportFragment = 2131361855;
    public static final int action_loginFragment_to_incomeExpenseStartupReportFragment = 2131361856;
    public static final int action_loginFragment_to_loadingTransactionFragment = 2131361857;
    public static final int action_loginFragment_to_signUpFragment = 2131361858;
    public static final int action_loginFragment_to_startupReportFragment = 2131361859;
    public static final int action_menu_divider = 2131361860;
    public static final int action_menu_presenter = 2131361861;
    public static final int action_mode_bar = 2131361862;
    public static final int action_mode_bar_stub = 2131361863;
    public static final int action_mode_close_button = 2131361864;
    /**
     * Value 2131361865. The two directions are separate constants:
     * action_loginFragment_to_signUpFragment is 2131361858 and this reverse one is seven higher.
     * Neither can be derived from the other by any offset rule, because other names fall between
     * them by letter order.
     */
    public static final int action_signUpFragment_to_loginFragment = 2131361865;
    public static final int action_text = 2131361866;
    public static final int actions = 2131361867;
    public static final int activity_chooser_view_content = 2131361868;
    /**
     * Sorts after activity_chooser_view_content because the names differ at their fourth
     * character, where 'v' (118) is above 'i' (105). It sorts before add because 'c' is below 'd'
     * at the second character. The capital B later in the name plays no part in its position.
     */
    public static final int actv_Business_location_profile = 2131361869;
    public static final int add = 2131361870;
    public static final int add_items_underline = 2131361871;
    public static final int add_receipt_bg = 2131361872;
    public static final int adjust_height = 2131361873;
    public static final int adjust_width = 2131361874;
    public static final int alertTitle = 2131361875;
    public static final int all = 2131361876;
    public static final int always = 2131361877;
    /**
     * appbar (2131361878) comes before appbarReferralInvite and the appbar_ names. The shorter
     * prefix sorts first, and then 'R' (82) is below '_' (95), so the camel-case name lands ahead
     * of the four underscore ones.
     */
    public static final int appbar = 2131361878;
    public static final int appbarReferralInvite = 2131361879;
    public static final int appbar_bank_edit = 2131361880;
    public static final int appbar_gateway_report = 2131361881;
    public static final int appbar_qrpos_edit = 2131361882;
    public static final int appbar_weekly = 2131361883;
    public static final int async = 2131361884;
    public static final int auto = 2131361885;
    public static final int autoTextViewCategory = 2131361886;
    public static final int automatic = 2131361887;
    public static final int banner_body = 2131361888;
    public static final int banner_content_root = 2131361889;
    public static final int banner_image = 2131361890;
    public static final int banner_root = 2131361891;
    public static final int banner_title = 2131361892;
    public static final int barchart = 2131361893;
    public static final int barchartBank = 2131361894;
    public static final int barchart_credit_debit = 2131361895;
    public static final int barchart_gateway = 2131361896;
    /**
     * barrier, barrier1 and barrier2 are three distinct values, 2131361897 to 2131361899. The
     * plain name is not an alias for either numbered one.
     */
    public static final int barrier = 2131361897;
    public static final int barrier1 = 2131361898;
    public static final int barrier2 = 2131361899;
    public static final int beginning = 2131361900;
    public static final int blocking = 2131361901;
    public static final int body_scroll = 2131361902;
    /**
     * bottom (2131361903), top (2131362650), left (2131362293) and right (2131362452) are
     * scattered by letter order, as are end (2131362144) and start (2131362541). No arithmetic
     * link between opposite sides holds, so each one must be looked up by name.
     */
    public static final int bottom = 2131361903;
    public static final int bottomNavigationView = 2131361904;
    public static final int bottom_bar = 2131361905;
    public static final int bottom_barrier = 2131361906;
    public static final int box_count = 2131361907;
    public static final int browser_actions_header_text = 2131361908;
    public static final int browser_actions_menu_item_icon = 2131361909;
    public static final int browser_actions_menu_item_text = 2131361910;
    public static final int browser_actions_menu_items = 2131361911;
    public static final int browser_actions_menu_view = 2131361912;
    /**
     * The bt, btn and button families interleave by character code. btLater, btNoThanks and
     * btRateNow come first because their capitals are below '_'. Next come bt_nf_off and
     * bt_nf_pause, and then every btn name, since 'n' (110) is above '_'. Within btn, the
     * camel-case btnActivate to btnSave come before btn_add_template, and btnsms, btnsubmit and
     * btnwhatsapp follow btn_verify_otp.
     */
    public static final int btLater = 2131361913;
    public static final int btNoThanks = 2131361914;
    public static final int btRateNow = 2131361915;
    public static final int bt_nf_off = 2131361916;
    public static final int bt_nf_pause = 2131361917;
    public static final int btnActivate = 2131361918;
    public static final int btnActivateReferral = 2131361919;
    public static final int btnAllow = 2131361920;
    public static final int btnArchiveAll = 2131361921;
    public static final int btnClose = 2131361922;
    public static final int btnDeney = 2131361923;
    public static final int btnEnable = 2131361924;
    public static final int btnEnable_permission = 2131361925;
    public static final int btnFilter = 2131361926;
    public static final int btnFilter_bank = 2131361927;
    public static final int btnFilter_cash = 2131361928;
    public static final int btnFilter_order = 2131361929;
    public static final int btnFilter_transaction = 2131361930;
    /**
     * btnGoToDashboard, btnGoToDashboard_bank, btnGoToDashboard_both, buttonGoToDashboard and
     * clGoToDashboard are five unrelated values: 2131361932, 2131361933, 2131361934, 2131361976
     * and 2131362009. Names that look alike here still carry different numbers.
     */
    public static final int btnGetStarted = 2131361931;
    public static final int btnGoToDashboard = 2131361932;
    public static final int btnGoToDashboard_bank = 2131361933;
    public static final int btnGoToDashboard_both = 2131361934;
    public static final int btnInviteNow = 2131361935;
    public static final int btnOrderCompleted = 2131361936;
    /**
     * btnSave (2131361937) and btn_save (2131361962) differ only in separator and case, yet they
     * are separate constants 25 apart. Using one in place of the other selects a different
     * identifier.
     */
    public static final int btnSave = 2131361937;
    public static final int btn_add_template = 2131361938;
    public static final int btn_add_transaction = 2131361939;
    public static final int btn_apply_filter = 2131361940;
    public static final int btn_apply_filter_bank = 2131361941;
    public static final int btn_apply_filter_cash = 2131361942;
    public static final int btn_apply_filter_order = 2131361943;
    public static final int btn_attach_image = 2131361944;
    public static final int btn_broadcast = 2131361945;
    public static final int btn_cancel = 2131361946;
    public static final int btn_cancel_mswipe = 2131361947;
    public static final int btn_clear_all = 2131361948;
    public static final int btn_connect_mswipe = 2131361949;
    public static final int btn_continue_capturing = 2131361950;
    public static final int btn_copy_text = 2131361951;
    public static final int btn_create_transaction = 2131361952;
    public static final int btn_delete_referral_logs = 2131361953;
    public static final int btn_done = 2131361954;
    public static final int btn_goto_paytrac = 2131361955;
    public static final int btn_goto_whatsapp = 2131361956;
    public static final int btn_login = 2131361957;
    public static final int btn_ok_mswipe = 2131361958;
    public static final int btn_referral_logs = 2131361959;
    public static final int btn_register = 2131361960;
    public static final int btn_register_RC = 2131361961;
    /**
     * The bare btn_save is a prefix of btn_save_bank, btn_save_location and btn_save_qrpos, so it
     * sorts first, and the four take the consecutive values 2131361962 to 2131361965.
     */
    public static final int btn_save = 2131361962;
    public static final int btn_save_bank = 2131361963;
    public static final int btn_save_location = 2131361964;
    public static final int btn_save_qrpos = 2131361965;
    public static final int btn_sign_up = 2131361966;
    public static final int btn_skip = 2131361967;
    public static final int btn_skip_RC = 2131361968;
    public static final int btn_trash = 2131361969;
    public static final int btn_verify_otp = 2131361970;
    public static final int btnsms = 2131361971;
    public static final int btnsubmit = 2131361972;
    public static final int btnwhatsapp = 2131361973;
    /**
     * button, buttonClose, buttonGoToDashboard and buttonPanel sort after every btn name because
     * they differ at the second character, where 'u' (117) is above 't' (116).
     */
    public static final int button = 2131361974;
    public static final int buttonClose = 2131361975;
    public static final int buttonGoToDashboard = 2131361976;
    public static final int buttonPanel = 2131361977;
    public static final int c_mark = 2131361978;
    public static final int cancel_action = 2131361979;
    public static final int cancel_button = 2131361980;
    public static final int cardView_trend = 2131361981;
    public static final int cardView_weekly = 2131361982;
    public static final int card_content_root = 2131361983;
    public static final int card_root = 2131361984;
    /**
     * center, center_horizontal and center_vertical are consecutive at 2131361985 to 2131361987.
     * The bare name comes first because it is a prefix of the other two.
     */
    public static final int center = 2131361985;
    public static final int center_horizontal = 2131361986;
    public static final int center_vertical = 2131361987;
    public static final int chains = 2131361988;
    public static final int chart = 2131361989;
    /**
     * check_box (2131361990) and checkbox (2131361991) are adjacent but distinct. check_box comes
     * first because '_' (95) is below 'b' (98). checked follows at 2131361992 and is unrelated to
     * unchecked, which is far down the table.
     */
    public static final int check_box = 2131361990;
    public static final int checkbox = 2131361991;
    public static final int checked = 2131361992;
    public static final int chip = 2131361993;
    public static final int chip1 = 2131361994;
    public static final int chip2 = 2131361995;
    public static final int chip3 = 2131361996;
    public static final int chip_group = 2131361997;
    /**
     * chk_invalid, chk_pending and chk_valid take 2131361998, 2131361999 and 2131362001. chk_text
     * falls between pending and valid by letter order, so the three do not form a contiguous run
     * and cannot be reached from one another by adding one.
     */
    public static final int chk_invalid = 2131361998;
    public static final int chk_pending = 2131361999;
    public static final int chk_text = 2131362000;
    public static final int chk_valid = 2131362001;
    public static final int chronometer = 2131362002;
    /**
     * The cl names split into two runs. The camel-case run goes from clBankHeader to clWithTabs,
     * and then the underscore run goes from cl_Order to cl_view_pager. cl_Order leads the second
     * run because capital 'O' (79) is below every lower-case letter. clInner (2131362012) and
     * cl_inner (2131362027) are separate values.
     */
    public static final int clBankHeader = 2131362003;
    public static final int clBottom = 2131362004;
    public static final int clCashHeader = 2131362005;
    public static final int clChatCall = 2131362006;
    public static final int clEarnings = 2131362007;
    public static final int clGatewayReport = 2131362008;
    public static final int clGoToDashboard = 2131362009;
    public static final int clHeader = 2131362010;
    public static final int clImages = 2131362011;
    public static final int clInner = 2131362012;
    public static final int clInviteNow = 2131362013;
    public static final int clOrderList = 2131362014;
    public static final int clReferralActivate = 2131362015;
    public static final int clReferralActivate1 = 2131362016;
    public static final int clSettledlist = 2131362017;
    public static final int clWithGif = 2131362018;
    public static final int clWithTabs = 2131362019;
    public static final int cl_Order = 2131362020;
    public static final int cl_buttons = 2131362021;
    public static final int cl_call = 2131362022;
    public static final int cl_cash_item = 2131362023;
    public static final int cl_chat = 2131362024;
    public static final int cl_hotizontalView = 2131362025;
    public static final int cl_income_fragment = 2131362026;
    /**
     * cl_inner and cl_inner1 are adjacent at 2131362027 and 2131362028. The camel-case clInner
     * earlier in the table is a third, unrelated value.
     */
    public static final int cl_inner = 2131362027;
    public static final int cl_inner1 = 2131362028;
    public static final int cl_login_display_otp = 2131362029;
    public static final int cl_logos = 2131362030;
    public static final int cl_main = 2131362031;
    public static final int cl_orange = 2131362032;
    public static final int cl_orders = 2131362033;
    public static final int cl_profile = 2131362034;
    public static final int cl_referral_tag = 2131362035;
    public static final int cl_rne_log_item = 2131362036;
    public static final int cl_title_text = 2131362037;
    public static final int cl_view_pager = 2131362038;
    public static final int clear_text = 2131362039;
    public static final int clear_underline = 2131362040;
    /**
     * clip_horizontal and clip_vertical take 2131362041 and 2131362042. The horizontal form always
     * precedes the vertical one in these pairs because 'h' is below 'v'.
     */
    public static final int clip_horizontal = 2131362041;
    public static final int clip_vertical = 2131362042;
    public static final int close_btn = 2131362043;
    public static final int collapseActionView = 2131362044;
    public static final int collapse_button = 2131362045;
    public static final int collapse_view = 2131362046;
    public static final int collapsingToolbar = 2131362047;
    /**
     * color_frame, color_frame_last and color_frame_this, and then the matching color_icon trio,
     * take six consecutive values from 2131362048 to 2131362053. Within each trio, 'last' sorts
     * before 'this' by letter, not by meaning.
     */
    public static final int color_frame = 2131362048;
    public static final int color_frame_last = 2131362049;
    public static final int color_frame_this = 2131362050;
    public static final int color_icon = 2131362051;
    public static final int color_icon_last = 2131362052;
    public static final int color_icon_this = 2131362053;
    /**
     * The ten names that share the com_ prefix and the same second part run from 2131362054 to
     * 2131362063 only because of that shared prefix. Inside the block, the name ending in _0 comes
     * before the one ending in _or because '0' (48) is below 'o' (111).
     */
    public static final int com_facebook_body_frame = 2131362054;
    public static final int com_facebook_button_xout = 2131362055;
    public static final int com_facebook_device_auth_instructions = 2131362056;
    public static final int com_facebook_fragment_container = 2131362057;
    public static final int com_facebook_login_fragment_progress_bar = 2131362058;
    public static final int com_facebook_smart_instructions_0 = 2131362059;
    public static final int com_facebook_smart_instructions_or = 2131362060;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362061;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131362062;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362063;
    public static final int confirm_button = 2131362064;
    public static final int confirmation_code = 2131362065;
    public static final int container = 2131362066;
    public static final int content = 2131362067;
    public static final int contentPanel = 2131362068;
    public static final int content_frame = 2131362069;
    public static final int coordinator = 2131362070;
    /**
     * Value 2131362071. It is not the same number as the action fields whose names end in this
     * name, for example action_loadingTransactionFragment_to_creditDebtCollectionReportFragment at
     * 2131361852.
     */
    public static final int creditDebtCollectionReportFragment = 2131362071;
    public static final int custom = 2131362072;
    public static final int customPanel = 2131362073;
    public static final int customProgress = 2131362074;
    public static final int customer_phone_number_wrapper = 2131362075;
    public static final int cut = 2131362076;
    public static final int cvOrderItems = 2131362077;
    public static final int cvReportBank = 2131362078;
    public static final int cvReportGateway = 2131362079;
    public static final int cvStartupReportsboth = 2131362080;
    public static final int cv_address = 2131362081;
    public static final int cv_referral = 2131362082;
    public static final int dark = 2131362083;
    public static final int dataBinding = 2131362084;
    public static final int date_picker_actions = 2131362085;
    public static final int decor_content_parent = 2131362086;
    public static final int default_activity_button = 2131362087;
    public static final int design_bottom_sheet = 2131362088;
    public static final int design_menu_item_action_area = 2131362089;
    public static final int design_menu_item_action_area_stub = 2131362090;
    public static final int design_menu_item_text = 2131362091;
    public static final int design_navigation_view = 2131362092;
    public static final int details_layout = 2131362093;
    public static final int dialog_button = 2131362094;
    public static final int dimensions = 2131362095;
    public static final int direct = 2131362096;
    public static final int disableHome = 2131362097;
    public static final int display_always = 2131362098;
    /**
     * divider, divider2, dividerBottom, dividerTop and then the divider_ names show the three-way
     * split again. Digits (48 to 57) sort before capitals, and capitals sort before '_'.
     */
    public static final int divider = 2131362099;
    public static final int divider2 = 2131362100;
    public static final int dividerBottom = 2131362101;
    public static final int dividerTop = 2131362102;
    public static final int divider_bank = 2131362103;
    public static final int divider_partner1 = 2131362104;
    public static final int divider_pg = 2131362105;
    public static final int drawer_layout = 2131362106;
    public static final int dropdown_menu = 2131362107;
    /**
     * The edit_from_date and edit_to_date families each hold five fields: the bare name, then
     * _income, _income_bank, _income_cash and _income_order, in that order because a shorter name
     * sorts before any longer name it prefixes. Matching from and to members sit nine apart. For
     * example, edit_from_date_income_bank is 2131362110 and edit_to_date_income_bank is
     * 2131362119.
     */
    public static final int edit_from_date = 2131362108;
    public static final int edit_from_date_income = 2131362109;
    public static final int edit_from_date_income_bank = 2131362110;
    public static final int edit_from_date_income_cash = 2131362111;
    public static final int edit_from_date_income_order = 2131362112;
    public static final int edit_query = 2131362113;
    public static final int edit_text_amount = 2131362114;
    public static final int edit_text_name = 2131362115;
    public static final int edit_text_phone_number = 2131362116;
    public static final int edit_to_date = 2131362117;
    public static final int edit_to_date_income = 2131362118;
    public static final int edit_to_date_income_bank = 2131362119;
    public static final int edit_to_date_income_cash = 2131362120;
    public static final int edit_to_date_income_order = 2131362121;
    /**
     * Every edt name follows every edit name because the two differ at the third character, where
     * 't' (116) is above 'i' (105). edt_pin_entry and edt_pin_entry_login are adjacent at
     * 2131362134 and 2131362135.
     */
    public static final int edt_amount_bank = 2131362122;
    public static final int edt_bank_name = 2131362123;
    public static final int edt_business_name = 2131362124;
    public static final int edt_customer_name = 2131362125;
    public static final int edt_customer_name_qrpos = 2131362126;
    public static final int edt_date_bank = 2131362127;
    public static final int edt_gateway_name = 2131362128;
    public static final int edt_item = 2131362129;
    public static final int edt_item_qty = 2131362130;
    public static final int edt_mobile_no = 2131362131;
    public static final int edt_mobile_number = 2131362132;
    public static final int edt_order_amount = 2131362133;
    public static final int edt_pin_entry = 2131362134;
    public static final int edt_pin_entry_login = 2131362135;
    public static final int edt_referral_from_date = 2131362136;
    public static final int edt_referral_to_date = 2131362137;
    public static final int edt_template = 2131362138;
    /**
     * empty_view and its four suffixed forms run from 2131362139 to 2131362143, and the suffixes
     * _bank, _cash, _order and _transactions fall in letter order.
     */
    public static final int empty_view = 2131362139;
    public static final int empty_view_bank = 2131362140;
    public static final int empty_view_cash = 2131362141;
    public static final int empty_view_order = 2131362142;
    public static final int empty_view_transactions = 2131362143;
    public static final int end = 2131362144;
    public static final int end_padder = 2131362145;
    public static final int enterAlways = 2131362146;
    public static final int enterAlwaysCollapsed = 2131362147;
    /**
     * The et names have a capital after et. They sort after enterAlwaysCollapsed because 'n' is
     * below 't', and before exitUntilCollapsed because 't' is below 'x'. etReferralCode and
     * etReferralCode_Profile are two values, 2131362152 and 2131362153.
     */
    public static final int etBusinessName = 2131362148;
    public static final int etFeedbackdes = 2131362149;
    public static final int etFeedbackissue = 2131362150;
    public static final int etPartnerCode = 2131362151;
    public static final int etReferralCode = 2131362152;
    public static final int etReferralCode_Profile = 2131362153;
    public static final int etReferralMobileAlert = 2131362154;
    public static final int etReferralMobile_RC = 2131362155;
    public static final int etReferralName = 2131362156;
    public static final int etReferralUPI = 2131362157;
    public static final int etUPI = 2131362158;
    public static final int etUserName = 2131362159;
    public static final int etUserphnNo = 2131362160;
    public static final int exitUntilCollapsed = 2131362161;
    public static final int expand_activities_button = 2131362162;
    public static final int expanded_container = 2131362163;
    public static final int expanded_menu = 2131362164;
    public static final int expense_mode_text = 2131362165;
    public static final int fabAdd = 2131362166;
    public static final int fade = 2131362167;
    /**
     * fill, fill_horizontal and fill_vertical take 2131362168 to 2131362170, and filled follows at
     * 2131362171 because '_' (95) is below 'e' (101).
     */
    public static final int fill = 2131362168;
    public static final int fill_horizontal = 2131362169;
    public static final int fill_vertical = 2131362170;
    public static final int filled = 2131362171;
    public static final int first = 2131362172;
    public static final int fitToContents = 2131362173;
    public static final int fixed = 2131362174;
    public static final int flContainerReports = 2131362175;
    public static final int flCounter = 2131362176;
    public static final int floating = 2131362177;
    public static final int forever = 2131362178;
    /**
     * fragment_container (2131362179) is a single field. The five frame_container_ names after
     * frame_color are separate values from _loading to _signup, with _reports and _reports1
     * adjacent at 2131362183 and 2131362184.
     */
    public static final int fragment_container = 2131362179;
    public static final int frame_color = 2131362180;
    public static final int frame_container_loading = 2131362181;
    public static final int frame_container_login = 2131362182;
    public static final int frame_container_reports = 2131362183;
    public static final int frame_container_reports1 = 2131362184;
    public static final int frame_container_signup = 2131362185;
    public static final int getStartedFragment = 2131362186;
    public static final int ghost_view = 2131362187;
    public static final int ghost_view_holder = 2131362188;
    public static final int glide_custom_view_target_tag = 2131362189;
    /**
     * gone (2131362190), invisible (2131362233) and visible (2131362897) are three unrelated
     * values scattered by letter order. Nothing here makes them a range or an ordered set.
     */
    public static final int gone = 2131362190;
    public static final int group_divider = 2131362191;
    public static final int groups = 2131362192;
    /**
     * guideline, guideline1 to guideline4, guideline_textview and guideline_ver are seven values
     * from 2131362193 to 2131362199: the bare name first, then the digits, then the underscore
     * forms.
     */
    public static final int guideline = 2131362193;
    public static final int guideline1 = 2131362194;
    public static final int guideline2 = 2131362195;
    public static final int guideline3 = 2131362196;
    public static final int guideline4 = 2131362197;
    public static final int guideline_textview = 2131362198;
    public static final int guideline_ver = 2131362199;
    public static final int hideable = 2131362200;
    public static final int home = 2131362201;
    public static final int homeAsUp = 2131362202;
    public static final int hybrid = 2131362203;
    public static final int ic_header_settlement = 2131362204;
    public static final int icon = 2131362205;
    public static final int icon_group = 2131362206;
    public static final int icon_only = 2131362207;
    public static final int ifRoom = 2131362208;
    public static final int il_syncing = 2131362209;
    public static final int image = 2131362210;
    public static final int imageViewShowCase = 2131362211;
    public static final int imageViewShowCaseClose = 2131362212;
    public static final int image_content_root = 2131362213;
    public static final int image_root = 2131362214;
    public static final int image_view = 2131362215;
    public static final int imgLocationPinUp = 2131362216;
    public static final int img_choose_from_contacts = 2131362217;
    public static final int include = 2131362218;
    public static final int incomeExpenseStartupReportFragment = 2131362219;
    public static final int info = 2131362220;
    public static final int inline = 2131362221;
    public static final int input_date_picker = 2131362222;
    /**
     * input_layout_from and input_layout_to follow the same five-member pattern as edit_from_date.
     * Here matching pairs sit five apart: input_layout_from_income_cash is 2131362226 and
     * input_layout_to_income_cash is 2131362231.
     */
    public static final int input_layout_from = 2131362223;
    public static final int input_layout_from_income = 2131362224;
    public static final int input_layout_from_income_bank = 2131362225;
    public static final int input_layout_from_income_cash = 2131362226;
    public static final int input_layout_from_income_order = 2131362227;
    public static final int input_layout_to = 2131362228;
    public static final int input_layout_to_income = 2131362229;
    public static final int input_layout_to_income_bank = 2131362230;
    public static final int input_layout_to_income_cash = 2131362231;
    public static final int input_layout_to_income_order = 2131362232;
    public static final int invisible = 2131362233;
    public static final int italic = 2131362234;
    public static final int item_icon = 2131362235;
    public static final int item_touch_helper_previous_elevation = 2131362236;
    /**
     * The iv names split three ways. The camel-case ones, ivAccessibilityPermission to ivTop, come
     * first, then iv_add_receipt to iv_tick, then ivfeedbackicon and ivsplash, whose lower-case
     * third letter sorts after '_'. ivArrow (2131362238) and iv_arrow (2131362262) are distinct,
     * and so are iv_arrow and iv_arrows.
     */
    public static final int ivAccessibilityPermission = 2131362237;
    public static final int ivArrow = 2131362238;
    public static final int ivBank = 2131362239;
    public static final int ivBankReport = 2131362240;
    public static final int ivCloseReferral = 2131362241;
    public static final int ivEditPencil = 2131362242;
    public static final int ivFeedback = 2131362243;
    public static final int ivGatewayReport = 2131362244;
    public static final int ivIconCard = 2131362245;
    public static final int ivIconPartner = 2131362246;
    public static final int ivIconReport = 2131362247;
    public static final int ivImgpie = 2131362248;
    public static final int ivMostEarned = 2131362249;
    public static final int ivOrderGif = 2131362250;
    public static final int ivOverlayPermission = 2131362251;
    public static final int ivPartnerCode = 2131362252;
    public static final int ivPaymentGateway = 2131362253;
    public static final int ivPaymentMethodIcon = 2131362254;
    public static final int ivPayrac = 2131362255;
    /**
     * ivStepsOfReferral, ivStepsOfReferral2 and ivStepsOfReferral3 are consecutive, 2131362256 to
     * 2131362258. The unnumbered name takes the place a 1 would have.
     */
    public static final int ivStepsOfReferral = 2131362256;
    public static final int ivStepsOfReferral2 = 2131362257;
    public static final int ivStepsOfReferral3 = 2131362258;
    public static final int ivTabIcon = 2131362259;
    public static final int ivTop = 2131362260;
    public static final int iv_add_receipt = 2131362261;
    public static final int iv_arrow = 2131362262;
    public static final int iv_arrows = 2131362263;
    public static final int iv_attach = 2131362264;
    public static final int iv_callatra_logo = 2131362265;
    public static final int iv_image = 2131362266;
    public static final int iv_payment_source = 2131362267;
    public static final int iv_paytrac_logo = 2131362268;
    public static final int iv_phone_cash = 2131362269;
    public static final int iv_remove = 2131362270;
    public static final int iv_request = 2131362271;
    public static final int iv_temp = 2131362272;
    public static final int iv_tick = 2131362273;
    public static final int ivfeedbackicon = 2131362274;
    public static final int ivsplash = 2131362275;
    public static final int labeled = 2131362276;
    public static final int large = 2131362277;
    public static final int largeLabel = 2131362278;
    public static final int last_week_transaction_amount = 2131362279;
    public static final int layoutDots = 2131362280;
    public static final int layoutTexts = 2131362281;
    public static final int layout_data = 2131362282;
    public static final int layout_dates = 2131362283;
    public static final int layout_existing = 2131362284;
    public static final int layout_how_it_works = 2131362285;
    /**
     * layout_invalid, layout_pending and layout_valid are not adjacent. layout_progress and its
     * variants and layout_sms_syncing fall between pending and valid by letter order, so the
     * values are 2131362286, 2131362287 and 2131362292.
     */
    public static final int layout_invalid = 2131362286;
    public static final int layout_pending = 2131362287;
    public static final int layout_progress = 2131362288;
    public static final int layout_progress_broadcast = 2131362289;
    public static final int layout_progress_direct_link = 2131362290;
    public static final int layout_sms_syncing = 2131362291;
    public static final int layout_valid = 2131362292;
    public static final int left = 2131362293;
    public static final int light = 2131362294;
    public static final int line1 = 2131362295;
    public static final int line3 = 2131362296;
    public static final int lineLower = 2131362297;
    public static final int lineUpper = 2131362298;
    public static final int listMode = 2131362299;
    public static final int list_item = 2131362300;
    public static final int llOrderItem = 2131362301;
    public static final int ll_login = 2131362302;
    public static final int ll_name = 2131362303;
    public static final int ll_percentage = 2131362304;
    public static final int ll_signup_layout = 2131362305;
    public static final int loader = 2131362306;
    public static final int loadingTransactionFragment = 2131362307;
    public static final int loginFragment = 2131362308;
    public static final int main_content = 2131362309;
    public static final int map = 2131362310;
    public static final int masked = 2131362311;
    public static final int media_actions = 2131362312;
    public static final int message = 2131362313;
    public static final int message_body = 2131362314;
    public static final int message_title = 2131362315;
    public static final int messenger_send_button = 2131362316;
    public static final int middle = 2131362317;
    public static final int mini = 2131362318;
    public static final int modal_content_root = 2131362319;
    public static final int modal_root = 2131362320;
    public static final int month_grid = 2131362321;
    public static final int month_navigation_bar = 2131362322;
    public static final int month_navigation_fragment_toggle = 2131362323;
    public static final int month_navigation_next = 2131362324;
    public static final int month_navigation_previous = 2131362325;
    public static final int month_title = 2131362326;
    /**
     * The mtrl_ names, from mtrl_calendar_day_selector_frame to mtrl_picker_title_text, form one
     * contiguous block of twenty values, 2131362327 to 2131362346, held together by their shared
     * prefix.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362327;
    public static final int mtrl_calendar_days_of_week = 2131362328;
    public static final int mtrl_calendar_frame = 2131362329;
    public static final int mtrl_calendar_main_pane = 2131362330;
    public static final int mtrl_calendar_months = 2131362331;
    public static final int mtrl_calendar_selection_frame = 2131362332;
    public static final int mtrl_calendar_text_input_frame = 2131362333;
    public static final int mtrl_calendar_year_selector_frame = 2131362334;
    public static final int mtrl_card_checked_layer_id = 2131362335;
    public static final int mtrl_child_content_container = 2131362336;
    public static final int mtrl_internal_children_alpha_tag = 2131362337;
    public static final int mtrl_picker_fullscreen = 2131362338;
    public static final int mtrl_picker_header = 2131362339;
    public static final int mtrl_picker_header_selection_text = 2131362340;
    public static final int mtrl_picker_header_title_and_selection = 2131362341;
    public static final int mtrl_picker_header_toggle = 2131362342;
    public static final int mtrl_picker_text_input_date = 2131362343;
    public static final int mtrl_picker_text_input_range_end = 2131362344;
    public static final int mtrl_picker_text_input_range_start = 2131362345;
    public static final int mtrl_picker_title_text = 2131362346;
    public static final int multiply = 2131362347;
    /**
     * The ten nav_ fields all come before the navigation_ names because '_' (95) is below 'i'
     * (105). nav_graph (2131362351) and nav_host_fragment (2131362352) are adjacent only through
     * letter order.
     */
    public static final int nav_broadcast = 2131362348;
    public static final int nav_controller_view_tag = 2131362349;
    public static final int nav_feedback = 2131362350;
    public static final int nav_graph = 2131362351;
    public static final int nav_host_fragment = 2131362352;
    public static final int nav_orders = 2131362353;
    public static final int nav_partner = 2131362354;
    public static final int nav_refernearn = 2131362355;
    public static final int nav_settings = 2131362356;
    public static final int nav_support = 2131362357;
    public static final int navigation_bank = 2131362358;
    public static final int navigation_cash = 2131362359;
    public static final int navigation_header_container = 2131362360;
    public static final int navigation_qrpos = 2131362361;
    public static final int navigation_report = 2131362362;
    public static final int nestedscrollInvitenow = 2131362363;
    public static final int never = 2131362364;
    public static final int never_display = 2131362365;
    public static final int noScroll = 2131362366;
    public static final int no_data_layout = 2131362367;
    public static final int no_data_layout_gateway = 2131362368;
    public static final int no_data_layout_weekly_report = 2131362369;
    public static final int no_trans_cash_income = 2131362370;
    public static final int no_trans_collection = 2131362371;
    public static final int none = 2131362372;
    public static final int normal = 2131362373;
    public static final int notification_background = 2131362374;
    public static final int notification_main_column = 2131362375;
    public static final int notification_main_column_container = 2131362376;
    public static final int ns_bank = 2131362377;
    public static final int ns_qrpos = 2131362378;
    /**
     * number_of_amount, number_of_amount_bank and number_of_amount_cash take 2131362379 to
     * 2131362381. The matching value_of_amount trio further down sits exactly 502 higher, pair by
     * pair.
     */
    public static final int number_of_amount = 2131362379;
    public static final int number_of_amount_bank = 2131362380;
    public static final int number_of_amount_cash = 2131362381;
    public static final int off = 2131362382;
    public static final int on = 2131362383;
    /**
     * onAttachStateChangeListener and onDateChanged are plain int constants like every other field
     * here, with values 2131362384 and 2131362385. This class ties them to no listener type.
     */
    public static final int onAttachStateChangeListener = 2131362384;
    public static final int onDateChanged = 2131362385;
    public static final int open_graph = 2131362386;
    public static final int order_float = 2131362387;
    public static final int order_icon = 2131362388;
    public static final int outline = 2131362389;
    public static final int packed = 2131362390;
    public static final int page = 2131362391;
    public static final int parallax = 2131362392;
    public static final int parent = 2131362393;
    public static final int parentPanel = 2131362394;
    public static final int parent_matrix = 2131362395;
    public static final int password_toggle = 2131362396;
    public static final int peekHeight = 2131362397;
    public static final int percent = 2131362398;
    public static final int pieStartupReport = 2131362399;
    public static final int pin = 2131362400;
    /**
     * The places_autocomplete_ block holds twenty-five consecutive values, 2131362401 to
     * 2131362425. The bare try_again name precedes try_again_progress as the shorter prefix.
     */
    public static final int places_autocomplete_action_bar = 2131362401;
    public static final int places_autocomplete_back_button = 2131362402;
    public static final int places_autocomplete_clear_button = 2131362403;
    public static final int places_autocomplete_content = 2131362404;
    public static final int places_autocomplete_edit_text = 2131362405;
    public static final int places_autocomplete_error = 2131362406;
    public static final int places_autocomplete_error_message = 2131362407;
    public static final int places_autocomplete_error_progress = 2131362408;
    public static final int places_autocomplete_list = 2131362409;
    public static final int places_autocomplete_overlay_content = 2131362410;
    public static final int places_autocomplete_overlay_root = 2131362411;
    public static final int places_autocomplete_powered_by_google = 2131362412;
    public static final int places_autocomplete_powered_by_google_separator = 2131362413;
    public static final int places_autocomplete_prediction_primary_text = 2131362414;
    public static final int places_autocomplete_prediction_secondary_text = 2131362415;
    public static final int places_autocomplete_progress = 2131362416;
    public static final int places_autocomplete_sad_cloud = 2131362417;
    public static final int places_autocomplete_search_bar = 2131362418;
    public static final int places_autocomplete_search_bar_container = 2131362419;
    public static final int places_autocomplete_search_bar_separator = 2131362420;
    public static final int places_autocomplete_search_button = 2131362421;
    public static final int places_autocomplete_search_input = 2131362422;
    public static final int places_autocomplete_separator = 2131362423;
    public static final int places_autocomplete_try_again = 2131362424;
    public static final int places_autocomplete_try_again_progress = 2131362425;
    public static final int primary_button = 2131362426;
    /**
     * progressBar (2131362427) and progress_bar (2131362429) differ only in naming style.
     * progress_bank lies between them because, after progress_ba, 'n' is below 'r', and
     * progressBar comes first because 'B' (66) is below '_'.
     */
    public static final int progressBar = 2131362427;
    public static final int progress_bank = 2131362428;
    public static final int progress_bar = 2131362429;
    public static final int progress_bar_order_details = 2131362430;
    public static final int progress_cash = 2131362431;
    public static final int progress_circular = 2131362432;
    public static final int progress_collection = 2131362433;
    public static final int progress_feedback = 2131362434;
    public static final int progress_horizontal = 2131362435;
    public static final int progress_login = 2131362436;
    public static final int progress_order = 2131362437;
    public static final int progress_profile = 2131362438;
    public static final int progress_referal = 2131362439;
    public static final int progress_referral_dialog = 2131362440;
    public static final int progress_settings = 2131362441;
    public static final int progress_signup = 2131362442;
    public static final int progress_sms = 2131362443;
    public static final int progress_transactions = 2131362444;
    public static final int radio = 2131362445;
    /**
     * recycler_view and its five suffixed forms run from 2131362446 to 2131362451.
     * _payment_sources comes before _payment_sources_bank because it is the shorter prefix.
     */
    public static final int recycler_view = 2131362446;
    public static final int recycler_view_income = 2131362447;
    public static final int recycler_view_payment_sources = 2131362448;
    public static final int recycler_view_payment_sources_bank = 2131362449;
    public static final int recycler_view_sms_template = 2131362450;
    public static final int recycler_view_transactions = 2131362451;
    public static final int right = 2131362452;
    public static final int right_icon = 2131362453;
    public static final int right_side = 2131362454;
    public static final int root_container = 2131362455;
    public static final int rounded = 2131362456;
    public static final int row = 2131362457;
    public static final int row_index_key = 2131362458;
    /**
     * The rv names with capitals, from rvCreditDebitDetails to rvStartupReportDetails, come before
     * the rv_ names. rv_bank and rv_banks are separate values, 2131362466 and 2131362467, as are
     * rv_order_items and rv_order_items_edit.
     */
    public static final int rvCreditDebitDetails = 2131362459;
    public static final int rvCreditDebitbank = 2131362460;
    public static final int rvItems = 2131362461;
    public static final int rvItemsDirectLinkPayments = 2131362462;
    public static final int rvItemsPartnerList = 2131362463;
    public static final int rvSettlement = 2131362464;
    public static final int rvStartupReportDetails = 2131362465;
    public static final int rv_bank = 2131362466;
    public static final int rv_banks = 2131362467;
    public static final int rv_cash = 2131362468;
    public static final int rv_gateways = 2131362469;
    public static final int rv_order = 2131362470;
    public static final int rv_order_items = 2131362471;
    public static final int rv_order_items_edit = 2131362472;
    public static final int rv_pgs = 2131362473;
    public static final int rv_referral_logs = 2131362474;
    public static final int rv_templates = 2131362475;
    public static final int satellite = 2131362476;
    public static final int save_non_transition_alpha = 2131362477;
    public static final int save_overlay_view = 2131362478;
    public static final int scale = 2131362479;
    public static final int screen = 2131362480;
    public static final int scroll = 2131362481;
    public static final int scrollIndicatorDown = 2131362482;
    public static final int scrollIndicatorUp = 2131362483;
    public static final int scrollView = 2131362484;
    public static final int scrollable = 2131362485;
    public static final int search_badge = 2131362486;
    public static final int search_bar = 2131362487;
    public static final int search_button = 2131362488;
    public static final int search_close_btn = 2131362489;
    public static final int search_edit_frame = 2131362490;
    public static final int search_go_btn = 2131362491;
    public static final int search_mag_icon = 2131362492;
    public static final int search_plate = 2131362493;
    public static final int search_src_text = 2131362494;
    public static final int search_voice_btn = 2131362495;
    public static final int secondary_button = 2131362496;
    public static final int select_dialog_listview = 2131362497;
    public static final int select_underline = 2131362498;
    public static final int selected = 2131362499;
    public static final int selected_expense_mode_text = 2131362500;
    public static final int shortcut = 2131362501;
    public static final int showCaseMessageViewLayout = 2131362502;
    public static final int showCustom = 2131362503;
    public static final int showHome = 2131362504;
    public static final int showTitle = 2131362505;
    /**
     * side_drawer_layout (2131362506) is distinct from drawer_layout (2131362106), exactly 400
     * apart. A shared ending in the name does not mean a shared value.
     */
    public static final int side_drawer_layout = 2131362506;
    public static final int side_nav_view = 2131362507;
    public static final int signUpFragment = 2131362508;
    public static final int skipCollapsed = 2131362509;
    public static final int slide = 2131362510;
    public static final int small = 2131362511;
    public static final int smallLabel = 2131362512;
    /**
     * sms_template_cl_main comes before every smstemplate_ name because, at the fourth character,
     * '_' (95) is below 't' (116). The eight smstemplate_ fields follow at 2131362514 to
     * 2131362521. Each one differs from the unprefixed name it resembles; details_layout, for
     * example, is 2131362093.
     */
    public static final int sms_template_cl_main = 2131362513;
    public static final int smstemplate_customer_phone_number_wrapper = 2131362514;
    public static final int smstemplate_details_layout = 2131362515;
    public static final int smstemplate_fullsms = 2131362516;
    public static final int smstemplate_sms = 2131362517;
    public static final int smstemplate_text_amount = 2131362518;
    public static final int smstemplate_text_payment_mode = 2131362519;
    public static final int smstemplate_transaction_date = 2131362520;
    public static final int smstemplate_transaction_type_icon = 2131362521;
    public static final int snackbar_action = 2131362522;
    public static final int snackbar_text = 2131362523;
    public static final int snap = 2131362524;
    public static final int snapMargins = 2131362525;
    public static final int spacer = 2131362526;
    public static final int spinner_feedbackcategory = 2131362527;
    public static final int spinner_filter = 2131362528;
    public static final int spinner_filter_gateway = 2131362529;
    public static final int spinner_filter_trend = 2131362530;
    public static final int spinner_templates = 2131362531;
    public static final int split_action_bar = 2131362532;
    public static final int spnSelectAudioQue = 2131362533;
    public static final int spnSelectAudioQue1 = 2131362534;
    public static final int spread = 2131362535;
    public static final int spread_inside = 2131362536;
    /**
     * src_atop, src_in and src_over take 2131362537 to 2131362539. Related-looking names such as
     * multiply (2131362347) and screen (2131362480) lie elsewhere by letter order.
     */
    public static final int src_atop = 2131362537;
    public static final int src_in = 2131362538;
    public static final int src_over = 2131362539;
    public static final int standard = 2131362540;
    public static final int start = 2131362541;
    public static final int startupReportFragment = 2131362542;
    public static final int status_bar_latest_event_content = 2131362543;
    public static final int stretch = 2131362544;
    public static final int submenuarrow = 2131362545;
    public static final int submit_area = 2131362546;
    public static final int sv_partners = 2131362547;
    public static final int sw_bank = 2131362548;
    public static final int sw_pg = 2131362549;
    public static final int switchPartner = 2131362550;
    public static final int switch_cash = 2131362551;
    public static final int switch_settlement = 2131362552;
    public static final int tabMode = 2131362553;
    public static final int tab_bank_layout = 2131362554;
    public static final int tab_cash_layout = 2131362555;
    public static final int tab_income_fragment = 2131362556;
    public static final int tab_order_layout = 2131362557;
    /**
     * The eight tag_ fields run from 2131362558 to 2131362565 and are ordered only by the text
     * after the prefix.
     */
    public static final int tag_accessibility_actions = 2131362558;
    public static final int tag_accessibility_clickable_spans = 2131362559;
    public static final int tag_accessibility_heading = 2131362560;
    public static final int tag_accessibility_pane_title = 2131362561;
    public static final int tag_screen_reader_focusable = 2131362562;
    public static final int tag_transition_group = 2131362563;
    public static final int tag_unhandled_key_event_manager = 2131362564;
    public static final int tag_unhandled_key_listeners = 2131362565;
    public static final int terrain = 2131362566;
    public static final int test_checkbox_android_button_tint = 2131362567;
    public static final int test_checkbox_app_button_tint = 2131362568;
    /**
     * text, text2, textEnd, textSpacerNoButtons, textSpacerNoTitle, textStart, the
     * textViewShowCase pair and textWatcher come before every text_ name. The order is once more
     * digits, then capitals, then underscore.
     */
    public static final int text = 2131362569;
    public static final int text2 = 2131362570;
    public static final int textEnd = 2131362571;
    public static final int textSpacerNoButtons = 2131362572;
    public static final int textSpacerNoTitle = 2131362573;
    public static final int textStart = 2131362574;
    public static final int textViewShowCaseText = 2131362575;
    public static final int textViewShowCaseTitle = 2131362576;
    public static final int textWatcher = 2131362577;
    public static final int text_amount = 2131362578;
    public static final int text_amount_bank = 2131362579;
    /**
     * text_clear is 2131362580, and text_clear_payment_source with its _bank, _cash and _order
     * forms follows as four consecutive values, 2131362581 to 2131362584.
     */
    public static final int text_clear = 2131362580;
    public static final int text_clear_payment_source = 2131362581;
    public static final int text_clear_payment_source_bank = 2131362582;
    public static final int text_clear_payment_source_cash = 2131362583;
    public static final int text_clear_payment_source_order = 2131362584;
    public static final int text_collection = 2131362585;
    public static final int text_collection_amount = 2131362586;
    public static final int text_destination = 2131362587;
    public static final int text_input_end_icon = 2131362588;
    public static final int text_input_start_icon = 2131362589;
    public static final int text_mode = 2131362590;
    public static final int text_payment_mode = 2131362591;
    public static final int text_payment_mode_bank = 2131362592;
    public static final int text_percent = 2131362593;
    public static final int text_phone_number = 2131362594;
    public static final int text_selected_dates = 2131362595;
    public static final int text_selected_dates_gateway = 2131362596;
    public static final int text_selected_dates_trend = 2131362597;
    public static final int text_transactions = 2131362598;
    public static final int text_transactions_count = 2131362599;
    /**
     * The six textinput_ names sort after every text_ name because 'i' (105) is above '_' (95) at
     * the fifth character.
     */
    public static final int textinput_counter = 2131362600;
    public static final int textinput_error = 2131362601;
    public static final int textinput_helper_text = 2131362602;
    public static final int textinput_placeholder = 2131362603;
    public static final int textinput_prefix_text = 2131362604;
    public static final int textinput_suffix_text = 2131362605;
    public static final int this_week_transaction_amount = 2131362606;
    /**
     * The eleven til_ fields run from 2131362607 to 2131362617. til_login_mobile_no and
     * til_mobile_number are separate values a few steps apart.
     */
    public static final int til_amount = 2131362607;
    public static final int til_bank_name = 2131362608;
    public static final int til_business_category = 2131362609;
    public static final int til_business_name = 2131362610;
    public static final int til_customer_name = 2131362611;
    public static final int til_date_bank = 2131362612;
    public static final int til_feedback_des = 2131362613;
    public static final int til_feedback_issue = 2131362614;
    public static final int til_gateway_name = 2131362615;
    public static final int til_login_mobile_no = 2131362616;
    public static final int til_mobile_number = 2131362617;
    public static final int time = 2131362618;
    public static final int title = 2131362619;
    public static final int titleBgView = 2131362620;
    public static final int titleDividerNoCustom = 2131362621;
    public static final int title_template = 2131362622;
    public static final int title_underline = 2131362623;
    public static final int toggle = 2131362624;
    /**
     * toolbar and toolbarImage are followed by twenty-three toolbar_ names. toolbar_Location leads
     * the underscore run because of its capital L. toolbar_orders, toolbar_orders1 and
     * toolbar_orders_detail are three values, 2131362636 to 2131362638.
     */
    public static final int toolbar = 2131362625;
    public static final int toolbarImage = 2131362626;
    public static final int toolbar_Location = 2131362627;
    public static final int toolbar_aboutPaytrac = 2131362628;
    public static final int toolbar_add_collection = 2131362629;
    public static final int toolbar_bank_edit = 2131362630;
    public static final int toolbar_broadcast = 2131362631;
    public static final int toolbar_feedback = 2131362632;
    public static final int toolbar_gateway_report = 2131362633;
    public static final int toolbar_home = 2131362634;
    public static final int toolbar_note = 2131362635;
    public static final int toolbar_orders = 2131362636;
    public static final int toolbar_orders1 = 2131362637;
    public static final int toolbar_orders_detail = 2131362638;
    public static final int toolbar_partnerchanges = 2131362639;
    public static final int toolbar_qrpos_edit = 2131362640;
    public static final int toolbar_referral = 2131362641;
    public static final int toolbar_referral_logs = 2131362642;
    public static final int toolbar_report = 2131362643;
    public static final int toolbar_settings = 2131362644;
    public static final int toolbar_settlement = 2131362645;
    public static final int toolbar_sms_template = 2131362646;
    public static final int toolbar_startupReport = 2131362647;
    public static final int toolbar_transaction = 2131362648;
    public static final int toolbar_trending_report = 2131362649;
    public static final int top = 2131362650;
    public static final int topPanel = 2131362651;
    public static final int touch_outside = 2131362652;
    /**
     * transaction_date (2131362653) and transaction_type_icon are distinct from
     * smstemplate_transaction_date and smstemplate_transaction_type_icon, even though the names
     * share their endings.
     */
    public static final int transaction_date = 2131362653;
    public static final int transaction_type_icon = 2131362654;
    public static final int transaction_type_icon_bank = 2131362655;
    public static final int transition_current_scene = 2131362656;
    public static final int transition_layout_save = 2131362657;
    public static final int transition_position = 2131362658;
    public static final int transition_scene_layoutid_cache = 2131362659;
    public static final int transition_transform = 2131362660;
    public static final int trendline = 2131362661;
    /**
     * The tv family is the largest run, 209 fields. The 118 camel-case names,
     * tvAccessibilityPermission to tvTotalText, come first. Then come the 58 tv_ names,
     * tv_add_items to tv_youtube_video_text, and last the 33 names with a lower-case third letter,
     * tvactivateTitle to tvwhatsappus.
     */
    public static final int tvAccessibilityPermission = 2131362662;
    public static final int tvAdioText = 2131362663;
    public static final int tvAmount = 2131362664;
    public static final int tvAmountSettlemt = 2131362665;
    public static final int tvBanks = 2131362666;
    /**
     * tvBharatPayHeaderIcon sorts before tvBharatPayeHeader because, after the common part, 'H'
     * (72) is below 'e' (101). The two are adjacent values, 2131362667 and 2131362668.
     */
    public static final int tvBharatPayHeaderIcon = 2131362667;
    public static final int tvBharatPayeHeader = 2131362668;
    public static final int tvBusinessCategoryHelp = 2131362669;
    public static final int tvBusinessCategoryHelpProfile = 2131362670;
    public static final int tvCall = 2131362671;
    public static final int tvChat = 2131362672;
    public static final int tvCompletedTitle = 2131362673;
    public static final int tvCounter = 2131362674;
    public static final int tvData = 2131362675;
    public static final int tvDataSharing = 2131362676;
    public static final int tvDate = 2131362677;
    public static final int tvDateFilter = 2131362678;
    public static final int tvDateFilter_bank = 2131362679;
    public static final int tvDateFilter_cash = 2131362680;
    public static final int tvDateFilter_order = 2131362681;
    public static final int tvDateLabel = 2131362682;
    public static final int tvDateRange = 2131362683;
    public static final int tvDescDetail = 2131362684;
    public static final int tvDescReferral = 2131362685;
    public static final int tvEveryDay = 2131362686;
    public static final int tvExistingUSer = 2131362687;
    public static final int tvExpense = 2131362688;
    public static final int tvExpenseAmount = 2131362689;
    public static final int tvFilterLabel = 2131362690;
    public static final int tvGatewayName = 2131362691;
    public static final int tvGetstarted = 2131362692;
    public static final int tvGifTitle = 2131362693;
    public static final int tvHeading1 = 2131362694;
    public static final int tvHeading2 = 2131362695;
    public static final int tvHeadingConfirm = 2131362696;
    public static final int tvHeadingStep1 = 2131362697;
    public static final int tvHeadingStep2 = 2131362698;
    public static final int tvHeadingStep3 = 2131362699;
    public static final int tvHowItWorks = 2131362700;
    public static final int tvIncome = 2131362701;
    public static final int tvIncomeAmount = 2131362702;
    public static final int tvLabelHorizontalView = 2131362703;
    public static final int tvLabelTransactions = 2131362704;
    public static final int tvLimitedOfferText = 2131362705;
    public static final int tvLimitedOfferTextInviteNow = 2131362706;
    public static final int tvLoginSignupText = 2131362707;
    public static final int tvMessage = 2131362708;
    public static final int tvMid = 2131362709;
    public static final int tvMidStatus = 2131362710;
    public static final int tvMissingGateway = 2131362711;
    public static final int tvMobile = 2131362712;
    public static final int tvMostEarnedText = 2131362713;
    public static final int tvMswipe = 2131362714;
    public static final int tvMswipeHeader = 2131362715;
    public static final int tvMswipeHeaderIcon = 2131362716;
    public static final int tvName = 2131362717;
    public static final int tvOrderItemCount = 2131362718;
    public static final int tvOrderItemTitle = 2131362719;
    public static final int tvOrderName = 2131362720;
    public static final int tvOverlayPermission = 2131362721;
    public static final int tvPartnerCodeDes = 2131362722;
    public static final int tvPartnerCodeName = 2131362723;
    public static final int tvPartnerName = 2131362724;
    public static final int tvPartnerStatus = 2131362725;
    public static final int tvPartnercodename = 2131362726;
    public static final int tvPaymentGateway = 2131362727;
    public static final int tvPaymentMethodName = 2131362728;
    public static final int tvPaymentPercentage = 2131362729;
    public static final int tvPaymentRupees = 2131362730;
    public static final int tvPaymentSources = 2131362731;
    public static final int tvPaymentSources_bank = 2131362732;
    public static final int tvPaytmHeader = 2131362733;
    public static final int tvPaytmHeaderIcon = 2131362734;
    /**
     * tvPercentage (2131362735) and tvpercentage (2131362858) differ only in the case of one
     * letter. Java names are case-sensitive, so these are two constants 123 apart, and
     * tvPaymentPercentage is a third.
     */
    public static final int tvPercentage = 2131362735;
    public static final int tvPhonePayHeaderIcon = 2131362736;
    public static final int tvPhonePayeHeader = 2131362737;
    public static final int tvReceipt = 2131362738;
    public static final int tvReferEarn = 2131362739;
    public static final int tvReferralAmount = 2131362740;
    public static final int tvReferralLog = 2131362741;
    public static final int tvReferral_tag = 2131362742;
    public static final int tvSettledAmount = 2131362743;
    public static final int tvSettlementDate = 2131362744;
    public static final int tvShareTitle = 2131362745;
    public static final int tvShowSms = 2131362746;
    public static final int tvShowSmsQRPOS = 2131362747;
    public static final int tvSmsPercent = 2131362748;
    public static final int tvSource = 2131362749;
    public static final int tvSpinnertext = 2131362750;
    public static final int tvSteptext1 = 2131362751;
    public static final int tvSteptext2 = 2131362752;
    public static final int tvSteptext3 = 2131362753;
    public static final int tvSwipeEntry = 2131362754;
    public static final int tvTabName = 2131362755;
    public static final int tvTbTitle = 2131362756;
    public static final int tvTermsCondition = 2131362757;
    public static final int tvTermsConditionInviteNow = 2131362758;
    public static final int tvTermsPolicy = 2131362759;
    /**
     * The fourteen tvTitle names run from 2131362760 to 2131362773. tvTitle1 comes before
     * tvTitleBank because '1' (49) is below 'B', and tvTitlecard, tvTitleone and tvTitlesecond
     * come last because their lower-case letters are above every capital.
     */
    public static final int tvTitle = 2131362760;
    public static final int tvTitle1 = 2131362761;
    public static final int tvTitleBank = 2131362762;
    public static final int tvTitleCollection = 2131362763;
    public static final int tvTitleCredit = 2131362764;
    public static final int tvTitleDebit = 2131362765;
    public static final int tvTitleGateway = 2131362766;
    public static final int tvTitleNotification = 2131362767;
    public static final int tvTitleReferral = 2131362768;
    public static final int tvTitleReferralOrange = 2131362769;
    public static final int tvTitleSettlrment = 2131362770;
    public static final int tvTitlecard = 2131362771;
    public static final int tvTitleone = 2131362772;
    public static final int tvTitlesecond = 2131362773;
    public static final int tvTotalAmount = 2131362774;
    public static final int tvTotalCredit = 2131362775;
    public static final int tvTotalDebit = 2131362776;
    public static final int tvTotalEarnings = 2131362777;
    public static final int tvTotalEarningsAmount = 2131362778;
    public static final int tvTotalText = 2131362779;
    public static final int tv_add_items = 2131362780;
    public static final int tv_add_receipt = 2131362781;
    public static final int tv_address = 2131362782;
    public static final int tv_amount = 2131362783;
    public static final int tv_businessName = 2131362784;
    public static final int tv_cash_amount = 2131362785;
    public static final int tv_cash_income = 2131362786;
    public static final int tv_clear = 2131362787;
    public static final int tv_confirm_order = 2131362788;
    public static final int tv_connect_mswipe = 2131362789;
    public static final int tv_contact = 2131362790;
    /**
     * tv_count (2131362791), tvcount (2131362841) and tvCounter (2131362674) are three unrelated
     * values. Which of them a caller names decides which identifier it gets.
     */
    public static final int tv_count = 2131362791;
    public static final int tv_edit_order = 2131362792;
    public static final int tv_error = 2131362793;
    public static final int tv_gateway_name = 2131362794;
    public static final int tv_go_to_settings = 2131362795;
    public static final int tv_income = 2131362796;
    public static final int tv_item = 2131362797;
    public static final int tv_item_count = 2131362798;
    public static final int tv_item_name = 2131362799;
    public static final int tv_item_quantity = 2131362800;
    public static final int tv_login_message_text = 2131362801;
    public static final int tv_login_sign_up_text = 2131362802;
    public static final int tv_login_text = 2131362803;
    public static final int tv_no_records = 2131362804;
    public static final int tv_no_records_credit_debit = 2131362805;
    public static final int tv_oder_item_item = 2131362806;
    public static final int tv_order_items = 2131362807;
    public static final int tv_orders_date = 2131362808;
    public static final int tv_otp_call = 2131362809;
    public static final int tv_otp_timer = 2131362810;
    public static final int tv_otp_timerText = 2131362811;
    public static final int tv_payment_source_name = 2131362812;
    public static final int tv_percentage_txt = 2131362813;
    public static final int tv_phn_no = 2131362814;
    public static final int tv_please_select = 2131362815;
    public static final int tv_request_mswipe = 2131362816;
    public static final int tv_resend_otp = 2131362817;
    public static final int tv_rne_log_name = 2131362818;
    public static final int tv_rne_logs_date = 2131362819;
    public static final int tv_rne_logs_phone_number = 2131362820;
    public static final int tv_rne_logs_reason = 2131362821;
    public static final int tv_select_all = 2131362822;
    public static final int tv_selectlang = 2131362823;
    public static final int tv_selectlangAudio = 2131362824;
    public static final int tv_sms_percentage = 2131362825;
    public static final int tv_syncing_title = 2131362826;
    public static final int tv_template_content = 2131362827;
    public static final int tv_text = 2131362828;
    /**
     * tv_title (2131362829) and tvTitle (2131362760) are separate values, and so are
     * tv_title_template and title_template.
     */
    public static final int tv_title = 2131362829;
    public static final int tv_title_template = 2131362830;
    public static final int tv_todays_collection = 2131362831;
    public static final int tv_todays_credit_bank = 2131362832;
    public static final int tv_todays_income = 2131362833;
    public static final int tv_verify_otp_resend_otp = 2131362834;
    public static final int tv_verify_otp_text_otp = 2131362835;
    public static final int tv_verify_otp_timer_text = 2131362836;
    public static final int tv_youtube_video_text = 2131362837;
    public static final int tvactivateTitle = 2131362838;
    public static final int tvbank = 2131362839;
    public static final int tvbankReport = 2131362840;
    public static final int tvcount = 2131362841;
    public static final int tvcredit = 2131362842;
    public static final int tvcreditAmount = 2131362843;
    public static final int tvcreditAmountReport = 2131362844;
    public static final int tvcreditTitle = 2131362845;
    public static final int tvdebit = 2131362846;
    public static final int tvdebitAmount = 2131362847;
    public static final int tvdebitAmountReport = 2131362848;
    public static final int tvdebitTitle = 2131362849;
    public static final int tvdes = 2131362850;
    public static final int tvgatewayReport = 2131362851;
    public static final int tvhelptogrow = 2131362852;
    public static final int tvinvitetext = 2131362853;
    public static final int tvlimit = 2131362854;
    public static final int tvoneAmount = 2131362855;
    public static final int tvpaymentGateway = 2131362856;
    public static final int tvpaytrac = 2131362857;
    public static final int tvpercentage = 2131362858;
    public static final int tvsecondAmount = 2131362859;
    public static final int tvtick1 = 2131362860;
    public static final int tvtick2 = 2131362861;
    /**
     * tvtop1 and tvtop2 each have Amount, AmountReport and Title forms, giving four values per
     * number: 2131362862 to 2131362865 and 2131362866 to 2131362869.
     */
    public static final int tvtop1 = 2131362862;
    public static final int tvtop1Amount = 2131362863;
    public static final int tvtop1AmountReport = 2131362864;
    public static final int tvtop1Title = 2131362865;
    public static final int tvtop2 = 2131362866;
    public static final int tvtop2Amount = 2131362867;
    public static final int tvtop2AmountReport = 2131362868;
    public static final int tvtop2Title = 2131362869;
    public static final int tvwhatsappus = 2131362870;
    public static final int txt_no_order = 2131362871;
    /**
     * unchecked (2131362872) sits far from checked (2131361992) because the two names differ at
     * their first letter.
     */
    public static final int unchecked = 2131362872;
    public static final int uniform = 2131362873;
    public static final int unknown = 2131362874;
    public static final int unlabeled = 2131362875;
    public static final int up = 2131362876;
    public static final int useLogo = 2131362877;
    public static final int v1 = 2131362878;
    public static final int v2 = 2131362879;
    public static final int v_seperator = 2131362880;
    /**
     * value_of_amount, value_of_amount_bank and value_of_amount_cash are 2131362881 to 2131362883,
     * exactly 502 above the matching number_of_amount fields. That gap is a result of letter order
     * and gives no rule to rely on.
     */
    public static final int value_of_amount = 2131362881;
    public static final int value_of_amount_bank = 2131362882;
    public static final int value_of_amount_cash = 2131362883;
    public static final int view1 = 2131362884;
    public static final int view2 = 2131362885;
    public static final int viewMiddle = 2131362886;
    public static final int view_amount = 2131362887;
    public static final int view_date = 2131362888;
    public static final int view_divide = 2131362889;
    public static final int view_divider_otp = 2131362890;
    public static final int view_name = 2131362891;
    public static final int view_offset_helper = 2131362892;
    public static final int view_pager = 2131362893;
    public static final int view_payment_source = 2131362894;
    public static final int view_percentage = 2131362895;
    public static final int view_phone = 2131362896;
    public static final int visible = 2131362897;
    public static final int wide = 2131362898;
    /**
     * withText comes before withinBounds because 'T' (84) is below 'i' (105) at the fifth
     * character.
     */
    public static final int withText = 2131362899;
    public static final int withinBounds = 2131362900;
    /**
     * wrap and wrap_content are adjacent at 2131362901 and 2131362902. The bare name comes first
     * because it is the shorter prefix.
     */
    public static final int wrap = 2131362901;
    public static final int wrap_content = 2131362902;
    public static final int youtube_player = 2131362903;
    /**
     * Last field. Its value, 2131362904, is ALT plus 1112, which confirms 1113 fields with no gap.
     * A name appended after it with the next integer keeps the run without moving earlier values.
     * Inserting a name at its sorted place while keeping the one-step run renumbers every later
     * field, and because the constants are inlined, every class that reads them must be recompiled
     * to see the new numbers.
     */
    public static final int youtube_player_referral = 2131362904;
}
