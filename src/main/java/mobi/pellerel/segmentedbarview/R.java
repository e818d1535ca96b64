package mobi.pellerel.segmentedbarview;

public final class R {

    public static final class attr {
        public static int sbv_arrow_height = 2130969728;
        public static int sbv_arrow_width = 2130969729;
        public static int sbv_bar_height = 2130969730;
        public static int sbv_description_box_height = 2130969731;
        public static int sbv_description_text_size = 2130969732;
        public static int sbv_empty_segment_background = 2130969733;
        public static int sbv_empty_segment_text = 2130969734;
        public static int sbv_segment_gap_width = 2130969735;
        public static int sbv_segment_text_size = 2130969736;
        public static int sbv_show_description_text = 2130969737;
        public static int sbv_show_segment_text = 2130969738;
        public static int sbv_side_style = 2130969739;
        public static int sbv_side_text_style = 2130969740;
        public static int sbv_value_segment_text = 2130969741;
        public static int sbv_value_sign_background = 2130969742;
        public static int sbv_value_sign_height = 2130969743;
        public static int sbv_value_sign_round = 2130969744;
        public static int sbv_value_sign_width = 2130969745;
        public static int sbv_value_text_size = 2130969746;

        private attr() {
        }
    }

    public static final class color {
        public static int sbv_description_text = 2131100783;
        public static int sbv_empty_segment_background = 2131100784;
        public static int sbv_segment_text = 2131100785;
        public static int sbv_value_sign_background = 2131100786;
        public static int sbv_value_sign_text = 2131100787;

        private color() {
        }
    }

    public static final class dimen {
        public static int sbv_arrow_height = 2131166269;
        public static int sbv_arrow_width = 2131166270;
        public static int sbv_bar_height = 2131166271;
        public static int sbv_description_box_height = 2131166272;
        public static int sbv_description_text_size = 2131166273;
        public static int sbv_segment_gap_width = 2131166274;
        public static int sbv_segment_text_size = 2131166275;
        public static int sbv_value_sign_height = 2131166276;
        public static int sbv_value_sign_round = 2131166277;
        public static int sbv_value_sign_width = 2131166278;
        public static int sbv_value_text_size = 2131166279;

        private dimen() {
        }
    }

    public static final class id {
        public static int angle = 2131361941;
        public static int normal = 2131362816;
        public static int oneSided = 2131362832;
        public static int rounded = 2131362995;
        public static int twoSided = 2131363605;

        private id() {
        }
    }

    public static final class string {
        public static int sbv_app_name = 2131952657;
        public static int sbv_empty = 2131952658;
        public static int sbv_value_segment = 2131952659;

        private string() {
        }
    }

    public static final class styleable {
        public static int SbvSegmentedBarView_sbv_arrow_height = 0;
        public static int SbvSegmentedBarView_sbv_arrow_width = 1;
        public static int SbvSegmentedBarView_sbv_bar_height = 2;
        public static int SbvSegmentedBarView_sbv_description_box_height = 3;
        public static int SbvSegmentedBarView_sbv_description_text_size = 4;
        public static int SbvSegmentedBarView_sbv_empty_segment_background = 5;
        public static int SbvSegmentedBarView_sbv_empty_segment_text = 6;
        public static int SbvSegmentedBarView_sbv_segment_gap_width = 7;
        public static int SbvSegmentedBarView_sbv_segment_text_size = 8;
        public static int SbvSegmentedBarView_sbv_show_description_text = 9;
        public static int SbvSegmentedBarView_sbv_show_segment_text = 10;
        public static int SbvSegmentedBarView_sbv_side_style = 11;
        public static int SbvSegmentedBarView_sbv_side_text_style = 12;
        public static int SbvSegmentedBarView_sbv_value_segment_text = 13;
        public static int SbvSegmentedBarView_sbv_value_sign_background = 14;
        public static int SbvSegmentedBarView_sbv_value_sign_height = 15;
        public static int SbvSegmentedBarView_sbv_value_sign_round = 16;
        public static int SbvSegmentedBarView_sbv_value_sign_width = 17;
        public static int SbvSegmentedBarView_sbv_value_text_size = 18;
        public static int[] SbvSegmentedBarView = {2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746};

        private styleable() {
        }
    }

    private R() {
    }
}
