package cu.lestebang.utiletecsa;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static int anim_scale_in = 0x7f01000e;
        public static int anim_scale_out = 0x7f01000f;
        public static int fab_close = 0x7f010027;
        public static int fab_open = 0x7f010028;
        public static int fade_in = 0x7f010029;
        public static int fade_out = 0x7f01002a;
        public static int rotate_backward = 0x7f010040;
        public static int rotate_forward = 0x7f010041;
    }

    public static final class array {
        private array() {}

        public static int androidcolors = 0x7f030000;
        public static int busquedabd = 0x7f030001;
        public static int cartelera = 0x7f030002;
        public static int com_google_android_gms_fonts_certs = 0x7f030003;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030004;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030005;
        public static int default_wifi_home = 0x7f030006;
        public static int frases = 0x7f030007;
        public static int imei_array = 0x7f030008;
        public static int logLevelNames = 0x7f030009;
        public static int logLevelValues = 0x7f03000a;
        public static int mainWindows = 0x7f03000b;
        public static int medida = 0x7f03000c;
        public static int monedas = 0x7f03000d;
        public static int planSMS = 0x7f03000e;
        public static int planVoz = 0x7f03000f;
        public static int plan_array = 0x7f030010;
        public static int preloaded_fonts = 0x7f030011;
        public static int protocolNames = 0x7f030012;
        public static int protocolValues = 0x7f030013;
        public static int provincias = 0x7f030014;
        public static int recetas = 0x7f030015;
        public static int themeNames = 0x7f030016;
        public static int themeValues = 0x7f030017;
    }

    public static final class attr {
        private attr() {}

        public static int ad_key = 0x7f04002d;
        public static int cet_spanBackgroundColor = 0x7f0400bc;
        public static int cet_spanFontFamily = 0x7f0400bd;
        public static int cet_spanHeight = 0x7f0400be;
        public static int cet_spanMaxWidth = 0x7f0400bf;
        public static int cet_spanPaddingLeft = 0x7f0400c0;
        public static int cet_spanPaddingRight = 0x7f0400c1;
        public static int cet_spanSpacing = 0x7f0400c2;
        public static int cet_spanTextColor = 0x7f0400c3;
        public static int cet_spanTextSize = 0x7f0400c4;
        public static int cet_spanTextStyle = 0x7f0400c5;
        public static int colorOff = 0x7f040130;
        public static int colorOn = 0x7f040131;
        public static int color_primary = 0x7f040167;
        public static int color_primary_dark = 0x7f040168;
        public static int cv_address = 0x7f0401b8;
        public static int cv_addressTextAppearance = 0x7f0401b9;
        public static int cv_addressTextColor = 0x7f0401ba;
        public static int cv_addressTextSize = 0x7f0401bb;
        public static int cv_avatarSize = 0x7f0401bc;
        public static int cv_avatarSrc = 0x7f0401bd;
        public static int cv_buttonSize = 0x7f0401be;
        public static int cv_buttonSrc = 0x7f0401bf;
        public static int cv_name = 0x7f0401c0;
        public static int cv_nameTextAppearance = 0x7f0401c1;
        public static int cv_nameTextColor = 0x7f0401c2;
        public static int cv_nameTextSize = 0x7f0401c3;
        public static int cv_spacing = 0x7f0401c4;
        public static int expander = 0x7f04022c;
        public static int iconDatasaver = 0x7f04029d;
        public static int iconDelete = 0x7f04029e;
        public static int iconLaunch = 0x7f0402a2;
        public static int iconMetered = 0x7f0402a3;
        public static int iconPause = 0x7f0402a5;
        public static int iconPlay = 0x7f0402a6;
        public static int iconQueue = 0x7f0402a7;
        public static int iconSettings = 0x7f0402a8;
        public static int imageButtonColor = 0x7f0402b3;
        public static int imageButtonSecundaryColor = 0x7f0402b4;
        public static int imageButtonSuscriptionColor = 0x7f0402b6;
        public static int my_drawable_speed = 0x7f0403fb;
        public static int myshape_widget = 0x7f0403fc;
        public static int wv_animDuration = 0x7f04066c;
        public static int wv_backgroundColor = 0x7f04066d;
        public static int wv_horizontalPadding = 0x7f04066e;
        public static int wv_verticalPadding = 0x7f04066f;
    }

    public static final class color {
        private color() {}

        public static int aColorPrimary = 0x7f060000;
        public static int aColorPrimaryDark = 0x7f060001;
        public static int acloudBurst = 0x7f06001d;
        public static int acloudBurstGreen = 0x7f06001e;
        public static int acolorAccent = 0x7f06001f;
        public static int acolorSuscripcion = 0x7f060020;
        public static int azur = 0x7f06002f;
        public static int bColorPrimary = 0x7f060030;
        public static int bColorPrimaryDark = 0x7f060031;
        public static int bcloudBurst = 0x7f060037;
        public static int bcloudBurstGreen = 0x7f060038;
        public static int bcolorAccent = 0x7f060039;
        public static int bcolorSuscripcion = 0x7f06003a;
        public static int black = 0x7f06003b;
        public static int blue = 0x7f06003d;
        public static int blueButom = 0x7f06003e;
        public static int blueRadio = 0x7f06003f;
        public static int blueText = 0x7f060040;
        public static int cColorPrimary = 0x7f06004d;
        public static int cColorPrimaryDark = 0x7f06004e;
        public static int ccloudBurst = 0x7f060055;
        public static int ccloudBurstGreen = 0x7f060056;
        public static int ccolorAccent = 0x7f060057;
        public static int ccolorSuscripcion = 0x7f060058;
        public static int cloudBurst = 0x7f060068;
        public static int cloudBurstGreen = 0x7f060069;
        public static int colorAccent = 0x7f06006b;
        public static int colorCloseMCUp = 0x7f06006c;
        public static int colorControlActivated = 0x7f06006d;
        public static int colorControlNormal = 0x7f06006e;
        public static int colorDarkBackground = 0x7f06006f;
        public static int colorFAB1 = 0x7f060070;
        public static int colorGrayed = 0x7f060071;
        public static int colorMCUp = 0x7f060072;
        public static int colorMeter = 0x7f060073;
        public static int colorPrimary = 0x7f060074;
        public static int colorPrimaryDark = 0x7f060075;
        public static int colorPrimaryDarkTransparent = 0x7f060076;
        public static int colorReceive = 0x7f060077;
        public static int colorSend = 0x7f060078;
        public static int colorSolidCallIncomming = 0x7f060079;
        public static int colorSuscripcion = 0x7f06007a;
        public static int colorSwitchThumbNormal = 0x7f06007b;
        public static int colorTealAccent = 0x7f06007c;
        public static int colorTealOff = 0x7f06007d;
        public static int colorTealOn = 0x7f06007e;
        public static int colorTealPrimary = 0x7f06007f;
        public static int colorTealPrimaryDark = 0x7f060080;
        public static int colorTextIcons = 0x7f060081;
        public static int darkblue = 0x7f06008d;
        public static int darkgreen = 0x7f06008e;
        public static int darkorange = 0x7f06008f;
        public static int darkpurple = 0x7f060090;
        public static int darkred = 0x7f060091;
        public static int dividers = 0x7f0600be;
        public static int downloadBackgroundEnd = 0x7f0600bf;
        public static int downloadBackgroundStart = 0x7f0600c0;
        public static int downloadBorder = 0x7f0600c1;
        public static int eColorPrimary = 0x7f0600c2;
        public static int eColorPrimaryDark = 0x7f0600c3;
        public static int ecloudBurst = 0x7f0600c4;
        public static int ecloudBurstGreen = 0x7f0600c5;
        public static int ecolorAccent = 0x7f0600c6;
        public static int ecolorSuscripcion = 0x7f0600c7;
        public static int fColorPrimary = 0x7f0600ca;
        public static int fColorPrimaryDark = 0x7f0600cb;
        public static int fcloudBurst = 0x7f0600cc;
        public static int fcloudBurstGreen = 0x7f0600cd;
        public static int fcolorAccent = 0x7f0600ce;
        public static int fcolorSuscripcion = 0x7f0600cf;
        public static int gColorPrimary = 0x7f0600d2;
        public static int gColorPrimaryDark = 0x7f0600d3;
        public static int gcloudBurst = 0x7f0600d4;
        public static int gcloudBurstGreen = 0x7f0600d5;
        public static int gcolorAccent = 0x7f0600d6;
        public static int gcolorSuscripcion = 0x7f0600d7;
        public static int green = 0x7f0600d8;
        public static int hColorPrimary = 0x7f0600ee;
        public static int hColorPrimaryDark = 0x7f0600ef;
        public static int haiti = 0x7f0600f0;
        public static int hcloudBurst = 0x7f0600f1;
        public static int hcloudBurstGreen = 0x7f0600f2;
        public static int hcolorAccent = 0x7f0600f3;
        public static int hcolorAccent2 = 0x7f0600f4;
        public static int hcolorSuscripcion = 0x7f0600f5;
        public static int iColorPrimary = 0x7f0600f9;
        public static int iColorPrimaryDark = 0x7f0600fa;
        public static int icloudBurst = 0x7f0600fb;
        public static int icloudBurstGreen = 0x7f0600fc;
        public static int icolorAccent = 0x7f0600fd;
        public static int icolorSuscripcion = 0x7f0600fe;
        public static int kColorPrimary = 0x7f0600ff;
        public static int kColorPrimaryDark = 0x7f060100;
        public static int kcloudBurst = 0x7f060101;
        public static int kcloudBurstGreen = 0x7f060102;
        public static int kcolorAccent = 0x7f060103;
        public static int kcolorSuscripcion = 0x7f060104;
        public static int lColorPrimary = 0x7f060105;
        public static int lColorPrimaryDark = 0x7f060106;
        public static int lcloudBurst = 0x7f060107;
        public static int lcloudBurstGreen = 0x7f060108;
        public static int lcolorAccent = 0x7f060109;
        public static int lcolorSuscripcion = 0x7f06010a;
        public static int mColorPrimary = 0x7f060369;
        public static int mColorPrimaryDark = 0x7f06036a;
        public static int mcloudBurst = 0x7f06040f;
        public static int mcloudBurstGreen = 0x7f060410;
        public static int mcolorAccent = 0x7f060411;
        public static int mcolorSuscripcion = 0x7f060412;
        public static int my_primary_dark = 0x7f06044a;
        public static int nColorPrimary = 0x7f06044b;
        public static int nColorPrimaryDark = 0x7f06044c;
        public static int nautaPortalColor = 0x7f06044d;
        public static int nautaPortalColorBtn = 0x7f06044e;
        public static int nautaWifi = 0x7f06044f;
        public static int nautaWifiStrong = 0x7f060450;
        public static int nautaWifiStrong2 = 0x7f060451;
        public static int ncloudBurst = 0x7f060452;
        public static int ncloudBurstGreen = 0x7f060453;
        public static int ncolorAccent = 0x7f060454;
        public static int ncolorSuscripcion = 0x7f060455;
        public static int oColorPrimary = 0x7f06045b;
        public static int oColorPrimaryDark = 0x7f06045c;
        public static int ocloudBurst = 0x7f06045d;
        public static int ocloudBurstGreen = 0x7f06045e;
        public static int ocolorAccent = 0x7f06045f;
        public static int ocolorSuscripcion = 0x7f060460;
        public static int orange = 0x7f060461;
        public static int purple = 0x7f06046b;
        public static int red = 0x7f06046c;
        public static int secundaryText_Icons = 0x7f060478;
        public static int textBackgroundColor = 0x7f060482;
        public static int textColor2 = 0x7f060483;
        public static int textColorHigh = 0x7f060484;
        public static int textColorLow = 0x7f060485;
        public static int textColorMiddle = 0x7f060486;
        public static int textShadowColorHigh = 0x7f060487;
        public static int textShadowColorLow = 0x7f060488;
        public static int textShadowColorMiddle = 0x7f060489;
        public static int uploadBackgroundEnd = 0x7f0604a6;
        public static int uploadBackgroundStart = 0x7f0604a7;
        public static int uploadBorder = 0x7f0604a8;
        public static int white = 0x7f0604ad;
        public static int window_background = 0x7f0604b0;
        public static int yellow = 0x7f0604b1;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int card_margin = 0x7f07006d;
        public static int card_view_roundcorner = 0x7f07006e;
        public static int custom_notification_margin = 0x7f07008d;
        public static int custom_notification_text_size = 0x7f07008e;
        public static int custom_tab_layout_height = 0x7f07008f;
        public static int fab_margin = 0x7f0700c9;
        public static int initialWidgetHeight = 0x7f0700d4;
        public static int initialWidgetWidth = 0x7f0700d5;
        public static int marginCardsPropia = 0x7f07033f;
        public static int overlay_padding_left = 0x7f07043a;
        public static int overlay_padding_right = 0x7f07043b;
        public static int sampleButtonTextSize = 0x7f07043c;
        public static int subtitle = 0x7f070449;
        public static int tab_label = 0x7f07044e;
        public static int title = 0x7f07044f;
        public static int updown_bar_right_border_size = 0x7f07046e;
    }

    public static final class drawable {
        private drawable() {}

        public static int add_list_512=0x7f080077;
        public static int amyshapewidgetfull2=0x7f08007b;
        public static int apnchange_white=0x7f08007c;
        public static int bar=0x7f080080;
        public static int baseline_4g_mobiledata_24=0x7f080081;
        public static int baseline_ads_click_24=0x7f080082;
        public static int baseline_back_hand_24=0x7f080083;
        public static int baseline_done_outline_24=0x7f080084;
        public static int baseline_lock_open_24=0x7f080085;
        public static int baseline_security_24=0x7f080086;
        public static int baseline_security_24blue=0x7f080087;
        public static int baseline_security_24green=0x7f080088;
        public static int baseline_security_24red=0x7f080089;
        public static int baseline_web_24=0x7f08008a;
        public static int bg_overlay=0x7f08008e;
        public static int bmyshapewidgetfull2=0x7f08008f;
        public static int border_contactdetail=0x7f080090;
        public static int border_cp=0x7f080091;
        public static int border_floating=0x7f080092;
        public static int border_floating_amber=0x7f080093;
        public static int border_floating_black=0x7f080094;
        public static int border_floating_black_vpn=0x7f080095;
        public static int border_floating_blue=0x7f080096;
        public static int border_floating_bluedark=0x7f080097;
        public static int border_floating_bluegray=0x7f080098;
        public static int border_floating_brown=0x7f080099;
        public static int border_floating_call=0x7f08009a;
        public static int border_floating_cyan=0x7f08009b;
        public static int border_floating_deeporange=0x7f08009c;
        public static int border_floating_deeppuerple=0x7f08009d;
        public static int border_floating_load_black_vpn=0x7f08009e;
        public static int border_floating_mint=0x7f08009f;
        public static int border_floating_pink=0x7f0800a0;
        public static int border_floating_red=0x7f0800a1;
        public static int border_floating_teal=0x7f0800a2;
        public static int border_floating_white_vpn=0x7f0800a3;
        public static int border_home_btc=0x7f0800a4;
        public static int border_principal=0x7f0800a5;
        public static int buttonstyle=0x7f0800ae;
        public static int buttonstyle_floating=0x7f0800af;
        public static int buttonstyle_floating_amber=0x7f0800b0;
        public static int buttonstyle_floating_black=0x7f0800b1;
        public static int buttonstyle_floating_blue=0x7f0800b2;
        public static int buttonstyle_floating_bluedark=0x7f0800b3;
        public static int buttonstyle_floating_bluegray=0x7f0800b4;
        public static int buttonstyle_floating_brown=0x7f0800b5;
        public static int buttonstyle_floating_cyan=0x7f0800b6;
        public static int buttonstyle_floating_deeporange=0x7f0800b7;
        public static int buttonstyle_floating_deeppuerple=0x7f0800b8;
        public static int buttonstyle_floating_mint=0x7f0800b9;
        public static int buttonstyle_floating_pink=0x7f0800ba;
        public static int buttonstyle_floating_red=0x7f0800bb;
        public static int buttonstyle_floating_teal=0x7f0800bc;
        public static int buttonstyle_nauta=0x7f0800bd;
        public static int buttonstyle_red_stat=0x7f0800be;
        public static int buttonstyle_red_stat_fn=0x7f0800bf;
        public static int buttonstyle_round_smallt=0x7f0800c0;
        public static int buttonstylecall=0x7f0800c1;
        public static int buttonstylegreen=0x7f0800c2;
        public static int buttonstylegreencorn=0x7f0800c3;
        public static int buttonstylehaiti=0x7f0800c4;
        public static int buttonstylepdark=0x7f0800c5;
        public static int buttonstylestat=0x7f0800c6;
        public static int check=0x7f0800cd;
        public static int check_read=0x7f0800ce;
        public static int check_read_svgrepo_com=0x7f0800cf;
        public static int code_selector=0x7f0800d4;
        public static int copyback=0x7f0800e9;
        public static int copybackred=0x7f0800ea;
        public static int cuatrog=0x7f0800eb;
        public static int cubacel=0x7f0800ec;
        public static int degradadoabajotoarriba=0x7f0800ed;
        public static int degradadoabajotoarribaborde=0x7f0800ee;
        public static int degradadoizdatoderecha=0x7f0800ef;
        public static int degradadoizdatodrchabtn=0x7f0800f0;
        public static int degradadoizdatodrchabtnama=0x7f0800f1;
        public static int delete=0x7f0800f2;
        public static int delete_lockscreen=0x7f0800f3;
        public static int download_background=0x7f0800fa;
        public static int edittextstyle=0x7f0800fb;
        public static int edittextstyledark=0x7f0800fc;
        public static int empty_code=0x7f0800fd;
        public static int etecsa=0x7f0800fe;
        public static int example_appwidget_preview=0x7f0800ff;
        public static int expander_black=0x7f080100;
        public static int expander_white=0x7f080101;
        public static int filled_code=0x7f080102;
        public static int fingerprint_lockscreen=0x7f080103;
        public static int host_allowed=0x7f080107;
        public static int host_blocked=0x7f080108;
        public static int hundred=0x7f080109;
        public static int ic_ac_unit_black_24dp=0x7f08010a;
        public static int ic_account_balance_black_24dp=0x7f08010b;
        public static int ic_account_box_black_24dp=0x7f08010c;
        public static int ic_account_circle_black_24dp=0x7f08010d;
        public static int ic_account_circle_white_24dp=0x7f08010e;
        public static int ic_add=0x7f08010f;
        public static int ic_add_circle_outline_white_24dp=0x7f080110;
        public static int ic_add_contact_24dp=0x7f080111;
        public static int ic_add_shopping_cart_black_24dp=0x7f080112;
        public static int ic_arrow_back_black_24dp=0x7f08011f;
        public static int ic_assessment_white_24dp=0x7f080120;
        public static int ic_at=0x7f080121;
        public static int ic_atf=0x7f080122;
        public static int ic_attach_money_black1_24dp=0x7f080123;
        public static int ic_attach_money_black_24dp=0x7f080124;
        public static int ic_attach_money_white_24dp=0x7f080125;
        public static int ic_autorenew_black_24dp=0x7f080126;
        public static int ic_autorenew_blackblack_24dp=0x7f080127;
        public static int ic_autorenew_white_24dp=0x7f080128;
        public static int ic_baseline_accessibility_24=0x7f08012a;
        public static int ic_baseline_add_a_photo_24=0x7f08012b;
        public static int ic_baseline_apps_24=0x7f08012c;
        public static int ic_baseline_attach_money_black_24=0x7f08012d;
        public static int ic_baseline_attach_money_wite_24=0x7f08012e;
        public static int ic_baseline_av_timer_24=0x7f08012f;
        public static int ic_baseline_backup_24=0x7f080130;
        public static int ic_baseline_business_24=0x7f080131;
        public static int ic_baseline_cached_24=0x7f080132;
        public static int ic_baseline_call_24call=0x7f080133;
        public static int ic_baseline_call_end_18call=0x7f080134;
        public static int ic_baseline_call_end_24call=0x7f080135;
        public static int ic_baseline_call_to_action_24=0x7f080136;
        public static int ic_baseline_campaign_24=0x7f080137;
        public static int ic_baseline_check_circle_outline_24=0x7f080138;
        public static int ic_baseline_cloud_queue_24=0x7f080139;
        public static int ic_baseline_cloud_upload_24=0x7f08013a;
        public static int ic_baseline_contacts_24=0x7f08013b;
        public static int ic_baseline_data_usage_24=0x7f08013c;
        public static int ic_baseline_date_range_24=0x7f08013d;
        public static int ic_baseline_file_copy_24=0x7f08013e;
        public static int ic_baseline_filter_1_24=0x7f08013f;
        public static int ic_baseline_filter_2_24=0x7f080140;
        public static int ic_baseline_filter_list_24=0x7f080141;
        public static int ic_baseline_filter_list_white_24_60=0x7f080142;
        public static int ic_baseline_keyboard_voice_24=0x7f080143;
        public static int ic_baseline_language_24=0x7f080144;
        public static int ic_baseline_lock_24_60=0x7f080145;
        public static int ic_baseline_lock_open_white_24=0x7f080146;
        public static int ic_baseline_mail_24=0x7f080147;
        public static int ic_baseline_message_24call=0x7f080148;
        public static int ic_baseline_nights_stay_24=0x7f080149;
        public static int ic_baseline_notifications_24=0x7f08014a;
        public static int ic_baseline_pause_white_24=0x7f08014b;
        public static int ic_baseline_perm_data_setting_black_24=0x7f08014c;
        public static int ic_baseline_perm_identity_24=0x7f08014d;
        public static int ic_baseline_person_24=0x7f08014e;
        public static int ic_baseline_person_add_24call=0x7f08014f;
        public static int ic_baseline_phone_24b=0x7f080150;
        public static int ic_baseline_qr_code_24=0x7f080151;
        public static int ic_baseline_refresh_24black=0x7f080152;
        public static int ic_baseline_report_problem_24=0x7f080153;
        public static int ic_baseline_search_24=0x7f080154;
        public static int ic_baseline_searchb=0x7f080155;
        public static int ic_baseline_security_24=0x7f080156;
        public static int ic_baseline_security_color_24dp=0x7f080157;
        public static int ic_baseline_settings_24=0x7f080158;
        public static int ic_baseline_settings_backup_restore_24=0x7f080159;
        public static int ic_baseline_sim_card_24=0x7f08015a;
        public static int ic_baseline_stars_24=0x7f08015b;
        public static int ic_baseline_stop_24=0x7f08015c;
        public static int ic_baseline_style_24=0x7f08015d;
        public static int ic_baseline_timelapse_24=0x7f08015e;
        public static int ic_baseline_view_compact_24=0x7f08015f;
        public static int ic_baseline_view_sidebar_24=0x7f080160;
        public static int ic_baseline_vpn_key_24=0x7f080161;
        public static int ic_baseline_wb_sunny_24=0x7f080162;
        public static int ic_beach=0x7f080163;
        public static int ic_beachsf=0x7f080164;
        public static int ic_brightness_green_24dp=0x7f080165;
        public static int ic_brightness_red_24dp=0x7f080166;
        public static int ic_brightness_white_24dp=0x7f080167;
        public static int ic_cake_black_24dp=0x7f080168;
        public static int ic_cake_white_24dp=0x7f080169;
        public static int ic_call_end_black_24dp=0x7f080170;
        public static int ic_call_normal=0x7f080171;
        public static int ic_call_white_24dp=0x7f080172;
        public static int ic_card_giftcard_black_24dp=0x7f080173;
        public static int ic_chat_white_24dp=0x7f080174;
        public static int ic_check_white_24dp=0x7f080175;
        public static int ic_clear_white_24dp=0x7f080178;
        public static int ic_close_black_24dp=0x7f08017a;
        public static int ic_close_white_24dp=0x7f08017b;
        public static int ic_cloud_upload_white_24dp=0x7f08017c;
        public static int ic_code_black_24dp=0x7f08017d;
        public static int ic_combine_squares=0x7f08017e;
        public static int ic_computer_white_24dp=0x7f08017f;
        public static int ic_credit_card=0x7f080180;
        public static int ic_cuba2=0x7f080181;
        public static int ic_delete_black_24dp=0x7f080182;
        public static int ic_delete_white_24dp=0x7f080183;
        public static int ic_description_black_24dp=0x7f080184;
        public static int ic_donatebluered=0x7f080185;
        public static int ic_done_black_24dp=0x7f080186;
        public static int ic_donut_small_white_24dp=0x7f080187;
        public static int ic_drawermenucostoservicio=0x7f080188;
        public static int ic_drawermenucuentaspropias=0x7f080189;
        public static int ic_drawermenuenlacesutiles=0x7f08018a;
        public static int ic_drawermenugsm=0x7f08018b;
        public static int ic_drawermenuhome=0x7f08018c;
        public static int ic_drawermenuinformacionutile=0x7f08018d;
        public static int ic_drawermenuinternet=0x7f08018e;
        public static int ic_drawermenuplan=0x7f08018f;
        public static int ic_drawermenuregistro=0x7f080190;
        public static int ic_drawermenuserviciosu=0x7f080191;
        public static int ic_drawermenusms=0x7f080192;
        public static int ic_email_black_24dp=0x7f080193;
        public static int ic_equalizer_white_24dp=0x7f080194;
        public static int ic_equalizer_white_24dp_60=0x7f080195;
        public static int ic_error_white_24dp=0x7f080196;
        public static int ic_exit_to_app_black_24dp=0x7f080197;
        public static int ic_expand_less_black_24dp=0x7f080199;
        public static int ic_expand_less_white_24dp=0x7f08019a;
        public static int ic_expand_more_black_24dp=0x7f08019c;
        public static int ic_expand_more_white_24dp=0x7f08019d;
        public static int ic_file_download_black_24dp=0x7f08019e;
        public static int ic_file_download_white_24dp=0x7f08019f;
        public static int ic_filter_list_black_24dp=0x7f0801a0;
        public static int ic_filter_list_white_24dp=0x7f0801a1;
        public static int ic_filter_list_white_24dp_60=0x7f0801a2;
        public static int ic_find_next_holo_dark=0x7f0801a3;
        public static int ic_find_previous_holo_dark=0x7f0801a4;
        public static int ic_group_black_24dp=0x7f0801a8;
        public static int ic_group_work_black_24dp=0x7f0801a9;
        public static int ic_help_black=0x7f0801aa;
        public static int ic_home=0x7f0801ab;
        public static int ic_home_black_24dp=0x7f0801ac;
        public static int ic_hourglass_empty_black_24dp=0x7f0801ad;
        public static int ic_hourglass_empty_white_24dp=0x7f0801ae;
        public static int ic_info_outline_black_24dp=0x7f0801af;
        public static int ic_info_outline_white_24dp=0x7f0801b0;
        public static int ic_info_util_black=0x7f0801b1;
        public static int ic_keyboard_arrow_down_black_24dp=0x7f0801b2;
        public static int ic_keyboard_arrow_up_black_24dp=0x7f0801b3;
        public static int ic_launch_black_24dp=0x7f0801b5;
        public static int ic_launch_white_24dp=0x7f0801b6;
        public static int ic_launcher_background=0x7f0801b7;
        public static int ic_launcher_foreground=0x7f0801b8;
        public static int ic_launcher_init=0x7f0801b9;
        public static int ic_local_cafe_white_24dp=0x7f0801ba;
        public static int ic_location_on_white_24dp=0x7f0801bb;
        public static int ic_lock_open_white_24dp=0x7f0801bc;
        public static int ic_lock_outline_white_24dp=0x7f0801bd;
        public static int ic_lock_outline_white_24dp_60=0x7f0801be;
        public static int ic_lte=0x7f0801bf;
        public static int ic_ltef=0x7f0801c0;
        public static int ic_ltesf=0x7f0801c1;
        public static int ic_menu_black_24dp=0x7f0801c5;
        public static int ic_message_white_24dp=0x7f0801c6;
        public static int ic_monetization_on_black_18dp=0x7f0801c7;
        public static int ic_monetization_on_black_18dpsf=0x7f0801c8;
        public static int ic_monetization_on_black_24dp=0x7f0801c9;
        public static int ic_monetization_on_white_24dp=0x7f0801ca;
        public static int ic_noun_account=0x7f0801d0;
        public static int ic_noun_buy=0x7f0801d1;
        public static int ic_noun_clipboard_cost=0x7f0801d2;
        public static int ic_noun_help=0x7f0801d3;
        public static int ic_noun_help_1660695=0x7f0801d4;
        public static int ic_noun_home=0x7f0801d5;
        public static int ic_noun_information=0x7f0801d6;
        public static int ic_noun_link=0x7f0801d7;
        public static int ic_noun_mobile_shopping=0x7f0801d8;
        public static int ic_noun_money_withdraw=0x7f0801d9;
        public static int ic_noun_payment=0x7f0801da;
        public static int ic_noun_report=0x7f0801db;
        public static int ic_noun_service=0x7f0801dc;
        public static int ic_noun_service_2651378=0x7f0801dd;
        public static int ic_noun_services=0x7f0801de;
        public static int ic_noun_sim_card=0x7f0801df;
        public static int ic_noun_sms=0x7f0801e0;
        public static int ic_noun_support=0x7f0801e1;
        public static int ic_noun_support_2690278=0x7f0801e2;
        public static int ic_noun_wifi=0x7f0801e3;
        public static int ic_one=0x7f0801e4;
        public static int ic_open_in_browser_black_24dp=0x7f0801e5;
        public static int ic_outline_sim_card_24=0x7f0801e6;
        public static int ic_pause_black_24dp=0x7f0801e8;
        public static int ic_pause_white_24dp=0x7f0801e9;
        public static int ic_people_outline_black_24dp=0x7f0801ea;
        public static int ic_perm_data_setting_black_24=0x7f0801eb;
        public static int ic_perm_data_setting_black_24dp=0x7f0801ec;
        public static int ic_perm_data_setting_white_24dp=0x7f0801ed;
        public static int ic_perm_identity_white_24dp=0x7f0801ee;
        public static int ic_person_add_white_24dp=0x7f0801ef;
        public static int ic_person_outline_white_24dp=0x7f0801f0;
        public static int ic_play_arrow_black_24dp=0x7f0801f3;
        public static int ic_play_arrow_white_24dp=0x7f0801f4;
        public static int ic_public_black_24dp=0x7f0801f5;
        public static int ic_qr=0x7f0801f6;
        public static int ic_quarter=0x7f0801f7;
        public static int ic_refresh=0x7f0801f8;
        public static int ic_refresh_black_24dp=0x7f0801f9;
        public static int ic_report=0x7f0801fa;
        public static int ic_restore_24=0x7f0801fb;
        public static int ic_reward=0x7f0801fc;
        public static int ic_rewardsf=0x7f0801fd;
        public static int ic_save_white_24dp=0x7f0801fe;
        public static int ic_search_black_24dp=0x7f080200;
        public static int ic_search_white_24dp=0x7f080201;
        public static int ic_security_color_24dp=0x7f080202;
        public static int ic_security_white_24dp=0x7f080203;
        public static int ic_security_white_24dp_60=0x7f080204;
        public static int ic_send_black_24dp=0x7f080205;
        public static int ic_servicios_utiles=0x7f080206;
        public static int ic_settings_black_24dp=0x7f080207;
        public static int ic_settings_white_24dp=0x7f080208;
        public static int ic_share_black_24dp=0x7f080209;
        public static int ic_shopping_cart_black_24dp=0x7f08020a;
        public static int ic_shopping_cart_white_24dp=0x7f08020b;
        public static int ic_signal_cellular_3_bar_white_24dp=0x7f08020c;
        public static int ic_signal_cellular_4_bar_black_24dp=0x7f08020d;
        public static int ic_signal_cellular_4_bar_white_24dp=0x7f08020e;
        public static int ic_signal_cellular_off_black_24dp=0x7f08020f;
        public static int ic_signal_cellular_off_white_24dp=0x7f080210;
        public static int ic_signal_wifi_4_bar_white_24dp=0x7f080211;
        public static int ic_signal_wifi_off_white_24dp=0x7f080212;
        public static int ic_sms2=0x7f080213;
        public static int ic_sort_white_24dp=0x7f080214;
        public static int ic_stop_black_24dp=0x7f080216;
        public static int ic_storage_white_24dp=0x7f080217;
        public static int ic_swap_horiz_black_24dp=0x7f080218;
        public static int ic_swap_vert_black_24dp=0x7f080219;
        public static int ic_swap_vertical_circle_white_24dp=0x7f08021a;
        public static int ic_sync_black_24dp=0x7f08021b;
        public static int ic_sync_white_24dp=0x7f08021c;
        public static int ic_technology=0x7f080220;
        public static int ic_timelapse_black_18dp=0x7f080221;
        public static int ic_timer_black_24dp=0x7f080222;
        public static int ic_transform_white_24dp=0x7f080226;
        public static int ic_update_black_24dp=0x7f080227;
        public static int ic_utiletecsamaterialred=0x7f080228;
        public static int ic_visibility_black_24dp=0x7f080229;
        public static int ic_visibility_off_black_24dp=0x7f08022a;
        public static int ic_wifi=0x7f08022b;
        public static int ic_wifi_white_24dp=0x7f08022c;
        public static int ic_wifiw=0x7f08022d;
        public static int ic_www=0x7f08022e;
        public static int ic_wwwsf=0x7f08022f;
        public static int inbox=0x7f080230;
        public static int key_foreground=0x7f080231;
        public static int launch_screen=0x7f080232;
        public static int line1=0x7f080233;
        public static int line2=0x7f080234;
        public static int lockdown=0x7f080235;
        public static int lockdown_disabled=0x7f080236;
        public static int lockdown_off=0x7f080237;
        public static int lockdown_on=0x7f080238;
        public static int logo_nauta_45=0x7f080239;
        public static int main=0x7f080246;
        public static int myshapewidget=0x7f080276;
        public static int myshapewidgetfull=0x7f080277;
        public static int myshapewidgetfull2=0x7f080278;
        public static int myshapewidgetfullt=0x7f080279;
        public static int nauta_wifi_popup=0x7f08027a;
        public static int nautabanner=0x7f08027b;
        public static int other=0x7f08028f;
        public static int other_off=0x7f080290;
        public static int other_off_disabled=0x7f080291;
        public static int other_on=0x7f080292;
        public static int other_on_disabled=0x7f080293;
        public static int outbox=0x7f080294;
        public static int pama=0x7f080295;
        public static int pamarilla=0x7f080296;
        public static int rect_round_corners_bck=0x7f080297;
        public static int round_corner_grey=0x7f08029a;
        public static int round_corner_secundary=0x7f08029b;
        public static int round_corner_white=0x7f08029c;
        public static int round_corner_white_ue=0x7f08029d;
        public static int rounded_rectangle_background=0x7f08029e;
        public static int rounded_rectangle_blue=0x7f08029f;
        public static int rounded_rectangle_green=0x7f0802a0;
        public static int screen=0x7f0802a1;
        public static int screen_background=0x7f0802a2;
        public static int screen_on=0x7f0802a3;
        public static int screen_on_disabled=0x7f0802a4;
        public static int sim=0x7f0802a6;
        public static int sim1=0x7f0802a7;
        public static int sim2=0x7f0802a8;
        public static int simcard=0x7f0802a9;
        public static int tab_ic_equalizer_24dp=0x7f0802ae;
        public static int tab_ic_phone_24dp=0x7f0802af;
        public static int tarjetapropia=0x7f0802b0;
        public static int time_management=0x7f0802b3;
        public static int toggle_pass=0x7f0802b4;
        public static int tresg=0x7f0802b8;
        public static int twitter=0x7f0802b9;
        public static int unlock=0x7f0802cd;
        public static int upload_background=0x7f0802ce;
        public static int utilesback=0x7f0802cf;
        public static int vpnnetworkicon=0x7f0802d1;
        public static int whatsapp=0x7f0802d2;
        public static int widget_background=0x7f0802d3;
        public static int wifi=0x7f0802d4;
        public static int wifi_off=0x7f0802d5;
        public static int wifi_off_disabled=0x7f0802d6;
        public static int wifi_on=0x7f0802d7;
        public static int wifi_on_disabled=0x7f0802d8;
        public static int wireguard=0x7f0802d9;
    }

    public static final class font {
        private font() {}

        /**
        * Font: @font/roboto_bold
        */
        public static int roboto_bold = 2131296256;
        /**
        * Font: @font/roboto_medium
        */
        public static int roboto_medium = 2131296257;
    }

    public static final class id {
        private id() {}

        public static int MB10 = 2131361819;

        public static int MB15 = 2131361820;

        public static int MB3 = 2131361821;

        public static int MB5 = 2131361822;

        public static int MBoff = 2131361823;

        public static int TM10 = 2131361842;

        public static int TM15 = 2131361843;

        public static int TM3 = 2131361844;

        public static int TM5 = 2131361845;

        public static int TM8 = 2131361846;

        public static int TMoff = 2131361847;

        public static int action_donate = 2131361904;

        public static int action_help = 2131361905;

        public static int action_nauta_web = 2131361912;

        public static int action_only4g = 2131361913;

        public static int action_pamarillas = 2131361914;

        public static int action_settings = 2131361915;

        public static int action_tienda_etecsa = 2131361917;

        public static int action_vpn = 2131361918;

        public static int actvCubacelAlias = 2131361921;

        public static int actvCubacelUser = 2131361922;

        public static int actvUser = 2131361923;

        public static int ad_view_container = 2131361924;

        public static int aicallClose = 2131361929;

        public static int appwidget_text = 2131361946;

        public static int autoStartOnBoot = 2131361956;

        public static int barImageView = 2131361961;

        public static int bar_view = 2131361962;

        public static int bold = 2131361969;

        public static int bold_italic = 2131361970;

        public static int bottomBar = 2131361972;

        public static int btn1 = 2131361983;

        public static int btn133 = 2131361984;

        public static int btn133Voz = 2131361985;

        public static int btn133pSMS = 2131361986;

        public static int btn2 = 2131361987;

        public static int btn222 = 2131361988;

        public static int btn2222 = 2131361989;

        public static int btn234 = 2131361990;

        public static int btn3 = 2131361991;

        public static int btn31 = 2131361992;

        public static int btn31Num = 2131361993;

        public static int btn4 = 2131361994;

        public static int btn5 = 2131361995;

        public static int btn6 = 2131361996;

        public static int btn666 = 2131361997;

        public static int btn99 = 2131361998;

        public static int btn99Num = 2131361999;

        public static int btnAccept = 2131362000;

        public static int btnAceptarNN = 2131362001;

        public static int btnAceptarNP = 2131362002;

        public static int btnAcepto = 2131362003;

        public static int btnAddUserMC = 2131362004;

        public static int btnAmigo = 2131362005;

        public static int btnAyuda = 2131362006;

        public static int btnBono = 2131362007;

        public static int btnBono2 = 2131362008;

        public static int btnCalcSaldo = 2131362009;

        public static int btnCall = 2131362010;

        public static int btnCallNac = 2131362011;

        public static int btnCancel = 2131362012;

        public static int btnCancelarNN = 2131362013;

        public static int btnCancelarNP = 2131362014;

        public static int btnCheckIMEI = 2131362015;

        public static int btnCheckIMEILocal = 2131362016;

        public static int btnCombinados = 2131362017;

        public static int btnComprobar = 2131362018;

        public static int btnDataLTE = 2131362019;

        public static int btnEmailClean = 2131362020;

        public static int btnEmailInfo = 2131362021;

        public static int btnEndCall = 2131362022;

        public static int btnFinNoche = 2131362023;

        public static int btnFindAmarilla = 2131362024;

        public static int btnGetNumAndSync = 2131362025;

        public static int btnHideStopService = 2131362026;

        public static int btnIndicatorStateWifiBad = 2131362027;

        public static int btnIndicatorStateWifiFine = 2131362028;

        public static int btnIndicatorStateWifiStatus = 2131362029;

        public static int btnInfoBNauta = 2131362030;

        public static int btnInfoCombinados = 2131362031;

        public static int btnInfoIMEI = 2131362032;

        public static int btnInfoOferta = 2131362033;

        public static int btnInfoPAmigo = 2131362034;

        public static int btnInfoPDataLTE = 2131362035;

        public static int btnInfoPSMS = 2131362036;

        public static int btnInfoPVoz = 2131362037;

        public static int btnInfoRSaldo = 2131362038;

        public static int btnInfoTarifa = 2131362039;

        public static int btnInfoTurismo = 2131362040;

        public static int btnInicioNoche = 2131362041;

        public static int btnInternet = 2131362042;

        public static int btnLocateDS = 2131362043;

        public static int btnLocateDW = 2131362044;

        public static int btnLogin = 2131362045;

        public static int btnLoginCubacel = 2131362046;

        public static int btnLogout = 2131362047;

        public static int btnLogoutCubacel = 2131362048;

        public static int btnMoney = 2131362049;

        public static int btnMoneyTransfer = 2131362050;

        public static int btnNoAcepto = 2131362051;

        public static int btnNormalCallAdd = 2131362052;

        public static int btnONAT = 2131362053;

        public static int btnOk = 2131362054;

        public static int btnPlan = 2131362055;

        public static int btnReStartSpeedService = 2131362056;

        public static int btnSMSSN = 2131362057;

        public static int btnSaveBD = 2131362058;

        public static int btnSearch = 2131362059;

        public static int btnSelectDateEnd = 2131362060;

        public static int btnSelectDateEndTransfer = 2131362061;

        public static int btnSelectDateStart = 2131362062;

        public static int btnSelectDateStartTransfer = 2131362063;

        public static int btnSendAmount = 2131362064;

        public static int btnSendTransferClip = 2131362065;

        public static int btnSendTransferF = 2131362066;

        public static int btnSettingsLink = 2131362067;

        public static int btnSignupCubacel = 2131362068;

        public static int btnSiguemeETM = 2131362069;

        public static int btnSolicitar = 2131362070;

        public static int btnSpeedV1 = 2131362071;

        public static int btnSpeedV2 = 2131362072;

        public static int btnStartSpeedService = 2131362073;

        public static int btnStopSpeedService = 2131362074;

        public static int btnSyncCuentasPropiasNauta = 2131362075;

        public static int btnTermSNxSM = 2131362076;

        public static int btnTransferSN = 2131362077;

        public static int btnUpdateCaptcha = 2131362078;

        public static int btnUpdateCubacel = 2131362079;

        public static int btnUtilEs = 2131362080;

        public static int btnWifi = 2131362081;

        public static int button = 2131362082;

        public static int buttonLoadConfig = 2131362083;

        public static int buttonRequestAuto = 2131362085;

        public static int buttonRequestManual = 2131362086;

        public static int cardView8888 = 2131362107;

        public static int cardViewA = 2131362108;

        public static int cardViewEU = 2131362109;

        public static int cardViewIU = 2131362110;

        public static int cardViewLCS = 2131362111;

        public static int cardViewLT = 2131362112;

        public static int cardViewSU = 2131362113;

        public static int cardViewTBD = 2131362114;

        public static int cbAppSec = 2131362116;

        public static int cbAutoCubacel = 2131362117;

        public static int cbBlock99 = 2131362118;

        public static int cbBlockAll = 2131362119;

        public static int cbBlockPrivate = 2131362120;

        public static int cbCuentasPropiasSec = 2131362121;

        public static int cbDontAsk = 2131362122;

        public static int cbFiltering = 2131362123;

        public static int cbFix = 2131362124;

        public static int cbFloatingButton = 2131362125;

        public static int cbHS99 = 2131362126;

        public static int cbHSAdelantaSaldo = 2131362127;

        public static int cbHSAnonima = 2131362128;

        public static int cbHSBono = 2131362129;

        public static int cbHSNormal = 2131362130;

        public static int cbHSPlanes = 2131362131;

        public static int cbHSRecarga = 2131362132;

        public static int cbHSSaldo = 2131362133;

        public static int cbHSTransferencia = 2131362134;

        public static int cbLogging = 2131362135;

        public static int cbNavBolsaCorreo = 2131362136;

        public static int cbNavBolsaDiaria = 2131362137;

        public static int cbNavBonoSaldo = 2131362138;

        public static int cbNavLTE = 2131362139;

        public static int cbNavNac = 2131362140;

        public static int cbNavPaqNav = 2131362141;

        public static int cbNavPro = 2131362142;

        public static int cbNavSaldo = 2131362143;

        public static int cbNoAgenda = 2131362144;

        public static int cbNotificar = 2131362145;

        public static int cbNotify = 2131362146;

        public static int cbPrincipalNauta = 2131362147;

        public static int cbRead = 2131362148;

        public static int cbRememberMe = 2131362149;

        public static int cbRememberNauta = 2131362150;

        public static int cbRememberPropia = 2131362151;

        public static int cbSBono = 2131362152;

        public static int cbSSMS = 2131362153;

        public static int cbSVoz = 2131362154;

        public static int cbSaveUP = 2131362155;

        public static int cbShowWifiSpeed = 2131362156;

        public static int cbSliderETECSA = 2131362157;

        public static int cbSpeedStart = 2131362158;

        public static int cbTimeForever = 2131362159;

        public static int cbWifiName = 2131362160;

        public static int cbWifiNauta = 2131362161;

        public static int chathead_img = 2131362178;

        public static int choice_a = 2131362182;

        public static int choice_aH = 2131362183;

        public static int choice_aW = 2131362184;

        public static int choice_bD = 2131362185;

        public static int choice_bI = 2131362186;

        public static int container_body = 2131362203;

        public static int container_view = 2131362204;

        public static int cvAdelantaSaldo = 2131362220;

        public static int cvAmigo = 2131362221;

        public static int cvAnonimo = 2131362222;

        public static int cvAyuda = 2131362223;

        public static int cvBolsaNauta = 2131362224;

        public static int cvBonoMyProfile = 2131362225;

        public static int cvCS = 2131362226;

        public static int cvCS2 = 2131362227;

        public static int cvCalcSaldo = 2131362228;

        public static int cvConfLTE = 2131362229;

        public static int cvConfMMS = 2131362230;

        public static int cvDatos = 2131362231;

        public static int cvEs3g4g = 2131362232;

        public static int cvFNAdd = 2131362233;

        public static int cvGastoLogLLamadas = 2131362234;

        public static int cvGastoLogSMSs = 2131362235;

        public static int cvGastoTotal = 2131362236;

        public static int cvGastoTransfered = 2131362237;

        public static int cvHistoryN = 2131362238;

        public static int cvHistoryNHN = 2131362239;

        public static int cvInfoOferta = 2131362240;

        public static int cvInfoRSaldo = 2131362241;

        public static int cvInfoTarifa = 2131362242;

        public static int cvInfoTurismo = 2131362243;

        public static int cvListaCambios = 2131362244;

        public static int cvMiC1 = 2131362245;

        public static int cvMiC2 = 2131362246;

        public static int cvNacional = 2131362247;

        public static int cvNationalAdd = 2131362248;

        public static int cvNormal = 2131362249;

        public static int cvONAT = 2131362250;

        public static int cvPaqueteCombinados = 2131362251;

        public static int cvPaqueteDatosLTE = 2131362252;

        public static int cvPlanAmigo = 2131362253;

        public static int cvPlanSMS = 2131362254;

        public static int cvPlanVoz = 2131362255;

        public static int cvPlanes = 2131362256;

        public static int cvPlanesADSlAdd = 2131362257;

        public static int cvRecarga = 2131362258;

        public static int cvSIMAvaiable = 2131362259;

        public static int cvSaldoBono = 2131362260;

        public static int cvSaldoBono2 = 2131362261;

        public static int cvSelectMethod = 2131362262;

        public static int cvSiguemeETM = 2131362263;

        public static int cvTrasferencia = 2131362264;

        public static int cvTuPagas = 2131362265;

        public static int descripcionIU = 2131362276;

        public static int divAddDeleteA = 2131362291;

        public static int dividerLLCP = 2131362293;

        public static int download = 2131362296;

        public static int drawer_layout = 2131362305;

        public static int enzonaUtiles = 2131362324;

        public static int enzonaUtilesDon = 2131362325;

        public static int et8Telectrica = 2131362327;

        public static int et8Tiempo = 2131362328;

        public static int etAddPlanNum = 2131362329;

        public static int etAmountNH = 2131362330;

        public static int etAmountTrasnfer = 2131362331;

        public static int etBlockNumCb = 2131362332;

        public static int etCAPTCHACode = 2131362333;

        public static int etCC8C = 2131362334;

        public static int etCodeNP = 2131362335;

        public static int etConfig = 2131362336;

        public static int etDHL = 2131362337;

        public static int etDPort = 2131362338;

        public static int etDestinatarioNauta = 2131362339;

        public static int etDireccionAma = 2131362340;

        public static int etEmail = 2131362341;

        public static int etEmailPassNN = 2131362342;

        public static int etEmailUserNN = 2131362343;

        public static int etEmbajada = 2131362344;

        public static int etExecpNumCb = 2131362345;

        public static int etExpDateNP = 2131362346;

        public static int etExpireAccountDateNN = 2131362347;

        public static int etFAddres = 2131362348;

        public static int etFName = 2131362349;

        public static int etGiftMoney = 2131362350;

        public static int etGiftMoneyA = 2131362351;

        public static int etGiftPassword = 2131362352;

        public static int etGiftPasswordA = 2131362353;

        public static int etHour = 2131362354;

        public static int etIMEICode = 2131362355;

        public static int etIMEICodeLocal = 2131362356;

        public static int etIMEISim = 2131362357;

        public static int etLIC = 2131362358;

        public static int etMainFind = 2131362359;

        public static int etMasterOldPSWCP = 2131362360;

        public static int etMasterPSWCP = 2131362361;

        public static int etMasterRepeatPSWCP = 2131362362;

        public static int etMaxMoney = 2131362363;

        public static int etMin = 2131362364;

        public static int etMinsCost = 2131362365;

        public static int etMoneyTransferC = 2131362366;

        public static int etMoneyTransferF = 2131362367;

        public static int etMontoDon = 2131362368;

        public static int etMontoSM = 2131362369;

        public static int etNameNN = 2131362370;

        public static int etNameNP = 2131362371;

        public static int etNewPasswEmailNauta = 2131362372;

        public static int etNewPasswRepeatEmail = 2131362373;

        public static int etNewPasswRepeatUserNauta = 2131362374;

        public static int etNewPasswUserNauta = 2131362375;

        public static int etNoVuelo = 2131362376;

        public static int etNombreAma = 2131362377;

        public static int etNuevoPin = 2131362378;

        public static int etNuevoPinRepeat = 2131362379;

        public static int etNumCall = 2131362380;

        public static int etNumberC = 2131362381;

        public static int etNumberF = 2131362382;

        public static int etOldPassEmailNauta = 2131362383;

        public static int etOldPassNauta = 2131362384;

        public static int etPINTransfer = 2131362385;

        public static int etPasswordEmail = 2131362386;

        public static int etPasswordSm = 2131362387;

        public static int etPaswNH = 2131362388;

        public static int etPaswTransferC = 2131362389;

        public static int etPaswTransferF = 2131362390;

        public static int etPasword = 2131362391;

        public static int etPinViejo = 2131362392;

        public static int etRAddr = 2131362393;

        public static int etRPort = 2131362394;

        public static int etRechargeNautaCode = 2131362395;

        public static int etRepetitionVoice = 2131362396;

        public static int etSavePthBD = 2131362397;

        public static int etSec = 2131362398;

        public static int etSerieNP = 2131362399;

        public static int etSesionPasswordNN = 2131362400;

        public static int etSesionUserNN = 2131362401;

        public static int etTimeOffMin = 2131362402;

        public static int etTimeOffSec = 2131362403;

        public static int etVolumeVoice = 2131362404;

        public static int event = 2131362405;

        public static int fab = 2131362409;

        public static int fab1 = 2131362410;

        public static int fab2 = 2131362411;

        public static int fabAD1 = 2131362412;

        public static int fabAD2 = 2131362413;

        public static int fabAD3 = 2131362414;

        public static int fabAD4 = 2131362415;

        public static int fabAD5 = 2131362416;

        public static int fabActionDetail = 2131362417;

        public static int fabUpdateMIC = 2131362418;

        public static int fab_add_photo = 2131362419;

        public static int firstBar = 2131362429;

        public static int frndCost = 2131362448;

        public static int hideWhenInFullscreen = 2131362467;

        public static int hide_button = 2131362468;

        public static int ibAddContactClip = 2131362476;

        public static int ibAddContactNotf = 2131362477;

        public static int ibAddSMSClip = 2131362478;

        public static int ibCall99Clip = 2131362479;

        public static int ibCallAnonimousClip = 2131362480;

        public static int ibCallClip = 2131362481;

        public static int ibCallOnNotf = 2131362482;

        public static int ibCloseClip = 2131362483;

        public static int ibDeleteCP = 2131362484;

        public static int ibDetallesCallLog = 2131362485;

        public static int ibDetallesSMSLog = 2131362486;

        public static int ibEnviarSMSBD = 2131362487;

        public static int ibExeptNumberCb = 2131362488;

        public static int ibGift = 2131362489;

        public static int ibLLamada99BD = 2131362490;

        public static int ibLLamadaAnonimaBD = 2131362491;

        public static int ibLLamadaNormalDB = 2131362492;

        public static int ibReloadUser = 2131362493;

        public static int ibSMSOnNotf = 2131362494;

        public static int ibSaveContactBD = 2131362495;

        public static int ibSaveNumberCb = 2131362496;

        public static int ibScanBarCode = 2131362497;

        public static int ibScanBarCodeLocal = 2131362498;

        public static int ibSelectPT = 2131362499;

        public static int ibSetFriendPlan = 2131362500;

        public static int ibSetTypeBuy = 2131362501;

        public static int ibStartDataFlotBtn = 2131362502;

        public static int ibStopDataFlotBtn = 2131362503;

        public static int ibSyncBirthBD = 2131362504;

        public static int ibTransferClip = 2131362505;

        public static int ibUpdatePage = 2131362506;

        public static int ibWidgetBolsaNauta = 2131362507;

        public static int ibWidgetPlanSMS = 2131362508;

        public static int ibWidgetPlanVoz = 2131362509;

        public static int ibWidgetUpdate = 2131362510;

        public static int ib_remove = 2131362511;

        public static int ib_remove_block = 2131362512;

        public static int ib_remove_friend = 2131362513;

        public static int ib_remove_mc = 2131362514;

        public static int ib_update_mc = 2131362515;

        public static int ibtnTimeAsk = 2131362516;

        public static int imBtnBuyAdelantaSaldo = 2131362524;

        public static int imBtnCheckAdelantaSaldo = 2131362525;

        public static int imBtnSaldoBolsaNauta = 2131362526;

        public static int imBtnSaldoFriend = 2131362527;

        public static int imBtnSaldoSMS = 2131362528;

        public static int imBtnSaldoVoz = 2131362529;

        public static int imageSlider = 2131362531;

        public static int imageView = 2131362532;

        public static int imageView2 = 2131362533;

        public static int imageView3 = 2131362534;

        public static int imageViewSU = 2131362535;

        public static int image_viewP = 2131362536;

        public static int imbtnCamera = 2131362542;

        public static int imbtnCameraNauta = 2131362543;

        public static int imbtnChangePassword = 2131362544;

        public static int imbtnCheckConn = 2131362545;

        public static int imbtnContact = 2131362546;

        public static int imbtnContactBlock = 2131362547;

        public static int imbtnContactExept = 2131362548;

        public static int imbtnContactFlo = 2131362549;

        public static int imbtnContactFriendPlan = 2131362550;

        public static int img = 2131362551;

        public static int imgProfile = 2131362552;

        public static int img_qr_code_image = 2131362553;

        public static int input_layout_calc_data_use = 2131362567;

        public static int input_layout_calc_saldo_use = 2131362568;

        public static int input_layout_transferNumDest = 2131362569;

        public static int input_layout_transferNumDestFlo = 2131362570;

        public static int inputetCelularData = 2131362571;

        public static int inputetMiSaldo = 2131362572;

        public static int inputetMontoTransferencia = 2131362573;

        public static int inputetNumDestinTransferencia = 2131362574;

        public static int inputetNumDestinTransferenciaFlo = 2131362575;

        public static int inputetPasswordTransfereccia = 2131362576;

        public static int interpolateCheckBox = 2131362577;

        public static int intervalSpinner = 2131362578;

        public static int italic = 2131362582;

        public static int iv133pAmigo = 2131362588;

        public static int ivAd = 2131362589;

        public static int ivBlock = 2131362590;

        public static int ivCSPAd = 2131362591;

        public static int ivCancelAds = 2131362592;

        public static int ivCancelCSPAds = 2131362593;

        public static int ivCancelFNAds = 2131362594;

        public static int ivCaptcha = 2131362595;

        public static int ivCaptchaNauta = 2131362596;

        public static int ivConfLTE = 2131362597;

        public static int ivConfMMS = 2131362598;

        public static int ivConnection = 2131362599;

        public static int ivContactEmail = 2131362600;

        public static int ivContactFB = 2131362601;

        public static int ivContactOfficial = 2131362602;

        public static int tvFriendNumber = 2131363367;

        public static int tvFullCost = 2131363368;

        public static int tvGSMInfo = 2131363369;

        public static int tvGastoT = 2131363370;

        public static int tvGeneralLinkSett = 2131363371;

        public static int tvGet = 2131363372;

        public static int tvHeaderLic = 2131363373;

        public static int tvHelp8888 = 2131363374;

        public static int tvHistoryCall = 2131363375;

        public static int tvInfo = 2131363376;

        public static int tvInfoOferta = 2131363377;

        public static int tvInfoRSaldo = 2131363378;

        public static int tvInfoTarifa = 2131363379;

        public static int tvInfoTurismo = 2131363380;

        public static int tvInternetDiarioInfo = 2131363381;

        public static int tvInternetDiarioValorInfo = 2131363382;

        public static int tvInternetInfo = 2131363383;

        public static int tvIsWifiETECSASec = 2131363384;

        public static int tvLLI = 2131363385;

        public static int tvLLID = 2131363386;

        public static int tvLLN = 2131363387;

        public static int tvLLND = 2131363388;

        public static int tvLLNDTDZDD = 2131363389;

        public static int tvLLNTDZD = 2131363390;

        public static int tvLTED = 2131363391;

        public static int tvLTEM = 2131363392;

        public static int tvLicEnDis = 2131363393;

        public static int tvLicIDDevice = 2131363394;

        public static int tvLicPaymentDescription = 2131363395;

        public static int tvMainMoneyM = 2131363396;

        public static int tvMax = 2131363397;

        public static int tvMiddle = 2131363398;

        public static int tvMinM = 2131363399;

        public static int tvMinMB = 2131363400;

        public static int tvMinuteCost = 2131363401;

        public static int tvMinutoBInfo = 2131363402;

        public static int tvMinutosBInfoVence = 2131363403;

        public static int tvMinutosBValorInfo = 2131363404;

        public static int tvModecall = 2131363405;

        public static int tvModoPrePostInfo = 2131363406;

        public static int tvMoneyMe = 2131363407;

        public static int tvMonthConn = 2131363408;

        public static int tvMonthConn1 = 2131363409;

        public static int tvMonthConn2 = 2131363410;

        public static int tvMontoBonoValueInfo = 2131363411;

        public static int tvMontoInfo = 2131363412;

        public static int tvMontoInfoVence = 2131363413;

        public static int tvNHN = 2131363414;

        public static int tvNIInfo = 2131363415;

        public static int tvNNInfo = 2131363416;

        public static int tvNacimientoTBD = 2131363417;

        public static int tvNameL = 2131363418;

        public static int tvNavBolsaDiariaFlot = 2131363419;

        public static int tvNavCorreoFlot = 2131363420;

        public static int tvNavHeaPhoneMC = 2131363421;

        public static int tvNavLTE = 2131363422;

        public static int tvNavNac = 2131363423;

        public static int tvNavPaqNav = 2131363424;

        public static int tvNavPro = 2131363425;

        public static int tvNavSaldoBonoFlot = 2131363426;

        public static int tvNavSaldoFlot = 2131363427;

        public static int tvNavegNacInfoVence = 2131363428;

        public static int tvNavegNacValorInfo = 2131363429;

        public static int tvNavgIntInfoVence = 2131363430;

        public static int tvNavgIntValorInfo = 2131363431;

        public static int tvNc = 2131363432;

        public static int tvNearRadioBase = 2131363433;

        public static int tvNearRadioBaseNoRegistred = 2131363434;

        public static int tvNombreTBD = 2131363435;

        public static int tvNotfLinkSett = 2131363436;

        public static int tvNumInfo = 2131363437;

        public static int tvNumTranf = 2131363438;

        public static int tvNumberAccountMC = 2131363439;

        public static int tvONAT = 2131363440;

        public static int tvOk = 2131363441;

        public static int tvOpN = 2131363442;

        public static int tvOptionPADescr = 2131363443;

        public static int tvOrganization = 2131363444;

        public static int tvPAAddDelete = 2131363445;

        public static int tvPam = 2131363446;

        public static int tvPamD = 2131363447;

        public static int tvPaqueteM = 2131363448;

        public static int tvPercentN = 2131363449;

        public static int tvPercerntCheckWi = 2131363450;

        public static int tvPermisoAccesibilidad = 2131363451;

        public static int tvPersonBD = 2131363452;

        public static int tvPickLang = 2131363453;

        public static int tvPlA = 2131363454;

        public static int tvPlan = 2131363455;

        public static int tvPlanAmigo = 2131363456;

        public static int tvPlanSMSTarifa = 2131363457;

        public static int tvPlanVozTarifa = 2131363458;

        public static int tvPlanesInfo = 2131363459;

        public static int tvPn = 2131363460;

        public static int tvPoliticas = 2131363461;

        public static int tvPrivacy = 2131363462;

        public static int tvProtocol = 2131363463;

        public static int tvProvincia = 2131363464;

        public static int tvQName = 2131363465;

        public static int tvQRInfo = 2131363466;

        public static int tvRAddr = 2131363467;

        public static int tvRN = 2131363468;

        public static int tvRPort = 2131363469;

        public static int tvRUid = 2131363470;

        public static int tvRbModeCall = 2131363471;

        public static int tvRecordarPIN = 2131363472;

        public static int tvRepeat = 2131363473;

        public static int tvRes = 2131363474;

        public static int tvResetPIN = 2131363475;

        public static int tvResource = 2131363476;

        public static int tvRestoreBack = 2131363477;

        public static int tvRestoreBack0 = 2131363478;

        public static int tvRx = 2131363479;

        public static int tvSAddr = 2131363480;

        public static int tvSBD = 2131363481;

        public static int tvSBD2Contact = 2131363482;

        public static int tvSIMAvaiable = 2131363483;

        public static int tvSMS = 2131363484;

        public static int tvSMSBInfo = 2131363485;

        public static int tvSMSBInfoVence = 2131363486;

        public static int tvSMSBValorInfo = 2131363487;

        public static int tvSMSEnviados = 2131363488;

        public static int tvSMSInfo = 2131363489;

        public static int tvSMSInfoVence = 2131363490;

        public static int tvSMSM = 2131363491;

        public static int tvSMSMB = 2131363492;

        public static int tvSMSValueInfo = 2131363493;

        public static int tvSPort = 2131363494;

        public static int tvSSID = 2131363495;

        public static int tvSala = 2131363496;

        public static int tvSalaDireccion = 2131363497;

        public static int tvSalaMunicipio = 2131363498;

        public static int tvSalaPosicion = 2131363499;

        public static int tvSaldoInfo = 2131363500;

        public static int tvSaldoTranf = 2131363501;

        public static int tvSaveBack = 2131363502;

        public static int tvSaveBack0 = 2131363503;

        public static int tvSecInfo = 2131363504;

        public static int tvSecInfo0 = 2131363505;

        public static int tvSecInfoA = 2131363506;

        public static int tvSecInfoW = 2131363507;

        public static int tvSecSett = 2131363508;

        public static int tvSecSett2 = 2131363509;

        public static int tvSecSett3 = 2131363510;

        public static int tvSecSett4 = 2131363511;

        public static int tvSecSett6 = 2131363512;

        public static int tvSecSett7 = 2131363513;

        public static int tvSecSett8 = 2131363514;

        public static int tvSecSettQ = 2131363515;

        public static int tvSecSettR = 2131363516;

        public static int tvSecTrasfer = 2131363517;

        public static int tvSecureSett = 2131363518;

        public static int tvSelectPrePosLinea1 = 2131363519;

        public static int tvSelectPrePosLinea2 = 2131363520;

        public static int tvSessions = 2131363521;

        public static int tvShareUS = 2131363522;

        public static int tvSignal = 2131363523;

        public static int tvSignalWiM = 2131363524;

        public static int tvSiguemeETM = 2131363525;

        public static int tvSpeedTotalWifi = 2131363526;

        public static int tvStateWifi = 2131363527;

        public static int tvTI = 2131363528;

        public static int tvTID = 2131363529;

        public static int tvTINH = 2131363530;

        public static int tvTINHD = 2131363531;

        public static int tvTMMSN = 2131363532;

        public static int tvTMMSND = 2131363533;

        public static int tvTN = 2131363534;

        public static int tvTP = 2131363535;

        public static int tvTTL = 2131363536;

        public static int tvTarifaxConsumoInfo = 2131363537;

        public static int tvTarifaxConsumoValorInfo = 2131363538;

        public static int tvTelefonoTBD = 2131363539;

        public static int tvTelegram = 2131363540;

        public static int tvTime = 2131363541;

        public static int tvTimeMC = 2131363542;

        public static int tvTipoRedM = 2131363543;

        public static int tvTips = 2131363544;

        public static int tvTop = 2131363545;

        public static int tvTotalCallContact = 2131363546;

        public static int tvTotalCallPagadas = 2131363547;

        public static int tvTotalDataValue = 2131363548;

        public static int tvTotalReceived = 2131363549;

        public static int tvTotalSMSContact = 2131363550;

        public static int tvTotalSended = 2131363551;

        public static int tvTotalTaxSend = 2131363552;

        public static int tvTraffic = 2131363553;

        public static int tvTransInfo = 2131363554;

        public static int tvTwitter = 2131363555;

        public static int tvTx = 2131363556;

        public static int tvUIN = 2131363557;

        public static int tvUSSD = 2131363558;

        public static int tvUid = 2131363559;

        public static int tvUpdMiCInfo = 2131363560;

        public static int tvUpdSett = 2131363561;

        public static int tvUpdateData = 2131363562;

        public static int tvUpdateSett = 2131363563;

        public static int tvUserInfo = 2131363564;

        public static int tvValoranos = 2131363565;

        public static int tvVoz = 2131363566;

        public static int tvVozInfo = 2131363567;

        public static int tvVozInfoVence = 2131363568;

        public static int tvVozValueInfo = 2131363569;

        public static int tvWiSaldoPrincipal = 2131363570;

        public static int tvWidgetSaldoBolsa = 2131363571;

        public static int tvWidgetSaldoBono = 2131363572;

        public static int tvWifi = 2131363573;

        public static int tvWifiApp = 2131363574;

        public static int tvWifiDescripcion = 2131363575;

        public static int tvWifiDireccion = 2131363576;

        public static int tvWifiMunicipio = 2131363577;

        public static int tv_auto_image_slider = 2131363578;

        public static int tvblock = 2131363590;

        public static int tvbrand = 2131363591;

        public static int tvchannel = 2131363592;

        public static int tvdatos = 2131363593;

        public static int tvdhcplease = 2131363594;

        public static int tvdhcpserver = 2131363595;

        public static int tvdns = 2131363596;

        public static int tvencryptation = 2131363597;

        public static int tvfrecuency = 2131363598;

        public static int tvgateway = 2131363599;

        public static int tvip = 2131363600;

        public static int tvmac = 2131363601;

        public static int tvnetmask = 2131363602;

        public static int tvwifispeed = 2131363603;

        public static int tvwifistrength = 2131363604;

        public static int txtIncomingnumber = 2131363606;

        public static int txtTimeNumber = 2131363607;

        public static int unitTypeSpinner = 2131363613;

        public static int update = 2131363616;

        public static int uplaod = 2131363617;

        public static int userInfoPortal = 2131363619;

        public static int value = 2131363624;

        public static int viewpager = 2131363637;

        public static int viewpagerGSM = 2131363638;

        public static int viewpagerNI = 2131363639;

        public static int viewpagerOF = 2131363640;

        public static int viewpagerSWM = 2131363641;

        public static int vwPopupAnchor = 2131363644;

        public static int wbETECSAW = 2131363645;

        public static int wbOfertaMC = 2131363646;

        public static int widget_btn4G = 2131363649;

        public static int widget_btnAPN = 2131363650;

        public static int widget_btnBolsa = 2131363651;

        public static int widget_btnBono = 2131363652;

        public static int widget_btnDAT = 2131363653;

        public static int widget_details = 2131363654;

        public static int widget_details_planes = 2131363655;

        public static int widget_ibSaldoPrincipal = 2131363656;
    }

    public static final class layout {
        private layout() {}

        public static int access = 2131558428;

        public static int actionlog = 2131558429;

        public static int actionmain = 2131558430;

        public static int activity_amarillas = 2131558431;

        public static int activity_barcode_imei = 2131558432;

        public static int activity_bd = 2131558433;

        public static int activity_calendar = 2131558434;

        public static int activity_conn_nauta = 2131558435;

        public static int activity_contacto_detalle = 2131558436;

        public static int activity_cpnuevo_nauta = 2131558437;

        public static int activity_cpnuevo_propia = 2131558438;

        public static int activity_data = 2131558439;

        public static int activity_donacion = 2131558440;

        public static int activity_etecsawebs = 2131558441;

        public static int activity_history_detail = 2131558442;

        public static int activity_history_detail_recharge = 2131558443;

        public static int activity_history_detail_transfer = 2131558444;

        public static int activity_interisticial_ads = 2131558445;

        public static int activity_main = 2131558446;

        public static int activity_main_dark = 2131558447;

        public static int activity_main_lock = 2131558448;

        public static int activity_micubacel = 2131558449;

        public static int activity_oferta = 2131558450;

        public static int activity_paquetes_config = 2131558451;

        public static int activity_politicas = 2131558453;

        public static int activity_provincia = 2131558454;

        public static int activity_qr = 2131558455;

        public static int activity_transfer_float = 2131558456;

        public static int activity_user_portal2 = 2131558457;

        public static int activity_vpn = 2131558458;

        public static int card_toolbar_costo_logs = 2131558466;

        public static int cardview_ayuda_contacto = 2131558467;

        public static int cardview_enlaces_utiles = 2131558468;

        public static int cardview_home = 2131558469;

        public static int cardview_output_bd = 2131558470;

        public static int cardview_servicios_utiles = 2131558471;

        public static int cardview_settings = 2131558472;

        public static int cardview_sms_8888 = 2131558473;

        public static int cardview_util_sms = 2131558474;

        public static int cardviews_calc_costos = 2131558475;

        public static int cardviews_info_util = 2131558476;

        public static int cardviews_planes = 2131558477;

        public static int cardviews_signal_strength = 2131558478;

        public static int chathead = 2131558485;

        public static int content_bd = 2131558486;

        public static int content_calendar = 2131558487;

        public static int content_main = 2131558488;

        public static int content_profile = 2131558489;

        public static int content_scrolling_planes = 2131558490;

        public static int custom_callsms_graph_dialog = 2131558491;

        public static int custom_cambio8_dialog = 2131558492;

        public static int custom_cartelera8_dialog = 2131558493;

        public static int custom_clipper = 2131558494;

        public static int custom_dhl8_dialog = 2131558495;

        public static int custom_embajada8_dialog = 2131558497;

        public static int custom_frase8_dialog = 2131558498;

        public static int custom_futbol8_dialog = 2131558499;

        public static int custom_gift_dialog = 2131558500;

        public static int custom_gift_dialog_bitcoin = 2131558501;

        public static int custom_gift_dialog_enzona = 2131558502;

        public static int custom_incoming_call2 = 2131558503;

        public static int custom_mins_cost_dialog = 2131558504;

        public static int custom_mlb8_dialog = 2131558505;

        public static int custom_notification_actions = 2131558506;

        public static int custom_notification_speed = 2131558507;

        public static int custom_password_mastercp = 2131558508;

        public static int custom_password_transfer = 2131558509;

        public static int custom_percent_dialog = 2131558510;

        public static int custom_pin_change_dialog = 2131558511;

        public static int custom_receta8_dialog = 2131558512;

        public static int custom_tab_cal_cost = 2131558513;

        public static int custom_tab_provincia = 2131558514;

        public static int custom_teelectrica8_dialog = 2131558515;

        public static int custom_tiempo8_dialog = 2131558516;

        public static int custom_view_block = 2131558517;

        public static int custom_view_cardfriend2 = 2131558518;

        public static int custom_view_micubacel = 2131558519;

        public static int custom_view_nauta_session = 2131558520;

        public static int custom_vuelos8_dialog = 2131558521;

        public static int data_layout = 2131558522;

        public static int datasaving = 2131558523;

        public static int dialog_add_num = 2131558539;

        public static int dialog_add_time = 2131558540;

        public static int dialog_advice = 2131558541;

        public static int dialog_advice_vpn = 2131558542;

        public static int dialog_calendar = 2131558543;

        public static int dialog_donate = 2131558545;

        public static int dialog_qr_out = 2131558547;

        public static int dialog_request_vpn = 2131558548;

        public static int dialog_send_money = 2131558549;

        public static int dns = 2131558550;

        public static int doze = 2131558551;

        public static int enable = 2131558552;

        public static int filter = 2131558553;

        public static int first = 2131558554;

        public static int floatingbtn_layout = 2131558555;

        public static int forward = 2131558556;

        public static int forwardadd = 2131558557;

        public static int forwardapproval = 2131558558;

        public static int forwarding = 2131558559;

        public static int fragment_appea_conf = 2131558560;

        public static int fragment_ayuda_contacto = 2131558561;

        public static int fragment_backup_conf = 2131558562;

        public static int fragment_bd_conf = 2131558563;

        public static int fragment_calculo_costos = 2131558564;

        public static int fragment_correo = 2131558565;

        public static int fragment_cuentas_propias = 2131558566;

        public static int fragment_enlaces_utiles = 2131558568;

        public static int fragment_gen_conf = 2131558570;

        public static int fragment_gsm = 2131558571;

        public static int fragment_home = 2131558573;

        public static int fragment_imei = 2131558574;

        public static int fragment_informacion_util = 2131558575;

        public static int fragment_internet = 2131558576;

        public static int fragment_main = 2131558578;

        public static int fragment_nauta = 2131558579;

        public static int fragment_nauta_internet = 2131558580;

        public static int fragment_notif_conf = 2131558581;

        public static int fragment_planes = 2131558583;

        public static int fragment_profile = 2131558584;

        public static int fragment_reg_conf = 2131558585;

        public static int fragment_registro_gasto = 2131558586;

        public static int fragment_sala_navegacion = 2131558587;

        public static int fragment_secure_config = 2131558588;

        public static int fragment_servicios_utiles = 2131558589;

        public static int fragment_settings = 2131558590;

        public static int fragment_signal_strength = 2131558591;

        public static int fragment_sms2_webmms = 2131558592;

        public static int fragment_sms_8888 = 2131558593;

        public static int fragment_speed_test = 2131558594;

        public static int fragment_tab_calls = 2131558595;

        public static int fragment_tab_smss = 2131558596;

        public static int fragment_tab_stadistic = 2131558597;

        public static int fragment_transferencia = 2131558600;

        public static int fragment_update = 2131558601;

        public static int fragment_util_sms = 2131558602;

        public static int fragment_zona_wifi = 2131558603;

        public static int image_slider_layout_item = 2131558608;

        public static int info_balance_widger = 2131558611;

        public static int item_internet = 2131558614;

        public static int item_loading = 2131558615;

        public static int item_sala = 2131558616;

        public static int item_wifi = 2131558618;

        public static int legend = 2131558619;

        public static int linechart_show_gasto_mes = 2131558620;

        public static int list_row = 2131558621;

        public static int list_row_cuentas_propias = 2131558622;

        public static int log = 2131558623;

        public static int logging = 2131558624;

        public static int nav_header = 2131558678;

        public static int overlay = 2131558700;

        public static int remove = 2131558701;

        public static int resolving = 2131558702;

        public static int row_layout_8888 = 2131558703;

        public static int row_layout_amarillas = 2131558704;

        public static int row_layout_enlaces_util = 2131558705;

        public static int row_layout_info_util = 2131558706;

        public static int row_layout_log_call_sms = 2131558707;

        public static int row_layout_log_transfers = 2131558708;

        public static int row_layout_serv_util = 2131558709;

        public static int row_layout_tu_output_bd = 2131558710;

        public static int speed_layout = 2131558714;

        public static int spinner_item = 2131558715;

        public static int sure = 2131558717;

        public static int toolbar = 2131558718;

        public static int traffic = 2131558719;

        public static int view_indicator_notification = 2131558729;

        public static int view_indicator_notification_data = 2131558730;

        public static int vpn = 2131558736;

        public static int wi_4g = 2131558737;

        public static int wi_apn = 2131558738;

        public static int wi_data = 2131558739;

        public static int wi_full_main = 2131558740;

        public static int wi_full_main_transparent = 2131558741;

        public static int wi_planes_in_one = 2131558742;

        public static int wi_saldo_bolsa = 2131558743;

        public static int wi_saldo_bono = 2131558744;

        public static int wi_saldo_principal = 2131558745;

        public static int widget_call99 = 2131558746;

        public static int widget_plan_amigo = 2131558747;

        public static int widget_plan_sms = 2131558748;

        public static int widget_plan_voz = 2131558749;

        public static int widget_planes = 2131558750;

        public static int widgetmain = 2131558751;
    }

    public static final class string {
        private string() {}

        /**
        * @string/speedM
        */
        public static int speedM = 0x7f130498;
        /**
        * @string/speedMeter
        */
        public static int speedMeter = 0x7f130499;
        /**
        * @string/speedMeter2
        */
        public static int speedMeter2 = 0x7f13049a;
        /**
        * @string/titelSpl1
        */
        public static int titelSpl1 = 0x7f1304e1;
        /**
        * @string/titelSpl2
        */
        public static int titelSpl2 = 0x7f1304e2;
        /**
        * @string/titelSpl3
        */
        public static int titelSpl3 = 0x7f1304e3;
        /**
        * @string/titelSpl4
        */
        public static int titelSpl4 = 0x7f1304e4;
        /**
        * @string/setting_screen_wifi
        */
        public static int setting_screen_wifi = 0x7f130446;
        /**
        * @string/setting_show_resolved
        */
        public static int setting_show_resolved = 0x7f130447;
        /**
        * @string/setting_socks5_addr
        */
        public static int setting_socks5_addr = 0x7f130448;
        /**
        * @string/setting_socks5_enabled
        */
        public static int setting_socks5_enabled = 0x7f130449;
        /**
        * @string/setting_socks5_password
        */
        public static int setting_socks5_password = 0x7f13044a;
        /**
        * @string/setting_socks5_port
        */
        public static int setting_socks5_port = 0x7f13044b;
        /**
        * @string/setting_socks5_username
        */
        public static int setting_socks5_username = 0x7f13044c;
        /**
        * @string/setting_stats
        */
        public static int setting_stats = 0x7f13044d;
        /**
        * @string/setting_stats_category
        */
        public static int setting_stats_category = 0x7f13044e;
        /**
        * @string/setting_stats_frequency
        */
        public static int setting_stats_frequency = 0x7f13044f;
        /**
        * @string/setting_stats_samples
        */
        public static int setting_stats_samples = 0x7f130450;
        /**
        * @string/setting_stats_top
        */
        public static int setting_stats_top = 0x7f130451;
        /**
        * @string/setting_subnet
        */
        public static int setting_subnet = 0x7f130452;
        /**
        * @string/setting_system
        */
        public static int setting_system = 0x7f130453;
        /**
        * @string/setting_technical
        */
        public static int setting_technical = 0x7f130454;
        /**
        * @string/setting_technical_general
        */
        public static int setting_technical_general = 0x7f130455;
        /**
        * @string/setting_technical_networks
        */
        public static int setting_technical_networks = 0x7f130456;
        /**
        * @string/setting_tethering
        */
        public static int setting_tethering = 0x7f130457;
        /**
        * @string/setting_track_usage
        */
        public static int setting_track_usage = 0x7f130458;
        /**
        * @string/setting_ttl
        */
        public static int setting_ttl = 0x7f130459;
        /**
        * @string/setting_update
        */
        public static int setting_update = 0x7f13045a;
        /**
        * @string/setting_validate
        */
        public static int setting_validate = 0x7f13045b;
        /**
        * @string/setting_vpn4
        */
        public static int setting_vpn4 = 0x7f13045c;
        /**
        * @string/setting_vpn6
        */
        public static int setting_vpn6 = 0x7f13045d;
        /**
        * @string/setting_watchdog
        */
        public static int setting_watchdog = 0x7f13045e;
        /**
        * @string/setting_whitelist_other
        */
        public static int setting_whitelist_other = 0x7f13045f;
        /**
        * @string/setting_whitelist_roaming
        */
        public static int setting_whitelist_roaming = 0x7f130460;
        /**
        * @string/setting_whitelist_wifi
        */
        public static int setting_whitelist_wifi = 0x7f130461;
        /**
        * @string/setting_wifi_home
        */
        public static int setting_wifi_home = 0x7f130462;
        /**
        * @string/sf99a
        */
        public static int sf99a = 0x7f130464;
        /**
        * @string/sf99d
        */
        public static int sf99d = 0x7f130465;
        /**
        * @string/sfGuardarTranfContrasena
        */
        public static int sfGuardarTranfContrasena = 0x7f130466;
        /**
        * @string/sfGuardarTranfContrasenaDescr
        */
        public static int sfGuardarTranfContrasenaDescr = 0x7f130467;
        /**
        * @string/sfMinSizePINTransfer
        */
        public static int sfMinSizePINTransfer = 0x7f130468;
        /**
        * @string/sfNotif
        */
        public static int sfNotif = 0x7f130469;
        /**
        * @string/sfadaa
        */
        public static int sfadaa = 0x7f13046a;
        /**
        * @string/sfadad
        */
        public static int sfadad = 0x7f13046b;
        /**
        * @string/sfbdok
        */
        public static int sfbdok = 0x7f13046c;
        /**
        * @string/sfdr
        */
        public static int sfdr = 0x7f13046d;
        /**
        * @string/sfl
        */
        public static int sfl = 0x7f13046e;
        /**
        * @string/sflc
        */
        public static int sflc = 0x7f13046f;
        /**
        * @string/sfmapaok
        */
        public static int sfmapaok = 0x7f130470;
        /**
        * @string/sfnbd
        */
        public static int sfnbd = 0x7f130471;
        /**
        * @string/sfnmap
        */
        public static int sfnmap = 0x7f130472;
        /**
        * @string/sfrca
        */
        public static int sfrca = 0x7f130473;
        /**
        * @string/sfrcd
        */
        public static int sfrcd = 0x7f130474;
        /**
        * @string/sfrm
        */
        public static int sfrm = 0x7f130475;
        /**
        * @string/shorcutTitle
        */
        public static int shorcutTitle = 0x7f130476;
        /**
        * @string/shortcut1
        */
        public static int shortcut1 = 0x7f130477;
        /**
        * @string/shortcut1_disabled
        */
        public static int shortcut1_disabled = 0x7f130478;
        /**
        * @string/shortcut1_long
        */
        public static int shortcut1_long = 0x7f130479;
        /**
        * @string/shortcut2
        */
        public static int shortcut2 = 0x7f13047a;
        /**
        * @string/shortcut2_disabled
        */
        public static int shortcut2_disabled = 0x7f13047b;
        /**
        * @string/shortcut2_long
        */
        public static int shortcut2_long = 0x7f13047c;
        /**
        * @string/shortcut3
        */
        public static int shortcut3 = 0x7f13047d;
        /**
        * @string/shortcut3_disabled
        */
        public static int shortcut3_disabled = 0x7f13047e;
        /**
        * @string/shortcut3_long
        */
        public static int shortcut3_long = 0x7f13047f;
        /**
        * @string/shortcut4
        */
        public static int shortcut4 = 0x7f130480;
        /**
        * @string/shortcut5
        */
        public static int shortcut5 = 0x7f130481;
        /**
        * @string/show
        */
        public static int show = 0x7f130482;
        /**
        * @string/showHomeView
        */
        public static int showHomeView = 0x7f130483;

        /**
        * @string/siempre
        */
        public static int siempre = 0x7f130486;

        /**
        * @string/sin_verificar
        */
        public static int sin_verificar = 0x7f130488;

        /**
        * @string/sinconfirmar
        */
        public static int sinconfirmar = 0x7f130489;

        /**
        * @string/sms8888fcm16
        */
        public static int sms8888fcm16 = 0x7f13048a;

        /**
        * @string/sms8888fcs
        */
        public static int sms8888fcs = 0x7f13048b;

        /**
        * @string/sms8888fic
        */
        public static int sms8888fic = 0x7f13048c;

        /**
        * @string/sms8888fice
        */
        public static int sms8888fice = 0x7f13048d;

        /**
        * @string/sms8888fnvv
        */
        public static int sms8888fnvv = 0x7f13048e;

        /**
        * @string/sms8888fse
        */
        public static int sms8888fse = 0x7f13048f;

        /**
        * @string/sms8888fsf
        */
        public static int sms8888fsf = 0x7f130490;

        /**
        * @string/sms8888fsl
        */
        public static int sms8888fsl = 0x7f130491;

        /**
        * @string/sms8888fsm
        */
        public static int sms8888fsm = 0x7f130492;

        /**
        * @string/sms8888fsr
        */
        public static int sms8888fsr = 0x7f130493;

        /**
        * @string/sms8888fss
        */
        public static int sms8888fss = 0x7f130494;

        /**
        * @string/smsCost
        */
        public static int smsCost = 0x7f130495;

        /**
        * @string/solo_con_aud_fonos
        */
        public static int solo_con_aud_fonos = 0x7f130496;

        /**
        * @string/son4mas300
        */
        public static int son4mas300 = 0x7f130497;

        /**
        * @string/spl1
        */
        public static int spl1 = 0x7f13049b;

        /**
        * @string/spl2
        */
        public static int spl2 = 0x7f13049c;

        /**
        * @string/spl3
        */
        public static int spl3 = 0x7f13049d;

        /**
        * @string/spl4
        */
        public static int spl4 = 0x7f13049e;

        /**
        * @string/ssfssa
        */
        public static int ssfssa = 0x7f13049f;

        /**
        * @string/ssfssb
        */
        public static int ssfssb = 0x7f1304a0;

        /**
        * @string/ssfsse
        */
        public static int ssfsse = 0x7f1304a1;

        /**
        * @string/ssfssp
        */
        public static int ssfssp = 0x7f1304a2;

        /**
        * @string/stop
        */
        public static int stop = 0x7f1304a4;

        /**
        * @string/strradioNearConnBase
        */
        public static int strradioNearConnBase = 0x7f1304a5;

        /**
        * @string/strradioNearConnBaseNull
        */
        public static int strradioNearConnBaseNull = 0x7f1304a6;

        /**
        * @string/summary_access
        */
        public static int summary_access = 0x7f1304a7;

        /**
        * @string/summary_auto
        */
        public static int summary_auto = 0x7f1304a8;

        /**
        * @string/summary_block_domains
        */
        public static int summary_block_domains = 0x7f1304a9;

        /**
        * @string/summary_call
        */
        public static int summary_call = 0x7f1304aa;

        /**
        * @string/summary_delay
        */
        public static int summary_delay = 0x7f1304ab;

        /**
        * @string/summary_eu_roaming
        */
        public static int summary_eu_roaming = 0x7f1304ac;

        /**
        * @string/summary_filter
        */
        public static int summary_filter = 0x7f1304ad;

        /**
        * @string/summary_install
        */
        public static int summary_install = 0x7f1304ae;

        /**
        * @string/summary_ip6
        */
        public static int summary_ip6 = 0x7f1304af;

        /**
        * @string/summary_lan
        */
        public static int summary_lan = 0x7f1304b0;

        /**
        * @string/summary_log_app
        */
        public static int summary_log_app = 0x7f1304b1;

        /**
        * @string/summary_metered
        */
        public static int summary_metered = 0x7f1304b2;

        /**
        * @string/summary_metered_2g
        */
        public static int summary_metered_2g = 0x7f1304b3;

        /**
        * @string/summary_metered_3g
        */
        public static int summary_metered_3g = 0x7f1304b4;

        /**
        * @string/summary_metered_4g
        */
        public static int summary_metered_4g = 0x7f1304b5;

        /**
        * @string/summary_national_roaming
        */
        public static int summary_national_roaming = 0x7f1304b6;

        /**
        * @string/summary_rcode
        */
        public static int summary_rcode = 0x7f1304b7;

        /**
        * @string/summary_socks5_enabled
        */
        public static int summary_socks5_enabled = 0x7f1304b8;

        /**
        * @string/summary_stats
        */
        public static int summary_stats = 0x7f1304b9;

        /**
        * @string/summary_subnet
        */
        public static int summary_subnet = 0x7f1304ba;

        /**
        * @string/summary_system
        */
        public static int summary_system = 0x7f1304bb;

        /**
        * @string/summary_tethering
        */
        public static int summary_tethering = 0x7f1304bc;

        /**
        * @string/summary_track_usage
        */
        public static int summary_track_usage = 0x7f1304bd;

        /**
        * @string/summary_update
        */
        public static int summary_update = 0x7f1304be;

        /**
        * @string/summary_validate
        */
        public static int summary_validate = 0x7f1304bf;

        /**
        * @string/summary_watchdog
        */
        public static int summary_watchdog = 0x7f1304c0;

        /**
        * @string/summary_wifi_home
        */
        public static int summary_wifi_home = 0x7f1304c1;

        /**
        * @string/syncFriendNumDes
        */
        public static int syncFriendNumDes = 0x7f1304c2;

        /**
        * @string/syncStepsPlanAmigo
        */
        public static int syncStepsPlanAmigo = 0x7f1304c3;

        /**
        * @string/t_me_utilescuba
        */
        public static int t_me_utilescuba = 0x7f1304c4;

        /**
        * @string/tabtrasfer
        */
        public static int tabtrasfer = 0x7f1304c5;

        /**
        * @string/tariffXConxume
        */
        public static int tariffXConxume = 0x7f1304c6;

        /**
        * @string/tbdCreateOrSelect
        */
        public static int tbdCreateOrSelect = 0x7f1304c7;

        /**
        * @string/tbdpnr
        */
        public static int tbdpnr = 0x7f1304c8;

        /**
        * @string/tbtextcenter
        */
        public static int tbtextcenter = 0x7f1304c9;

        /**
        * @string/tcfcd
        */
        public static int tcfcd = 0x7f1304ca;

        /**
        * @string/tcfnp
        */
        public static int tcfnp = 0x7f1304cb;

        /**
        * @string/tcfoi
        */
        public static int tcfoi = 0x7f1304cc;

        /**
        * @string/tcfp
        */
        public static int tcfp = 0x7f1304cd;

        /**
        * @string/tcfr
        */
        public static int tcfr = 0x7f1304ce;

        /**
        * @string/tcfrc
        */
        public static int tcfrc = 0x7f1304cf;

        /**
        * @string/tcft
        */
        public static int tcft = 0x7f1304d0;

        /**
        * @string/tcftll
        */
        public static int tcftll = 0x7f1304d1;

        /**
        * @string/tecsmsgm
        */
        public static int tecsmsgm = 0x7f1304d2;

        /**
        * @string/tema
        */
        public static int tema = 0x7f1304d3;

        /**
        * @string/termSaldoXNauta
        */
        public static int termSaldoXNauta = 0x7f1304d4;

        /**
        * @string/terminar_llamada_automaticamente
        */
        public static int terminar_llamada_automaticamente = 0x7f1304d5;

        /**
        * @string/termsBtn
        */
        public static int termsBtn = 0x7f1304d6;

        /**
        * @string/tipoRedMovil
        */
        public static int tipoRedMovil = 0x7f1304df;

        /**
        * @string/title_access
        */
        public static int title_access = 0x7f1304e5;

        /**
        * @string/title_activity_calendar
        */
        public static int title_activity_calendar = 0x7f1304e6;

        /**
        * @string/title_activity_down_mms
        */
        public static int title_activity_down_mms = 0x7f1304e7;

        /**
        * @string/title_allow
        */
        public static int title_allow = 0x7f1304e8;

        /**
        * @string/title_allow_other
        */
        public static int title_allow_other = 0x7f1304e9;

        /**
        * @string/title_allow_wifi
        */
        public static int title_allow_wifi = 0x7f1304ea;

        /**
        * @string/title_apply
        */
        public static int title_apply = 0x7f1304eb;

        /**
        * @string/title_block
        */
        public static int title_block = 0x7f1304ec;

        /**
        * @string/title_block_other
        */
        public static int title_block_other = 0x7f1304ed;

        /**
        * @string/title_block_wifi
        */
        public static int title_block_wifi = 0x7f1304ee;

        /**
        * @string/title_conditions
        */
        public static int title_conditions = 0x7f1304f1;

        /**
        * @string/title_disabled
        */
        public static int title_disabled = 0x7f1304f2;

        /**
        * @string/title_dnsdaemon
        */
        public static int title_dnsdaemon = 0x7f1304f3;

        /**
        * @string/title_dontask
        */
        public static int title_dontask = 0x7f1304f4;

        /**
        * @string/title_download
        */
        public static int title_download = 0x7f1304f5;

        /**
        * @string/title_dport
        */
        public static int title_dport = 0x7f1304f6;

        /**
        * @string/title_enable_filtering
        */
        public static int title_enable_filtering = 0x7f1304f7;

        /**
        * @string/title_enable_help0
        */
        public static int title_enable_help0 = 0x7f1304f8;

        /**
        * @string/title_enable_help1
        */
        public static int title_enable_help1 = 0x7f1304f9;

        /**
        * @string/title_enable_help2
        */
        public static int title_enable_help2 = 0x7f1304fa;

        /**
        * @string/title_enable_logging
        */
        public static int title_enable_logging = 0x7f1304fb;

        /**
        * @string/title_enable_notify
        */
        public static int title_enable_notify = 0x7f1304fc;

        /**
        * @string/title_external
        */
        public static int title_external = 0x7f1304fd;

        /**
        * @string/title_gpsdaemon
        */
        public static int title_gpsdaemon = 0x7f1304ff;

        /**
        * @string/title_home
        */
        public static int title_home = 0x7f130500;


        /**
        * @string/title_host_allowed
        */
        public static int title_host_allowed = 0x7f130501;

        /**
        * @string/title_host_blocked
        */
        public static int title_host_blocked = 0x7f130502;

        /**
        * @string/title_interactive_allowed
        */
        public static int title_interactive_allowed = 0x7f130503;


        /**
        * @string/title_internet
        */
        public static int title_internet = 0x7f130504;

        /**
        * @string/title_lockdown
        */
        public static int title_lockdown = 0x7f130505;

        /**
        * @string/title_lockdown_enabled
        */
        public static int title_lockdown_enabled = 0x7f130506;

        /**
        * @string/title_log_copy
        */
        public static int title_log_copy = 0x7f130507;

        /**
        * @string/title_log_port
        */
        public static int title_log_port = 0x7f130508;

        /**
        * @string/title_log_whois
        */
        public static int title_log_whois = 0x7f130509;

        /**
        * @string/title_logging_configure
        */
        public static int title_logging_configure = 0x7f13050a;

        /**
        * @string/title_logging_disabled
        */
        public static int title_logging_disabled = 0x7f13050b;

        /**
        * @string/title_logging_enabled
        */
        public static int title_logging_enabled = 0x7f13050c;


        /**
        * @string/title_mediaserver
        */
        public static int title_mediaserver = 0x7f13050d;

        /**
        * @string/title_messaging
        */
        public static int title_messaging = 0x7f13050e;

        /**
        * @string/title_metered
        */
        public static int title_metered = 0x7f13050f;

        /**
        * @string/title_metered_allowed
        */
        public static int title_metered_allowed = 0x7f130510;

        /**
        * @string/title_metered_blocked
        */
        public static int title_metered_blocked = 0x7f130511;

        /**
        * @string/title_metered_disabled
        */
        public static int title_metered_disabled = 0x7f130512;

        /**
        * @string/title_nobody
        */
        public static int title_nobody = 0x7f130513;


        /**
        * @string/title_notify
        */
        public static int title_notify = 0x7f130514;


        /**
        * @string/title_options
        */
        public static int title_options = 0x7f130515;

        /**
        * @string/title_perfil
        */
        public static int title_perfil = 0x7f130516;

        /**
        * @string/title_precedence
        */
        public static int title_precedence = 0x7f130517;

        /**
        * @string/title_protocol
        */
        public static int title_protocol = 0x7f130518;

        /**
        * @string/title_raddr
        */
        public static int title_raddr = 0x7f130519;

        /**
        * @string/title_rate
        */
        public static int title_rate = 0x7f13051a;

        /**
        * @string/title_related
        */
        public static int title_related = 0x7f13051b;

        /**
        * @string/title_roaming
        */
        public static int title_roaming = 0x7f13051c;

        /**
        * @string/title_roaming_blocked
        */
        public static int title_roaming_blocked = 0x7f13051d;

        /**
        * @string/title_roaming_symbol
        */
        public static int title_roaming_symbol = 0x7f13051e;

        /**
        * @string/title_root
        */
        public static int title_root = 0x7f13051f;

        /**
        * @string/title_rport
        */
        public static int title_rport = 0x7f130520;

        /**
        * @string/title_ruid
        */
        public static int title_ruid = 0x7f130521;

        /**
        * @string/title_screen_other
        */
        public static int title_screen_other = 0x7f130522;

        /**
        * @string/title_screen_wifi
        */
        public static int title_screen_wifi = 0x7f130523;

        /**
        * @string/title_unmetered_allowed
        */
        public static int title_unmetered_allowed = 0x7f130524;

        /**
        * @string/title_unmetered_blocked
        */
        public static int title_unmetered_blocked = 0x7f130525;

        /**
        * @string/title_unmetered_disabled
        */
        public static int title_unmetered_disabled = 0x7f130526;

        /**
        * @string/tmtransfer
        */
        public static int tmtransfer = 0x7f130527;

        /**
        * @string/toWifiETECSA
        */
        public static int toWifiETECSA = 0x7f130528;

        /**
        * @string/todas
        */
        public static int todas = 0x7f130529;

        /**
        * @string/todo
        */
        public static int todo = 0x7f13052a;

        /**
        * @string/todos_los_ussd
        */
        public static int todos_los_ussd = 0x7f13052b;

        /**
        * @string/transferNauta
        */
        public static int transferNauta = 0x7f13052c;

        /**
        * @string/transferencias_0
        */
        public static int transferencias_0 = 0x7f13052d;

        /**
        * @string/transferir
        */
        public static int transferir = 0x7f13052e;

        /**
        * @string/tsmsfe
        */
        public static int tsmsfe = 0x7f13052f;

        /**
        * @string/tsmsfr
        */
        public static int tsmsfr = 0x7f130530;

        /**
        * @string/tsmsft
        */
        public static int tsmsft = 0x7f130531;

        /**
        * @string/tsmsftc
        */
        public static int tsmsftc = 0x7f130532;

        /**
        * @string/tsmsftsms
        */
        public static int tsmsftsms = 0x7f130533;

        /**
        * @string/tstr
        */
        public static int tstr = 0x7f130534;

        /**
        * @string/tsts
        */
        public static int tsts = 0x7f130535;

        /**
        * @string/tuBDpersFrgDialogTuBd
        */
        public static int tuBDpersFrgDialogTuBd = 0x7f130536;

        /**
        * @string/uno
        */
        public static int uno = 0x7f13053f;

        /**
        * @string/update
        */
        public static int update = 0x7f130540;

        /**
        * @string/updateCaptcha
        */
        public static int updateCaptcha = 0x7f130541;

        /**
        * @string/updateCubCAuto
        */
        public static int updateCubCAuto = 0x7f130542;

        /**
        * @string/updateCubacel
        */
        public static int updateCubacel = 0x7f130543;

        /**
        * @string/updateEnd
        */
        public static int updateEnd = 0x7f130544;

        /**
        * @string/update_description
        */
        public static int update_description = 0x7f130545;

        /**
        * @string/usedStorage
        */
        public static int usedStorage = 0x7f130547;

        /**
        * @string/vaciarEmail
        */
        public static int vaciarEmail = 0x7f130548;

        /**
        * @string/vencimientoNauta
        */
        public static int vencimientoNauta = 0x7f130549;

        /**
        * @string/vencimientoPropia
        */
        public static int vencimientoPropia = 0x7f13054a;

        /**
        * @string/volumen_de_1_10
        */
        public static int volumen_de_1_10 = 0x7f13054b;

        /**
        * @string/wc99
        */
        public static int wc99 = 0x7f13054d;

        /**
        * @string/web_mms_fragment
        */
        public static int web_mms_fragment = 0x7f13054e;

        /**
        * @string/web_mms_fragmentConnection
        */
        public static int web_mms_fragmentConnection = 0x7f13054f;

        /**
        * @string/web_mms_fragmentPIN
        */
        public static int web_mms_fragmentPIN = 0x7f130550;

        /**
        * @string/wif_off
        */
        public static int wif_off = 0x7f130551;

        /**
        * @string/wifiETECSA
        */
        public static int wifiETECSA = 0x7f130552;

        /**
        * @string/wifiSpeed
        */
        public static int wifiSpeed = 0x7f130553;

        /**
        * @string/wifiStreng
        */
        public static int wifiStreng = 0x7f130554;

        /**
        * @string/wifi_etecsa_nauta_hogar
        */
        public static int wifi_etecsa_nauta_hogar = 0x7f130555;

        /**
        * @string/zwfNoBD
        */
        public static int zwfNoBD = 0x7f130556;
    }

    public static final class style {
        private style() {}

        /**
        * @style/FabStyle
        */
        public static int FabStyle = 0x7f140146;

        /**
        * @style/FilePickerAlertDialogTheme
        */
        public static int FilePickerAlertDialogTheme = 0x7f140147;

        /**
        * @style/FilePickerTheme
        */
        public static int FilePickerTheme = 0x7f140148;

        /**
        * @style/MyLockHintStyle
        */
        public static int MyLockHintStyle = 0x7f140163;

        /**
        * @style/MyLockNextButtonStyle
        */
        public static int MyLockNextButtonStyle = 0x7f140164;

        /**
        * @style/MyLockScreenButtonStyle
        */
        public static int MyLockScreenButtonStyle = 0x7f140165;

        /**
        * @style/MyLockScreenCodeStyle
        */
        public static int MyLockScreenCodeStyle = 0x7f140166;

        /**
        * @style/MyLockScreenDeleteButtonStyle
        */
        public static int MyLockScreenDeleteButtonStyle = 0x7f140167;

        /**
        * @style/MyLockScreenFingerprintButtonStyle
        */
        public static int MyLockScreenFingerprintButtonStyle = 0x7f140168;

        /**
        * @style/MyLockScreenStyle
        */
        public static int MyLockScreenStyle = 0x7f140169;

        /**
        * @style/MyLockTitleStyle
        */
        public static int MyLockTitleStyle = 0x7f14016a;


        /**
        * @style/AppDialog
        */
        public static int AppDialog = 0x7f14000c;

        /**
        * @style/AppTheme
        */
        public static int AppTheme = 0x7f140014;

        /**
        * @style/AppThemeTeal
        */
        public static int AppThemeTeal = 0x7f140019;

        /**
        * @style/AppThemeTealDark
        */
        public static int AppThemeTealDark = 0x7f14001a;

        /**
        * @style/AppTheme.AppBarOverlay
        */
        public static int AppTheme_AppBarOverlay = 0x7f140015;

        /**
        * @style/AppTheme.Button
        */
        public static int AppTheme_Button = 0x7f140016;

        /**
        * @style/AppTheme.Launcher
        */
        public static int AppTheme_Launcher = 0x7f140017;

        /**
        * @style/AppTheme.PopupOverlay
        */
        public static int AppTheme_PopupOverlay = 0x7f140018;


        /**
        * @style/BaseThemeDark
        */
        public static int BaseThemeDark = 0x7f140133;

        /**
        * @style/BaseThemeLight
        */
        public static int BaseThemeLight = 0x7f140134;


        /**
        * @style/Base.Theme.App
        */
        public static int Base_Theme_App = 0x7f14005a;

        /**
        * @style/Dialog
        */
        public static int Dialog = 0x7f140145;

        /**
        * @style/TextLarge
        */
        public static int TextLarge = 0x7f140293;
        /**
        * @style/TextMedium
        */
        public static int TextMedium = 0x7f140294;
        /**
        * @style/TextSmall
        */
        public static int TextSmall = 0x7f140295;
        /**
        * @style/TextTitle
        */
        public static int TextTitle = 0x7f140296;

        /**
        * @style/Theme.App
        */
        public static int Theme_App = 0x7f140297;

        /**
        * @style/Theme.App.Amber
        */
        public static int Theme_App_Amber = 0x7f140298;

        /**
        * @style/Theme.App.Black
        */
        public static int Theme_App_Black = 0x7f140299;

        /**
        * @style/Theme.App.Blue
        */
        public static int Theme_App_Blue = 0x7f14029a;

        /**
        * @style/Theme.App.BlueDark
        */
        public static int Theme_App_BlueDark = 0x7f14029b;

        /**
        * @style/Theme.App.BlueGrey
        */
        public static int Theme_App_BlueGrey = 0x7f14029c;

        /**
        * @style/Theme.App.Brown
        */
        public static int Theme_App_Brown = 0x7f14029d;

        /**
        * @style/Theme.App.Cyan
        */
        public static int Theme_App_Cyan = 0x7f14029e;

        /**
        * @style/Theme.App.DeepOrange
        */
        public static int Theme_App_DeepOrange = 0x7f14029f;

        /**
        * @style/Theme.App.DeepPurple
        */
        public static int Theme_App_DeepPurple = 0x7f1402a0;

        /**
        * @style/Theme.App.Lilac
        */
        public static int Theme_App_Lilac = 0x7f1402a1;

        /**
        * @style/Theme.App.Mint
        */
        public static int Theme_App_Mint = 0x7f1402a2;

        /**
        * @style/Theme.App.Pink
        */
        public static int Theme_App_Pink = 0x7f1402a3;

        /**
        * @style/Theme.App.Red
        */
        public static int Theme_App_Red = 0x7f1402a4;

        /**
        * @style/Theme.App.Teal
        */
        public static int Theme_App_Teal = 0x7f1402a5;


        /**
        * @style/Theme.Transparent
        */
        public static int Theme_Transparent = 0x7f140310;

        /**
        * @style/myDialog
        */
        public static int myDialog = 0x7f140527;
    }

    public static final class styleable {
        private styleable() {}

        /**
        * Attributes that can be used with a ContactEditText.
        *
        * @attr ref R.styleable#ContactEditText_cet_spanBackgroundColor
        * @attr ref R.styleable#ContactEditText_cet_spanFontFamily
        * @attr ref R.styleable#ContactEditText_cet_spanHeight
        * @attr ref R.styleable#ContactEditText_cet_spanMaxWidth
        * @attr ref R.styleable#ContactEditText_cet_spanPaddingLeft
        * @attr ref R.styleable#ContactEditText_cet_spanPaddingRight
        * @attr ref R.styleable#ContactEditText_cet_spanSpacing
        * @attr ref R.styleable#ContactEditText_cet_spanTextColor
        * @attr ref R.styleable#ContactEditText_cet_spanTextSize
        * @attr ref R.styleable#ContactEditText_cet_spanTextStyle
        */
        public static int[] ContactEditText = {
        0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0400bf,
        0x7f0400c0, 0x7f0400c1, 0x7f0400c2, 0x7f0400c3,
        0x7f0400c4, 0x7f0400c5
        };
        /**
        * @attr name
        * cet_spanBackgroundColor
        */
        public static int ContactEditText_cet_spanBackgroundColor = 0x00000000;
        /**
        * @attr name
        * cet_spanFontFamily
        */
        public static int ContactEditText_cet_spanFontFamily = 0x00000001;
        /**
        * @attr name
        * cet_spanHeight
        */
        public static int ContactEditText_cet_spanHeight = 0x00000002;
        /**
        * @attr name
        * cet_spanMaxWidth
        */
        public static int ContactEditText_cet_spanMaxWidth = 0x00000003;
        /**
        * @attr name
        * cet_spanPaddingLeft
        */
        public static int ContactEditText_cet_spanPaddingLeft = 0x00000004;
        /**
        * @attr name
        * cet_spanPaddingRight
        */
        public static int ContactEditText_cet_spanPaddingRight = 0x00000005;
        /**
        * @attr name
        * cet_spanSpacing
        */
        public static int ContactEditText_cet_spanSpacing = 0x00000006;
        /**
        * @attr name
        * cet_spanTextColor
        */
        public static int ContactEditText_cet_spanTextColor = 0x00000007;
        /**
        * @attr name
        * cet_spanTextSize
        */
        public static int ContactEditText_cet_spanTextSize = 0x00000008;
        /**
        * @attr name
        * cet_spanTextStyle
        */
        public static int ContactEditText_cet_spanTextStyle = 0x00000009;
        /**
        * Attributes that can be used with a ContactView.
        *
        * @attr ref R.styleable#ContactView_cv_address
        * @attr ref R.styleable#ContactView_cv_addressTextAppearance
        * @attr ref R.styleable#ContactView_cv_addressTextColor
        * @attr ref R.styleable#ContactView_cv_addressTextSize
        * @attr ref R.styleable#ContactView_cv_avatarSize
        * @attr ref R.styleable#ContactView_cv_avatarSrc
        * @attr ref R.styleable#ContactView_cv_buttonSize
        * @attr ref R.styleable#ContactView_cv_buttonSrc
        * @attr ref R.styleable#ContactView_cv_name
        * @attr ref R.styleable#ContactView_cv_nameTextAppearance
        * @attr ref R.styleable#ContactView_cv_nameTextColor
        * @attr ref R.styleable#ContactView_cv_nameTextSize
        * @attr ref R.styleable#ContactView_cv_spacing
        */
        public static int[] ContactView = {
        0x7f0401b8, 0x7f0401b9, 0x7f0401ba, 0x7f0401bb,
        0x7f0401bc, 0x7f0401bd, 0x7f0401be, 0x7f0401bf,
        0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3,
        0x7f0401c4
        };
        /**
        * @attr name
        * cv_address
        */
        public static int ContactView_cv_address = 0x00000000;
        /**
        * @attr name
        * cv_addressTextAppearance
        */
        public static int ContactView_cv_addressTextAppearance = 0x00000001;
        /**
        * @attr name
        * cv_addressTextColor
        */
        public static int ContactView_cv_addressTextColor = 0x00000002;
        /**
        * @attr name
        * cv_addressTextSize
        */
        public static int ContactView_cv_addressTextSize = 0x00000003;
        /**
        * @attr name
        * cv_avatarSize
        */
        public static int ContactView_cv_avatarSize = 0x00000004;
        /**
        * @attr name
        * cv_avatarSrc
        */
        public static int ContactView_cv_avatarSrc = 0x00000005;
        /**
        * @attr name
        * cv_buttonSize
        */
        public static int ContactView_cv_buttonSize = 0x00000006;
        /**
        * @attr name
        * cv_buttonSrc
        */
        public static int ContactView_cv_buttonSrc = 0x00000007;
        /**
        * @attr name
        * cv_name
        */
        public static int ContactView_cv_name = 0x00000008;
        /**
        * @attr name
        * cv_nameTextAppearance
        */
        public static int ContactView_cv_nameTextAppearance = 0x00000009;
        /**
        * @attr name
        * cv_nameTextColor
        */
        public static int ContactView_cv_nameTextColor = 0x0000000a;
        /**
        * @attr name
        * cv_nameTextSize
        */
        public static int ContactView_cv_nameTextSize = 0x0000000b;
        /**
        * @attr name
        * cv_spacing
        */
        public static int ContactView_cv_spacing = 0x0000000c;
        /**
        * Attributes that can be used with a WeekView.
        *
        * @attr ref R.styleable#WeekView_wv_animDuration
        * @attr ref R.styleable#WeekView_wv_backgroundColor
        * @attr ref R.styleable#WeekView_wv_horizontalPadding
        * @attr ref R.styleable#WeekView_wv_verticalPadding
        */
        public static int[] WeekView = {
        0x7f04066c, 0x7f04066d, 0x7f04066e, 0x7f04066f
        };
        /**
        * @attr name
        * wv_animDuration
        */
        public static int WeekView_wv_animDuration = 0x00000000;
        /**
        * @attr name
        * wv_backgroundColor
        */
        public static int WeekView_wv_backgroundColor = 0x00000001;
        /**
        * @attr name
        * wv_horizontalPadding
        */
        public static int WeekView_wv_horizontalPadding = 0x00000002;
        /**
        * @attr name
        * wv_verticalPadding
        */
        public static int WeekView_wv_verticalPadding = 0x00000003;

        public static int[] AdsterraBannerView = {
        0x7f04002d
        };
        /**
        * @attr name
        * ad_key
        */
        public static int AdsterraBannerView_ad_key = 0x00000000;
    }

    public static final class xml {
        private xml() {}

        public static int appwidget_info_4g = 0x7f160000;

        public static int appwidget_info_apn = 0x7f160001;

        public static int appwidget_info_data = 0x7f160002;

        public static int appwidget_info_full = 0x7f160003;

        public static int appwidget_info_full_t = 0x7f160004;

        public static int appwidget_info_planes = 0x7f160005;

        public static int appwidget_info_saldo_bolsa_nauta = 0x7f160006;

        public static int appwidget_info_saldo_bono = 0x7f160007;

        public static int appwidget_info_saldo_principal = 0x7f160008;

        public static int call99_widget_info = 0x7f160009;

        public static int changelog_master = 0x7f16000b;

        public static int mybackupscheme = 0x7f160012;

        public static int network_security_config = 0x7f160013;

        public static int predefined = 0x7f160015;

        public static int preferences = 0x7f160016;

        public static int shortcuts = 0x7f160017;

        public static int ussd_service = 0x7f160018;

        public static int widgetmain = 0x7f16001a;
    }
}
