/*
 * Maps animation resource names to fixed integer identifiers, one public static final int per
 * resource, so other code can name an animation by a compile-time constant instead of a string.
 * The class carries no state or behavior beyond these constants; callers read them directly as
 * R$anim.name and hand the number to whatever loads the resource.
 */
package com.evrarex.androidcustomcamera;

public final class R$anim {
    /**
     * Each value is a compile-time constant, so the compiler may inline it into calling code;
     * changing a number here without rebuilding those callers leaves them holding the old value.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int anim_enter_from_bottom = 2130771978;
    public static final int anim_exit_from_bottom = 2130771979;
    public static final int anim_out_none = 2130771980;
    public static final int anim_rotating = 2130771981;
    public static final int animation_right_in = 2130771982;
    public static final int animation_right_out = 2130771983;
    public static final int applaud_animation = 2130771984;
    public static final int cycle = 2130771985;
    public static final int design_bottom_sheet_slide_in = 2130771986;
    public static final int design_bottom_sheet_slide_out = 2130771987;
    /**
     * The values are not contiguous: the sequence jumps by three here, so code must not derive one
     * identifier from another by arithmetic.
     */
    public static final int design_snackbar_in = 2130771990;
    public static final int design_snackbar_out = 2130771991;
    public static final int dialog_enter = 2130771992;
    public static final int dialog_exit = 2130771993;
    public static final int dialog_in_anim = 2130771994;
    public static final int dialog_out_anim = 2130771995;
    public static final int expression_hidden_anim = 2130771996;
    public static final int expression_show_anim = 2130771997;
    public static final int fade_in = 2130771998;
    public static final int fade_out = 2130771999;
    public static final int focusview_show = 2130772000;
    public static final int headline_in = 2130772001;
    public static final int headline_out = 2130772002;
    public static final int heart = 2130772003;
    public static final int layout_up = 2130772004;
    public static final int push_bottom_in = 2130772005;
    public static final int push_bottom_out = 2130772006;
    public static final int settingswindow_in_anim = 2130772007;
    public static final int settingswindow_in_anim_land = 2130772008;
    public static final int settingswindow_out_anim = 2130772009;
    public static final int settingswindow_out_anim_land = 2130772010;
    public static final int shake = 2130772011;
    public static final int slide_in_bottom = 2130772012;
    public static final int slide_out_bottom = 2130772013;
    public static final int slide_up_in = 2130772014;
    public static final int top_enter = 2130772015;
    public static final int top_exit = 2130772016;

    /**
     * The private constructor keeps the class from being instantiated, and final blocks
     * subclassing, so it serves only as a namespace for the constants.
     */
    private R$anim() {
    }
}
