package com.bytedance.topgo;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int abc_action_bar_home_description = 2131820544;

        public static final int abc_action_bar_up_description = 2131820545;

        public static final int abc_action_menu_overflow_description = 2131820546;

        public static final int abc_action_mode_done = 2131820547;

        public static final int abc_activity_chooser_view_see_all = 2131820548;

        public static final int abc_activitychooserview_choose_application = 2131820549;

        public static final int abc_capital_off = 2131820550;

        public static final int abc_capital_on = 2131820551;

        public static final int abc_menu_alt_shortcut_label = 2131820552;

        public static final int abc_menu_ctrl_shortcut_label = 2131820553;

        public static final int abc_menu_delete_shortcut_label = 2131820554;

        public static final int abc_menu_enter_shortcut_label = 2131820555;

        public static final int abc_menu_function_shortcut_label = 2131820556;

        public static final int abc_menu_meta_shortcut_label = 2131820557;

        public static final int abc_menu_shift_shortcut_label = 2131820558;

        public static final int abc_menu_space_shortcut_label = 2131820559;

        public static final int abc_menu_sym_shortcut_label = 2131820560;

        public static final int abc_prepend_shortcut_label = 2131820561;

        public static final int abc_search_hint = 2131820562;

        public static final int abc_searchview_description_clear = 2131820563;

        public static final int abc_searchview_description_query = 2131820564;

        public static final int abc_searchview_description_search = 2131820565;

        public static final int abc_searchview_description_submit = 2131820566;

        public static final int abc_searchview_description_voice = 2131820567;

        public static final int abc_shareactionprovider_share_with = 2131820568;

        public static final int abc_shareactionprovider_share_with_application = 2131820569;

        public static final int abc_toolbar_collapse_description = 2131820570;

        public static final int about_app_url = 2131820571;

        public static final int about_debug_clipped = 2131820572;

        public static final int about_icp_url = 2131820573;

        public static final int about_item_app = 2131820574;

        public static final int about_item_feedback = 2131820575;

        public static final int about_item_filing = 2131820576;

        public static final int about_item_open_source = 2131820577;

        public static final int about_item_privacy = 2131820578;

        public static final int about_item_protocol = 2131820579;

        public static final int about_item_sdk = 2131820580;

        public static final int about_item_update = 2131820581;

        public static final int about_opensource_url = 2131820582;

        public static final int about_privacy_url = 2131820583;

        public static final int about_protocol_url = 2131820584;

        public static final int about_sdk_url = 2131820585;

        public static final int about_toolbar_title = 2131820586;

        public static final int about_update_newest = 2131820587;

        public static final int account_home_item_email = 2131820588;

        public static final int account_home_item_log = 2131820589;

        public static final int account_home_item_mobile = 2131820590;

        public static final int account_home_item_name = 2131820591;

        public static final int account_home_item_passkey = 2131820592;

        public static final int account_home_item_pwd_change = 2131820593;

        public static final int account_home_item_pwd_set = 2131820594;

        public static final int account_log_detail_content = 2131820595;

        public static final int account_log_detail_device = 2131820596;

        public static final int account_log_detail_ip = 2131820597;

        public static final int account_log_detail_title = 2131820598;

        public static final int account_log_detail_type = 2131820599;

        public static final int account_log_detail_when = 2131820600;

        public static final int account_log_list = 2131820601;

        public static final int account_log_loading = 2131820602;

        public static final int account_log_noMore = 2131820603;

        public static final int account_mfa_change_mobile_email_msg = 2131820604;

        public static final int account_mfa_change_mobile_msg = 2131820605;

        public static final int account_mfa_commit = 2131820606;

        public static final int account_mfa_confirm = 2131820607;

        public static final int account_mfa_email = 2131820608;

        public static final int account_mfa_email_msg = 2131820609;

        public static final int account_mfa_mobile_title = 2131820610;

        public static final int account_mfa_msg = 2131820611;

        public static final int account_mfa_otp = 2131820612;

        public static final int account_mfa_sms = 2131820613;

        public static final int account_mobile_bind = 2131820614;

        public static final int account_mobile_bind_hint = 2131820615;

        public static final int account_mobile_error_mobileEmpty = 2131820616;

        public static final int account_mobile_get_code = 2131820617;

        public static final int account_mobile_sms = 2131820618;

        public static final int account_mobile_title = 2131820619;

        public static final int account_modify_success = 2131820620;

        public static final int account_not_receive_email = 2131820621;

        public static final int account_not_receive_tips_email = 2131820622;

        public static final int account_not_receive_tips_email_title = 2131820623;

        public static final int account_not_receive_tips_otp = 2131820624;

        public static final int account_not_receive_tips_otp_title = 2131820625;

        public static final int account_otp_verify_err = 2131820626;

        public static final int account_pwd_error_empty = 2131820627;

        public static final int account_pwd_error_notSame = 2131820628;

        public static final int account_pwd_error_same = 2131820629;

        public static final int account_pwd_new_hint = 2131820630;

        public static final int account_pwd_old_hint = 2131820631;

        public static final int account_pwd_rep_hint = 2131820632;

        public static final int account_pwd_rule_and = 2131820633;

        public static final int account_pwd_rule_case = 2131820634;

        public static final int account_pwd_rule_contain = 2131820635;

        public static final int account_pwd_rule_digit = 2131820636;

        public static final int account_pwd_rule_length = 2131820637;

        public static final int account_pwd_rule_lower = 2131820638;

        public static final int account_pwd_rule_special = 2131820639;

        public static final int account_pwd_rule_upper = 2131820640;

        public static final int account_pwd_title = 2131820641;

        public static final int account_reset_pwd_tips = 2131820642;

        public static final int activate_desc = 2131820643;

        public static final int activate_empty = 2131820644;

        public static final int activate_failed = 2131820645;

        public static final int activate_hint = 2131820646;

        public static final int activate_scan = 2131820647;

        public static final int activate_scan_dialog_confirm = 2131820648;

        public static final int activate_scan_dialog_desc = 2131820649;

        public static final int activate_success = 2131820650;

        public static final int activate_verify = 2131820651;

        public static final int alarm_go_delete = 2131820652;

        public static final int alarm_go_download = 2131820653;

        public static final int alarm_phone_desc = 2131820654;

        public static final int alarm_phone_guide_delete_title = 2131820655;

        public static final int alarm_phone_guide_download_tips = 2131820656;

        public static final int alarm_phone_guide_import_tips = 2131820657;

        public static final int alarm_phone_guide_open_tips = 2131820658;

        public static final int alarm_phone_guide_title = 2131820659;

        public static final int alarm_phone_open_contact_failed = 2131820660;

        public static final int alarm_phone_permission_dialog_title = 2131820661;

        public static final int alert_btn = 2131820662;

        public static final int alert_msg = 2131820663;

        public static final int alert_negative_btn = 2131820664;

        public static final int alert_positive_btn = 2131820665;

        public static final int alert_register_confirm = 2131820666;

        public static final int alert_register_msg = 2131820667;

        public static final int alert_title = 2131820668;

        public static final int android_credentials_TYPE_PASSWORD_CREDENTIAL = 2131820669;

        public static final int androidx_credentials_TYPE_PUBLIC_KEY_CREDENTIAL = 2131820670;

        public static final int androidx_startup = 2131820671;

        public static final int app_name = 2131820672;

        public static final int appbar_scrolling_view_behavior = 2131820673;

        public static final int apps_group_default = 2131820674;

        public static final int apps_hide = 2131820675;

        public static final int apps_search_hint = 2131820676;

        public static final int apps_search_history = 2131820677;

        public static final int apps_search_result = 2131820678;

        public static final int apps_search_title = 2131820679;

        public static final int apps_showall = 2131820680;

        public static final int apps_tips_copy_link = 2131820681;

        public static final int apps_tips_link_copied = 2131820682;

        public static final int apps_tips_reset_pwd = 2131820683;

        public static final int authorize_permission_button_text_granted = 2131820684;

        public static final int authorize_permission_button_text_set = 2131820685;

        public static final int authorize_permission_desc_album = 2131820686;

        public static final int authorize_permission_desc_audio = 2131820687;

        public static final int authorize_permission_desp_camera = 2131820688;

        public static final int authorize_permission_desp_location = 2131820689;

        public static final int authorize_permission_title_album = 2131820690;

        public static final int authorize_permission_title_audio = 2131820691;

        public static final int authorize_permission_title_camera = 2131820692;

        public static final int authorize_permission_title_location = 2131820693;

        public static final int authorize_title = 2131820694;

        public static final int auto_disconnect_idle = 2131820695;

        public static final int auto_disconnect_intranet = 2131820696;

        public static final int auto_disconnect_overtime = 2131820697;

        public static final int biometric_or_screen_lock_prompt_message = 2131820698;

        public static final int biometric_prompt_message = 2131820699;

        public static final int bottom_sheet_behavior = 2131820700;

        public static final int bottomsheet_action_expand_halfway = 2131820701;

        public static final int byod_apply_quota_confirm = 2131820702;

        public static final int byod_apply_quota_empty_reason = 2131820703;

        public static final int byod_apply_quota_label = 2131820704;

        public static final int byod_apply_quota_limit_label = 2131820705;

        public static final int byod_apply_quota_reason = 2131820706;

        public static final int byod_apply_quota_record = 2131820707;

        public static final int byod_apply_quota_record2 = 2131820708;

        public static final int byod_apply_quota_success = 2131820709;

        public static final int byod_apply_quota_tips = 2131820710;

        public static final int byod_apply_quota_tips2 = 2131820711;

        public static final int byod_apply_reason_hint = 2131820712;

        public static final int byod_approval_info_title = 2131820713;

        public static final int byod_approval_preview_node_and = 2131820714;

        public static final int byod_approval_preview_node_auto_pass = 2131820715;

        public static final int byod_approval_preview_node_auto_reject = 2131820716;

        public static final int byod_approval_preview_node_end = 2131820717;

        public static final int byod_approval_preview_node_or = 2131820718;

        public static final int byod_approval_preview_node_sequential = 2131820719;

        public static final int byod_approval_preview_node_start = 2131820720;

        public static final int byod_approval_preview_title = 2131820721;

        public static final int byod_approval_preview_user_unknown = 2131820722;

        public static final int byod_cert_check_failed = 2131820723;

        public static final int byod_cert_check_failed_desc = 2131820724;

        public static final int byod_cert_retry_register = 2131820725;

        public static final int byod_current_device = 2131820726;

        public static final int byod_device_none = 2131820727;

        public static final int byod_device_register_create_cert_failed = 2131820728;

        public static final int byod_device_register_help = 2131820729;

        public static final int byod_device_register_privacy = 2131820730;

        public static final int byod_device_register_remove_cert_help = 2131820731;

        public static final int byod_install_cert_dialog_desc = 2131820732;

        public static final int byod_install_cert_dialog_title = 2131820733;

        public static final int byod_quota_record_label = 2131820734;

        public static final int byod_quota_record_status_approved = 2131820735;

        public static final int byod_quota_record_status_canceled = 2131820736;

        public static final int byod_quota_record_status_deleted = 2131820737;

        public static final int byod_quota_record_status_pending = 2131820738;

        public static final int byod_quota_record_status_rejected = 2131820739;

        public static final int byod_remove_cert_dialog_desc = 2131820740;

        public static final int byod_remove_cert_dialog_title = 2131820741;

        public static final int byod_unregister_device = 2131820742;

        public static final int byod_unregister_device_desc = 2131820743;

        public static final int byod_unregister_device_dialog_cancel = 2131820744;

        public static final int call_notification_answer_action = 2131820745;

        public static final int call_notification_answer_video_action = 2131820746;

        public static final int call_notification_decline_action = 2131820747;

        public static final int call_notification_hang_up_action = 2131820748;

        public static final int call_notification_incoming_text = 2131820749;

        public static final int call_notification_ongoing_text = 2131820750;

        public static final int call_notification_screening_text = 2131820751;

        public static final int cast_activate = 2131820752;

        public static final int cast_activate_failed_title = 2131820753;

        public static final int cast_activate_success_title = 2131820754;

        public static final int cast_activate_tips_name_none = 2131820755;

        public static final int cast_activate_tips_none = 2131820756;

        public static final int cast_capture_reject_tips = 2131820757;

        public static final int cast_choose = 2131820758;

        public static final int cast_corp_code = 2131820759;

        public static final int cast_device_activate = 2131820760;

        public static final int cast_device_location = 2131820761;

        public static final int cast_device_model = 2131820762;

        public static final int cast_device_name = 2131820763;

        public static final int cast_device_room = 2131820764;

        public static final int cast_find_device = 2131820765;

        public static final int cast_find_device_failed = 2131820766;

        public static final int cast_input_hint = 2131820767;

        public static final int cast_input_tips = 2131820768;

        public static final int cast_location = 2131820769;

        public static final int cast_mirror_error = 2131820770;

        public static final int cast_mirror_failed = 2131820771;

        public static final int cast_mirror_failed_tips = 2131820772;

        public static final int cast_notification_tips = 2131820773;

        public static final int cast_on_mirror = 2131820774;

        public static final int cast_permission_denied_desc = 2131820775;

        public static final int cast_permission_denied_title = 2131820776;

        public static final int cast_permission_desc = 2131820777;

        public static final int cast_permission_notification_desc = 2131820778;

        public static final int cast_permission_notification_title = 2131820779;

        public static final int cast_permission_refuse_tips = 2131820780;

        public static final int cast_permission_title = 2131820781;

        public static final int cast_start = 2131820782;

        public static final int cast_stop = 2131820783;

        public static final int cast_stop_mirror_desc = 2131820784;

        public static final int cast_stop_mirror_title = 2131820785;

        public static final int cast_tips_desc = 2131820786;

        public static final int cast_tips_title = 2131820787;

        public static final int cast_title = 2131820788;

        public static final int cast_volume_adjust = 2131820789;

        public static final int cast_volume_adjust_desc = 2131820790;

        public static final int character_counter_content_description = 2131820791;

        public static final int character_counter_overflowed_content_description = 2131820792;

        public static final int character_counter_pattern = 2131820793;

        public static final int chip_text = 2131820794;

        public static final int clear_text_end_icon_content_description = 2131820795;

        public static final int confirm_device_credential_password = 2131820796;

        public static final int connected = 2131820797;

        public static final int connectedFail = 2131820798;

        public static final int connecting = 2131820799;

        public static final int copy_toast_msg = 2131820800;

        public static final int debug_corpcode = 2131820801;

        public static final int debug_did = 2131820802;

        public static final int debug_os_version = 2131820803;

        public static final int debug_title = 2131820804;

        public static final int debug_username = 2131820805;

        public static final int debug_version = 2131820806;

        public static final int default_error_msg = 2131820807;

        public static final int device_apply_dialog_btn = 2131820808;

        public static final int device_apply_dialog_desc = 2131820809;

        public static final int device_apply_title = 2131820810;

        public static final int device_register_amount_apply = 2131820811;

        public static final int device_register_button = 2131820812;

        public static final int device_register_cancel = 2131820813;

        public static final int device_register_cert_check = 2131820814;

        public static final int device_register_device_quota = 2131820815;

        public static final int device_register_limit = 2131820816;

        public static final int device_register_notify_title = 2131820817;

        public static final int device_register_notify_title_item = 2131820818;

        public static final int device_register_tips = 2131820819;

        public static final int device_register_title = 2131820820;

        public static final int device_trusted = 2131820821;

        public static final int diagnose_advance_btn_ping = 2131820822;

        public static final int diagnose_advance_feedback = 2131820823;

        public static final int diagnose_advance_result_label = 2131820824;

        public static final int diagnose_advance_retry = 2131820825;

        public static final int diagnose_advanced = 2131820826;

        public static final int diagnose_advanced_url = 2131820827;

        public static final int diagnose_advanced_url_hint = 2131820828;

        public static final int diagnose_all_disabled_tips = 2131820829;

        public static final int diagnose_api_dns_suggest1 = 2131820830;

        public static final int diagnose_back = 2131820831;

        public static final int diagnose_baidu = 2131820832;

        public static final int diagnose_check_net_desp = 2131820833;

        public static final int diagnose_check_net_name = 2131820834;

        public static final int diagnose_check_vpn_desp = 2131820835;

        public static final int diagnose_check_vpn_name = 2131820836;

        public static final int diagnose_continue = 2131820837;

        public static final int diagnose_desp = 2131820838;

        public static final int diagnose_dns_ok = 2131820839;

        public static final int diagnose_exit = 2131820840;

        public static final int diagnose_feedback = 2131820841;

        public static final int diagnose_item_desp_default = 2131820842;

        public static final int diagnose_item_desp_interrupt = 2131820843;

        public static final int diagnose_label = 2131820844;

        public static final int diagnose_net_check_fail = 2131820845;

        public static final int diagnose_net_check_success = 2131820846;

        public static final int diagnose_net_suggest = 2131820847;

        public static final int diagnose_network_fail = 2131820848;

        public static final int diagnose_network_label = 2131820849;

        public static final int diagnose_network_ok = 2131820850;

        public static final int diagnose_network_result_good = 2131820851;

        public static final int diagnose_network_type_mobile = 2131820852;

        public static final int diagnose_not_diagnose = 2131820853;

        public static final int diagnose_onekey = 2131820854;

        public static final int diagnose_private_network_access_desp = 2131820855;

        public static final int diagnose_private_network_after_vpn = 2131820856;

        public static final int diagnose_private_network_fail = 2131820857;

        public static final int diagnose_private_network_title = 2131820858;

        public static final int diagnose_proxy_access_desp = 2131820859;

        public static final int diagnose_proxy_check_fail = 2131820860;

        public static final int diagnose_proxy_check_success = 2131820861;

        public static final int diagnose_proxy_title = 2131820862;

        public static final int diagnose_proxy_vpn_check_fail = 2131820863;

        public static final int diagnose_public_network_access_desp = 2131820864;

        public static final int diagnose_public_network_title = 2131820865;

        public static final int diagnose_reason_network_fail = 2131820866;

        public static final int diagnose_reason_network_timeout = 2131820867;

        public static final int diagnose_result_yes = 2131820868;

        public static final int diagnose_self_access_fail = 2131820869;

        public static final int diagnose_self_access_ok = 2131820870;

        public static final int diagnose_selfcheck_access_desp = 2131820871;

        public static final int diagnose_selfcheck_access_name = 2131820872;

        public static final int diagnose_selfcheck_content_empty = 2131820873;

        public static final int diagnose_selfcheck_dns_desp = 2131820874;

        public static final int diagnose_selfcheck_dns_fail = 2131820875;

        public static final int diagnose_selfcheck_dns_name = 2131820876;

        public static final int diagnose_selfcheck_dns_suggest = 2131820877;

        public static final int diagnose_selfcheck_dns_timeout = 2131820878;

        public static final int diagnose_status_failed = 2131820879;

        public static final int diagnose_stop = 2131820880;

        public static final int diagnose_submit = 2131820881;

        public static final int diagnose_tips = 2131820882;

        public static final int diagnose_total_result = 2131820883;

        public static final int diagnose_toutiao = 2131820884;

        public static final int diagnose_volcengine = 2131820885;

        public static final int diagnose_vpn_fail = 2131820886;

        public static final int diagnose_vpn_fail_get_location = 2131820887;

        public static final int diagnose_vpn_ok = 2131820888;

        public static final int diagnose_vpn_suggest = 2131820889;

        public static final int dialog_btn_known = 2131820890;

        public static final int dialog_cancel = 2131820891;

        public static final int dialog_logout_confirm = 2131820892;

        public static final int dialog_ok = 2131820893;

        public static final int download_progress = 2131820894;

        public static final int employee_wifi_account = 2131820895;

        public static final int employee_wifi_bottom_dialog_title = 2131820896;

        public static final int employee_wifi_cert_install_failed = 2131820897;

        public static final int employee_wifi_cert_install_tips = 2131820898;

        public static final int employee_wifi_conn_hide_ssid_error = 2131820899;

        public static final int employee_wifi_connect_error_auth = 2131820900;

        public static final int employee_wifi_connect_error_conflict = 2131820901;

        public static final int employee_wifi_connect_error_enable = 2131820902;

        public static final int employee_wifi_connect_error_old_config_exist = 2131820903;

        public static final int employee_wifi_connect_error_timeout = 2131820904;

        public static final int employee_wifi_connect_success = 2131820905;

        public static final int employee_wifi_connected = 2131820906;

        public static final int employee_wifi_connected_hint = 2131820907;

        public static final int employee_wifi_connecting = 2131820908;

        public static final int employee_wifi_disconnect = 2131820909;

        public static final int employee_wifi_disconnect_fail = 2131820910;

        public static final int employee_wifi_go_conn = 2131820911;

        public static final int employee_wifi_go_forget = 2131820912;

        public static final int employee_wifi_message_description = 2131820913;

        public static final int employee_wifi_message_title = 2131820914;

        public static final int employee_wifi_one_click = 2131820915;

        public static final int employee_wifi_title = 2131820916;

        public static final int error_icon_content_description = 2131820917;

        public static final int exposed_dropdown_menu_content_description = 2131820918;

        public static final int extra_func_security_check_title = 2131820919;

        public static final int fab_transformation_scrim_behavior = 2131820920;

        public static final int fab_transformation_sheet_behavior = 2131820921;

        public static final int face_or_screen_lock_prompt_message = 2131820922;

        public static final int face_prompt_message = 2131820923;

        public static final int fallback_menu_item_copy_link = 2131820924;

        public static final int fallback_menu_item_open_in_browser = 2131820925;

        public static final int fallback_menu_item_share_link = 2131820926;

        public static final int feedback_already_success = 2131820927;

        public static final int feedback_already_success_tips = 2131820928;

        public static final int feedback_backend = 2131820929;

        public static final int feedback_empty = 2131820930;

        public static final int feedback_hint = 2131820931;

        public static final int feedback_summary = 2131820932;

        public static final int feedback_type = 2131820933;

        public static final int feedback_type_address_not_access = 2131820934;

        public static final int feedback_type_net_other_problem = 2131820935;

        public static final int feedback_type_optimiz = 2131820936;

        public static final int feedback_type_other = 2131820937;

        public static final int feedback_type_vpn_error = 2131820938;

        public static final int fingerprint_dialog_icon_description = 2131820939;

        public static final int fingerprint_dialog_touch_sensor = 2131820940;

        public static final int fingerprint_error_hw_not_available = 2131820941;

        public static final int fingerprint_error_hw_not_present = 2131820942;

        public static final int fingerprint_error_lockout = 2131820943;

        public static final int fingerprint_error_no_fingerprints = 2131820944;

        public static final int fingerprint_error_user_canceled = 2131820945;

        public static final int fingerprint_not_recognized = 2131820946;

        public static final int fingerprint_or_screen_lock_prompt_message = 2131820947;

        public static final int fingerprint_prompt_message = 2131820948;

        public static final int function_common_scan = 2131820949;

        public static final int generic_error_no_device_credential = 2131820950;

        public static final int generic_error_no_keyguard = 2131820951;

        public static final int generic_error_user_canceled = 2131820952;

        public static final int guest_wifi_account = 2131820953;

        public static final int guest_wifi_account_copy_success = 2131820954;

        public static final int guest_wifi_account_pwd_copy_success = 2131820955;

        public static final int guest_wifi_account_pwd_text = 2131820956;

        public static final int guest_wifi_apply_success = 2131820957;

        public static final int guest_wifi_auth_dialog_btn = 2131820958;

        public static final int guest_wifi_auth_dialog_coming_hint = 2131820959;

        public static final int guest_wifi_auth_dialog_coming_tail = 2131820960;

        public static final int guest_wifi_auth_dialog_commit = 2131820961;

        public static final int guest_wifi_auth_dialog_msg = 2131820962;

        public static final int guest_wifi_auth_dialog_new = 2131820963;

        public static final int guest_wifi_auth_dialog_phone_hint = 2131820964;

        public static final int guest_wifi_auth_dialog_reason = 2131820965;

        public static final int guest_wifi_auth_dialog_title = 2131820966;

        public static final int guest_wifi_auth_qr_apply_msg = 2131820967;

        public static final int guest_wifi_auth_qr_apply_no_more = 2131820968;

        public static final int guest_wifi_auth_qr_apply_success = 2131820969;

        public static final int guest_wifi_auth_qr_apply_title = 2131820970;

        public static final int guest_wifi_auth_success = 2131820971;

        public static final int guest_wifi_card_hide = 2131820972;

        public static final int guest_wifi_card_show = 2131820973;

        public static final int guest_wifi_card_tips = 2131820974;

        public static final int guest_wifi_card_tips2 = 2131820975;

        public static final int guest_wifi_expiration_days = 2131820976;

        public static final int guest_wifi_expiration_hours = 2131820977;

        public static final int guest_wifi_expiration_oneday = 2131820978;

        public static final int guest_wifi_friday = 2131820979;

        public static final int guest_wifi_home_sheet_dialog_msg = 2131820980;

        public static final int guest_wifi_home_sheet_dialog_title = 2131820981;

        public static final int guest_wifi_invite = 2131820982;

        public static final int guest_wifi_label_day = 2131820983;

        public static final int guest_wifi_label_expiration = 2131820984;

        public static final int guest_wifi_label_hour = 2131820985;

        public static final int guest_wifi_label_minute = 2131820986;

        public static final int guest_wifi_mode = 2131820987;

        public static final int guest_wifi_monday = 2131820988;

        public static final int guest_wifi_not_active_format = 2131820989;

        public static final int guest_wifi_password = 2131820990;

        public static final int guest_wifi_password_apply = 2131820991;

        public static final int guest_wifi_password_btn = 2131820992;

        public static final int guest_wifi_password_copy = 2131820993;

        public static final int guest_wifi_password_copy_success = 2131820994;

        public static final int guest_wifi_password_title = 2131820995;

        public static final int guest_wifi_period = 2131820996;

        public static final int guest_wifi_period_format = 2131820997;

        public static final int guest_wifi_phone_label = 2131820998;

        public static final int guest_wifi_phone_none = 2131820999;

        public static final int guest_wifi_phone_wrong = 2131821000;

        public static final int guest_wifi_qrcode_btn = 2131821001;

        public static final int guest_wifi_reason_customer = 2131821002;

        public static final int guest_wifi_reason_fix = 2131821003;

        public static final int guest_wifi_reason_friends = 2131821004;

        public static final int guest_wifi_reason_interview = 2131821005;

        public static final int guest_wifi_reason_label = 2131821006;

        public static final int guest_wifi_reason_meeting = 2131821007;

        public static final int guest_wifi_reason_other = 2131821008;

        public static final int guest_wifi_record_date_format = 2131821009;

        public static final int guest_wifi_records_section_future = 2131821010;

        public static final int guest_wifi_records_section_history = 2131821011;

        public static final int guest_wifi_reinvite = 2131821012;

        public static final int guest_wifi_saturday = 2131821013;

        public static final int guest_wifi_scan_auth = 2131821014;

        public static final int guest_wifi_sms_btn = 2131821015;

        public static final int guest_wifi_sms_success = 2131821016;

        public static final int guest_wifi_status_active = 2131821017;

        public static final int guest_wifi_status_expired = 2131821018;

        public static final int guest_wifi_status_not_active = 2131821019;

        public static final int guest_wifi_sunday = 2131821020;

        public static final int guest_wifi_thursday = 2131821021;

        public static final int guest_wifi_time_label = 2131821022;

        public static final int guest_wifi_time_update = 2131821023;

        public static final int guest_wifi_tips_account = 2131821024;

        public static final int guest_wifi_tips_device_limit = 2131821025;

        public static final int guest_wifi_tips_title = 2131821026;

        public static final int guest_wifi_tips_visitor = 2131821027;

        public static final int guest_wifi_title = 2131821028;

        public static final int guest_wifi_today = 2131821029;

        public static final int guest_wifi_tomorrow = 2131821030;

        public static final int guest_wifi_tuesday = 2131821031;

        public static final int guest_wifi_wednesday = 2131821032;

        public static final int guest_wifi_yesterday = 2131821033;

        public static final int hide_bottom_view_on_scroll_behavior = 2131821034;

        public static final int home_all_apps = 2131821035;

        public static final int home_apps_search_empty = 2131821036;

        public static final int home_common_app_title = 2131821037;

        public static final int home_drawer_copy_email = 2131821038;

        public static final int home_drawer_menu_item_about = 2131821039;

        public static final int home_drawer_menu_item_account = 2131821040;

        public static final int home_drawer_menu_item_help = 2131821041;

        public static final int home_drawer_menu_item_setting = 2131821042;

        public static final int home_fp_otp_copy_toast = 2131821043;

        public static final int home_fp_otp_title = 2131821044;

        public static final int home_fp_vpn_config_current_node = 2131821045;

        public static final int home_fp_vpn_config_full_desp = 2131821046;

        public static final int home_fp_vpn_config_mode_selected_label = 2131821047;

        public static final int home_fp_vpn_config_split_desp = 2131821048;

        public static final int home_fp_vpn_config_tgw_desp = 2131821049;

        public static final int home_fp_vpn_mode_full = 2131821050;

        public static final int home_fp_vpn_mode_split = 2131821051;

        public static final int home_fp_vpn_mode_tgw = 2131821052;

        public static final int home_fp_vpn_online_time = 2131821053;

        public static final int home_fp_vpn_status_setting = 2131821054;

        public static final int home_fp_vpn_status_transform = 2131821055;

        public static final int home_fp_vpn_switch_off = 2131821056;

        public static final int home_fp_vpn_switch_on = 2131821057;

        public static final int home_fp_vpn_title = 2131821058;

        public static final int home_tips_no_network = 2131821059;

        public static final int home_toolbox_title = 2131821060;

        public static final int home_vpn_connect_dialog_action2_connect = 2131821061;

        public static final int home_vpn_connect_dialog_action2_disconnect = 2131821062;

        public static final int home_vpn_connect_dialog_title_connect = 2131821063;

        public static final int home_vpn_connect_dialog_title_disconnect = 2131821064;

        public static final int home_vpn_connect_failed_dialog_action2 = 2131821065;

        public static final int home_vpn_connect_failed_dialog_msg_err_exception = 2131821066;

        public static final int home_vpn_connect_failed_dialog_msg_err_network = 2131821067;

        public static final int home_vpn_connect_failed_dialog_msg_err_other = 2131821068;

        public static final int home_vpn_connect_failed_dialog_msg_err_tun = 2131821069;

        public static final int home_vpn_connect_failed_dialog_msg_err_vpn_communicate = 2131821070;

        public static final int home_vpn_connect_failed_dialog_msg_err_vpn_config = 2131821071;

        public static final int home_vpn_connect_failed_dialog_msg_err_vpnservice = 2131821072;

        public static final int home_vpn_connect_failed_dialog_otp_error = 2131821073;

        public static final int home_vpn_connect_failed_no_dot_support = 2131821074;

        public static final int home_vpn_mode_change_failed = 2131821075;

        public static final int home_vpn_mode_change_success = 2131821076;

        public static final int home_vpn_msg_err_handshake_timeout = 2131821077;

        public static final int home_vpn_node_change_failed = 2131821078;

        public static final int home_vpn_node_change_success = 2131821079;

        public static final int home_vpn_setting_current_mode = 2131821080;

        public static final int home_vpn_setting_ok = 2131821081;

        public static final int home_vpn_setting_testing = 2131821082;

        public static final int home_vpn_setting_timeout = 2131821083;

        public static final int home_vpn_setting_title = 2131821084;

        public static final int home_welcome = 2131821085;

        public static final int hours_ago = 2131821086;

        public static final int http_error_cert = 2131821087;

        public static final int http_error_dns = 2131821088;

        public static final int http_error_timeout = 2131821089;

        public static final int icon_content_description = 2131821090;

        public static final int item_view_role_description = 2131821091;

        public static final int just_now = 2131821092;

        public static final int library_android_database_sqlcipher_author = 2131821093;

        public static final int library_android_database_sqlcipher_authorWebsite = 2131821094;

        public static final int library_android_database_sqlcipher_isOpenSource = 2131821095;

        public static final int library_android_database_sqlcipher_libraryDescription = 2131821096;

        public static final int library_android_database_sqlcipher_libraryName = 2131821097;

        public static final int library_android_database_sqlcipher_libraryVersion = 2131821098;

        public static final int library_android_database_sqlcipher_libraryWebsite = 2131821099;

        public static final int library_android_database_sqlcipher_licenseLink = 2131821100;

        public static final int library_android_database_sqlcipher_repositoryLink = 2131821101;

        public static final int license_employee_expired_tips = 2131821102;

        public static final int license_guest_expired_tips = 2131821103;

        public static final int license_vpn_expired_tips = 2131821104;

        public static final int license_wifi_not_active_tips = 2131821105;

        public static final int license_wired_expired_tips = 2131821106;

        public static final int login_account_email = 2131821107;

        public static final int login_account_input_empty = 2131821108;

        public static final int login_account_input_hint = 2131821109;

        public static final int login_account_phone = 2131821110;

        public static final int login_admin_otp_hint = 2131821111;

        public static final int login_admin_otp_msg = 2131821112;

        public static final int login_auth_aad = 2131821113;

        public static final int login_auth_authing = 2131821114;

        public static final int login_auth_canceled = 2131821115;

        public static final int login_auth_dingtalk = 2131821116;

        public static final int login_auth_failed = 2131821117;

        public static final int login_auth_lark = 2131821118;

        public static final int login_auth_larksuite = 2131821119;

        public static final int login_auth_ldap = 2131821120;

        public static final int login_auth_nopermission = 2131821121;

        public static final int login_auth_okta = 2131821122;

        public static final int login_auth_passkey = 2131821123;

        public static final int login_auth_radius = 2131821124;

        public static final int login_auth_radius_challenge = 2131821125;

        public static final int login_auth_radius_challenge_hint = 2131821126;

        public static final int login_auth_userid = 2131821127;

        public static final int login_auth_weixin = 2131821128;

        public static final int login_btn_next = 2131821129;

        public static final int login_change_corp = 2131821130;

        public static final int login_change_corp_dialog_confirm = 2131821131;

        public static final int login_change_corp_dialog_msg = 2131821132;

        public static final int login_code_not_send = 2131821133;

        public static final int login_code_not_send_help = 2131821134;

        public static final int login_code_not_send_help2 = 2131821135;

        public static final int login_dingtalk_not_install = 2131821136;

        public static final int login_error_404_desc = 2131821137;

        public static final int login_error_404_title = 2131821138;

        public static final int login_error_account_empty = 2131821139;

        public static final int login_error_challenge_empty = 2131821140;

        public static final int login_error_password_empty = 2131821141;

        public static final int login_error_smsCode_empty = 2131821142;

        public static final int login_feilian_label = 2131821143;

        public static final int login_get_config_error = 2131821144;

        public static final int login_hint_ldap = 2131821145;

        public static final int login_init_pwd_hint = 2131821146;

        public static final int login_jump = 2131821147;

        public static final int login_label_ldap = 2131821148;

        public static final int login_mfa_again = 2131821149;

        public static final int login_mfa_btn_login = 2131821150;

        public static final int login_mfa_countdown = 2131821151;

        public static final int login_mfa_email_msg = 2131821152;

        public static final int login_mfa_input_hint = 2131821153;

        public static final int login_mfa_mobile_msg = 2131821154;

        public static final int login_otp_error_tips = 2131821155;

        public static final int login_otp_help = 2131821156;

        public static final int login_password_forget = 2131821157;

        public static final int login_password_forget_help = 2131821158;

        public static final int login_password_input_hint = 2131821159;

        public static final int login_password_title2 = 2131821160;

        public static final int login_protocol_label = 2131821161;

        public static final int login_protocol_privacy = 2131821162;

        public static final int login_protocol_user = 2131821163;

        public static final int login_pwd_forget_title = 2131821164;

        public static final int login_pwd_set_hint1 = 2131821165;

        public static final int login_pwd_set_hint2 = 2131821166;

        public static final int login_pwd_set_msg = 2131821167;

        public static final int login_pwd_set_msg_unnecessary = 2131821168;

        public static final int login_pwd_set_title = 2131821169;

        public static final int login_quick_aad = 2131821170;

        public static final int login_quick_authing = 2131821171;

        public static final int login_quick_dingtalk = 2131821172;

        public static final int login_quick_lark = 2131821173;

        public static final int login_quick_larksuite = 2131821174;

        public static final int login_quick_okta = 2131821175;

        public static final int login_quick_passkey = 2131821176;

        public static final int login_quick_radius = 2131821177;

        public static final int login_quick_weichat = 2131821178;

        public static final int login_scan_back = 2131821179;

        public static final int login_scan_cancel = 2131821180;

        public static final int login_scan_confirm = 2131821181;

        public static final int login_scan_success = 2131821182;

        public static final int login_scan_success2 = 2131821183;

        public static final int login_scan_verify_fail = 2131821184;

        public static final int login_scan_verify_success = 2131821185;

        public static final int login_scan_verify_success_back = 2131821186;

        public static final int login_scan_verify_success_hint = 2131821187;

        public static final int login_send_sms_success = 2131821188;

        public static final int login_sms_code = 2131821189;

        public static final int login_text_auth = 2131821190;

        public static final int login_title_ldap = 2131821191;

        public static final int login_title_welcome = 2131821192;

        public static final int login_type_admin_otp = 2131821193;

        public static final int login_type_email = 2131821194;

        public static final int login_type_init_password = 2131821195;

        public static final int login_type_mobile = 2131821196;

        public static final int login_type_otp = 2131821197;

        public static final int login_type_otp_help = 2131821198;

        public static final int login_type_otp_hint = 2131821199;

        public static final int login_type_otp_msg = 2131821200;

        public static final int login_type_password = 2131821201;

        public static final int login_v2_account_email = 2131821202;

        public static final int login_v2_account_phone = 2131821203;

        public static final int login_v2_auth_scan_pc = 2131821204;

        public static final int login_v2_auth_scan_pc_loading = 2131821205;

        public static final int login_v2_change_corp = 2131821206;

        public static final int login_v2_change_pwd_success_tips = 2131821207;

        public static final int login_v2_change_pwd_tips = 2131821208;

        public static final int login_v2_change_unit = 2131821209;

        public static final int login_v2_change_unit_dialog_desc = 2131821210;

        public static final int login_v2_change_unit_dialog_title = 2131821211;

        public static final int login_v2_country_code_search_hint = 2131821212;

        public static final int login_v2_country_code_title = 2131821213;

        public static final int login_v2_email_code = 2131821214;

        public static final int login_v2_error_desc = 2131821215;

        public static final int login_v2_forget_password_tips = 2131821216;

        public static final int login_v2_forget_pwd_mfa_desc = 2131821217;

        public static final int login_v2_input_unit_code = 2131821218;

        public static final int login_v2_input_unit_code_desc = 2131821219;

        public static final int login_v2_language = 2131821220;

        public static final int login_v2_mfa_countdown = 2131821221;

        public static final int login_v2_mfa_email_desc = 2131821222;

        public static final int login_v2_mfa_email_desc_empty = 2131821223;

        public static final int login_v2_mfa_mobile_desc = 2131821224;

        public static final int login_v2_mfa_mobile_desc_empty = 2131821225;

        public static final int login_v2_mfa_otp_desc = 2131821226;

        public static final int login_v2_mfa_password_desc = 2131821227;

        public static final int login_v2_mfa_title_otp = 2131821228;

        public static final int login_v2_mfa_title_password = 2131821229;

        public static final int login_v2_more_auth = 2131821230;

        public static final int login_v2_more_mfa_type = 2131821231;

        public static final int login_v2_passkey_mfa_desc = 2131821232;

        public static final int login_v2_passkey_mfa_title = 2131821233;

        public static final int login_v2_password_not_same = 2131821234;

        public static final int login_v2_password_wrong_tips = 2131821235;

        public static final int login_v2_phone_input_hint = 2131821236;

        public static final int login_v2_quick_label = 2131821237;

        public static final int login_v2_quick_login_btn = 2131821238;

        public static final int login_v2_quick_login_desc = 2131821239;

        public static final int login_v2_scan_pc = 2131821240;

        public static final int login_v2_scan_pc_corp_code_not_match = 2131821241;

        public static final int login_v2_scan_pc_desc = 2131821242;

        public static final int login_v2_scan_pc_desc_item = 2131821243;

        public static final int login_v2_scan_pc_failed = 2131821244;

        public static final int login_v2_scan_pc_failed_repeat = 2131821245;

        public static final int login_v2_scan_pc_failed_tips = 2131821246;

        public static final int login_v2_scan_pc_timeout = 2131821247;

        public static final int login_v2_scan_pc_tips = 2131821248;

        public static final int login_v2_select_unit = 2131821249;

        public static final int login_v2_select_unit_desc = 2131821250;

        public static final int login_v2_unit_code = 2131821251;

        public static final int login_v2_unit_main = 2131821252;

        public static final int login_v2_unit_sub = 2131821253;

        public static final int login_v2_verify_account = 2131821254;

        public static final int login_v2_verify_email = 2131821255;

        public static final int login_v2_verify_mobile = 2131821256;

        public static final int login_weixin_not_install = 2131821257;

        public static final int logout_all_devices = 2131821258;

        public static final int logout_confirm = 2131821259;

        public static final int logout_current_device = 2131821260;

        public static final int logout_dialog_tips = 2131821261;

        public static final int material_clock_display_divider = 2131821262;

        public static final int material_clock_toggle_content_description = 2131821263;

        public static final int material_hour_selection = 2131821264;

        public static final int material_hour_suffix = 2131821265;

        public static final int material_minute_selection = 2131821266;

        public static final int material_minute_suffix = 2131821267;

        public static final int material_motion_easing_accelerated = 2131821268;

        public static final int material_motion_easing_decelerated = 2131821269;

        public static final int material_motion_easing_emphasized = 2131821270;

        public static final int material_motion_easing_linear = 2131821271;

        public static final int material_motion_easing_standard = 2131821272;

        public static final int material_slider_range_end = 2131821273;

        public static final int material_slider_range_start = 2131821274;

        public static final int material_timepicker_am = 2131821275;

        public static final int material_timepicker_clock_mode_description = 2131821276;

        public static final int material_timepicker_hour = 2131821277;

        public static final int material_timepicker_minute = 2131821278;

        public static final int material_timepicker_pm = 2131821279;

        public static final int material_timepicker_select_time = 2131821280;

        public static final int material_timepicker_text_input_mode_description = 2131821281;

        public static final int mfa_code_send_fail = 2131821282;

        public static final int mfa_code_send_success = 2131821283;

        public static final int mfa_code_verify_fail = 2131821284;

        public static final int mfa_code_verify_success = 2131821285;

        public static final int mfa_push_confirm_success = 2131821286;

        public static final int mfa_push_conn_confirm = 2131821287;

        public static final int mfa_push_permission_open = 2131821288;

        public static final int mfa_push_permission_tips = 2131821289;

        public static final int mfa_push_permission_title = 2131821290;

        public static final int minutes_ago = 2131821291;

        public static final int mtrl_badge_numberless_content_description = 2131821292;

        public static final int mtrl_chip_close_icon_content_description = 2131821293;

        public static final int mtrl_exceed_max_badge_number_content_description = 2131821294;

        public static final int mtrl_exceed_max_badge_number_suffix = 2131821295;

        public static final int mtrl_picker_a11y_next_month = 2131821296;

        public static final int mtrl_picker_a11y_prev_month = 2131821297;

        public static final int mtrl_picker_announce_current_selection = 2131821298;

        public static final int mtrl_picker_cancel = 2131821299;

        public static final int mtrl_picker_confirm = 2131821300;

        public static final int mtrl_picker_date_header_selected = 2131821301;

        public static final int mtrl_picker_date_header_title = 2131821302;

        public static final int mtrl_picker_date_header_unselected = 2131821303;

        public static final int mtrl_picker_day_of_week_column_header = 2131821304;

        public static final int mtrl_picker_invalid_format = 2131821305;

        public static final int mtrl_picker_invalid_format_example = 2131821306;

        public static final int mtrl_picker_invalid_format_use = 2131821307;

        public static final int mtrl_picker_invalid_range = 2131821308;

        public static final int mtrl_picker_navigate_to_year_description = 2131821309;

        public static final int mtrl_picker_out_of_range = 2131821310;

        public static final int mtrl_picker_range_header_only_end_selected = 2131821311;

        public static final int mtrl_picker_range_header_only_start_selected = 2131821312;

        public static final int mtrl_picker_range_header_selected = 2131821313;

        public static final int mtrl_picker_range_header_title = 2131821314;

        public static final int mtrl_picker_range_header_unselected = 2131821315;

        public static final int mtrl_picker_save = 2131821316;

        public static final int mtrl_picker_text_input_date_hint = 2131821317;

        public static final int mtrl_picker_text_input_date_range_end_hint = 2131821318;

        public static final int mtrl_picker_text_input_date_range_start_hint = 2131821319;

        public static final int mtrl_picker_text_input_day_abbr = 2131821320;

        public static final int mtrl_picker_text_input_month_abbr = 2131821321;

        public static final int mtrl_picker_text_input_year_abbr = 2131821322;

        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821323;

        public static final int mtrl_picker_toggle_to_day_selection = 2131821324;

        public static final int mtrl_picker_toggle_to_text_input_mode = 2131821325;

        public static final int mtrl_picker_toggle_to_year_selection = 2131821326;

        public static final int nav_app_bar_navigate_up_description = 2131821327;

        public static final int nav_app_bar_open_drawer_description = 2131821328;

        public static final int network_diagnose_dashboard_refresh = 2131821329;

        public static final int network_err = 2131821330;

        public static final int not_connect = 2131821331;

        public static final int operator_dianxin = 2131821332;

        public static final int operator_liantong = 2131821333;

        public static final int operator_yidong = 2131821334;

        public static final int otp_action_edit = 2131821335;

        public static final int otp_action_migration = 2131821336;

        public static final int otp_action_title = 2131821337;

        public static final int otp_add_complete = 2131821338;

        public static final int otp_add_success = 2131821339;

        public static final int otp_add_success_tips = 2131821340;

        public static final int otp_delete_dialog_account = 2131821341;

        public static final int otp_delete_dialog_del = 2131821342;

        public static final int otp_delete_dialog_title = 2131821343;

        public static final int otp_mfa_again = 2131821344;

        public static final int otp_mfa_input_hint = 2131821345;

        public static final int otp_mfa_msg = 2131821346;

        public static final int otp_mfa_msg_default = 2131821347;

        public static final int otp_mfa_title_email = 2131821348;

        public static final int otp_mfa_title_sms = 2131821349;

        public static final int otp_migration_confirm = 2131821350;

        public static final int otp_migration_failed_not_support = 2131821351;

        public static final int otp_migration_failed_overflow = 2131821352;

        public static final int otp_migration_failed_repeat = 2131821353;

        public static final int otp_migration_help_desc = 2131821354;

        public static final int otp_migration_help_desc1 = 2131821355;

        public static final int otp_migration_help_desc2 = 2131821356;

        public static final int otp_migration_help_title = 2131821357;

        public static final int otp_migration_help_title1 = 2131821358;

        public static final int otp_migration_help_title2 = 2131821359;

        public static final int otp_migration_need_screenlock = 2131821360;

        public static final int otp_migration_screenlock_no = 2131821361;

        public static final int otp_migration_tips = 2131821362;

        public static final int otp_not_support = 2131821363;

        public static final int otp_overflow = 2131821364;

        public static final int otp_repeat = 2131821365;

        public static final int otp_scan_add = 2131821366;

        public static final int otp_show_all = 2131821367;

        public static final int passkey_add = 2131821368;

        public static final int passkey_credential_select_title = 2131821369;

        public static final int passkey_delete_dialog_desc = 2131821370;

        public static final int passkey_delete_dialog_title = 2131821371;

        public static final int passkey_delete_success = 2131821372;

        public static final int passkey_list_empty = 2131821373;

        public static final int passkey_login_failed = 2131821374;

        public static final int passkey_login_failed_notfound = 2131821375;

        public static final int passkey_reg_failed = 2131821376;

        public static final int passkey_register_back_home = 2131821377;

        public static final int passkey_register_finish = 2131821378;

        public static final int passkey_register_hint = 2131821379;

        public static final int passkey_register_introduce = 2131821380;

        public static final int passkey_register_introduce_desc = 2131821381;

        public static final int passkey_register_privacy = 2131821382;

        public static final int passkey_register_privacy_desc = 2131821383;

        public static final int passkey_register_setting = 2131821384;

        public static final int passkey_register_setting_desc = 2131821385;

        public static final int passkey_register_success_tips = 2131821386;

        public static final int passkey_register_tips1 = 2131821387;

        public static final int passkey_register_tips2 = 2131821388;

        public static final int passkey_register_tips3 = 2131821389;

        public static final int passkey_rename = 2131821390;

        public static final int passkey_rename_empty = 2131821391;

        public static final int passkey_rename_hint = 2131821392;

        public static final int passkey_rename_invalid = 2131821393;

        public static final int passkey_rename_save = 2131821394;

        public static final int passkey_rename_title = 2131821395;

        public static final int password_toggle_content_description = 2131821396;

        public static final int path_password_eye = 2131821397;

        public static final int path_password_eye_mask_strike_through = 2131821398;

        public static final int path_password_eye_mask_visible = 2131821399;

        public static final int path_password_strike_through = 2131821400;

        public static final int permission_camera_desc = 2131821401;

        public static final int permission_camera_title = 2131821402;

        public static final int permission_label_camera = 2131821403;

        public static final int permission_label_location = 2131821404;

        public static final int permission_label_read_contacts = 2131821405;

        public static final int permission_label_write_contacts = 2131821406;

        public static final int permission_label_write_sdcard = 2131821407;

        public static final int permission_location_request = 2131821408;

        public static final int privacy_negative = 2131821409;

        public static final int privacy_notice = 2131821410;

        public static final int privacy_positive = 2131821411;

        public static final int privacy_protocol_label = 2131821412;

        public static final int privacy_protocol_prefix = 2131821413;

        public static final int privacy_protocol_suffix = 2131821414;

        public static final int privacy_read_tips = 2131821415;

        public static final int rationale_ask = 2131821416;

        public static final int rationale_ask_again = 2131821417;

        public static final int safemode_fix = 2131821418;

        public static final int safemode_send_log = 2131821419;

        public static final int safemode_tips = 2131821420;

        public static final int safemode_upgrade = 2131821421;

        public static final int scan_cannot_decode = 2131821422;

        public static final int scan_cannot_find_file = 2131821423;

        public static final int scan_permission_camera_desc = 2131821424;

        public static final int scan_permission_camera_title = 2131821425;

        public static final int scan_permission_read_storage_desc = 2131821426;

        public static final int scan_permission_read_storage_title = 2131821427;

        public static final int scan_tips = 2131821428;

        public static final int scanner_unknown = 2131821429;

        public static final int screen_lock_prompt_message = 2131821430;

        public static final int search_menu_title = 2131821431;

        public static final int security_check_certificate_default = 2131821432;

        public static final int security_check_certificate_user = 2131821433;

        public static final int security_check_dashboard_loading = 2131821434;

        public static final int security_check_develop_default = 2131821435;

        public static final int security_check_develop_enable = 2131821436;

        public static final int security_check_develop_usb = 2131821437;

        public static final int security_check_device_default = 2131821438;

        public static final int security_check_grade_high_danger = 2131821439;

        public static final int security_check_grade_low_danger = 2131821440;

        public static final int security_check_grade_mid_danger = 2131821441;

        public static final int security_check_grade_safe = 2131821442;

        public static final int security_check_item_desp_default = 2131821443;

        public static final int security_check_label_certificate = 2131821444;

        public static final int security_check_label_develop = 2131821445;

        public static final int security_check_label_device = 2131821446;

        public static final int security_check_label_network = 2131821447;

        public static final int security_check_label_screenlock = 2131821448;

        public static final int security_check_refresh_text = 2131821449;

        public static final int security_check_refresh_text_again = 2131821450;

        public static final int security_check_result_desp1 = 2131821451;

        public static final int security_check_result_desp2 = 2131821452;

        public static final int security_check_root = 2131821453;

        public static final int security_check_screenlock_default = 2131821454;

        public static final int security_check_screenlock_no = 2131821455;

        public static final int security_check_screenlock_pic = 2131821456;

        public static final int security_check_wifi_default = 2131821457;

        public static final int security_check_wifi_encode_no = 2131821458;

        public static final int security_check_wifi_encode_poor = 2131821459;

        public static final int security_check_wifi_proxy_set = 2131821460;

        public static final int setting_language_button_text = 2131821461;

        public static final int setting_language_desp = 2131821462;

        public static final int setting_language_title = 2131821463;

        public static final int setting_quit_dialog_content = 2131821464;

        public static final int setting_quit_dialog_title = 2131821465;

        public static final int setting_quite = 2131821466;

        public static final int setting_vibrate_desp = 2131821467;

        public static final int setting_vibrate_title = 2131821468;

        public static final int setting_voice_desp = 2131821469;

        public static final int setting_voice_title = 2131821470;

        public static final int setting_vpn_desp = 2131821471;

        public static final int setting_vpn_title = 2131821472;

        public static final int slidingmenu_feedback = 2131821473;

        public static final int spa_auth_confirm = 2131821474;

        public static final int spa_auth_desc = 2131821475;

        public static final int spa_auth_failed_btn = 2131821476;

        public static final int spa_auth_failed_desc = 2131821477;

        public static final int spa_auth_failed_title = 2131821478;

        public static final int spa_auth_help = 2131821479;

        public static final int spa_auth_help_title = 2131821480;

        public static final int spa_auth_retry = 2131821481;

        public static final int spa_tips_desc = 2131821482;

        public static final int spa_tips_title = 2131821483;

        public static final int srl_component_falsify = 2131821484;

        public static final int srl_content_empty = 2131821485;

        public static final int srl_footer_failed = 2131821486;

        public static final int srl_footer_finish = 2131821487;

        public static final int srl_footer_loading = 2131821488;

        public static final int srl_footer_nothing = 2131821489;

        public static final int srl_footer_pulling = 2131821490;

        public static final int srl_footer_refreshing = 2131821491;

        public static final int srl_footer_release = 2131821492;

        public static final int srl_header_failed = 2131821493;

        public static final int srl_header_finish = 2131821494;

        public static final int srl_header_loading = 2131821495;

        public static final int srl_header_pulling = 2131821496;

        public static final int srl_header_refreshing = 2131821497;

        public static final int srl_header_release = 2131821498;

        public static final int srl_header_secondary = 2131821499;

        public static final int srl_header_update = 2131821500;

        public static final int status_bar_notification_info_overflow = 2131821501;

        public static final int tile_has_not_vpn_permission = 2131821502;

        public static final int title_settings_dialog = 2131821503;

        public static final int unknown_source_apk_install_button = 2131821504;

        public static final int unknown_source_apk_install_text = 2131821505;

        public static final int upgrade_cancel = 2131821506;

        public static final int upgrade_confirm = 2131821507;

        public static final int upgrade_download_progress = 2131821508;

        public static final int upgrade_download_start = 2131821509;

        public static final int upgrade_download_success = 2131821510;

        public static final int upgrade_fail = 2131821511;

        public static final int upgrade_ing = 2131821512;

        public static final int upgrade_title = 2131821513;

        public static final int use_biometric_label = 2131821514;

        public static final int use_biometric_or_screen_lock_label = 2131821515;

        public static final int use_face_label = 2131821516;

        public static final int use_face_or_screen_lock_label = 2131821517;

        public static final int use_fingerprint_label = 2131821518;

        public static final int use_fingerprint_or_screen_lock_label = 2131821519;

        public static final int use_screen_lock_label = 2131821520;

        public static final int vpn_cant_find_vpn_locations = 2131821521;

        public static final int vpn_chart_current_delay = 2131821522;

        public static final int vpn_chart_delay_label = 2131821523;

        public static final int vpn_chart_net_5g = 2131821524;

        public static final int vpn_chart_net_wifi = 2131821525;

        public static final int vpn_chart_no_network = 2131821526;

        public static final int vpn_chart_no_network_desc = 2131821527;

        public static final int vpn_chart_no_recovery_log = 2131821528;

        public static final int vpn_chart_recovery_log = 2131821529;

        public static final int vpn_chart_recovery_show_all = 2131821530;

        public static final int vpn_chart_speed_good = 2131821531;

        public static final int vpn_chart_speed_middle = 2131821532;

        public static final int vpn_chart_switch_node = 2131821533;

        public static final int vpn_chart_switch_node_desc = 2131821534;

        public static final int vpn_chart_switch_protocol = 2131821535;

        public static final int vpn_chart_switch_protocol_desc = 2131821536;

        public static final int vpn_chart_timeout = 2131821537;

        public static final int vpn_chart_title = 2131821538;

        public static final int vpn_delay_label = 2131821539;

        public static final int vpn_delay_time_label = 2131821540;

        public static final int vpn_disconnected_fail = 2131821541;

        public static final int vpn_err_not_support_full = 2131821542;

        public static final int vpn_err_not_support_split = 2131821543;

        public static final int vpn_error_current_node_ping_failed = 2131821544;

        public static final int vpn_export_none_tips = 2131821545;

        public static final int vpn_export_pelease_select = 2131821546;

        public static final int vpn_export_status_ok = 2131821547;

        public static final int vpn_export_status_unusual = 2131821548;

        public static final int vpn_export_title = 2131821549;

        public static final int vpn_http_error = 2131821550;

        public static final int vpn_location_atleast_one = 2131821551;

        public static final int vpn_mfa_go_verify = 2131821552;

        public static final int vpn_mfa_open_app = 2131821553;

        public static final int vpn_mfa_required_title = 2131821554;

        public static final int vpn_network_change_ignore = 2131821555;

        public static final int vpn_network_change_reconnect = 2131821556;

        public static final int vpn_network_change_tips = 2131821557;

        public static final int vpn_network_change_tips_btn = 2131821558;

        public static final int vpn_network_change_tips_ignore = 2131821559;

        public static final int vpn_network_change_tips_title = 2131821560;

        public static final int vpn_node_deticated = 2131821561;

        public static final int vpn_permission_allow_hint = 2131821562;

        public static final int vpn_recovery_desc_fixing = 2131821563;

        public static final int vpn_recovery_desc_switch_node = 2131821564;

        public static final int vpn_recovery_desc_switch_protocol = 2131821565;

        public static final int vpn_recovery_wait_fixing = 2131821566;

        public static final int vpn_tips_desc_hotspot_detected = 2131821567;

        public static final int vpn_tips_desc_kick_out = 2131821568;

        public static final int vpn_tips_title_hotspot_detected = 2131821569;

        public static final int vpn_tips_title_kick_out = 2131821570;

        public static final int web_permission_request_camera_message = 2131821571;

        public static final int web_permission_request_title = 2131821572;

        public static final int webview_load_fail = 2131821573;

        public static final int webview_load_fail_desp2 = 2131821574;

        public static final int webview_open_browser = 2131821575;

        public static final int webview_retry = 2131821576;

        public static final int webview_toolbar_timeout = 2131821577;

        public static final int widget_has_not_vpn_permission = 2131821578;

        public static final int wifi_btn_retry = 2131821579;

        public static final int wifi_cert_config = 2131821580;

        public static final int wifi_cert_config_desc = 2131821581;

        public static final int wifi_cert_config_help = 2131821582;

        public static final int wifi_cert_config_help_manual = 2131821583;

        public static final int wifi_cert_config_requesting_busy1 = 2131821584;

        public static final int wifi_cert_conn = 2131821585;

        public static final int wifi_cert_connect = 2131821586;

        public static final int wifi_cert_connect_desc = 2131821587;

        public static final int wifi_cert_connecting = 2131821588;

        public static final int wifi_cert_expire_soon = 2131821589;

        public static final int wifi_cert_expired_tips = 2131821590;

        public static final int wifi_cert_info_wrong = 2131821591;

        public static final int wifi_cert_not_config = 2131821592;

        public static final int wifi_cert_not_connect = 2131821593;

        public static final int wifi_cert_pwd = 2131821594;

        public static final int wifi_cert_reconfig = 2131821595;

        public static final int wifi_cert_retry = 2131821596;

        public static final int wifi_connect_fail_msg = 2131821597;

        public static final int wifi_guest_account = 2131821598;

        public static final int wifi_guest_apply = 2131821599;

        public static final int wifi_guest_expire_label = 2131821600;

        public static final int wifi_guest_title = 2131821601;

        public static final int wifi_hide_password_tips = 2131821602;

        public static final int wifi_home_banner_content = 2131821603;

        public static final int wifi_need_password = 2131821604;

        public static final int wifi_password = 2131821605;

        public static final int wifi_permission_agree = 2131821606;

        public static final int wifi_permission_denied_desc = 2131821607;

        public static final int wifi_permission_location_title = 2131821608;

        public static final int wifi_permission_reject = 2131821609;

        public static final int wifi_permission_title = 2131821610;

        public static final int wifi_pwd_conn_desc = 2131821611;

        public static final int wifi_reset_password = 2131821612;

        public static final int wifi_state_not_connect = 2131821613;

        public static final int wifi_state_not_connect_desc = 2131821614;

        public static final int wired_account_pwd_text = 2131821615;

        public static final int wired_network_account = 2131821616;

        public static final int wired_network_label = 2131821617;

        public static final int wired_network_password = 2131821618;

        public static final int wired_network_title = 2131821619;

        public static final int wired_reset_dialog_label = 2131821620;

        public static final int wired_reset_dialog_title = 2131821621;

        public static final int wired_reset_password_success = 2131821622;
    }
}
