package android.support.transition;

public final class r {

    public static final class a {
        public static final int action_container = 2131296273;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;
        public static final int async = 2131296300;
        public static final int blocking = 2131296308;
        public static final int chronometer = 2131296331;
        public static final int forever = 2131296390;
        public static final int ghost_view = 2131296393;
        public static final int icon = 2131296406;
        public static final int icon_group = 2131296411;
        public static final int info = 2131296420;
        public static final int italic = 2131296422;
        public static final int line1 = 2131296441;
        public static final int line3 = 2131296442;
        public static final int normal = 2131296479;
        public static final int notification_background = 2131296480;
        public static final int notification_main_column = 2131296481;
        public static final int notification_main_column_container = 2131296482;
        public static final int parent_matrix = 2131296498;
        public static final int right_icon = 2131296523;
        public static final int right_side = 2131296524;
        public static final int save_image_matrix = 2131296530;
        public static final int save_scale_type = 2131296532;
        public static final int tag_transition_group = 2131296600;
        public static final int text = 2131296604;
        public static final int text2 = 2131296605;
        public static final int time = 2131296615;
        public static final int title = 2131296616;
        public static final int transition_position = 2131296636;
        public static final int transition_scene_layoutid_cache = 2131296637;
        public static final int transition_transform = 2131296638;
        public static final int save_non_transition_alpha = 2131296531;
        public static final int transition_current_scene = 2131296634;
        public static final int transition_layout_save = 2131296635;
    }
}
