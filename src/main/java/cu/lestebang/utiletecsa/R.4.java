package cu.lestebang.utiletecsa;

public final class R {
  public static final class id {
    private id() {}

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
}
