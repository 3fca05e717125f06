/*
 * Resolves, at run time and by name, the integer ids of resources packaged with the host
 * application and stores them in public static int fields, grouped into nested classes by resource
 * type in the same shape as Android's generated R class. init reads the Resources and package name
 * from a Context and assigns the fields it names, one getIdentifier call each; a name that is not
 * found yields 0. Other code reads the fields after init has run, and before that each one holds
 * Java's default 0. The only derived value is styleable's array, which copies two attr ids when
 * that class first initializes, so it must be first used after init.
 */
package com.solsavio.mobile.base;

import android.content.Context;
import android.content.res.Resources;

/* 运行时按名称从宿主包中查找资源 id */
public final class GrR {

	/**
	 * Each of these strings is passed to getIdentifier as the resource type, so a name is searched
	 * only within that type. The fields are private and no code in this class reassigns them, so
	 * they behave as constants even though they are not declared final.
	 */
	private static String animType = "anim";
	/**
	 * Used only for the two custom attribute lookups at the end of init, whose results styleable
	 * then gathers into its array.
	 */
	private static String attrType = "attr";
	/**
	 * A colour lookup returns the resource id, not the colour value. The caller resolves the
	 * actual ARGB value later through Resources or Context using that id.
	 */
	private static String colorType = "color";
	/**
	 * Dimension lookups also return only an id. The size in pixels comes from a later Resources
	 * call, which applies the screen density at that point.
	 */
	private static String dimenType = "dimen";
	/**
	 * A lookup with this type finds only drawable resources. An image placed under mipmap belongs
	 * to a different type and comes back as 0 here.
	 */
	private static String drawableType = "drawable";
	/**
	 * Ids declared with @+id in any layout share one namespace, so this type finds a view id no
	 * matter which layout file declares it.
	 */
	private static String idType = "id";
	/**
	 * A lookup with this type resolves only layout files. A name that also exists under another
	 * type is kept apart from it by this argument.
	 */
	private static String layoutType = "layout";
	/**
	 * The resource type for string-array entries, and for other array resources as well, is array.
	 * Lookups using this field therefore reach any array resource with the given name, whatever
	 * its items are.
	 */
	private static String stringArrayType = "array";
	private static String stringType = "string";
	private static String styleType = "style";
	
	/**
	 * Assigns the fields named in its body from the resource table of ctx's package. It must run
	 * before any of those fields is read, because until then they all hold 0. Calling it again
	 * stores the same ids, since resource ids do not change while the app runs. A null ctx throws
	 * NullPointerException on the first line. A name missing from the package leaves its field at
	 * 0, which no real resource uses, so 0 marks a failed lookup and no exception is raised.
	 */
	public static void init(Context ctx) {
		// Fetched once and reused for every lookup below. Resource ids are the same in every
		// configuration, so the Context's current locale or orientation has no effect on the
		// values stored.
		Resources res = ctx.getResources();
		// Passing the package name makes getIdentifier search this package's resource table.
		// Unqualified names therefore never match framework resources under the android package.
		String pkgName = ctx.getPackageName();

		// String ids start here. Each literal must equal the resource name exactly, because the
		// lookup is a run-time string search: a typo still compiles but yields 0. For example, if
		// gr_login_title were missing from the package, string.gr_login_title would stay 0.
		string.gr_login_title = res.getIdentifier("gr_login_title", stringType, pkgName);
		string.gr_fastreg_snap_shot_tip = res.getIdentifier("gr_fastreg_snap_shot_tip", stringType, pkgName);
		string.gr_not_account = res.getIdentifier("gr_not_account", stringType, pkgName);
		string.gr_is_logining_remote = res.getIdentifier("gr_is_logining_remote", stringType, pkgName);
		string.gr_username_not_null = res.getIdentifier("gr_username_not_null", stringType, pkgName);
		string.gr_username_not_less_than_six = res.getIdentifier("gr_username_not_less_than_six", stringType, pkgName);
		string.gr_is_check_account = res.getIdentifier("gr_is_check_account", stringType, pkgName);

		// Each line in these blocks has the same shape: the literal repeats the field name, the
		// type is stringType, and the result goes to the field of that name in string. Adding a
		// line without declaring the field does not compile, and declaring the field without
		// adding a line leaves it at 0.
		string.gr_username_not_more_than_twenty_five = res.getIdentifier("gr_username_not_more_than_twenty_five", stringType, pkgName);
		string.gr_email_not_null = res.getIdentifier("gr_email_not_null", stringType, pkgName);
		string.gr_email_format_error = res.getIdentifier("gr_email_format_error", stringType, pkgName);
		string.gr_code_not_null = res.getIdentifier("gr_code_not_null", stringType, pkgName);
		string.gr_code_sended = res.getIdentifier("gr_code_sended", stringType, pkgName);
		string.gr_code_check_success = res.getIdentifier("gr_code_check_success", stringType, pkgName);
		string.gr_limit_input_password_str = res.getIdentifier("gr_limit_input_password_str", stringType, pkgName);
		string.gr_forgetpwd_title = res.getIdentifier("gr_forgetpwd_title", stringType, pkgName);
		string.gr_forgetpwd_new_pwd_not_null = res.getIdentifier("gr_forgetpwd_new_pwd_not_null", stringType, pkgName);
		// Only the spacing after the comma differs on this and the next few lines. The arguments
		// follow the same pattern as every other string lookup.
		string.gr_forgetpwd_new_pwd_not_smaller_six = res.getIdentifier("gr_forgetpwd_new_pwd_not_smaller_six",stringType, pkgName);
		string.gr_forgetpwd_confirm_pwd_not_null = res.getIdentifier("gr_forgetpwd_confirm_pwd_not_null", stringType,pkgName);
		string.gr_forgetpwd_confirm_pwd_not_smaller_six = res.getIdentifier("gr_forgetpwd_confirm_pwd_not_smaller_six",stringType, pkgName);
		string.gr_forgetpwd_pwd_not_same = res.getIdentifier("gr_forgetpwd_pwd_not_same", stringType, pkgName);
		string.gr_old_pwd_not_null = res.getIdentifier("gr_old_pwd_not_null", stringType, pkgName);
		string.gr_new_pwd_not_null = res.getIdentifier("gr_new_pwd_not_null", stringType, pkgName);
		string.gr_new_pwd_not_smaller_six = res.getIdentifier("gr_new_pwd_not_smaller_six", stringType, pkgName);
		string.gr_old_pwd_not_bigger_twenty_five = res.getIdentifier("gr_old_pwd_not_bigger_twenty_five", stringType, pkgName);
		string.gr_confirm_pwd_not_bigger_twenty_five = res.getIdentifier("gr_confirm_pwd_not_bigger_twenty_five",stringType, pkgName);
		string.gr_changepwd_title = res.getIdentifier("gr_changepwd_title", stringType, pkgName);
		string.gr_get_email_code = res.getIdentifier("gr_get_email_code", stringType, pkgName);
		string.gr_forgetpwd_time_count_down = res.getIdentifier("gr_forgetpwd_time_count_down", stringType, pkgName);
		string.gr_bindingemail_title = res.getIdentifier("gr_bindingemail_title", stringType, pkgName);
		string.gr_bindingemail_not_null = res.getIdentifier("gr_bindingemail_not_null", stringType, pkgName);
		string.gr_bindingemail_sended_tip = res.getIdentifier("gr_bindingemail_sended_tip", stringType, pkgName);
		string.gr_kefu_title = res.getIdentifier("gr_kefu_title", stringType, pkgName);
		string.gr_permission_title = res.getIdentifier("gr_permission_title", stringType, pkgName);

		// Blank lines between groups are only visual. Each statement writes its own field and
		// reads no other field, so the groups can be reordered freely.
		string.gr_kefu_email_address_copy_success = res.getIdentifier("gr_kefu_email_address_copy_success", stringType, pkgName);
		
		string.gr_img_desc = res.getIdentifier("gr_img_desc", stringType, pkgName);
		// gr_network_error is also looked up as a layout further down. Because the type argument
		// differs, the two calls return two distinct ids for the same name.
		string.gr_network_error = res.getIdentifier("gr_network_error", stringType, pkgName);
		string.gr_error_code = res.getIdentifier("gr_error_code", stringType, pkgName);
		string.gr_have_not_history_account = res.getIdentifier("gr_have_not_history_account", stringType, pkgName);
		string.gr_agree_register_agreement = res.getIdentifier("gr_agree_register_agreement", stringType, pkgName);
		string.gr_input_form_error = res.getIdentifier("gr_input_form_error", stringType, pkgName);
		string.gr_is_logining = res.getIdentifier("gr_is_logining", stringType, pkgName);
		string.gr_register_success = res.getIdentifier("gr_register_success", stringType, pkgName);
		string.gr_register_title = res.getIdentifier("gr_register_title", stringType, pkgName);
		string.gr_fast_register_title = res.getIdentifier("gr_fast_register_title", stringType, pkgName);
		string.gr_register_agreement_title = res.getIdentifier("gr_register_agreement_title", stringType, pkgName);
		string.gr_register_policy = res.getIdentifier("gr_register_policy", stringType, pkgName);

		string.gr_is_registering = res.getIdentifier("gr_is_registering", stringType, pkgName);

		string.gr_error_parameters = res.getIdentifier("gr_error_parameters", stringType, pkgName);
		string.gr_password_null = res.getIdentifier("gr_password_null", stringType, pkgName);
		// The mixed case in gr_grAcount_check is part of the name the lookup has to match, so the
		// literal keeps it exactly as it is.
		string.gr_grAcount_check = res.getIdentifier("gr_grAcount_check", stringType, pkgName);
		string.gr_reset_pwd_success = res.getIdentifier("gr_reset_pwd_success", stringType, pkgName);
		string.gr_error_input = res.getIdentifier("gr_error_input", stringType, pkgName);
		string.gr_please_relogin = res.getIdentifier("gr_please_relogin", stringType, pkgName);
		string.gr_progress_wait = res.getIdentifier("gr_progress_wait", stringType, pkgName);
		string.gr_exit_confirm = res.getIdentifier("gr_exit_confirm", stringType, pkgName);
		string.gr_not_login = res.getIdentifier("gr_not_login", stringType, pkgName);
		string.gr_is_ordering = res.getIdentifier("gr_is_ordering", stringType, pkgName);
		string.gr_is_get_order_ing = res.getIdentifier("gr_is_get_order_ing", stringType, pkgName);
		// gr_enter_game_wait is declared near the top of string but looked up here. The order of
		// lookups inside init does not matter, because each line writes only its own field.
		string.gr_enter_game_wait = res.getIdentifier("gr_enter_game_wait", stringType, pkgName);
		string.gr_pay_center_title = res.getIdentifier("gr_pay_center_title", stringType, pkgName);
		string.gr_kefu_email_pay = res.getIdentifier("gr_kefu_email_pay", stringType, pkgName);
		string.gr_submit_order_failed = res.getIdentifier("gr_submit_order_failed", stringType, pkgName);
		string.gr_completing_pay = res.getIdentifier("gr_completing_pay", stringType, pkgName);
		string.gr_pay_platform_tip = res.getIdentifier("gr_pay_platform_tip", stringType, pkgName);
		string.gr_not_install_wx = res.getIdentifier("gr_not_install_wx", stringType, pkgName);
		string.gr_not_install_a = res.getIdentifier("gr_not_install_a", stringType, pkgName);
		string.gr_show_ensure = res.getIdentifier("gr_show_ensure", stringType, pkgName);
		
		// This group follows the same rule as the strings above: the literal and the field share a
		// name, and a failed lookup leaves 0.
		string.gr_title_back = res.getIdentifier("gr_title_back", stringType, pkgName);
		string.gr_important_update = res.getIdentifier("gr_important_update", stringType, pkgName);
		string.gr_update_tip = res.getIdentifier("gr_update_tip", stringType, pkgName);
		string.gr_update_now = res.getIdentifier("gr_update_now", stringType, pkgName);
		string.gr_cancel = res.getIdentifier("gr_cancel", stringType, pkgName);
		string.gr_member_tip_title = res.getIdentifier("gr_member_tip_title", stringType, pkgName);
		string.gr_member_tip_content = res.getIdentifier("gr_member_tip_content", stringType, pkgName);
		string.gr_member_tip_cancel = res.getIdentifier("gr_member_tip_cancel", stringType, pkgName);
		string.gr_member_tip_sure = res.getIdentifier("gr_member_tip_sure", stringType, pkgName);
		string.gr_guest_member_tip_content = res.getIdentifier("gr_guest_member_tip_content", stringType, pkgName);
		
		// These lookups store ids only. Any formatting of the text happens where the string is
		// later read using the id.
		string.gr_member_logout_tip_title = res.getIdentifier("gr_member_logout_tip_title", stringType, pkgName);
		string.gr_member_logout_tip_content_title = res.getIdentifier("gr_member_logout_tip_content_title", stringType, pkgName);
		string.gr_member_logout_tip_cancel = res.getIdentifier("gr_member_logout_tip_cancel", stringType, pkgName);
		string.gr_member_logout_tip_sure = res.getIdentifier("gr_member_logout_tip_sure", stringType, pkgName);
		string.gr_version_update_loaded = res.getIdentifier("gr_version_update_loaded", stringType, pkgName);
		string.gr_version_update_loading = res.getIdentifier("gr_version_update_loading", stringType, pkgName);
		string.gr_version_download_progress = res.getIdentifier("gr_version_download_progress", stringType, pkgName);
		string.gr_version_download_progress_2 = res.getIdentifier("gr_version_download_progress_2", stringType, pkgName);
		string.gr_member_title = res.getIdentifier("gr_member_title", stringType, pkgName);
		string.gr_member_account = res.getIdentifier("gr_member_account", stringType, pkgName);
		
		// Several names in this and the next groups appear only here and in string's declarations.
		// If a resource file drops one of them, the field quietly becomes 0 instead of failing at
		// build time.
		string.gr_email_binding_success = res.getIdentifier("gr_email_binding_success", stringType, pkgName);
		string.gr_email_binding_no = res.getIdentifier("gr_email_binding_no", stringType, pkgName);
		string.gr_kefu_email_address = res.getIdentifier("gr_kefu_email_address", stringType, pkgName);
		string.gr_ensure_text = res.getIdentifier("gr_ensure_text", stringType, pkgName);
		string.gr_member_new_msg = res.getIdentifier("gr_member_new_msg", stringType, pkgName);
		string.gr_gift_title = res.getIdentifier("gr_gift_title", stringType, pkgName);
		string.gr_gift_surplus = res.getIdentifier("gr_gift_surplus", stringType, pkgName);
		string.gr_gift_deadline = res.getIdentifier("gr_gift_deadline", stringType, pkgName);
		string.gr_gift_code = res.getIdentifier("gr_gift_code", stringType, pkgName);
		string.gr_gift_no_had = res.getIdentifier("gr_gift_no_had", stringType, pkgName);
		string.gr_gift_had_title = res.getIdentifier("gr_gift_had_title", stringType, pkgName);
		
		string.gr_gift_content = res.getIdentifier("gr_gift_content", stringType, pkgName);
		string.gr_gift_use = res.getIdentifier("gr_gift_use", stringType, pkgName);
		string.gr_gift_code_had = res.getIdentifier("gr_gift_code_had", stringType, pkgName);
		string.gr_gift_copy_suc = res.getIdentifier("gr_gift_copy_suc", stringType, pkgName);
		string.gr_gift_copy_content = res.getIdentifier("gr_gift_copy_content", stringType, pkgName);
		string.gr_gift_copy_tip = res.getIdentifier("gr_gift_copy_tip", stringType, pkgName);
		string.gr_client_help_content = res.getIdentifier("gr_client_help_content", stringType, pkgName);
		string.gr_client_help_tip = res.getIdentifier("gr_client_help_tip", stringType, pkgName);
		string.gr_contact_content = res.getIdentifier("gr_contact_content", stringType, pkgName);
		
		string.gr_contact_tip = res.getIdentifier("gr_contact_tip", stringType, pkgName);
		string.gr_member_client = res.getIdentifier("gr_member_client", stringType, pkgName);
		string.gr_member_contact_email = res.getIdentifier("gr_member_contact_email", stringType, pkgName);
		string.gr_help = res.getIdentifier("gr_help", stringType, pkgName);
		string.gr_help_text = res.getIdentifier("gr_help_text", stringType, pkgName);
		string.gr_help_quit = res.getIdentifier("gr_help_quit", stringType, pkgName);
		string.gr_help_setting = res.getIdentifier("gr_help_setting", stringType, pkgName);
		// gr_msg_author ends the string lookups, while its field sits in the first group of
		// string. Declaration order and lookup order are independent of each other.
		string.gr_msg_author = res.getIdentifier("gr_msg_author", stringType, pkgName);

		// Style ids start here. Each value is only the id of the style resource; whether it is
		// applied as a theme or as a dialog style depends on the code that reads it.
		style.gr_AppTheme = res.getIdentifier("gr_AppTheme", styleType, pkgName);
		style.gr_LoginDialog = res.getIdentifier("gr_LoginDialog", styleType, pkgName);
		style.gr_LoginDialog_red = res.getIdentifier("gr_LoginDialog_red", styleType, pkgName);
		style.gr_TipDialog = res.getIdentifier("gr_TipDialog", styleType, pkgName);
		style.gr_PayDialog = res.getIdentifier("gr_PayDialog", styleType, pkgName);
		// Although its name mentions animation, gr_dialogWindowAnim is looked up with styleType,
		// so it must be declared as a style resource. The anim lookup below is a separate
		// resource.
		style.gr_dialogWindowAnim = res.getIdentifier("gr_dialogWindowAnim", styleType, pkgName);
		style.gr_login_input_area = res.getIdentifier("gr_login_input_area", styleType, pkgName);
		style.gr_title_text_style = res.getIdentifier("gr_title_text_style", styleType, pkgName);
		style.gr_title_btn_text_style = res.getIdentifier("gr_title_btn_text_style", styleType, pkgName);
		style.gr_pay_text_clause = res.getIdentifier("gr_pay_text_clause", styleType, pkgName);
		style.gr_option_edittext_style = res.getIdentifier("gr_option_edittext_style", styleType, pkgName);
		style.gr_option_textview_style = res.getIdentifier("gr_option_textview_style", styleType, pkgName);
		style.gr_option_margin_style = res.getIdentifier("gr_option_margin_style", styleType, pkgName);

		// The only anim lookup. Only the id is stored here; loading the animation from it is left
		// to whoever reads anim.gr_login_anim.
		anim.gr_login_anim = res.getIdentifier("gr_login_anim", animType, pkgName);

		// gr_white and gr_black are looked up in the app package, so their values come from the
		// package's own colour definitions and not from the platform's built-in white and black.
		color.gr_white = res.getIdentifier("gr_white", colorType, pkgName);
		color.gr_black = res.getIdentifier("gr_black", colorType, pkgName);
		color.gr_progress_text = res.getIdentifier("gr_progress_text", colorType, pkgName);
		
		// Both dimension names resolve in the app package. A value defined separately for several
		// screen qualifiers still has one id, so one lookup covers every configuration.
		dimen.gr_margin_size = res.getIdentifier("gr_margin_size", dimenType, pkgName);
		dimen.gr_portrait_add_text_size = res.getIdentifier("gr_portrait_add_text_size", dimenType, pkgName);

		// Drawable ids start here. Names are matched exactly, including the few without the gr_
		// prefix such as toolbar_selectbtn and menubackground_nor, so renaming a drawable file
		// needs the same change to its literal here.
		drawable.gr_toolbar_normalbtn_left = res.getIdentifier("gr_toolbar_normalbtn_left", drawableType, pkgName);
		drawable.gr_toolbar_normalbtn = res.getIdentifier("gr_toolbar_normalbtn", drawableType, pkgName);
		drawable.toolbar_selectbtn = res.getIdentifier("toolbar_selectbtn", drawableType, pkgName);
		drawable.menubackground_nor = res.getIdentifier("menubackground_nor", drawableType, pkgName);
		drawable.gr_msg_notice = res.getIdentifier("gr_msg_notice", drawableType, pkgName);
		drawable.gr_msg_notice_already = res.getIdentifier("gr_msg_notice_already", drawableType, pkgName);
		drawable.gr_gotomsg = res.getIdentifier("gr_gotomsg", drawableType, pkgName);
		drawable.gr_gotomsg_open = res.getIdentifier("gr_gotomsg_open", drawableType, pkgName);
		// floatview_msg, homepage_check and msg_check also lack the gr_ prefix. They resolve
		// against any drawable of that exact name in the package's merged resource table.
		drawable.floatview_msg = res.getIdentifier("floatview_msg", drawableType, pkgName);
		drawable.gr_floatview_msg_check = res.getIdentifier("gr_floatview_msg_check", drawableType, pkgName);
		drawable.homepage_check = res.getIdentifier("homepage_check", drawableType, pkgName);
		drawable.msg_check = res.getIdentifier("msg_check", drawableType, pkgName);
		drawable.gr_already_gotomsg = res.getIdentifier("gr_already_gotomsg", drawableType, pkgName);
		drawable.gr_account_center_exit = res.getIdentifier("gr_account_center_exit", drawableType, pkgName);
		
		// The account-centre drawables are independent lookups like the rest. Reordering or
		// removing one line affects only its own field.
		drawable.gr_account_center_email = res.getIdentifier("gr_account_center_email", drawableType, pkgName);
		drawable.gr_account_center_change_pwd = res.getIdentifier("gr_account_center_change_pwd", drawableType, pkgName);
		drawable.gr_account_center_gift = res.getIdentifier("gr_account_center_gift", drawableType, pkgName);
		drawable.gr_account_center_client = res.getIdentifier("gr_account_center_client", drawableType, pkgName);
		drawable.gr_account_center_contact = res.getIdentifier("gr_account_center_contact", drawableType, pkgName);
		drawable.gr_account_center_new_msg = res.getIdentifier("gr_account_center_new_msg", drawableType, pkgName);
		drawable.gr_game_error_bg = res.getIdentifier("gr_game_error_bg", drawableType, pkgName);
		drawable.gr_game_face = res.getIdentifier("gr_game_face", drawableType, pkgName);
		drawable.gr_login_dropdown_icon = res.getIdentifier("gr_login_dropdown_icon", drawableType, pkgName);
		// Whether a drawable is a bitmap, a shape or another XML drawable makes no difference to
		// the lookup. All of them are of type drawable and are found the same way.
		drawable.gr_progress_large = res.getIdentifier("gr_progress_large", drawableType, pkgName);
		drawable.gr_register_auto_selector = res.getIdentifier("gr_register_auto_selector", drawableType, pkgName);
		drawable.gr_history_dropdown_select = res.getIdentifier("gr_history_dropdown_select", drawableType, pkgName);
		drawable.gr_history_dropdown_user = res.getIdentifier("gr_history_dropdown_user", drawableType, pkgName);
		drawable.gr_login_bg = res.getIdentifier("gr_login_bg", drawableType, pkgName);
		drawable.gr_login_logo = res.getIdentifier("gr_login_logo", drawableType, pkgName);
		
		// gr_login_remote here is the drawable; a view id with the same name is looked up later,
		// and each gets its own value.
		drawable.gr_login_logo_tab = res.getIdentifier("gr_login_logo_tab", drawableType, pkgName);
		drawable.gr_login_remote = res.getIdentifier("gr_login_remote", drawableType, pkgName);
		drawable.gr_login_default_del = res.getIdentifier("gr_login_default_del", drawableType, pkgName);
		drawable.gr_progressdialog_bg = res.getIdentifier("gr_progressdialog_bg", drawableType, pkgName);
		drawable.gr_progressdialog_icon = res.getIdentifier("gr_progressdialog_icon", drawableType, pkgName);
		drawable.gr_progress_black = res.getIdentifier("gr_progress_black", drawableType, pkgName);
		drawable.gr_progress_black_ring = res.getIdentifier("gr_progress_black_ring", drawableType, pkgName);
		drawable.gr_bbs_logo = res.getIdentifier("gr_bbs_logo", drawableType, pkgName);
		drawable.gr_password = res.getIdentifier("gr_password", drawableType, pkgName);
		drawable.gr_pop_back = res.getIdentifier("gr_pop_back", drawableType, pkgName);
		// gr_demo_u16_original is treated like any other drawable name and must match its resource
		// exactly.
		drawable.gr_demo_u16_original = res.getIdentifier("gr_demo_u16_original", drawableType, pkgName);
		
		// A selector XML and a bitmap both count as the drawable type, so the checkbox names
		// resolve whichever kind of file provides them.
		drawable.gr_checkbox_true = res.getIdentifier("gr_checkbox_true", drawableType, pkgName);
		drawable.gr_checkbox_false = res.getIdentifier("gr_checkbox_false", drawableType, pkgName);
		drawable.gr_checkbox_autologin = res.getIdentifier("gr_checkbox_autologin", drawableType, pkgName);
		

		// Layout ids start here. A layout id can be passed to an inflater. If a name is missing,
		// the field stays 0, and inflating id 0 throws Resources.NotFoundException.
		layout.gr_filechooser_layout = res.getIdentifier("gr_filechooser_layout", layoutType, pkgName);
		layout.gr_service_floatwindow = res.getIdentifier("gr_service_floatwindow", layoutType, pkgName);
		layout.gr_getgiftcode_pop = res.getIdentifier("gr_getgiftcode_pop", layoutType, pkgName);
		layout.gr_email_tip = res.getIdentifier("gr_email_tip", layoutType, pkgName);
		layout.gr_float_menu_item = res.getIdentifier("gr_float_menu_item", layoutType, pkgName);
		
		// The detail and list layouts are separate files, each with its own id. A shared name
		// prefix does not link them in any way.
		layout.gr_msg_fragment_detail = res.getIdentifier("gr_msg_fragment_detail", layoutType, pkgName);
		layout.gr_gift_fragment_detail = res.getIdentifier("gr_gift_fragment_detail", layoutType, pkgName);
		layout.gr_listview_fragment_personcenter_gift = res.getIdentifier("gr_listview_fragment_personcenter_gift", layoutType, pkgName);
		layout.gr_listview_fragment_personcenter_msg = res.getIdentifier("gr_listview_fragment_personcenter_msg", layoutType, pkgName);
		layout.gr_personcenter_msg_fragment = res.getIdentifier("gr_personcenter_msg_fragment", layoutType, pkgName);
		layout.gr_personcenter_gift_fragment = res.getIdentifier("gr_personcenter_gift_fragment", layoutType, pkgName);
		layout.gr_permissions = res.getIdentifier("gr_permissions", layoutType, pkgName);
		
		// gr_permission and gr_permissions differ only by the trailing s. Both are looked up, and
		// each literal must keep its exact spelling to reach the intended layout.
		layout.gr_permission = res.getIdentifier("gr_permission", layoutType, pkgName);
		layout.gr_force_permission = res.getIdentifier("gr_force_permission", layoutType, pkgName);
		layout.gr_login = res.getIdentifier("gr_login", layoutType, pkgName);
		layout.gr_login_history_popup = res.getIdentifier("gr_login_history_popup", layoutType, pkgName);
		// This is the layout named gr_network_error. The string lookup with the same name earlier
		// returns a different id.
		layout.gr_network_error = res.getIdentifier("gr_network_error", layoutType, pkgName);
		layout.gr_pay_frame = res.getIdentifier("gr_pay_frame", layoutType, pkgName);
		// gr_pay_frame and gr_pay_frame_solsavio are two separate layout names, each resolved on
		// its own.
		layout.gr_pay_frame_solsavio = res.getIdentifier("gr_pay_frame_solsavio", layoutType, pkgName);
		layout.gr_pay_intercept = res.getIdentifier("gr_pay_intercept", layoutType, pkgName);
		layout.gr_progressdialog = res.getIdentifier("gr_progressdialog", layoutType, pkgName);
		layout.gr_register = res.getIdentifier("gr_register", layoutType, pkgName);
		layout.gr_fast_reg = res.getIdentifier("gr_fast_reg", layoutType, pkgName);
		layout.gr_title_bar = res.getIdentifier("gr_title_bar", layoutType, pkgName);
		layout.gr_version_update = res.getIdentifier("gr_version_update", layoutType, pkgName);
		layout.gr_personal_center = res.getIdentifier("gr_personal_center", layoutType, pkgName);
		layout.gr_homepage = res.getIdentifier("gr_homepage", layoutType, pkgName);
		layout.gr_bindingemail = res.getIdentifier("gr_bindingemail", layoutType, pkgName);
		layout.gr_register_agreement = res.getIdentifier("gr_register_agreement", layoutType, pkgName);
		layout.gr_setpwd = res.getIdentifier("gr_setpwd", layoutType, pkgName);
		layout.gr_changepwd = res.getIdentifier("gr_changepwd", layoutType, pkgName);
		layout.gr_forgetpwd = res.getIdentifier("gr_forgetpwd", layoutType, pkgName);
		// gr_online_service, gr_version_update and gr_web_recharge are each looked up here as a
		// layout and again below as a view id. The type argument keeps the two ids of each pair
		// apart.
		layout.gr_online_service = res.getIdentifier("gr_online_service", layoutType, pkgName);
		layout.gr_msg = res.getIdentifier("gr_msg", layoutType, pkgName);
		layout.gr_gift = res.getIdentifier("gr_gift", layoutType, pkgName);
		layout.gr_kefu = res.getIdentifier("gr_kefu", layoutType, pkgName);
		layout.gr_fcm = res.getIdentifier("gr_fcm", layoutType, pkgName);
		layout.gr_float_menu = res.getIdentifier("gr_float_menu", layoutType, pkgName);
		layout.gr_web_recharge = res.getIdentifier("gr_web_recharge", layoutType, pkgName);
		layout.gr_exit_fragment = res.getIdentifier("gr_exit_fragment", layoutType, pkgName);
		layout.gr_tip_dialogfragment = res.getIdentifier("gr_tip_dialogfragment", layoutType, pkgName);
		
		// View ids start here. A view id is what findViewById compares against. A field left at 0
		// does not refer to any id declared in a layout.
		id.gr_permission_enter_dialog = res.getIdentifier("gr_permission_enter_dialog", idType, pkgName);
		id.gr_web_filechooser = res.getIdentifier("gr_web_filechooser", idType, pkgName);

		id.gr_force_permission_title = res.getIdentifier("gr_force_permission_title", idType, pkgName);
		id.gr_force_permission_msg = res.getIdentifier("gr_force_permission_msg", idType, pkgName);
		id.gr_force_permission_cancel_btn = res.getIdentifier("gr_force_permission_cancel_btn", idType, pkgName);
		id.gr_force_permission_confirm_btn = res.getIdentifier("gr_force_permission_confirm_btn", idType, pkgName);
		// gr_online_service as a view id. The layout with the same name received its own,
		// different id in the layout lookups above.
		id.gr_online_service = res.getIdentifier("gr_online_service", idType, pkgName);
		id.gr_kefu_sdkversion = res.getIdentifier("gr_kefu_sdkversion", idType, pkgName);
		id.gr_kefu_email_address_tv = res.getIdentifier("gr_kefu_email_address_tv", idType, pkgName);
		id.gr_kefu_email_layout_dialog = res.getIdentifier("gr_kefu_email_layout_dialog", idType, pkgName);
		id.gr_kefu_said_layout_dialog = res.getIdentifier("gr_kefu_said_layout_dialog", idType, pkgName);
		id.gr_kefu_layout_dialog = res.getIdentifier("gr_kefu_layout_dialog", idType, pkgName);
		id.gr_kefu_emailformat_layout_dialog = res.getIdentifier("gr_kefu_emailformat_layout_dialog", idType, pkgName);
		id.gr_kefu_email_address_copy_btn = res.getIdentifier("gr_kefu_email_address_copy_btn", idType, pkgName);
		
		id.gr_kefu_new_msg_dialog = res.getIdentifier("gr_kefu_new_msg_dialog", idType, pkgName);
		id.gr_personal_center_fcm_layout = res.getIdentifier("gr_personal_center_fcm_layout", idType, pkgName);
		id.gr_personal_center_fcm_status = res.getIdentifier("gr_personal_center_fcm_status", idType, pkgName);
		id.gr_realname_edit = res.getIdentifier("gr_realname_edit", idType, pkgName);
		id.gr_idCard = res.getIdentifier("gr_idCard", idType, pkgName);
		id.gr_fcm_confirm_btn = res.getIdentifier("gr_fcm_confirm_btn", idType, pkgName);
		id.gr_cbox_showpwd = res.getIdentifier("gr_cbox_showpwd", idType, pkgName);
		
		// The dialog title-bar ids and the plain title-bar ids further down are distinct names,
		// and each resolves separately.
		id.gr_dialog_title_bar_button_left = res.getIdentifier("gr_dialog_title_bar_button_left", idType, pkgName);
		id.gr_dialog_title_bar_button_right = res.getIdentifier("gr_dialog_title_bar_button_right", idType, pkgName);
		id.gr_dialog_title_bar_text = res.getIdentifier("gr_dialog_title_bar_text", idType, pkgName);
		id.gr_parent_fl = res.getIdentifier("gr_parent_fl", idType, pkgName);
		id.gr_rv_menu = res.getIdentifier("gr_rv_menu", idType, pkgName);

		id.gr_menu_item_title = res.getIdentifier("gr_menu_item_title", idType, pkgName);
		id.gr_menu_item_img = res.getIdentifier("gr_menu_item_img", idType, pkgName);
		id.gr_account_id = res.getIdentifier("gr_account_id", idType, pkgName);
		
		// Names that contain solsavio are matched as written, like every other literal.
		id.gr_solsavio_dialog_title_bar_titletext = res.getIdentifier("gr_solsavio_dialog_title_bar_titletext", idType, pkgName);
		id.gr_solsavio_dialog_title_bar_button_close = res.getIdentifier("gr_solsavio_dialog_title_bar_button_close", idType, pkgName);
		id.gr_pay_paymoney_solsavio = res.getIdentifier("gr_pay_paymoney_solsavio", idType, pkgName);
		id.gr_pay_gamename_solsavio = res.getIdentifier("gr_pay_gamename_solsavio", idType, pkgName);
		id.gr_pay_rolename_solsavio = res.getIdentifier("gr_pay_rolename_solsavio", idType, pkgName);
		id.gr_pay_solsavio_layout_wechat = res.getIdentifier("gr_pay_solsavio_layout_wechat", idType, pkgName);
		id.gr_pay_solsavio_layout_alipay = res.getIdentifier("gr_pay_solsavio_layout_alipay", idType, pkgName);
		id.gr_pay_solsavio_kf_phone = res.getIdentifier("gr_pay_solsavio_kf_phone", idType, pkgName);
		
		id.gr_pay_solsavio_layout_wechat_discount = res.getIdentifier("gr_pay_solsavio_layout_wechat_discount", idType, pkgName);
		id.gr_pay_solsavio_layout_alipay_discount = res.getIdentifier("gr_pay_solsavio_layout_alipay_discount", idType, pkgName);
		id.gr_account_register_account_dialog = res.getIdentifier("gr_account_register_account_dialog", idType, pkgName);
		id.gr_account_register_password_dialog = res.getIdentifier("gr_account_register_password_dialog", idType, pkgName);
		id.gr_cbox_register_agreement = res.getIdentifier("gr_cbox_register_agreement", idType, pkgName);
		id.gr_tv_register_agreement = res.getIdentifier("gr_tv_register_agreement", idType, pkgName);
		id.gr_tv_register_policy = res.getIdentifier("gr_tv_register_policy", idType, pkgName);
		// Pairs such as gr_register_del_account_dialog and gr_fast_register_del_account_dialog are
		// separate ids. Changing one leaves the other unchanged.
		id.gr_register_del_account_dialog = res.getIdentifier("gr_register_del_account_dialog", idType, pkgName);
		
		id.gr_register_del_password_dialog = res.getIdentifier("gr_register_del_password_dialog", idType, pkgName);
		id.gr_account_register_log_dialog = res.getIdentifier("gr_account_register_log_dialog", idType, pkgName);
		id.gr_tv_to_login = res.getIdentifier("gr_tv_to_login", idType, pkgName);
		id.gr_account_fast_register_account_dialog = res.getIdentifier("gr_account_fast_register_account_dialog", idType, pkgName);
		id.gr_account_fast_register_password_dialog = res.getIdentifier("gr_account_fast_register_password_dialog", idType, pkgName);
		id.gr_cbox_fast_register_agreement = res.getIdentifier("gr_cbox_fast_register_agreement", idType, pkgName);
		
		id.gr_tv_fast_register_agreement = res.getIdentifier("gr_tv_fast_register_agreement", idType, pkgName);
		id.gr_fast_register_del_account_dialog = res.getIdentifier("gr_fast_register_del_account_dialog", idType, pkgName);
		id.gr_fast_register_del_password_dialog = res.getIdentifier("gr_fast_register_del_password_dialog", idType, pkgName);
		id.gr_account_fast_register_log_dialog = res.getIdentifier("gr_account_fast_register_log_dialog", idType, pkgName);
		id.gr_fast_register_text = res.getIdentifier("gr_fast_register_text", idType, pkgName);
		id.gr_webview_register_agreement = res.getIdentifier("gr_webview_register_agreement", idType, pkgName);
		id.gr_setpwd_account_dialog = res.getIdentifier("gr_setpwd_account_dialog", idType, pkgName);
		
		id.gr_setpwd_password_dialog = res.getIdentifier("gr_setpwd_password_dialog", idType, pkgName);
		id.gr_setpwd_del_account_dialog = res.getIdentifier("gr_setpwd_del_account_dialog", idType, pkgName);
		id.gr_setpwd_del_password_dialog = res.getIdentifier("gr_setpwd_del_password_dialog", idType, pkgName);
		id.gr_setpwd_log_dialog = res.getIdentifier("gr_setpwd_log_dialog", idType, pkgName);
		id.gr_webview_online_service = res.getIdentifier("gr_webview_online_service", idType, pkgName);
		id.gr_online_close_btn = res.getIdentifier("gr_online_close_btn", idType, pkgName);
		id.gr_online_service_forgetpwd = res.getIdentifier("gr_online_service_forgetpwd", idType, pkgName);
		id.gr_forgetpwd_account_dialog = res.getIdentifier("gr_forgetpwd_account_dialog", idType, pkgName);
		
		id.gr_forgetpwd_email_dialog = res.getIdentifier("gr_forgetpwd_email_dialog", idType, pkgName);
		id.gr_code_forgetpwd_dialog = res.getIdentifier("gr_code_forgetpwd_dialog", idType, pkgName);
		id.gr_getcode_forgetpwd_dialog = res.getIdentifier("gr_getcode_forgetpwd_dialog", idType, pkgName);
		id.gr_account_forgetpwd_log_dialog = res.getIdentifier("gr_account_forgetpwd_log_dialog", idType, pkgName);
		// Ids for views in different screens can sit side by side here because all view ids share
		// one package-wide namespace.
		id.gr_floatwindows_msg_state = res.getIdentifier("gr_floatwindows_msg_state", idType, pkgName);
		id.gr_web_load_progress = res.getIdentifier("gr_web_load_progress", idType, pkgName);
		id.gr_game_error_layout = res.getIdentifier("gr_game_error_layout", idType, pkgName);
		id.gr_account_layout = res.getIdentifier("gr_account_layout", idType, pkgName);
		
		id.gr_account_login_account = res.getIdentifier("gr_account_login_account", idType, pkgName);
		id.gr_account_login_password = res.getIdentifier("gr_account_login_password", idType, pkgName);
		id.gr_account_login_more = res.getIdentifier("gr_account_login_more", idType, pkgName);
		id.gr_forget_password_layout = res.getIdentifier("gr_forget_password_layout", idType, pkgName);
		id.gr_login_forget_password = res.getIdentifier("gr_login_forget_password", idType, pkgName);
		id.gr_account_login_reg = res.getIdentifier("gr_account_login_reg", idType, pkgName);
		id.gr_account_guest_login_reg = res.getIdentifier("gr_account_guest_login_reg", idType, pkgName);
		id.gr_account_login_google = res.getIdentifier("gr_account_login_google", idType, pkgName);
		id.gr_account_login_reg_phone = res.getIdentifier("gr_account_login_reg_phone", idType, pkgName);
		id.gr_account_login_log = res.getIdentifier("gr_account_login_log", idType, pkgName);
		id.gr_account_facebook_log = res.getIdentifier("gr_account_facebook_log", idType, pkgName);
		id.gr_account_line_log = res.getIdentifier("gr_account_line_log", idType, pkgName);
		id.gr_login_progress = res.getIdentifier("gr_login_progress", idType, pkgName);
		// gr_login_remote here is a view id, distinct from the drawable with the same name
		// resolved earlier.
		id.gr_login_remote = res.getIdentifier("gr_login_remote", idType, pkgName);
		id.gr_register_progress = res.getIdentifier("gr_register_progress", idType, pkgName);
		
		id.gr_register_remote = res.getIdentifier("gr_register_remote", idType, pkgName);
		id.gr_login_del_account = res.getIdentifier("gr_login_del_account", idType, pkgName);
		id.gr_login_del_password = res.getIdentifier("gr_login_del_password", idType, pkgName);
		id.gr_history_account = res.getIdentifier("gr_history_account", idType, pkgName);
		id.gr_account_is_select = res.getIdentifier("gr_account_is_select", idType, pkgName);
		id.gr_error_image = res.getIdentifier("gr_error_image", idType, pkgName);
		id.gr_error_desc = res.getIdentifier("gr_error_desc", idType, pkgName);
		id.gr_logout_account = res.getIdentifier("gr_logout_account", idType, pkgName);
		
		id.gr_web_recharge_layout = res.getIdentifier("gr_web_recharge_layout", idType, pkgName);
		id.gr_web_recharge_close = res.getIdentifier("gr_web_recharge_close", idType, pkgName);
		id.gr_money_count = res.getIdentifier("gr_money_count", idType, pkgName);
		id.gr_money_unit = res.getIdentifier("gr_money_unit", idType, pkgName);
		id.gr_sure_button = res.getIdentifier("gr_sure_button", idType, pkgName);
		// The field name and the looked-up name differ here: the id of the resource named
		// gr_pay_intercept_ok is stored in gr_pay_intercept_okButtom. Any rename on either side
		// must keep this pairing.
		id.gr_pay_intercept_okButtom = res.getIdentifier("gr_pay_intercept_ok", idType, pkgName);

		id.gr_pay_intercept_msg = res.getIdentifier("gr_pay_intercept_msg", idType, pkgName);
		id.gr_login_progress_dialog = res.getIdentifier("gr_login_progress_dialog", idType, pkgName);
		id.gr_login_remote_dialog = res.getIdentifier("gr_login_remote_dialog", idType, pkgName);
		id.gr_progressdialog_content = res.getIdentifier("gr_progressdialog_content", idType, pkgName);
		id.gr_account_register_quick = res.getIdentifier("gr_account_register_quick", idType, pkgName);
		id.gr_title_bar_button_left = res.getIdentifier("gr_title_bar_button_left", idType, pkgName);
		
		id.gr_title_bar_title = res.getIdentifier("gr_title_bar_title", idType, pkgName);
		id.gr_title_bar_progressbar = res.getIdentifier("gr_title_bar_progressbar", idType, pkgName);
		id.gr_title = res.getIdentifier("gr_title", idType, pkgName);
		// gr_version_update as a view id. The layout with the same name has its own value in
		// layout.gr_version_update.
		id.gr_version_update = res.getIdentifier("gr_version_update", idType, pkgName);
		id.gr_progress_tip = res.getIdentifier("gr_progress_tip", idType, pkgName);
		id.gr_time = res.getIdentifier("gr_time", idType, pkgName);
		id.gr_personal_center_changebindphone_layout = res.getIdentifier("gr_personal_center_changebindphone_layout", idType, pkgName);
		
		id.gr_personal_center_changebindphone_status = res.getIdentifier("gr_personal_center_changebindphone_status", idType, pkgName);
		id.gr_changepwd_confirm_btn = res.getIdentifier("gr_changepwd_confirm_btn", idType, pkgName);
		id.gr_changepwd_confirm_pwd = res.getIdentifier("gr_changepwd_confirm_pwd", idType, pkgName);
		id.gr_changepwd_new_pwd = res.getIdentifier("gr_changepwd_new_pwd", idType, pkgName);
		id.gr_changepwd_old_pwd = res.getIdentifier("gr_changepwd_old_pwd", idType, pkgName);
		id.gr_bindingphone_btn = res.getIdentifier("gr_bindingphone_btn", idType, pkgName);
		id.gr_bindingphone_email_edit = res.getIdentifier("gr_bindingphone_email_edit", idType, pkgName);
		id.gr_bindingphone_email = res.getIdentifier("gr_bindingphone_email", idType, pkgName);
		
		id.gr_forgetpwd_account_edit = res.getIdentifier("gr_forgetpwd_account_edit", idType, pkgName);
		id.gr_pay_solsavio_layout_dialog = res.getIdentifier("gr_pay_solsavio_layout_dialog", idType, pkgName);
		id.gr_pay_google_layout_dialog = res.getIdentifier("gr_pay_google_layout_dialog", idType, pkgName);
		id.gr_pay_sdkversion = res.getIdentifier("gr_pay_sdkversion", idType, pkgName);
		id.gr_phone_qq = res.getIdentifier("gr_phone_qq", idType, pkgName);
		id.gr_ll_login_progress = res.getIdentifier("gr_ll_login_progress", idType, pkgName);
		// gr_personcenter_fragment is looked up with idType, so it must be declared as a view id
		// (for example a container's @+id) for the lookup to succeed.
		id.gr_personcenter_fragment = res.getIdentifier("gr_personcenter_fragment", idType, pkgName);
		
		id.gr_gift_list = res.getIdentifier("gr_gift_list", idType, pkgName);
		id.gr_msg_img = res.getIdentifier("gr_msg_img", idType, pkgName);
		id.gr_tv_msg_title = res.getIdentifier("gr_tv_msg_title", idType, pkgName);
		id.gr_new_msg_dialog = res.getIdentifier("gr_new_msg_dialog", idType, pkgName);
		id.gr_tv_msg_date = res.getIdentifier("gr_tv_msg_date", idType, pkgName);
		id.gr_msg_img_arrow = res.getIdentifier("gr_msg_img_arrow", idType, pkgName);
		id.gr_listview_fragment_msg = res.getIdentifier("gr_listview_fragment_msg", idType, pkgName);
		
		id.gr_tv_no_msg = res.getIdentifier("gr_tv_no_msg", idType, pkgName);
		id.gr_tv_msg_author = res.getIdentifier("gr_tv_msg_author", idType, pkgName);
		id.gr_msg_part_logo = res.getIdentifier("gr_msg_part_logo", idType, pkgName);
		id.gr_gift_part_logo = res.getIdentifier("gr_gift_part_logo", idType, pkgName);
		id.gr_msg_item = res.getIdentifier("gr_msg_item", idType, pkgName);
		id.gr_rbtn_gift_allgift = res.getIdentifier("gr_rbtn_gift_allgift", idType, pkgName);
		id.gr_rbtn_gift_alreadygift = res.getIdentifier("gr_rbtn_gift_alreadygift", idType, pkgName);
		
		id.gr_ll_getgiftdata = res.getIdentifier("gr_ll_getgiftdata", idType, pkgName);
		id.gr_listview_fragment_gift = res.getIdentifier("gr_listview_fragment_gift", idType, pkgName);
		id.gr_gift_gameicon = res.getIdentifier("gr_gift_gameicon", idType, pkgName);
		id.gr_tv_gift_name = res.getIdentifier("gr_tv_gift_name", idType, pkgName);
		id.gr_tv_gift_surplus = res.getIdentifier("gr_tv_gift_surplus", idType, pkgName);
		id.gr_tv_gift_deadline = res.getIdentifier("gr_tv_gift_deadline", idType, pkgName);
		id.gr_btn_getgift = res.getIdentifier("gr_btn_getgift", idType, pkgName);
		id.gr_tv_no_gift = res.getIdentifier("gr_tv_no_gift", idType, pkgName);
		
		id.gr_gift_gameicon_detail = res.getIdentifier("gr_gift_gameicon_detail", idType, pkgName);
		id.gr_tv_gift_name_detail = res.getIdentifier("gr_tv_gift_name_detail", idType, pkgName);
		id.gr_tv_gift_surplus_detail = res.getIdentifier("gr_tv_gift_surplus_detail", idType, pkgName);
		id.gr_tv_gift_deadline_detail = res.getIdentifier("gr_tv_gift_deadline_detail", idType, pkgName);
		id.gr_tv_back_detail = res.getIdentifier("gr_tv_back_detail", idType, pkgName);
		id.gr_tv_gift_content_detail = res.getIdentifier("gr_tv_gift_content_detail", idType, pkgName);
		id.gr_btn_lookforgamecode = res.getIdentifier("gr_btn_lookforgamecode", idType, pkgName);
		id.gr_tv_gift_getgift_detail = res.getIdentifier("gr_tv_gift_getgift_detail", idType, pkgName);
		
		// gr_btn_lookforgamecode_port is a separate name from gr_btn_lookforgamecode, so each
		// field holds its own id even if both views appear in one screen.
		id.gr_btn_lookforgamecode_port = res.getIdentifier("gr_btn_lookforgamecode_port", idType, pkgName);
		
		id.gr_tv_msg_account_detail = res.getIdentifier("gr_tv_msg_account_detail", idType, pkgName);
		id.gr_tv_msg_content_detail = res.getIdentifier("gr_tv_msg_content_detail", idType, pkgName);
		id.gr_tv_msg_from_detail = res.getIdentifier("gr_tv_msg_from_detail", idType, pkgName);
		id.gr_tv_msg_date_detail = res.getIdentifier("gr_tv_msg_date_detail", idType, pkgName);
		id.gr_tv_msg_back_detail = res.getIdentifier("gr_tv_msg_back_detail", idType, pkgName);
		id.gr_img_detail_gameicon = res.getIdentifier("gr_img_detail_gameicon", idType, pkgName);
		id.gr_tv_detail_gamename = res.getIdentifier("gr_tv_detail_gamename", idType, pkgName);
		
		id.gr_tv_detail_gameintroduce = res.getIdentifier("gr_tv_detail_gameintroduce", idType, pkgName);
		id.gr_img_detail_back = res.getIdentifier("gr_img_detail_back", idType, pkgName);
		id.gr_relat_gifttitle = res.getIdentifier("gr_relat_gifttitle", idType, pkgName);
		id.gr_relat_giftcode = res.getIdentifier("gr_relat_giftcode", idType, pkgName);
		id.gr_relat_getgift_getting = res.getIdentifier("gr_relat_getgift_getting", idType, pkgName);
		id.gr_img_icon_giftdetail = res.getIdentifier("gr_img_icon_giftdetail", idType, pkgName);
		id.gr_giftname_detail = res.getIdentifier("gr_giftname_detail", idType, pkgName);
		
		id.gr_msg_content = res.getIdentifier("gr_msg_content", idType, pkgName);
		id.gr_msg_tip = res.getIdentifier("gr_msg_tip", idType, pkgName);
		id.gr_msg_copy = res.getIdentifier("gr_msg_copy", idType, pkgName);
		// img_floatwindows, phone_binding and game_specifiedmsglayout have no gr_ prefix. They
		// resolve against any id of that exact name in the package.
		id.img_floatwindows = res.getIdentifier("img_floatwindows", idType, pkgName);
		// gr_web_recharge as a view id, separate from the layout of the same name.
		id.gr_web_recharge = res.getIdentifier("gr_web_recharge", idType, pkgName);
		id.gr_titlebar = res.getIdentifier("gr_titlebar", idType, pkgName);
		id.phone_binding = res.getIdentifier("phone_binding", idType, pkgName);
		id.game_specifiedmsglayout = res.getIdentifier("game_specifiedmsglayout", idType, pkgName);
		id.gr_exit_sure = res.getIdentifier("gr_exit_sure", idType, pkgName);
		// gr_exit_cencal is matched exactly as spelled, and the field carries the same spelling.
		id.gr_exit_cencal = res.getIdentifier("gr_exit_cencal", idType, pkgName);
		id.gr_tip_dialogfragment_title = res.getIdentifier("gr_tip_dialogfragment_title", idType, pkgName);
		id.gr_tip_dialogfragment_msg = res.getIdentifier("gr_tip_dialogfragment_msg", idType, pkgName);
		id.gr_tip_dialogfragment_cancel_btn = res.getIdentifier("gr_tip_dialogfragment_cancel_btn", idType, pkgName);
		id.gr_tip_dialogfragment_confirm_btn = res.getIdentifier("gr_tip_dialogfragment_confirm_btn", idType, pkgName);

		// The two array lookups sit between view-id lookups. That placement is harmless, because
		// each line assigns an independent field.
		array.gr_menu_titles = res.getIdentifier("gr_menu_titles", stringArrayType, pkgName);
		array.gr_menu_imgs = res.getIdentifier("gr_menu_imgs", stringArrayType, pkgName);
		id.gr_tv_giftcode_pre = res.getIdentifier("gr_tv_giftcode_pre", idType, pkgName);
		id.gr_tv_giftcode = res.getIdentifier("gr_tv_giftcode", idType, pkgName);
		id.gr_getgiftcode_copy = res.getIdentifier("gr_getgiftcode_copy", idType, pkgName);
		// Resolved before styleable is first loaded, which copies them into its array.
		attr.gr_corner_radius = res.getIdentifier("gr_corner_radius", attrType, pkgName);
		// gr_custom_background is the second attr; styleable's array lists it after
		// gr_corner_radius, which is why its index constant is 1.
		attr.gr_custom_background = res.getIdentifier("gr_custom_background", attrType, pkgName);
	}

	/**
	 * Holds the layout ids assigned by init. The fields are static but not final, so they are not
	 * compile-time constants: they cannot be used as switch case labels or annotation values, and
	 * each read gets whatever init last stored.
	 */
	public static final class layout {
		public static int gr_filechooser_layout;
		public static int gr_service_floatwindow;
		public static int gr_getgiftcode_pop;
		public static int gr_email_tip;
		public static int gr_float_menu_item;
		
		public static int gr_msg_fragment_detail;
		public static int gr_gift_fragment_detail;
		public static int gr_listview_fragment_personcenter_gift;
		public static int gr_listview_fragment_personcenter_msg;
		public static int gr_personcenter_msg_fragment;
		public static int gr_personcenter_gift_fragment;
		public static int gr_permissions;
		public static int gr_permission;
		public static int gr_force_permission;
		public static int gr_login;
		public static int gr_login_history_popup;
		public static int gr_network_error;
		public static int gr_pay_frame;
		public static int gr_pay_frame_solsavio;
		public static int gr_pay_intercept;
		public static int gr_progressdialog;
		public static int gr_register;
		public static int gr_fast_reg;
		public static int gr_title_bar;
		public static int gr_version_update; // 更新
		public static int gr_personal_center;
		public static int gr_homepage;
		public static int gr_bindingemail;
		public static int gr_register_agreement;
		public static int gr_setpwd;
		public static int gr_changepwd;
		public static int gr_forgetpwd;
		public static int gr_online_service;
		public static int gr_msg;
		public static int gr_gift;
		public static int gr_kefu;
		public static int gr_fcm;
		public static int gr_float_menu;
		public static int gr_web_recharge;
		public static int gr_exit_fragment;
		public static int gr_tip_dialogfragment;
	}

	/**
	 * String ids, read after init to fetch text through Resources or Context. A field whose lookup
	 * failed holds 0, and asking Resources for string id 0 throws Resources.NotFoundException.
	 */
	public static final class string {

		public static int gr_login_title;
		public static int gr_fastreg_snap_shot_tip;
		public static int gr_not_account;
		public static int gr_is_logining_remote;
		public static int gr_username_not_null;
		public static int gr_username_not_less_than_six;
		public static int gr_is_check_account;

		public static int gr_username_not_more_than_twenty_five;
		public static int gr_email_not_null;
		public static int gr_email_format_error;
		public static int gr_code_not_null;
		public static int gr_code_sended;
		public static int gr_code_check_success;
		public static int gr_limit_input_password_str;
		public static int gr_forgetpwd_title;
		public static int gr_forgetpwd_new_pwd_not_null;
		public static int gr_forgetpwd_new_pwd_not_smaller_six;
		public static int gr_forgetpwd_confirm_pwd_not_null;
		public static int gr_forgetpwd_confirm_pwd_not_smaller_six;
		public static int gr_forgetpwd_pwd_not_same;
		public static int gr_old_pwd_not_null;
		public static int gr_new_pwd_not_null;
		public static int gr_new_pwd_not_smaller_six;
		public static int gr_old_pwd_not_bigger_twenty_five;
		public static int gr_confirm_pwd_not_bigger_twenty_five;
		public static int gr_changepwd_title;
		public static int gr_get_email_code;
		public static int gr_forgetpwd_time_count_down;
		public static int gr_bindingemail_title;
		public static int gr_bindingemail_not_null;
		public static int gr_bindingemail_sended_tip;
		public static int gr_kefu_title;
		public static int gr_permission_title;
		public static int gr_kefu_email_address_copy_success;
		/**
		 * Declared in this group, but init assigns it among the payment-related lookups. Where a
		 * field sits in this class has no bearing on when it is filled.
		 */
		public static int gr_enter_game_wait;
		public static int gr_msg_author;
		
		
		public static int gr_img_desc;
		public static int gr_network_error;
		public static int gr_error_code;
		public static int gr_have_not_history_account;
		public static int gr_agree_register_agreement;
		public static int gr_input_form_error;
		public static int gr_is_logining;
		public static int gr_register_success;
		public static int gr_register_title;
		public static int gr_fast_register_title;
		public static int gr_register_agreement_title;
		public static int gr_register_policy;
		
		public static int gr_is_registering;
		public static int gr_error_parameters;
		public static int gr_password_null;
		public static int gr_grAcount_check;
		public static int gr_reset_pwd_success;
		public static int gr_error_input;

		public static int gr_please_relogin;
		public static int gr_progress_wait;
		public static int gr_exit_confirm;
		public static int gr_not_login;
		public static int gr_is_ordering;
		public static int gr_is_get_order_ing;
		public static int gr_pay_center_title;
		public static int gr_kefu_email_pay;
		public static int gr_submit_order_failed;
		public static int gr_completing_pay;
		public static int gr_pay_platform_tip;
		public static int gr_not_install_wx;
		public static int gr_not_install_a;

		public static int gr_show_ensure;
		public static int gr_title_back;
		public static int gr_important_update;
		public static int gr_update_tip;
		public static int gr_update_now;

		public static int gr_cancel;
		public static int gr_member_tip_title;
		public static int gr_member_tip_content;
		public static int gr_member_tip_cancel;
		public static int gr_member_tip_sure;
		public static int gr_guest_member_tip_content;
		
		public static int gr_member_logout_tip_title;
		public static int gr_member_logout_tip_content_title;
		public static int gr_member_logout_tip_cancel;
		public static int gr_member_logout_tip_sure;
		public static int gr_version_update_loaded;
		
		public static int gr_version_update_loading;
		public static int gr_version_download_progress;
		public static int gr_version_download_progress_2;
		public static int gr_member_title;
		public static int gr_member_account;
		public static int gr_email_binding_success;
		
		public static int gr_email_binding_no;
		public static int gr_kefu_email_address;
		public static int gr_ensure_text;
		public static int gr_member_new_msg;
		public static int gr_gift_title;
		public static int gr_gift_surplus;
		public static int gr_gift_deadline;
		public static int gr_gift_code;
		public static int gr_gift_no_had;
		public static int gr_gift_had_title;
		
		public static int gr_gift_content;
		public static int gr_gift_use;
		public static int gr_gift_code_had;
		public static int gr_gift_copy_suc;
		public static int gr_gift_copy_content;
		public static int gr_gift_copy_tip;
		public static int gr_client_help_content;
		public static int gr_client_help_tip;
		public static int gr_contact_content;
		
		public static int gr_contact_tip;
		public static int gr_member_client;
		public static int gr_member_contact_email;
		
		public static int gr_help;
		public static int gr_help_text;
		public static int gr_help_quit;
		public static int gr_help_setting;

	}

	/**
	 * Style ids assigned by init. They are plain ints like the others, so a style that failed to
	 * resolve is passed on as 0 to whatever consumes it.
	 */
	public static final class style {
		public static int gr_AppTheme;
		public static int gr_LoginDialog;
		public static int gr_LoginDialog_red;
		public static int gr_TipDialog;
		public static int gr_PayDialog;
		public static int gr_dialogWindowAnim;
		public static int gr_login_input_area;
		public static int gr_title_text_style;
		public static int gr_title_btn_text_style;
		public static int gr_pay_text_clause;
		public static int gr_option_edittext_style;
		public static int gr_option_textview_style;
		public static int gr_option_margin_style;
	}

	/**
	 * Holds the single anim id, read only after init has run.
	 */
	public static final class anim {
		public static int gr_login_anim;
	}

	/**
	 * Colour resource ids. The values themselves are resolved from these ids at the point of use.
	 */
	public static final class color {
		public static int gr_white;
		public static int gr_black;
		public static int gr_progress_text;
	}

	/**
	 * Dimension resource ids. The caller converts them to pixels through Resources when they are
	 * used.
	 */
	public static final class dimen {
		public static int gr_margin_size;
		public static int gr_portrait_add_text_size;
	}

	/**
	 * Drawable resource ids assigned by init. Names with and without the gr_ prefix are kept side
	 * by side, each matching its resource name.
	 */
	public static final class drawable {
		public static int gr_toolbar_normalbtn_left;
		public static int gr_toolbar_normalbtn;
		public static int toolbar_selectbtn;
		public static int menubackground_nor;
		public static int gr_msg_notice;
		public static int gr_msg_notice_already;
		public static int gr_gotomsg;
		public static int gr_gotomsg_open;
		public static int floatview_msg;
		public static int gr_floatview_msg_check;
		public static int homepage_check;
		public static int msg_check;
		public static int gr_already_gotomsg;
		public static int gr_account_center_exit;
		
		public static int gr_account_center_email;
		public static int gr_account_center_change_pwd;
		public static int gr_account_center_gift;
		public static int gr_account_center_client;
		public static int gr_account_center_contact;
		public static int gr_account_center_new_msg;
		public static int gr_game_error_bg;
		public static int gr_game_face;
		public static int gr_login_dropdown_icon;
		public static int gr_progress_large;
		public static int gr_register_auto_selector;
		public static int gr_history_dropdown_select;
		public static int gr_history_dropdown_user;
		public static int gr_login_bg;
		public static int gr_login_logo;
		
		public static int gr_login_logo_tab;
		public static int gr_login_remote;
		public static int gr_login_default_del;
		public static int gr_progressdialog_bg;
		public static int gr_progressdialog_icon;
		public static int gr_progress_black;
		public static int gr_progress_black_ring;
		public static int gr_bbs_logo;
		public static int gr_password;
		public static int gr_pop_back;
		public static int gr_demo_u16_original;
		
		public static int gr_checkbox_true;
		public static int gr_checkbox_false;
		public static int gr_checkbox_autologin;
		public static int gr_alipay_land;
		public static int gr_alipay_port;
	}

	/**
	 * View ids assigned by init. Several of these names also exist as layout, string or drawable
	 * names; those fields live in the other nested classes and hold different values.
	 */
	public static final class id {

		public static int gr_permission_enter_dialog;
		public static int gr_web_filechooser;

		public static int gr_force_permission_title;
		public static int gr_force_permission_msg;
		public static int gr_force_permission_cancel_btn;
		public static int gr_force_permission_confirm_btn;
		public static int gr_online_service;
		public static int gr_kefu_sdkversion;
		public static int gr_kefu_email_address_tv;
		public static int gr_kefu_email_layout_dialog;
		public static int gr_kefu_said_layout_dialog;
		public static int gr_kefu_layout_dialog;
		public static int gr_kefu_emailformat_layout_dialog;
		public static int gr_kefu_email_address_copy_btn;
		public static int gr_kefu_new_msg_dialog;
		public static int gr_personal_center_fcm_layout;
		public static int gr_personal_center_fcm_status;
		public static int gr_realname_edit;
		public static int gr_idCard;
		public static int gr_fcm_confirm_btn;
		public static int gr_cbox_showpwd;

		public static int gr_dialog_title_bar_button_left;
		public static int gr_dialog_title_bar_button_right;
		public static int gr_dialog_title_bar_text;
		public static int gr_parent_fl;
		public static int gr_rv_menu;

		public static int gr_menu_item_title;
		public static int gr_menu_item_img;
		public static int gr_account_id;
		public static int gr_solsavio_dialog_title_bar_titletext;
		public static int gr_solsavio_dialog_title_bar_button_close;
		public static int gr_pay_paymoney_solsavio;
		public static int gr_pay_gamename_solsavio;
		public static int gr_pay_rolename_solsavio;
		public static int gr_pay_solsavio_layout_wechat;
		public static int gr_pay_solsavio_layout_alipay;
		public static int gr_pay_solsavio_kf_phone;
		
		public static int gr_pay_solsavio_layout_wechat_discount;
		public static int gr_pay_solsavio_layout_alipay_discount;
		public static int gr_account_register_account_dialog;
		public static int gr_account_register_password_dialog;
		public static int gr_cbox_register_agreement;
		public static int gr_tv_register_agreement;
		public static int gr_tv_register_policy;
		public static int gr_register_del_account_dialog;
		public static int gr_register_del_password_dialog;
		public static int gr_account_register_log_dialog;
		public static int gr_tv_to_login;
		public static int gr_account_fast_register_account_dialog;
		
		public static int gr_account_fast_register_password_dialog;
		public static int gr_cbox_fast_register_agreement;
		public static int gr_tv_fast_register_agreement;
		public static int gr_fast_register_del_account_dialog;
		public static int gr_fast_register_del_password_dialog;
		public static int gr_account_fast_register_log_dialog;
		public static int gr_fast_register_text;
		public static int gr_webview_register_agreement;
		public static int gr_setpwd_account_dialog;
		public static int gr_setpwd_password_dialog;
		public static int gr_setpwd_del_account_dialog;
		public static int gr_setpwd_del_password_dialog;
		public static int gr_setpwd_log_dialog;
		public static int gr_webview_online_service;
		public static int gr_online_close_btn;
		public static int gr_online_service_forgetpwd;
		public static int gr_forgetpwd_account_dialog;
		public static int gr_forgetpwd_email_dialog;
		public static int gr_code_forgetpwd_dialog;
		public static int gr_getcode_forgetpwd_dialog;
		public static int gr_account_forgetpwd_log_dialog;
		public static int gr_floatwindows_msg_state;
		public static int gr_web_load_progress;
		public static int gr_game_error_layout;
		public static int gr_account_layout;
		public static int gr_account_login_account;
		public static int gr_account_login_password;
		public static int gr_account_login_more;
		public static int gr_forget_password_layout;
		public static int gr_login_forget_password;
		public static int gr_account_login_reg;
		
		public static int gr_account_guest_login_reg;
		public static int gr_account_login_google;
		public static int gr_account_login_reg_phone;
		public static int gr_account_login_log;
		public static int gr_account_facebook_log;
		public static int gr_account_line_log;
		public static int gr_login_progress;
		public static int gr_login_remote;
		public static int gr_register_progress;
		public static int gr_register_remote;
		public static int gr_login_del_account;
		public static int gr_login_del_password;
		public static int gr_history_account;
		public static int gr_account_is_select;
		public static int gr_error_image;
		public static int gr_error_desc;
		public static int gr_logout_account;
		
		public static int gr_web_recharge_layout;
		public static int gr_web_recharge_close;
		public static int gr_money_count;
		public static int gr_money_unit;
		public static int gr_sure_button;
		/**
		 * Filled from the resource named gr_pay_intercept_ok, not from a resource that shares this
		 * field's own name.
		 */
		public static int gr_pay_intercept_okButtom;
		public static int gr_pay_intercept_msg;
		public static int gr_login_progress_dialog;
		public static int gr_login_remote_dialog;
		public static int gr_progressdialog_content;
		public static int gr_account_register_quick;
		public static int gr_title_bar_button_left;
		public static int gr_title_bar_title;
		
		public static int gr_title_bar_progressbar;
		public static int gr_title;
		public static int gr_version_update;
		public static int gr_progress_tip;
		public static int gr_time;
		public static int gr_personal_center_changebindphone_layout;
		
		public static int gr_personal_center_changebindphone_status;
		public static int gr_changepwd_confirm_btn;
		public static int gr_changepwd_confirm_pwd;
		public static int gr_changepwd_new_pwd;
		public static int gr_changepwd_old_pwd;
		public static int gr_bindingphone_btn;
		public static int gr_bindingphone_email_edit;
		public static int gr_bindingphone_email;
		public static int gr_forgetpwd_account_edit; 
		public static int gr_pay_solsavio_layout_dialog;
		public static int gr_pay_google_layout_dialog;
		public static int gr_pay_sdkversion;
		public static int gr_phone_qq;
		public static int gr_ll_login_progress;
		public static int gr_personcenter_fragment;
		
		public static int gr_gift_list;
		public static int gr_msg_img;
		public static int gr_tv_msg_title;
		public static int gr_new_msg_dialog;
		public static int gr_tv_msg_date;
		public static int gr_msg_img_arrow;
		public static int gr_listview_fragment_msg;
		
		public static int gr_tv_no_msg;
		public static int gr_tv_msg_author;
		public static int gr_msg_part_logo;
		public static int gr_gift_part_logo;
		public static int gr_msg_item;
		public static int gr_rbtn_gift_allgift;
		public static int gr_rbtn_gift_alreadygift;
		
		public static int gr_ll_getgiftdata;
		public static int gr_listview_fragment_gift;
		public static int gr_gift_gameicon;
		public static int gr_tv_gift_name;
		public static int gr_tv_gift_surplus;
		public static int gr_tv_gift_deadline;
		public static int gr_btn_getgift;
		public static int gr_tv_no_gift;
		
		public static int gr_gift_gameicon_detail;
		public static int gr_tv_gift_name_detail;
		public static int gr_tv_gift_surplus_detail;
		public static int gr_tv_gift_deadline_detail;
		public static int gr_tv_back_detail;
		public static int gr_tv_gift_content_detail;
		public static int gr_btn_lookforgamecode;
		public static int gr_tv_gift_getgift_detail;
		public static int gr_btn_lookforgamecode_port;
		
		public static int gr_tv_msg_account_detail;
		public static int gr_tv_msg_content_detail;
		public static int gr_tv_msg_from_detail;
		public static int gr_tv_msg_date_detail;
		public static int gr_tv_msg_back_detail;
		public static int gr_img_detail_gameicon;
		public static int gr_tv_detail_gamename;
		
		public static int gr_tv_detail_gameintroduce;
		public static int gr_img_detail_back;
		public static int gr_relat_gifttitle;
		public static int gr_relat_giftcode;
		public static int gr_relat_getgift_getting;
		public static int gr_img_icon_giftdetail;
		public static int gr_giftname_detail;
		
		public static int gr_msg_content;
		public static int gr_msg_tip;
		public static int gr_msg_copy;
		public static int img_floatwindows;
		public static int gr_web_recharge;
		public static int gr_titlebar;
		public static int phone_binding;
		public static int game_specifiedmsglayout;
		public static int gr_exit_sure;
		public static int gr_exit_cencal;
		public static int gr_tip_dialogfragment_title;
		public static int gr_tip_dialogfragment_msg;
		public static int gr_tip_dialogfragment_cancel_btn;
		public static int gr_tip_dialogfragment_confirm_btn;
		
		public static int gr_tv_giftcode_pre;
		public static int gr_tv_giftcode;
		public static int gr_getgiftcode_copy;
	}

	/**
	 * Unlike the other nested classes, this one holds a value computed from other fields. Its
	 * array is built when the class is first initialized, so its content depends on init having
	 * run by then.
	 */
	public static final class styleable {
		/**
		 * Built once from the current attr fields when styleable initializes. Calling init again
		 * later does not refresh it, because nothing writes to the array afterwards. Reading
		 * either index constant below does not trigger that initialization, since they are
		 * compile-time constants copied into the reading code.
		 */
		public static final int[] GrRoundBGRelativeLayout = {
			attr.gr_corner_radius,attr.gr_custom_background,
			};
		/**
		 * Position of gr_custom_background in the array: the second entry, index 1. A TypedArray
		 * obtained with this array is indexed the same way, so these constants must follow the
		 * array's order.
		 */
		public static final int GrRoundBGRelativeLayout_gr_custom_background = 1;
		/**
		 * Position of gr_corner_radius: the first entry, index 0. Swapping the two array entries
		 * without swapping these two constants would make each read return the other attribute.
		 */
		public static final int GrRoundBGRelativeLayout_gr_corner_radius = 0;
	}

	/**
	 * Holds the two custom attribute ids. They are read directly and also, as copies, through
	 * styleable's array.
	 */
	public static final class attr {
		public static int gr_corner_radius;
		public static int gr_custom_background;
	}

	/**
	 * Ids of the two array resources looked up with the array type. Whether their items are read
	 * as strings or as typed values is up to the code that uses them.
	 */
	public static final class array {
		public static int gr_menu_imgs;
		public static int gr_menu_titles;
	}
}
