/*
 * Holds a flat table of int constants, one per name, with no methods and no state beyond the
 * fields themselves. Values rise in declaration order, and the names are declared in alphabetical
 * order, so sorting by name and sorting by value give the same sequence. Most fields are
 * compile-time constants whose values javac copies into every class that reads them. The twelve
 * declared without an initializer are set in the static block instead, so reads of those go
 * through the field at run time and first trigger this class's initialization.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and an instance would carry nothing.
 */
public final class DimenResources {
    /**
     * A static final int with a literal initializer is a constant variable: each caller compiles
     * the number itself into its own bytecode, so a changed value here reaches other classes only
     * after they are recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;
    public static final int abc_action_bar_content_inset_with_nav = 2131165845;
    public static final int abc_action_bar_default_height_material = 2131165846;
    public static final int abc_action_bar_default_padding_end_material = 2131165847;
    public static final int abc_action_bar_default_padding_start_material = 2131165848;
    public static final int abc_action_bar_elevation_material = 2131165849;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
    /**
     * This is a blank final that the static block sets to 2131165853, between its neighbours
     * 2131165852 and 2131165855, so the ascending order holds. Not being a constant variable, it
     * cannot be used as a switch case label.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public static final int abc_action_button_min_height_material = 2131165857;
    public static final int abc_action_button_min_width_material = 2131165858;
    public static final int abc_action_button_min_width_overflow_material = 2131165859;
    public static final int abc_alert_dialog_button_bar_height = 2131165860;
    public static final int abc_alert_dialog_button_dimen = 2131165861;
    public static final int abc_button_inset_horizontal_material = 2131165862;
    public static final int abc_button_inset_vertical_material = 2131165863;
    public static final int abc_button_padding_horizontal_material = 2131165864;
    public static final int abc_button_padding_vertical_material = 2131165865;
    /**
     * This field and the next are assigned in the static block, to 2131165866 and 2131165867,
     * filling the run between 2131165865 and 2131165868.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165868;
    public static final int abc_control_inset_material = 2131165869;
    public static final int abc_control_padding_material = 2131165870;
    public static final int abc_dialog_corner_radius_material = 2131165871;
    public static final int abc_dialog_fixed_height_major = 2131165872;
    public static final int abc_dialog_fixed_height_minor = 2131165873;
    public static final int abc_dialog_fixed_width_major = 2131165874;
    public static final int abc_dialog_fixed_width_minor = 2131165875;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public static final int abc_dialog_list_padding_top_no_title = 2131165877;
    public static final int abc_dialog_min_width_major = 2131165878;
    public static final int abc_dialog_min_width_minor = 2131165879;
    public static final int abc_dialog_padding_material = 2131165880;
    public static final int abc_dialog_padding_top_material = 2131165881;
    public static final int abc_dialog_title_divider_material = 2131165882;
    public static final int abc_disabled_alpha_material_dark = 2131165883;
    public static final int abc_disabled_alpha_material_light = 2131165884;
    /**
     * Static-block values 2131165885 and 2131165886 sit between 2131165884 and 2131165887.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165887;
    public static final int abc_edit_text_inset_bottom_material = 2131165888;
    public static final int abc_edit_text_inset_horizontal_material = 2131165889;
    public static final int abc_edit_text_inset_top_material = 2131165890;
    public static final int abc_floating_window_z = 2131165891;
    public static final int abc_list_item_height_large_material = 2131165892;
    public static final int abc_list_item_height_material = 2131165893;
    public static final int abc_list_item_height_small_material = 2131165894;
    public static final int abc_list_item_padding_horizontal_material = 2131165895;
    public static final int abc_panel_menu_list_width = 2131165896;
    public static final int abc_progress_bar_height_material = 2131165897;
    /**
     * Static-block values 2131165898 and 2131165899 sit between 2131165897 and 2131165900.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165900;
    public static final int abc_seekbar_track_progress_height_material = 2131165901;
    public static final int abc_select_dialog_padding_start_material = 2131165902;
    public static final int abc_switch_padding = 2131165903;
    public static final int abc_text_size_body_1_material = 2131165904;
    public static final int abc_text_size_body_2_material = 2131165905;
    public static final int abc_text_size_button_material = 2131165906;
    public static final int abc_text_size_caption_material = 2131165907;
    public static final int abc_text_size_display_1_material = 2131165908;
    public static final int abc_text_size_display_2_material = 2131165909;
    public static final int abc_text_size_display_3_material = 2131165910;
    public static final int abc_text_size_display_4_material = 2131165911;
    public static final int abc_text_size_headline_material = 2131165912;
    public static final int abc_text_size_large_material = 2131165913;
    public static final int abc_text_size_medium_material = 2131165914;
    public static final int abc_text_size_menu_header_material = 2131165915;
    public static final int abc_text_size_menu_material = 2131165916;
    public static final int abc_text_size_small_material = 2131165917;
    public static final int abc_text_size_subhead_material = 2131165918;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
    public static final int abc_text_size_title_material = 2131165920;
    public static final int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * Values jump here from 2131165921 to 2131165930, so code must not derive one constant from
     * another by adding an offset across these groups.
     */
    public static final int compat_button_inset_horizontal_material = 2131165930;
    public static final int compat_button_inset_vertical_material = 2131165931;
    public static final int compat_button_padding_horizontal_material = 2131165932;
    public static final int compat_button_padding_vertical_material = 2131165933;
    public static final int compat_control_corner_material = 2131165934;
    public static final int compat_notification_large_icon_max_height = 2131165935;
    public static final int compat_notification_large_icon_max_width = 2131165936;
    /**
     * Another jump, from 2131165936 to 2131165983, so the numbering is not contiguous across
     * groups.
     */
    public static final int disabled_alpha_material_dark = 2131165983;
    public static final int disabled_alpha_material_light = 2131165984;
    public static final int highlight_alpha_material_colored = 2131165991;
    public static final int highlight_alpha_material_dark = 2131165992;
    public static final int highlight_alpha_material_light = 2131165993;
    public static final int hint_alpha_material_dark = 2131165994;
    public static final int hint_alpha_material_light = 2131165995;
    public static final int hint_pressed_alpha_material_dark = 2131165996;
    public static final int hint_pressed_alpha_material_light = 2131165997;
    /**
     * The sequence skips from 2131165997 to 2131166056 at this group.
     */
    public static final int notification_action_icon_size = 2131166056;
    public static final int notification_action_text_size = 2131166057;
    public static final int notification_big_circle_margin = 2131166058;
    public static final int notification_content_margin_start = 2131166059;
    public static final int notification_large_icon_height = 2131166060;
    public static final int notification_large_icon_width = 2131166061;
    public static final int notification_main_column_padding_top = 2131166062;
    public static final int notification_media_narrow_margin = 2131166063;
    public static final int notification_right_icon_size = 2131166064;
    public static final int notification_right_side_padding_top = 2131166065;
    public static final int notification_small_icon_background_padding = 2131166066;
    public static final int notification_small_icon_size_as_large = 2131166067;
    public static final int notification_subtext_size = 2131166068;
    public static final int notification_top_pad = 2131166069;
    public static final int notification_top_pad_large_text = 2131166070;
    /**
     * The sequence skips from 2131166070 to 2131166082 at this group.
     */
    public static final int tooltip_corner_radius = 2131166082;
    public static final int tooltip_horizontal_padding = 2131166083;
    public static final int tooltip_margin = 2131166084;
    /**
     * These are set in the static block to 2131166085 and 2131166086. A read from another class
     * initializes DimenResources first if that has not happened yet, which reads of the
     * literal-initialized fields do not cause.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166087;
    /**
     * These are the last two constants by value, 2131166088 and 2131166089, and both are assigned
     * in the static block.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // These assignments run once, when the class is initialized. Each blank final must be
        // assigned exactly once here or compilation fails. Their order inside the block does not
        // matter, because none of them reads another field.
        abc_action_bar_stacked_max_height = 2131165853;
        abc_action_bar_stacked_tab_max_width = 2131165854;
        abc_cascading_menus_min_smallest_width = 2131165866;
        abc_config_prefDialogWidth = 2131165867;
        abc_dropdownitem_icon_width = 2131165885;
        abc_dropdownitem_text_padding_left = 2131165886;
        abc_search_view_preferred_height = 2131165898;
        abc_search_view_preferred_width = 2131165899;
        tooltip_precise_anchor_extra_offset = 2131166085;
        tooltip_precise_anchor_threshold = 2131166086;
        tooltip_y_offset_non_touch = 2131166088;
        tooltip_y_offset_touch = 2131166089;
    }
}
