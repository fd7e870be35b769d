/*
 * Holds int constants, one per name, for use by other code; every field is public, static and
 * final, and the class itself is final. Most values are written at the declaration, while eight
 * are blank finals filled in by the static block at the end. Read top to bottom the values rise
 * strictly, so no two names share a value, though some numbers are skipped, such as between
 * accent_material_light and androidx_core_ripple_material_light.
 */
package unnamed;

/**
 * Has only static members and no declared constructor, so Java supplies a public no-argument one,
 * and an instance holds no state of its own.
 */
public final class ColorRes {
  /**
   * Initialized with a constant expression, so this is a compile-time constant: other classes get
   * the value copied in when they are compiled, reading it does not load this class, and it can
   * serve as a switch case label.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
  
  public static final int abc_background_cache_hint_selector_material_light = 2131099649;
  
  public static final int abc_btn_colored_borderless_text_material = 2131099650;
  
  public static final int abc_btn_colored_text_material = 2131099651;
  
  public static final int abc_color_highlight_material = 2131099652;
  
  /**
   * A blank final with no initializer here, so it is not a compile-time constant: reads from other
   * classes go through the field, load this class and run the static block first, and it cannot be
   * a switch case label.
   */
  public static final int abc_decor_view_status_guard;
  
  public static final int abc_decor_view_status_guard_light;
  
  public static final int abc_hint_foreground_material_dark = 2131099655;
  
  public static final int abc_hint_foreground_material_light = 2131099656;
  
  public static final int abc_primary_text_disable_only_material_dark = 2131099657;
  
  public static final int abc_primary_text_disable_only_material_light = 2131099658;
  
  public static final int abc_primary_text_material_dark = 2131099659;
  
  public static final int abc_primary_text_material_light = 2131099660;
  
  public static final int abc_search_url_text = 2131099661;
  
  public static final int abc_search_url_text_normal = 2131099662;
  
  public static final int abc_search_url_text_pressed = 2131099663;
  
  public static final int abc_search_url_text_selected = 2131099664;
  
  public static final int abc_secondary_text_material_dark = 2131099665;
  
  public static final int abc_secondary_text_material_light = 2131099666;
  
  /**
   * Like the two status guard fields above, this and the five fields after it are set only in the
   * static block, with values that fall between abc_secondary_text_material_light and
   * accent_material_dark.
   */
  public static final int abc_tint_btn_checkable;
  
  public static final int abc_tint_default;
  
  public static final int abc_tint_edittext;
  
  public static final int abc_tint_seek_thumb;
  
  public static final int abc_tint_spinner;
  
  public static final int abc_tint_switch_track;
  
  public static final int accent_material_dark = 2131099674;
  
  public static final int accent_material_light = 2131099675;
  
  public static final int androidx_core_ripple_material_light = 2131099677;
  
  public static final int androidx_core_secondary_text_default_material_light = 2131099678;
  
  public static final int background_floating_material_dark = 2131099679;
  
  public static final int background_floating_material_light = 2131099680;
  
  public static final int background_material_dark = 2131099681;
  
  public static final int background_material_light = 2131099682;
  
  public static final int bright_foreground_disabled_material_dark = 2131099685;
  
  public static final int bright_foreground_disabled_material_light = 2131099686;
  
  public static final int bright_foreground_inverse_material_dark = 2131099687;
  
  public static final int bright_foreground_inverse_material_light = 2131099688;
  
  public static final int bright_foreground_material_dark = 2131099689;
  
  public static final int bright_foreground_material_light = 2131099690;
  
  public static final int button_material_dark = 2131099695;
  
  public static final int button_material_light = 2131099696;
  
  public static final int dim_foreground_disabled_material_dark = 2131099718;
  
  public static final int dim_foreground_disabled_material_light = 2131099719;
  
  public static final int dim_foreground_material_dark = 2131099720;
  
  public static final int dim_foreground_material_light = 2131099721;
  
  public static final int error_color_material_dark = 2131099722;
  
  public static final int error_color_material_light = 2131099723;
  
  public static final int foreground_material_dark = 2131099724;
  
  public static final int foreground_material_light = 2131099725;
  
  public static final int highlighted_text_material_dark = 2131099726;
  
  public static final int highlighted_text_material_light = 2131099727;
  
  /**
   * The values jump ahead here, so code must not assume that neighbouring names differ by one.
   */
  public static final int material_blue_grey_800 = 2131099731;
  
  public static final int material_blue_grey_900 = 2131099732;
  
  public static final int material_blue_grey_950 = 2131099733;
  
  public static final int material_deep_teal_200 = 2131099734;
  
  public static final int material_deep_teal_500 = 2131099735;
  
  public static final int material_grey_100 = 2131099736;
  
  public static final int material_grey_300 = 2131099737;
  
  public static final int material_grey_50 = 2131099738;
  
  public static final int material_grey_600 = 2131099739;
  
  public static final int material_grey_800 = 2131099740;
  
  public static final int material_grey_850 = 2131099741;
  
  public static final int material_grey_900 = 2131099742;
  
  public static final int notification_action_color_filter = 2131099775;
  
  public static final int notification_icon_bg_color = 2131099776;
  
  public static final int primary_dark_material_dark = 2131099784;
  
  public static final int primary_dark_material_light = 2131099785;
  
  public static final int primary_material_dark = 2131099786;
  
  public static final int primary_material_light = 2131099787;
  
  public static final int primary_text_default_material_dark = 2131099788;
  
  public static final int primary_text_default_material_light = 2131099789;
  
  public static final int primary_text_disabled_material_dark = 2131099790;
  
  public static final int primary_text_disabled_material_light = 2131099791;
  
  public static final int ripple_material_dark = 2131099792;
  
  public static final int ripple_material_light = 2131099793;
  
  public static final int secondary_text_default_material_dark = 2131099794;
  
  public static final int secondary_text_default_material_light = 2131099795;
  
  public static final int secondary_text_disabled_material_dark = 2131099796;
  
  public static final int secondary_text_disabled_material_light = 2131099797;
  
  public static final int switch_thumb_disabled_material_dark = 2131099799;
  
  public static final int switch_thumb_disabled_material_light = 2131099800;
  
  public static final int switch_thumb_material_dark = 2131099801;
  
  public static final int switch_thumb_material_light = 2131099802;
  
  public static final int switch_thumb_normal_material_dark = 2131099803;
  
  public static final int switch_thumb_normal_material_light = 2131099804;
  
  public static final int tooltip_background_dark = 2131099807;
  
  public static final int tooltip_background_light = 2131099808;
  
  static {
    // Java requires each blank final to be assigned exactly once in a static initializer; leaving
    // one out or assigning it twice fails compilation. These two values sit between
    // abc_color_highlight_material and abc_hint_foreground_material_dark, keeping the ascending
    // order.
    abc_decor_view_status_guard = 2131099653;
    abc_decor_view_status_guard_light = 2131099654;
    abc_tint_btn_checkable = 2131099667;
    abc_tint_default = 2131099668;
    abc_tint_edittext = 2131099669;
    abc_tint_seek_thumb = 2131099670;
    abc_tint_spinner = 2131099671;
    abc_tint_switch_track = 2131099672;
  }
}
