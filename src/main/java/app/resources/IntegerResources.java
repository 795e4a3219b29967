/*
 * Holds Android integer resource ids as static int constants on a final class, each a distinct
 * value with the prefix 0x7f09, for code that looks up integer resources by id.
 */
package app.resources;

/**
 * Android Resource Entity - Integers.
 */
public final class IntegerResources {
	
    /**
     * Every field except default_item_cache_size is a compile-time constant, so the compiler
     * copies its value into each class that reads it; a changed value reaches those classes only
     * after they are recompiled.
     */
    public final static int design_snackbar_text_max_lines = 0x7f090007;
    public final static int bottom_sheet_slide_duration = 0x7f090003;
    public final static int design_tab_indicator_anim_duration_ms = 0x7f090008;
    public final static int hide_password_duration = 0x7f09000a;
    public final static int abc_config_activityDefaultDur = 0x7f090000;
    public final static int cancel_button_image_alpha = 0x7f090004;
    public final static int mtrl_calendar_header_orientation = 0x7f09000e;
    public final static int abc_config_activityShortDur = 0x7f090001;
    public final static int config_tooltipAnimTime = 0x7f090005;
    public final static int mtrl_btn_anim_duration_ms = 0x7f09000d;
    public final static int mtrl_chip_anim_duration = 0x7f090013;
    public final static int mtrl_tab_indicator_anim_duration_ms = 0x7f090014;
    public final static int app_bar_elevation_anim_duration = 0x7f090002;
    public final static int show_password_duration = 0x7f090015;
    public final static int mtrl_btn_anim_delay_ms = 0x7f09000c;
    public final static int mtrl_card_anim_delay_ms = 0x7f090011;
    public final static int mtrl_calendar_year_selector_span = 0x7f090010;
    public final static int status_bar_notification_info_maxnum = 0x7f090016;
    public final static int mtrl_badge_max_character_count = 0x7f09000b;
    public final static int mtrl_calendar_selection_text_lines = 0x7f09000f;
    /**
     * Blank final, so other classes read it at run time rather than inline it, and it cannot serve
     * as a switch case label.
     */
    public final static int default_item_cache_size;
    public final static int mtrl_card_anim_duration_ms = 0x7f090012;

    // Assigned at class initialization, so it is not a compile-time constant
    static {
        // Java requires exactly one assignment before class initialization ends.
        default_item_cache_size = 0x7f090006;
    }
}
