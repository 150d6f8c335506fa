package com.ixrerix.widget;

public final class R {
    public static final class attr {
        public static final int dropDownSpinnerStyle = 2130968797;
        public static final int spinnerStyle = 2130969190;
    }
    public static final class drawable {
        public static final int list_focused_holo = 2131231147;
        public static final int list_longpressed_holo = 2131231148;
        public static final int list_pressed_holo_dark = 2131231149;
        public static final int list_pressed_holo_light = 2131231150;
        public static final int list_selector_background = 2131231151;
        public static final int list_selector_background_disabled = 2131231152;
        public static final int list_selector_background_disabled_light = 2131231153;
        public static final int list_selector_background_focus = 2131231154;
        public static final int list_selector_background_focused_light = 2131231155;
        public static final int list_selector_background_light = 2131231156;
        public static final int list_selector_background_longpress = 2131231157;
        public static final int list_selector_background_longpress_light = 2131231158;
        public static final int list_selector_background_pressed = 2131231159;
        public static final int list_selector_background_pressed_light = 2131231160;
        public static final int list_selector_background_transition = 2131231161;
        public static final int list_selector_background_transition_holo_dark = 2131231162;
        public static final int list_selector_background_transition_holo_light = 2131231163;
        public static final int list_selector_background_transition_light = 2131231164;
        public static final int list_selector_disabled_holo_dark = 2131231165;
        public static final int list_selector_disabled_holo_light = 2131231166;
        public static final int list_selector_holo_dark = 2131231167;
        public static final int list_selector_holo_light = 2131231168;
        public static final int spinner_ab_default_holo_dark = 2131231206;
        public static final int spinner_ab_default_holo_light = 2131231207;
        public static final int spinner_ab_disabled_holo_dark = 2131231208;
        public static final int spinner_ab_disabled_holo_light = 2131231209;
        public static final int spinner_ab_focused_holo_dark = 2131231210;
        public static final int spinner_ab_focused_holo_light = 2131231211;
        public static final int spinner_ab_holo_dark = 2131231212;
        public static final int spinner_ab_holo_light = 2131231213;
        public static final int spinner_ab_pressed_holo_dark = 2131231214;
        public static final int spinner_ab_pressed_holo_light = 2131231215;
        public static final int spinner_background = 2131231216;
        public static final int spinner_background_holo_dark = 2131231217;
        public static final int spinner_background_holo_light = 2131231218;
        public static final int spinner_default_holo_dark = 2131231219;
        public static final int spinner_default_holo_light = 2131231220;
        public static final int spinner_disabled_holo_dark = 2131231221;
        public static final int spinner_disabled_holo_light = 2131231222;
        public static final int spinner_dropdown_background = 2131231223;
        public static final int spinner_dropdown_background_down = 2131231224;
        public static final int spinner_dropdown_background_up = 2131231225;
        public static final int spinner_focused_holo_dark = 2131231226;
        public static final int spinner_focused_holo_light = 2131231227;
        public static final int spinner_normal = 2131231228;
        public static final int spinner_press = 2131231229;
        public static final int spinner_pressed_holo_dark = 2131231230;
        public static final int spinner_pressed_holo_light = 2131231231;
        public static final int spinner_select = 2131231232;
    }
    public static final class styleable {
        public static final int Theme_dropDownSpinnerStyle = 0x00000000;
        public static final int Theme_spinnerStyle = 0x00000001;
        public static final int[] Theme = {
            2130968797, 2130969190
        };
    }
    public static final class style {
        public static final int Theme = 2131951990;
        public static final int Theme_Holo = 2131952018;
        public static final int Theme_Holo_Light = 2131952019;
        public static final int Widget = 2131952061;
        public static final int Widget_Holo_Light_Spinner = 2131952146;
        public static final int Widget_Holo_Light_Spinner_DropDown = 2131952147;
        public static final int Widget_Holo_Spinner = 2131952148;
        public static final int Widget_Holo_Spinner_DropDown = 2131952149;
        public static final int Widget_Spinner = 2131952186;
        public static final int Widget_Spinner_DropDown = 2131952187;
    }
    private R() {}
}
