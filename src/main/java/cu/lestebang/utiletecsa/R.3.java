package cu.lestebang.utiletecsa;

public final class R {

    public static final class font {
        private font() {
        }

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
    }

}
