/*
 * Holds a flat table of 655 named int identifiers, running from 2131230720 through 2131231374, all
 * exposed as public static final fields with no methods and no mutable state. Each value is one
 * more than the value of the field declared before it. The declarations follow code-point order of
 * the names, so uppercase letters come before the underscore, and the underscore comes before
 * lowercase letters. Of the 655, 648 have constant initializers and are folded into other classes
 * when those classes compile. The other seven are blank finals that the static block at the end
 * fills in, so they are read at run time and reading one first initializes this class.
 */
package app.res;

/**
 * Declared final, so no subclass can add to or shadow these fields. It declares no constructor, so
 * Java supplies the default one, but every member is static and nothing here depends on an
 * instance.
 */
public final class ViewIds {
    /**
     * The table starts here at 2131230720. The names that begin with an uppercase letter come
     * first because capitals sort below lowercase letters. ALT through TOP_START take the first
     * seventeen values, 2131230720 to 2131230736, and any offset counted from the start of the
     * table counts from this field.
     */
    public static final int ALT = 2131230720;
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int CTRL = 2131230723;
    /**
     * Sits between CTRL and ColumnHeaderRecyclerView because names are compared by code point, not
     * case-insensitively. After the shared C, 'T' (84) is below 'e' (101), so CTRL at 2131230723
     * comes first, then CellRecyclerView at 2131230724, then ColumnHeaderRecyclerView at
     * 2131230725, even though a dictionary sort would place Cell ahead of CTRL.
     */
    public static final int CellRecyclerView = 2131230724;
    public static final int ColumnHeaderRecyclerView = 2131230725;
    public static final int FUNCTION = 2131230726;
    public static final int META = 2131230727;
    public static final int NO_DEBUG = 2131230728;
    public static final int RowHeaderRecyclerView = 2131230729;
    public static final int SHIFT = 2131230730;
    public static final int SHOW_ALL = 2131230731;
    public static final int SHOW_PATH = 2131230732;
    public static final int SHOW_PROGRESS = 2131230733;
    public static final int SYM = 2131230734;
    public static final int TOP_END = 2131230735;
    public static final int TOP_START = 2131230736;
    /**
     * First name that starts with a lowercase letter. It takes 2131230737, one above TOP_START at
     * 2131230736, and from here to the end of the table every name begins with a lowercase letter.
     */
    public static final int accelerate = 2131230737;
    public static final int accessibility_action_clickable_span = 2131230738;
    /**
     * The thirty-two numbered names run from 2131230739 to 2131230770, but they are ordered as
     * text, not as numbers. The value of suffix k is therefore not the base plus k. For example,
     * _0 is 2131230739, _1 is 2131230740, _10 is 2131230741, _19 is 2131230750 and only then _2 at
     * 2131230751. Map a suffix to a value by naming the field, never by arithmetic on the first
     * one.
     */
    public static final int accessibility_custom_action_0 = 2131230739;
    public static final int accessibility_custom_action_1 = 2131230740;
    public static final int accessibility_custom_action_10 = 2131230741;
    public static final int accessibility_custom_action_11 = 2131230742;
    public static final int accessibility_custom_action_12 = 2131230743;
    public static final int accessibility_custom_action_13 = 2131230744;
    public static final int accessibility_custom_action_14 = 2131230745;
    public static final int accessibility_custom_action_15 = 2131230746;
    public static final int accessibility_custom_action_16 = 2131230747;
    public static final int accessibility_custom_action_17 = 2131230748;
    public static final int accessibility_custom_action_18 = 2131230749;
    public static final int accessibility_custom_action_19 = 2131230750;
    public static final int accessibility_custom_action_2 = 2131230751;
    public static final int accessibility_custom_action_20 = 2131230752;
    public static final int accessibility_custom_action_21 = 2131230753;
    public static final int accessibility_custom_action_22 = 2131230754;
    public static final int accessibility_custom_action_23 = 2131230755;
    public static final int accessibility_custom_action_24 = 2131230756;
    public static final int accessibility_custom_action_25 = 2131230757;
    public static final int accessibility_custom_action_26 = 2131230758;
    public static final int accessibility_custom_action_27 = 2131230759;
    public static final int accessibility_custom_action_28 = 2131230760;
    public static final int accessibility_custom_action_29 = 2131230761;
    public static final int accessibility_custom_action_3 = 2131230762;
    public static final int accessibility_custom_action_30 = 2131230763;
    public static final int accessibility_custom_action_31 = 2131230764;
    public static final int accessibility_custom_action_4 = 2131230765;
    public static final int accessibility_custom_action_5 = 2131230766;
    public static final int accessibility_custom_action_6 = 2131230767;
    public static final int accessibility_custom_action_7 = 2131230768;
    public static final int accessibility_custom_action_8 = 2131230769;
    public static final int accessibility_custom_action_9 = 2131230770;
    /**
     * actionDown, actionDownUp and actionUp come before action_bar because uppercase letters (65
     * to 90) sort below the underscore (95). actionDown is 2131230771 and actionUp is 2131230773,
     * while action_bar follows at 2131230774. The same rule places allStates before
     * all_fields_switcher and editFName before edit_layout further down.
     */
    public static final int actionDown = 2131230771;
    public static final int actionDownUp = 2131230772;
    public static final int actionUp = 2131230773;
    public static final int action_bar = 2131230774;
    public static final int action_bar_activity_content = 2131230775;
    public static final int action_bar_container = 2131230776;
    public static final int action_bar_root = 2131230777;
    public static final int action_bar_spinner = 2131230778;
    public static final int action_bar_subtitle = 2131230779;
    public static final int action_bar_title = 2131230780;
    public static final int action_container = 2131230781;
    public static final int action_context_bar = 2131230782;
    public static final int action_divider = 2131230783;
    public static final int action_image = 2131230784;
    public static final int action_menu_divider = 2131230785;
    public static final int action_menu_presenter = 2131230786;
    public static final int action_mode_bar = 2131230787;
    public static final int action_mode_bar_stub = 2131230788;
    public static final int action_mode_close_button = 2131230789;
    public static final int action_text = 2131230790;
    public static final int actions = 2131230791;
    public static final int activity_chooser_view_content = 2131230792;
    public static final int add = 2131230793;
    public static final int adjust_height = 2131230794;
    public static final int adjust_width = 2131230795;
    public static final int alertTitle = 2131230796;
    public static final int aligned = 2131230797;
    /**
     * A name that is a prefix of another name sorts before it. So all at 2131230798 comes ahead of
     * allStates at 2131230799, which comes ahead of all_fields_switcher at 2131230800. Likewise
     * chain, chain2 and chains take 2131230849, 2131230850 and 2131230851, because the digit '2'
     * (50) sorts below 's' (115).
     */
    public static final int all = 2131230798;
    public static final int allStates = 2131230799;
    public static final int all_fields_switcher = 2131230800;
    public static final int always = 2131230801;
    public static final int anim = 2131230802;
    public static final int animateToEnd = 2131230803;
    public static final int animateToStart = 2131230804;
    public static final int antiClockwise = 2131230805;
    public static final int anticipate = 2131230806;
    public static final int appBarLayout = 2131230807;
    public static final int app_version = 2131230808;
    public static final int apply_button = 2131230809;
    public static final int asConfigured = 2131230810;
    public static final int assignee = 2131230811;
    public static final int async = 2131230812;
    public static final int auto = 2131230813;
    public static final int autoComplete = 2131230814;
    public static final int autoCompleteToEnd = 2131230815;
    public static final int autoCompleteToStart = 2131230816;
    public static final int avatar = 2131230817;
    public static final int back_menu_layout = 2131230818;
    public static final int backdrop = 2131230819;
    public static final int barrier = 2131230820;
    public static final int baseline = 2131230821;
    public static final int beginOnFirstDraw = 2131230822;
    public static final int beginning = 2131230823;
    public static final int bestChoice = 2131230824;
    public static final int bidirectional = 2131230825;
    public static final int blocking = 2131230826;
    public static final int bottom = 2131230827;
    public static final int bottom_left = 2131230828;
    public static final int bottom_navigation = 2131230829;
    public static final int bottom_right = 2131230830;
    public static final int bottom_sheet_layout = 2131230831;
    public static final int bounce = 2131230832;
    public static final int bounceBoth = 2131230833;
    public static final int bounceEnd = 2131230834;
    public static final int bounceStart = 2131230835;
    public static final int buttonPanel = 2131230836;
    public static final int button_layout = 2131230837;
    public static final int cache_measures = 2131230838;
    public static final int callMeasure = 2131230839;
    public static final int call_log = 2131230840;
    public static final int cancel = 2131230841;
    public static final int cancel_button = 2131230842;
    public static final int carryVelocity = 2131230843;
    public static final int cell_container = 2131230844;
    public static final int cell_wrap = 2131230845;
    public static final int center = 2131230846;
    public static final int center_horizontal = 2131230847;
    public static final int center_vertical = 2131230848;
    public static final int chain = 2131230849;
    public static final int chain2 = 2131230850;
    public static final int chains = 2131230851;
    /**
     * check_box at 2131230852 and checkbox at 2131230853 are two distinct identifiers despite
     * their close spelling, and code comparing against one will never match the other. The
     * underscore version comes first because '_' (95) is below 'b' (98).
     */
    public static final int check_box = 2131230852;
    public static final int checkbox = 2131230853;
    public static final int checked = 2131230854;
    public static final int chip = 2131230855;
    /**
     * chip1, chip2 and chip3 are adjacent at 2131230856, 2131230857 and 2131230858, so here chipN
     * equals chip1 plus N minus 1. That holds only because the suffixes are single digits. With a
     * suffix of 10 or more, text ordering would break the pattern, as it does for the numbered
     * accessibility names above.
     */
    public static final int chip1 = 2131230856;
    public static final int chip2 = 2131230857;
    public static final int chip3 = 2131230858;
    public static final int chip_group = 2131230859;
    public static final int chips = 2131230860;
    public static final int chronometer = 2131230861;
    public static final int circle = 2131230862;
    public static final int circular = 2131230863;
    public static final int clear_text = 2131230864;
    public static final int clip_horizontal = 2131230865;
    public static final int clip_vertical = 2131230866;
    public static final int clockwise = 2131230867;
    public static final int close = 2131230868;
    public static final int close_button = 2131230869;
    public static final int closest = 2131230870;
    public static final int collapseActionView = 2131230871;
    public static final int collapsing_layout = 2131230872;
    public static final int column_header_container = 2131230873;
    public static final int column_header_textView = 2131230874;
    public static final int confirm_button = 2131230875;
    public static final int constraint = 2131230876;
    /**
     * Blank final with no initializer. The static block gives it 2131230877, the one value between
     * constraint at 2131230876 and content at 2131230878, so the run has no gap. Because it is not
     * a constant expression, it cannot serve as a switch case label, and a comparison against it
     * must use an if test instead.
     */
    public static final int container;
    public static final int content = 2131230878;
    public static final int contentPanel = 2131230879;
    /**
     * Also a blank final, set to 2131230880, which fills the slot between contentPanel at
     * 2131230879 and content_layout at 2131230881. Until the static block runs, this field and the
     * other six blank finals hold the int default of 0. Nothing in this class reads them before
     * that point.
     */
    public static final int content_cover;
    public static final int content_layout = 2131230881;
    public static final int continuousVelocity = 2131230882;
    public static final int coordinator = 2131230883;
    public static final int cos = 2131230884;
    public static final int create_call_log = 2131230885;
    public static final int create_comment = 2131230886;
    public static final int create_event = 2131230887;
    public static final int create_message = 2131230888;
    public static final int create_record = 2131230889;
    public static final int create_task = 2131230890;
    public static final int currentState = 2131230891;
    public static final int custom = 2131230892;
    public static final int customPanel = 2131230893;
    public static final int custom_fields = 2131230894;
    public static final int cut = 2131230895;
    public static final int dark = 2131230896;
    public static final int date_picker_actions = 2131230897;
    public static final int date_time = 2131230898;
    public static final int decelerate = 2131230899;
    public static final int decelerateAndComplete = 2131230900;
    public static final int decline = 2131230901;
    public static final int decor_content_parent = 2131230902;
    public static final int default_activity_button = 2131230903;
    public static final int deltaRelative = 2131230904;
    public static final int dependency_ordering = 2131230905;
    public static final int desc = 2131230906;
    public static final int design_bottom_sheet = 2131230907;
    public static final int design_menu_item_action_area = 2131230908;
    public static final int design_menu_item_action_area_stub = 2131230909;
    public static final int design_menu_item_text = 2131230910;
    public static final int design_navigation_view = 2131230911;
    public static final int dialog_button = 2131230912;
    public static final int dimensions = 2131230913;
    public static final int direct = 2131230914;
    public static final int disableHome = 2131230915;
    public static final int disableIntraAutoTransition = 2131230916;
    public static final int disablePostScroll = 2131230917;
    public static final int disableScroll = 2131230918;
    public static final int divider = 2131230919;
    public static final int done = 2131230920;
    public static final int dots = 2131230921;
    public static final int dragAnticlockwise = 2131230922;
    public static final int dragClockwise = 2131230923;
    public static final int dragDown = 2131230924;
    public static final int dragEnd = 2131230925;
    public static final int dragLeft = 2131230926;
    public static final int dragRight = 2131230927;
    public static final int dragStart = 2131230928;
    public static final int dragUp = 2131230929;
    public static final int drag_and_drop_label = 2131230930;
    public static final int drawer_layout = 2131230931;
    public static final int dropdown_menu = 2131230932;
    public static final int due_date = 2131230933;
    public static final int due_date_time = 2131230934;
    public static final int duration = 2131230935;
    public static final int easeIn = 2131230936;
    public static final int easeInOut = 2131230937;
    public static final int easeOut = 2131230938;
    public static final int east = 2131230939;
    public static final int editFName = 2131230940;
    public static final int editLName = 2131230941;
    public static final int edit_layout = 2131230942;
    public static final int edit_preview = 2131230943;
    public static final int edit_query = 2131230944;
    public static final int edit_text = 2131230945;
    public static final int edit_text_layout = 2131230946;
    public static final int email_header = 2131230947;
    public static final int email_preview_header = 2131230948;
    public static final int end = 2131230949;
    public static final int end_time = 2131230950;
    public static final int enterAlways = 2131230951;
    public static final int enterAlwaysCollapsed = 2131230952;
    public static final int events_by_folders = 2131230953;
    public static final int events_by_type = 2131230954;
    public static final int exitUntilCollapsed = 2131230955;
    public static final int expand_activities_button = 2131230956;
    public static final int expanded_menu = 2131230957;
    /**
     * fName at 2131230958 comes before fab_card because 'N' (78) is below 'a' (97). For the same
     * reason, lName at 2131231032 comes before labeled at 2131231033 and left at 2131231039.
     */
    public static final int fName = 2131230958;
    /**
     * fab_card and fab_icon_wrapper are blank finals that receive 2131230959 and 2131230960 in the
     * static block. They sit between fName at 2131230958 and fade at 2131230961. Java requires
     * every blank static final to be assigned exactly once during class initialization, so
     * deleting or repeating either assignment stops the class from compiling.
     */
    public static final int fab_card;
    public static final int fab_icon_wrapper;
    public static final int fade = 2131230961;
    public static final int favorite = 2131230962;
    public static final int favorite_folders = 2131230963;
    public static final int favorites_label = 2131230964;
    public static final int favorites_layout = 2131230965;
    public static final int fields = 2131230966;
    public static final int file_more = 2131230967;
    public static final int file_view = 2131230968;
    public static final int fill = 2131230969;
    public static final int fill_horizontal = 2131230970;
    public static final int fill_vertical = 2131230971;
    public static final int filled = 2131230972;
    public static final int filters = 2131230973;
    public static final int filters_layout = 2131230974;
    public static final int filters_title = 2131230975;
    public static final int filters_toolbar = 2131230976;
    public static final int fitToContents = 2131230977;
    public static final int fixed = 2131230978;
    public static final int flash_light = 2131230979;
    public static final int flip = 2131230980;
    public static final int floating = 2131230981;
    public static final int folder_icon = 2131230982;
    public static final int folder_name = 2131230983;
    public static final int folder_view_name = 2131230984;
    public static final int forever = 2131230985;
    public static final int fr_content = 2131230986;
    public static final int fragment_container_view_tag = 2131230987;
    public static final int frost = 2131230988;
    public static final int ghost_view = 2131230989;
    public static final int ghost_view_holder = 2131230990;
    public static final int glide_custom_view_target_tag = 2131230991;
    public static final int gone = 2131230992;
    public static final int grant = 2131230993;
    public static final int graph = 2131230994;
    public static final int graph_wrap = 2131230995;
    public static final int group_divider = 2131230996;
    public static final int group_more = 2131230997;
    public static final int group_record_list = 2131230998;
    public static final int grouping = 2131230999;
    public static final int groups = 2131231000;
    public static final int header = 2131231001;
    public static final int header_desc = 2131231002;
    public static final int header_title = 2131231003;
    public static final int hideable = 2131231004;
    public static final int home = 2131231005;
    public static final int homeAsUp = 2131231006;
    public static final int honorRequest = 2131231007;
    public static final int horizontal = 2131231008;
    public static final int horizontal_only = 2131231009;
    public static final int icon = 2131231010;
    public static final int iconView = 2131231011;
    public static final int icon_group = 2131231012;
    public static final int icon_only = 2131231013;
    public static final int icon_type = 2131231014;
    public static final int ifRoom = 2131231015;
    public static final int ignore = 2131231016;
    public static final int ignoreRequest = 2131231017;
    public static final int image = 2131231018;
    public static final int immediateStop = 2131231019;
    public static final int included = 2131231020;
    public static final int incoming = 2131231021;
    public static final int info = 2131231022;
    public static final int inputFName = 2131231023;
    public static final int inputLName = 2131231024;
    public static final int inputs_layout = 2131231025;
    public static final int invisible = 2131231026;
    public static final int italic = 2131231027;
    public static final int item_list = 2131231028;
    public static final int item_touch_helper_previous_elevation = 2131231029;
    public static final int jumpToEnd = 2131231030;
    public static final int jumpToStart = 2131231031;
    public static final int lName = 2131231032;
    public static final int labeled = 2131231033;
    public static final int largeLabel = 2131231034;
    public static final int later = 2131231035;
    public static final int layout = 2131231036;
    public static final int layout_container = 2131231037;
    public static final int layout_content = 2131231038;
    public static final int left = 2131231039;
    public static final int legacy = 2131231040;
    public static final int light = 2131231041;
    /**
     * line1 at 2131231042 and line3 at 2131231043 are adjacent because no field named line2
     * exists. A value's position reflects only the names actually present, not any numbering
     * inside the names. linear follows at 2131231044 because the digits sort below 'a'.
     */
    public static final int line1 = 2131231042;
    public static final int line3 = 2131231043;
    public static final int linear = 2131231044;
    public static final int list = 2131231045;
    public static final int listMode = 2131231046;
    public static final int list_item = 2131231047;
    public static final int login = 2131231048;
    public static final int logo = 2131231049;
    public static final int main_fab_menu = 2131231050;
    public static final int masked = 2131231051;
    public static final int match_constraint = 2131231052;
    public static final int match_parent = 2131231053;
    public static final int mentions = 2131231054;
    public static final int menu_add_another_account = 2131231055;
    public static final int menu_create_work_space = 2131231056;
    public static final int menu_id_calendar_event = 2131231057;
    public static final int menu_id_call_log = 2131231058;
    public static final int menu_id_comment = 2131231059;
    public static final int menu_id_edit_comment = 2131231060;
    public static final int menu_id_hide = 2131231061;
    public static final int menu_id_open_comment = 2131231062;
    public static final int menu_id_open_in_calendar = 2131231063;
    public static final int menu_id_photo_choose = 2131231064;
    public static final int menu_id_photo_take = 2131231065;
    public static final int menu_id_pin = 2131231066;
    public static final int menu_id_remove = 2131231067;
    public static final int menu_id_save = 2131231068;
    public static final int menu_id_save_as = 2131231069;
    public static final int menu_id_unlink = 2131231070;
    public static final int menu_id_unpin = 2131231071;
    /**
     * Three blank finals that the static block sets to 2131231072, 2131231073 and 2131231074. They
     * sit between menu_id_unpin at 2131231071 and menu_logout at 2131231075. All the menu_id_
     * names come before them because, after the shared menu_i, 'd' (100) is below 't' (116).
     */
    public static final int menu_item_card;
    public static final int menu_item_icon_wrapper;
    public static final int menu_item_label;
    public static final int menu_logout = 2131231075;
    public static final int menu_send_logs = 2131231076;
    public static final int message = 2131231077;
    public static final int message_layout = 2131231078;
    public static final int middle = 2131231079;
    public static final int mini = 2131231080;
    public static final int month_grid = 2131231081;
    public static final int month_navigation_bar = 2131231082;
    public static final int month_navigation_fragment_toggle = 2131231083;
    public static final int month_navigation_next = 2131231084;
    public static final int month_navigation_previous = 2131231085;
    public static final int month_title = 2131231086;
    public static final int more = 2131231087;
    public static final int motion_base = 2131231088;
    public static final int ms_bottomNavigation = 2131231089;
    public static final int ms_stepCompleteButton = 2131231090;
    public static final int ms_stepDottedProgressBar = 2131231091;
    public static final int ms_stepNextButton = 2131231092;
    public static final int ms_stepPrevButton = 2131231093;
    /**
     * Names that share a prefix form one unbroken block under this ordering. All twenty-one mtrl_
     * fields occupy 2131231094 through 2131231114. A range test on those two bounds therefore
     * covers exactly this group, but only for as long as no other mtrl_ name is added.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131231094;
    public static final int mtrl_calendar_days_of_week = 2131231095;
    public static final int mtrl_calendar_frame = 2131231096;
    public static final int mtrl_calendar_main_pane = 2131231097;
    public static final int mtrl_calendar_months = 2131231098;
    public static final int mtrl_calendar_selection_frame = 2131231099;
    public static final int mtrl_calendar_text_input_frame = 2131231100;
    public static final int mtrl_calendar_year_selector_frame = 2131231101;
    public static final int mtrl_card_checked_layer_id = 2131231102;
    public static final int mtrl_child_content_container = 2131231103;
    public static final int mtrl_internal_children_alpha_tag = 2131231104;
    public static final int mtrl_motion_snapshot_view = 2131231105;
    public static final int mtrl_picker_fullscreen = 2131231106;
    public static final int mtrl_picker_header = 2131231107;
    public static final int mtrl_picker_header_selection_text = 2131231108;
    public static final int mtrl_picker_header_title_and_selection = 2131231109;
    public static final int mtrl_picker_header_toggle = 2131231110;
    public static final int mtrl_picker_text_input_date = 2131231111;
    public static final int mtrl_picker_text_input_range_end = 2131231112;
    public static final int mtrl_picker_text_input_range_start = 2131231113;
    public static final int mtrl_picker_title_text = 2131231114;
    public static final int multiply = 2131231115;
    public static final int navigation_filters = 2131231116;
    public static final int navigation_header_container = 2131231117;
    public static final int navigation_view = 2131231118;
    public static final int never = 2131231119;
    public static final int neverCompleteToEnd = 2131231120;
    public static final int neverCompleteToStart = 2131231121;
    public static final int noScroll = 2131231122;
    public static final int noState = 2131231123;
    public static final int none = 2131231124;
    public static final int normal = 2131231125;
    public static final int north = 2131231126;
    public static final int notification_background = 2131231127;
    public static final int notification_main_column = 2131231128;
    public static final int notification_main_column_container = 2131231129;
    public static final int off = 2131231130;
    public static final int ok = 2131231131;
    public static final int on = 2131231132;
    public static final int onInterceptTouchReturnSwipe = 2131231133;
    public static final int open_record = 2131231134;
    public static final int other_folders = 2131231135;
    public static final int outgoing = 2131231136;
    public static final int outline = 2131231137;
    public static final int overflow = 2131231138;
    public static final int overlay = 2131231139;
    public static final int overshoot = 2131231140;
    public static final int packed = 2131231141;
    public static final int parallax = 2131231142;
    public static final int parent = 2131231143;
    public static final int parentPanel = 2131231144;
    public static final int parentRelative = 2131231145;
    public static final int parent_matrix = 2131231146;
    public static final int password_toggle = 2131231147;
    public static final int path = 2131231148;
    public static final int pathRelative = 2131231149;
    public static final int peekHeight = 2131231150;
    public static final int percent = 2131231151;
    public static final int phone = 2131231152;
    public static final int pin = 2131231153;
    public static final int pinned = 2131231154;
    public static final int placeholder = 2131231155;
    public static final int placeholder_bg = 2131231156;
    public static final int policy = 2131231157;
    public static final int position = 2131231158;
    public static final int postLayout = 2131231159;
    public static final int preview_frame = 2131231160;
    public static final int privacy = 2131231161;
    public static final int progress = 2131231162;
    public static final int progress_circular = 2131231163;
    public static final int progress_horizontal = 2131231164;
    public static final int progress_layout = 2131231165;
    public static final int radio = 2131231166;
    public static final int ratio = 2131231167;
    public static final int record_container = 2131231168;
    public static final int record_hint = 2131231169;
    public static final int record_image = 2131231170;
    public static final int record_label = 2131231171;
    public static final int record_list = 2131231172;
    public static final int record_name = 2131231173;
    public static final int record_name_layout = 2131231174;
    public static final int record_values = 2131231175;
    public static final int records = 2131231176;
    public static final int rectangles = 2131231177;
    public static final int recycler_view = 2131231178;
    public static final int refresh = 2131231179;
    public static final int related = 2131231180;
    public static final int reorder = 2131231181;
    public static final int reply = 2131231182;
    public static final int reply_all = 2131231183;
    public static final int restricted_layout = 2131231184;
    public static final int reverseSawtooth = 2131231185;
    public static final int right = 2131231186;
    public static final int right_icon = 2131231187;
    public static final int right_side = 2131231188;
    public static final int root = 2131231189;
    public static final int root_layout = 2131231190;
    public static final int root_scroll = 2131231191;
    public static final int rounded = 2131231192;
    public static final int row_header_container = 2131231193;
    public static final int row_header_content = 2131231194;
    public static final int row_index_key = 2131231195;
    public static final int save = 2131231196;
    public static final int save_btn = 2131231197;
    public static final int save_non_transition_alpha = 2131231198;
    public static final int save_overlay_view = 2131231199;
    public static final int sawtooth = 2131231200;
    public static final int scale = 2131231201;
    public static final int screen = 2131231202;
    public static final int scroll = 2131231203;
    public static final int scrollIndicatorDown = 2131231204;
    public static final int scrollIndicatorUp = 2131231205;
    public static final int scrollView = 2131231206;
    public static final int scrollable = 2131231207;
    /**
     * searchClearButton, searchEditText and searchViewContainer take 2131231209 to 2131231211,
     * ahead of search_badge at 2131231212. Their fourth-to-last letters are capitals, which sort
     * below the underscore. The bare search at 2131231208 precedes all of them as a prefix of
     * each.
     */
    public static final int search = 2131231208;
    public static final int searchClearButton = 2131231209;
    public static final int searchEditText = 2131231210;
    public static final int searchViewContainer = 2131231211;
    public static final int search_badge = 2131231212;
    public static final int search_bar = 2131231213;
    public static final int search_button = 2131231214;
    public static final int search_close_btn = 2131231215;
    public static final int search_edit_frame = 2131231216;
    public static final int search_go_btn = 2131231217;
    public static final int search_layout = 2131231218;
    public static final int search_mag_icon = 2131231219;
    public static final int search_plate = 2131231220;
    public static final int search_src_text = 2131231221;
    public static final int search_voice_btn = 2131231222;
    public static final int select_dialog_listview = 2131231223;
    public static final int selected = 2131231224;
    public static final int setting_id = 2131231225;
    public static final int shadow = 2131231226;
    public static final int share = 2131231227;
    public static final int sharedValueSet = 2131231228;
    public static final int sharedValueUnset = 2131231229;
    public static final int shortcut = 2131231230;
    public static final int shot = 2131231231;
    public static final int showCustom = 2131231232;
    public static final int showHome = 2131231233;
    public static final int showTitle = 2131231234;
    public static final int show_completed = 2131231235;
    public static final int show_only_my = 2131231236;
    public static final int sin = 2131231237;
    public static final int skipCollapsed = 2131231238;
    public static final int skipped = 2131231239;
    public static final int slide = 2131231240;
    public static final int smallLabel = 2131231241;
    public static final int snackbar_action = 2131231242;
    public static final int snackbar_text = 2131231243;
    public static final int snap = 2131231244;
    public static final int snapMargins = 2131231245;
    public static final int sort_by = 2131231246;
    public static final int south = 2131231247;
    public static final int spacer = 2131231248;
    public static final int special_effects_controller_view_tag = 2131231249;
    public static final int spline = 2131231250;
    public static final int split_action_bar = 2131231251;
    public static final int spread = 2131231252;
    public static final int spread_inside = 2131231253;
    public static final int spring = 2131231254;
    public static final int square = 2131231255;
    public static final int src_atop = 2131231256;
    public static final int src_in = 2131231257;
    public static final int src_over = 2131231258;
    public static final int standard = 2131231259;
    public static final int start = 2131231260;
    public static final int startHorizontal = 2131231261;
    public static final int startVertical = 2131231262;
    public static final int start_time = 2131231263;
    public static final int stat_events_header = 2131231264;
    public static final int staticLayout = 2131231265;
    public static final int staticPostLayout = 2131231266;
    public static final int status = 2131231267;
    public static final int stepper = 2131231268;
    public static final int stop = 2131231269;
    public static final int stretch = 2131231270;
    public static final int subject = 2131231271;
    public static final int submenuarrow = 2131231272;
    public static final int submit_area = 2131231273;
    public static final int summary = 2131231274;
    public static final int supportScrollUp = 2131231275;
    /**
     * swicher_desc at 2131231276 and swicher_title at 2131231277 come before switcher at
     * 2131231278 because 'c' (99) is below 't' (116). These two spellings are separate identifiers
     * from switcher and switcher_layout, so code that uses one spelling does not reach the others.
     */
    public static final int swicher_desc = 2131231276;
    public static final int swicher_title = 2131231277;
    public static final int switcher = 2131231278;
    public static final int switcher_layout = 2131231279;
    public static final int tabMode = 2131231280;
    public static final int tab_layout = 2131231281;
    public static final int tabs = 2131231282;
    /**
     * The thirteen tag_ fields form one block from 2131231283 to 2131231295. Inside the block, the
     * order is by text after the prefix: accessibility, on_, screen_, state_, transition_,
     * unhandled_ and window_ follow each other as their first letters rise.
     */
    public static final int tag_accessibility_actions = 2131231283;
    public static final int tag_accessibility_clickable_spans = 2131231284;
    public static final int tag_accessibility_heading = 2131231285;
    public static final int tag_accessibility_pane_title = 2131231286;
    public static final int tag_on_apply_window_listener = 2131231287;
    public static final int tag_on_receive_content_listener = 2131231288;
    public static final int tag_on_receive_content_mime_types = 2131231289;
    public static final int tag_screen_reader_focusable = 2131231290;
    public static final int tag_state_description = 2131231291;
    public static final int tag_transition_group = 2131231292;
    public static final int tag_unhandled_key_event_manager = 2131231293;
    public static final int tag_unhandled_key_listeners = 2131231294;
    public static final int tag_window_insets_animation_callback = 2131231295;
    public static final int task_completed = 2131231296;
    public static final int terms = 2131231297;
    public static final int test_checkbox_android_button_tint = 2131231298;
    public static final int test_checkbox_app_button_tint = 2131231299;
    public static final int test_radiobutton_android_button_tint = 2131231300;
    public static final int test_radiobutton_app_button_tint = 2131231301;
    /**
     * Ten consecutive values show the full ordering rule. text is 2131231302 and text2 is
     * 2131231303. Next come textEnd, textSpacerNoButtons, textSpacerNoTitle and textStart, which
     * sort by their capitals, at 2131231304 to 2131231307. Then text_input and its two longer
     * forms take 2131231308 to 2131231310. Only after those does textinput_counter appear at
     * 2131231311, because '_' (95) is below 'i' (105).
     */
    public static final int text = 2131231302;
    public static final int text2 = 2131231303;
    public static final int textEnd = 2131231304;
    public static final int textSpacerNoButtons = 2131231305;
    public static final int textSpacerNoTitle = 2131231306;
    public static final int textStart = 2131231307;
    public static final int text_input = 2131231308;
    public static final int text_input_end_icon = 2131231309;
    public static final int text_input_start_icon = 2131231310;
    public static final int textinput_counter = 2131231311;
    public static final int textinput_error = 2131231312;
    public static final int textinput_helper_text = 2131231313;
    public static final int textinput_placeholder = 2131231314;
    public static final int textinput_prefix_text = 2131231315;
    public static final int textinput_suffix_text = 2131231316;
    public static final int time = 2131231317;
    public static final int time_line = 2131231318;
    public static final int title = 2131231319;
    public static final int titleDividerNoCustom = 2131231320;
    public static final int title_template = 2131231321;
    public static final int toggle = 2131231322;
    public static final int toolbar = 2131231323;
    public static final int toolbar_content = 2131231324;
    public static final int top = 2131231325;
    public static final int topPanel = 2131231326;
    public static final int top_left = 2131231327;
    public static final int top_right = 2131231328;
    public static final int touch_outside = 2131231329;
    public static final int transitionToEnd = 2131231330;
    public static final int transitionToStart = 2131231331;
    public static final int transition_current_scene = 2131231332;
    public static final int transition_layout_save = 2131231333;
    public static final int transition_position = 2131231334;
    public static final int transition_scene_layoutid_cache = 2131231335;
    public static final int transition_transform = 2131231336;
    public static final int triangle = 2131231337;
    public static final int type_name = 2131231338;
    public static final int unchecked = 2131231339;
    public static final int uniform = 2131231340;
    public static final int unlabeled = 2131231341;
    public static final int up = 2131231342;
    public static final int update_record = 2131231343;
    public static final int useLogo = 2131231344;
    public static final int user_avatar = 2131231345;
    public static final int user_header = 2131231346;
    public static final int user_header_layout = 2131231347;
    public static final int value = 2131231348;
    public static final int vertical = 2131231349;
    public static final int vertical_only = 2131231350;
    public static final int viewPager = 2131231351;
    public static final int view_finder_background = 2131231352;
    public static final int view_finder_border = 2131231353;
    public static final int view_finder_window = 2131231354;
    public static final int view_offset_helper = 2131231355;
    public static final int view_transition = 2131231356;
    public static final int view_tree_lifecycle_owner = 2131231357;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131231358;
    public static final int view_tree_saved_state_registry_owner = 2131231359;
    public static final int view_tree_view_model_store_owner = 2131231360;
    public static final int visible = 2131231361;
    public static final int visible_removing_fragment_view_tag = 2131231362;
    public static final int web = 2131231363;
    public static final int west = 2131231364;
    public static final int wide = 2131231365;
    public static final int withText = 2131231366;
    public static final int withinBounds = 2131231367;
    public static final int wrap = 2131231368;
    public static final int wrap_content = 2131231369;
    public static final int wrap_content_constrained = 2131231370;
    public static final int x_left = 2131231371;
    public static final int x_right = 2131231372;
    public static final int yes = 2131231373;
    /**
     * Last and largest value, 2131231374. Integer.MAX_VALUE is 2147483647, which leaves 16252273
     * values of headroom, so extending the run by one to 2131231375 cannot overflow a signed int.
     */
    public static final int zero_corner_chip = 2131231374;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Runs once, when the class is first initialized, after the 648 constant fields already
        // hold their values. Each assignment supplies the value that keeps the run unbroken, so no
        // two fields share a value. Code in other classes that reads these seven fields compiles
        // to a run-time field read, so a change made here takes effect without recompiling those
        // callers.
        container = 2131230877;
        content_cover = 2131230880;
        // fab_card and fab_icon_wrapper get the consecutive values 2131230959 and 2131230960,
        // matching their sorted place right after fName at 2131230958.
        fab_card = 2131230959;
        fab_icon_wrapper = 2131230960;
        // The three menu_item_ fields take 2131231072, 2131231073 and 2131231074 in the same order
        // as their declarations. This keeps the value order the same as the name order for every
        // field, including these seven late-assigned ones.
        menu_item_card = 2131231072;
        menu_item_icon_wrapper = 2131231073;
        menu_item_label = 2131231074;
    }
}
