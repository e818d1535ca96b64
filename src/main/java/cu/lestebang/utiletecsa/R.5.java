package cu.lestebang.utiletecsa;

public final class R {

    public static final class string {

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

        private string() {
        }
    }

    public static final class style {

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

        private style() {
        }
    }

    public static final class styleable {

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


        private styleable() {
        }
    }

    public static final class xml {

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

        private xml() {
        }
    }
}
