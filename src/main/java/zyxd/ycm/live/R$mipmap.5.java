/*
 * Gives each mipmap image resource a fixed int handle, so code can name an image through a checked
 * Java field instead of looking it up by string. Every member is a public static final int; there
 * is nothing to call, no shared mutable state and no call order to follow. The values run without
 * a gap from 2131625856 at the first field to 2131626116 at the last, one per field in the order
 * written. That order is also the character order of the names, so digits sort before letters and
 * underscores.
 */
package zyxd.ycm.live;

/**
 * The annotation asks compilers and IDEs to suppress warnings for the whole class, which has
 * hundreds of look-alike members; it is kept only in source, so it changes nothing at run time.
 */
@SuppressWarnings("ALL")
public final class R$mipmap {
  /**
   * Each field is a static final int set from a constant expression, so javac copies the number
   * into every class that reads it; if these values are ever regenerated, callers compiled against
   * the old numbers keep them until they are recompiled as well.
   */
  public static final int laiyuecom_my_icon_authentication = 2131625856;

  public static final int laiyuecom_my_icon_authentication_ui6 = 2131625857;

  public static final int laiyuecom_my_icon_authentication_ui8 = 2131625858;

  /**
   * The icons in this run share one stem and differ only by a suffix (ui7, ui8, ui9, ui11,
   * _ui_bdxy and so on); nothing in this class links the variants, so code that picks one per
   * variant must name each field itself.
   */
  public static final int laiyuecom_my_icon_bag = 2131625859;

  /**
   * Because names sort as strings, bag_ui11 lands ahead of bag_ui7; field order follows
   * characters, not the number in the suffix.
   */
  public static final int laiyuecom_my_icon_bag_ui11 = 2131625860;

  public static final int laiyuecom_my_icon_bag_ui7 = 2131625861;

  public static final int laiyuecom_my_icon_bag_ui8 = 2131625862;

  /**
   * The digit 9 sorts before the underscore, so bag_ui9 at 2131625863 comes just before
   * bag_ui_bdxy at 2131625864.
   */
  public static final int laiyuecom_my_icon_bag_ui9 = 2131625863;

  public static final int laiyuecom_my_icon_bag_ui_bdxy = 2131625864;

  public static final int laiyuecom_my_icon_bag_ui_fjcl = 2131625865;

  public static final int laiyuecom_my_icon_bag_ui_lele = 2131625866;

  /**
   * The dress stem has only ui6, ui7 and ui8 entries, unlike bag, which has no ui6 but does have
   * ui9, ui11 and three named suffixes; a lookup for a variant a stem lacks has no field to
   * return.
   */
  public static final int laiyuecom_my_icon_dress_ui6 = 2131625867;

  public static final int laiyuecom_my_icon_dress_ui7 = 2131625868;

  public static final int laiyuecom_my_icon_dress_ui8 = 2131625869;

  public static final int laiyuecom_my_icon_dynamic_ui6 = 2131625870;

  public static final int laiyuecom_my_icon_dynamic_ui7 = 2131625871;

  public static final int laiyuecom_my_icon_dynamic_ui8 = 2131625872;

  /**
   * The feedback stem covers ui7, ui8, ui10, ui11, ui12, bdxy and fjcl, but not ui6, so its set of
   * suffixes differs again from the stems above.
   */
  public static final int laiyuecom_my_icon_feedback_ui10 = 2131625873;

  public static final int laiyuecom_my_icon_feedback_ui11 = 2131625874;

  public static final int laiyuecom_my_icon_feedback_ui12 = 2131625875;

  public static final int laiyuecom_my_icon_feedback_ui7 = 2131625876;

  public static final int laiyuecom_my_icon_feedback_ui8 = 2131625877;

  public static final int laiyuecom_my_icon_feedback_ui_bdxy = 2131625878;

  public static final int laiyuecom_my_icon_feedback_ui_fjcl = 2131625879;

  /**
   * goddess_ui12 is listed before goddess_ui6 for the same string-order reason, and its values run
   * 2131625880 through 2131625885 across the six goddess entries.
   */
  public static final int laiyuecom_my_icon_goddess_ui12 = 2131625880;

  public static final int laiyuecom_my_icon_goddess_ui6 = 2131625881;

  public static final int laiyuecom_my_icon_goddess_ui7 = 2131625882;

  public static final int laiyuecom_my_icon_goddess_ui8 = 2131625883;

  public static final int laiyuecom_my_icon_goddess_ui_bdxy = 2131625884;

  public static final int laiyuecom_my_icon_goddess_ui_fjcl = 2131625885;

  public static final int laiyuecom_my_icon_gold_ui11 = 2131625886;

  public static final int laiyuecom_my_icon_gold_ui12 = 2131625887;

  public static final int laiyuecom_my_icon_gold_ui6 = 2131625888;

  public static final int laiyuecom_my_icon_gold_ui7 = 2131625889;

  public static final int laiyuecom_my_icon_gold_ui8 = 2131625890;

  /**
   * The guard stem skips ui8 while most of its neighbours have one, so the ui8 form cannot be
   * assumed to exist for every stem.
   */
  public static final int laiyuecom_my_icon_guard_ui11 = 2131625891;

  public static final int laiyuecom_my_icon_guard_ui12 = 2131625892;

  public static final int laiyuecom_my_icon_guard_ui7 = 2131625893;

  public static final int laiyuecom_my_icon_guard_ui_bdxy = 2131625894;

  public static final int laiyuecom_my_icon_guard_ui_fjcl = 2131625895;

  public static final int laiyuecom_my_icon_help_ui10 = 2131625896;

  public static final int laiyuecom_my_icon_help_ui11 = 2131625897;

  public static final int laiyuecom_my_icon_help_ui12 = 2131625898;

  public static final int laiyuecom_my_icon_help_ui7 = 2131625899;

  public static final int laiyuecom_my_icon_help_ui8 = 2131625900;

  public static final int laiyuecom_my_icon_help_ui_bdxy = 2131625901;

  public static final int laiyuecom_my_icon_help_ui_fjcl = 2131625902;

  /**
   * The hi stem starts at ui7 and has no ui6 form; its five entries take 2131625903 through
   * 2131625907.
   */
  public static final int laiyuecom_my_icon_hi_ui12 = 2131625903;

  public static final int laiyuecom_my_icon_hi_ui7 = 2131625904;

  public static final int laiyuecom_my_icon_hi_ui8 = 2131625905;

  public static final int laiyuecom_my_icon_hi_ui_bdxy = 2131625906;

  public static final int laiyuecom_my_icon_hi_ui_fjcl = 2131625907;

  public static final int laiyuecom_my_icon_prop_ui6 = 2131625908;

  public static final int laiyuecom_my_icon_prop_ui7 = 2131625909;

  public static final int laiyuecom_my_icon_prop_ui8 = 2131625910;

  public static final int laiyuecom_my_icon_report_ui10 = 2131625911;

  public static final int laiyuecom_my_icon_report_ui11 = 2131625912;

  public static final int laiyuecom_my_icon_report_ui12 = 2131625913;

  public static final int laiyuecom_my_icon_report_ui7 = 2131625914;

  public static final int laiyuecom_my_icon_report_ui8 = 2131625915;

  public static final int laiyuecom_my_icon_report_ui_bdxy = 2131625916;

  public static final int laiyuecom_my_icon_report_ui_fjcl = 2131625917;

  /**
   * The setting stem carries the widest run of suffixes in this section, eight fields from ui10
   * through ui_fjcl, valued 2131625918 to 2131625925.
   */
  public static final int laiyuecom_my_icon_setting_ui10 = 2131625918;

  public static final int laiyuecom_my_icon_setting_ui11 = 2131625919;

  public static final int laiyuecom_my_icon_setting_ui12 = 2131625920;

  public static final int laiyuecom_my_icon_setting_ui6 = 2131625921;

  public static final int laiyuecom_my_icon_setting_ui7 = 2131625922;

  public static final int laiyuecom_my_icon_setting_ui8 = 2131625923;

  public static final int laiyuecom_my_icon_setting_ui_bdxy = 2131625924;

  public static final int laiyuecom_my_icon_setting_ui_fjcl = 2131625925;

  /**
   * The true stem adds numbered forms outside the suffix scheme; because 2 sorts before the
   * underscore, true at 2131625926 is followed directly by true2 at 2131625927, and true_fjcl2
   * follows true_fjcl.
   */
  public static final int laiyuecom_my_icon_true = 2131625926;

  public static final int laiyuecom_my_icon_true2 = 2131625927;

  public static final int laiyuecom_my_icon_true_bdxy = 2131625928;

  public static final int laiyuecom_my_icon_true_fjcl = 2131625929;

  public static final int laiyuecom_my_icon_true_fjcl2 = 2131625930;

  public static final int laiyuecom_my_icon_true_ui11 = 2131625931;

  public static final int laiyuecom_my_icon_true_ui12 = 2131625932;

  public static final int laiyuecom_my_icon_true_ui14 = 2131625933;

  public static final int laiyuecom_my_icon_true_ui7 = 2131625934;

  public static final int laiyuecom_my_icon_true_ui9 = 2131625935;

  public static final int laiyuecom_my_icon_true_uilele = 2131625936;

  public static final int laiyuecom_my_icon_video_cover_ui12 = 2131625937;

  public static final int laiyuecom_my_icon_video_cover_ui7 = 2131625938;

  public static final int laiyuecom_my_icon_video_cover_ui8 = 2131625939;

  public static final int laiyuecom_my_icon_video_cover_ui_bdxy = 2131625940;

  public static final int laiyuecom_my_icon_video_cover_ui_fjcl = 2131625941;

  /**
   * The vip group is the last with the my_icon_ prefix; it ends at 2131625945, and the next field
   * continues at 2131625946.
   */
  public static final int laiyuecom_my_icon_vip_ui12 = 2131625942;

  public static final int laiyuecom_my_icon_vip_ui6 = 2131625943;

  public static final int laiyuecom_my_icon_vip_ui7 = 2131625944;

  public static final int laiyuecom_my_icon_vip_ui8 = 2131625945;

  /**
   * From here the names leave the my_icon_ stem, yet the sequence goes on without a break.
   */
  public static final int laiyuecom_no_logger_pop_chose_normal = 2131625946;

  public static final int laiyuecom_nv_accost_tip = 2131625947;

  public static final int laiyuecom_online_bg = 2131625948;

  public static final int laiyuecom_open_not_disturb_icon = 2131625949;

  public static final int laiyuecom_open_not_disturb_tip = 2131625950;

  public static final int laiyuecom_person_icon_add = 2131625951;

  public static final int laiyuecom_personal_button_liked = 2131625952;

  /**
   * These two names differ only in their last word, normal and selected, and hold neighbouring
   * values 2131625953 and 2131625954.
   */
  public static final int laiyuecom_ps_ic_normal = 2131625953;

  public static final int laiyuecom_ps_ic_selected = 2131625954;

  /**
   * The question images come as a left and right pair for both the icon and the qipao forms, four
   * adjacent values from 2131625955 to 2131625958.
   */
  public static final int laiyuecom_question_icon_left = 2131625955;

  public static final int laiyuecom_question_icon_right = 2131625956;

  public static final int laiyuecom_question_qipao_left = 2131625957;

  public static final int laiyuecom_question_qipao_right = 2131625958;

  public static final int laiyuecom_slik_bag_icon = 2131625959;

  public static final int laiyuecom_t_update_version_bg = 2131625960;

  public static final int laiyuecom_tccl_chat_icon_tip_topic = 2131625961;

  public static final int laiyuecom_tccl_chat_page_bottom_icon_image = 2131625962;

  public static final int laiyuecom_tccl_chat_page_bottom_icon_video = 2131625963;

  /**
   * smile_ic and smile_icon are two distinct fields with distinct values, 2131625964 and
   * 2131625965, so the exact spelling picks the image.
   */
  public static final int laiyuecom_tccl_chat_page_bottom_smile_ic = 2131625964;

  public static final int laiyuecom_tccl_chat_page_bottom_smile_icon = 2131625965;

  public static final int laiyuecom_tccl_lib_icon_null_home = 2131625966;

  /**
   * The six numbered menu backgrounds hold consecutive values, 2131625967 for bg_1 up to
   * 2131625972 for bg_6, in the same order as their trailing digit.
   */
  public static final int laiyuecom_ui10_app_ic_home_menu_bg_1 = 2131625967;

  public static final int laiyuecom_ui10_app_ic_home_menu_bg_2 = 2131625968;

  public static final int laiyuecom_ui10_app_ic_home_menu_bg_3 = 2131625969;

  public static final int laiyuecom_ui10_app_ic_home_menu_bg_4 = 2131625970;

  public static final int laiyuecom_ui10_app_ic_home_menu_bg_5 = 2131625971;

  public static final int laiyuecom_ui10_app_ic_home_menu_bg_6 = 2131625972;

  /**
   * The ui10 tab bar has five tabs, chat, dynamic, find, home and mine, each as a check and an
   * uncheck image; the ten fields span 2131625973 to 2131625982.
   */
  public static final int laiyuecom_ui10_home_page_bt_chat_check = 2131625973;

  public static final int laiyuecom_ui10_home_page_bt_chat_uncheck = 2131625974;

  public static final int laiyuecom_ui10_home_page_bt_dynamic_check = 2131625975;

  public static final int laiyuecom_ui10_home_page_bt_dynamic_uncheck = 2131625976;

  public static final int laiyuecom_ui10_home_page_bt_find_check = 2131625977;

  public static final int laiyuecom_ui10_home_page_bt_find_uncheck = 2131625978;

  public static final int laiyuecom_ui10_home_page_bt_home_check = 2131625979;

  public static final int laiyuecom_ui10_home_page_bt_home_uncheck = 2131625980;

  public static final int laiyuecom_ui10_home_page_bt_mine_check = 2131625981;

  public static final int laiyuecom_ui10_home_page_bt_mine_uncheck = 2131625982;

  /**
   * The ui11 set repeats the ui10 layout exactly, with the same five tabs in check and uncheck
   * forms.
   */
  public static final int laiyuecom_ui11_home_page_bt_chat_check = 2131625983;

  public static final int laiyuecom_ui11_home_page_bt_chat_uncheck = 2131625984;

  public static final int laiyuecom_ui11_home_page_bt_dynamic_check = 2131625985;

  public static final int laiyuecom_ui11_home_page_bt_dynamic_uncheck = 2131625986;

  public static final int laiyuecom_ui11_home_page_bt_find_check = 2131625987;

  public static final int laiyuecom_ui11_home_page_bt_find_uncheck = 2131625988;

  public static final int laiyuecom_ui11_home_page_bt_home_check = 2131625989;

  public static final int laiyuecom_ui11_home_page_bt_home_uncheck = 2131625990;

  public static final int laiyuecom_ui11_home_page_bt_mine_check = 2131625991;

  public static final int laiyuecom_ui11_home_page_bt_mine_uncheck = 2131625992;

  /**
   * ui12 also has the five tabs, but its unselected home image is spelled home_un_check while the
   * other tabs use uncheck, so names must be matched exactly rather than built from one pattern.
   */
  public static final int laiyuecom_ui12_home_page_bt_chat_check = 2131625993;

  public static final int laiyuecom_ui12_home_page_bt_chat_uncheck = 2131625994;

  public static final int laiyuecom_ui12_home_page_bt_dynamic_check = 2131625995;

  public static final int laiyuecom_ui12_home_page_bt_dynamic_uncheck = 2131625996;

  public static final int laiyuecom_ui12_home_page_bt_find_check = 2131625997;

  public static final int laiyuecom_ui12_home_page_bt_find_uncheck = 2131625998;

  public static final int laiyuecom_ui12_home_page_bt_home_check = 2131625999;

  public static final int laiyuecom_ui12_home_page_bt_home_un_check = 2131626000;

  public static final int laiyuecom_ui12_home_page_bt_mine_check = 2131626001;

  public static final int laiyuecom_ui12_home_page_bt_mine_uncheck = 2131626002;

  /**
   * Besides tab icons, ui12 adds a badge image and a tab indicator image.
   */
  public static final int laiyuecom_ui12_home_right_badge = 2131626003;

  public static final int laiyuecom_ui12_x_tab_indicator = 2131626004;

  /**
   * ui14 adds a third form, uncheck_inverted, for chat, dynamic, home and mine, but not for find;
   * find instead has a second checked image, find_check2, and home keeps the home_un_check
   * spelling.
   */
  public static final int laiyuecom_ui14_home_page_bt_chat_check = 2131626005;

  public static final int laiyuecom_ui14_home_page_bt_chat_uncheck = 2131626006;

  public static final int laiyuecom_ui14_home_page_bt_chat_uncheck_inverted = 2131626007;

  public static final int laiyuecom_ui14_home_page_bt_dynamic_check = 2131626008;

  public static final int laiyuecom_ui14_home_page_bt_dynamic_uncheck = 2131626009;

  public static final int laiyuecom_ui14_home_page_bt_dynamic_uncheck_inverted = 2131626010;

  public static final int laiyuecom_ui14_home_page_bt_find_check = 2131626011;

  public static final int laiyuecom_ui14_home_page_bt_find_check2 = 2131626012;

  public static final int laiyuecom_ui14_home_page_bt_find_uncheck = 2131626013;

  public static final int laiyuecom_ui14_home_page_bt_home_check = 2131626014;

  public static final int laiyuecom_ui14_home_page_bt_home_un_check = 2131626015;

  public static final int laiyuecom_ui14_home_page_bt_home_uncheck_inverted = 2131626016;

  public static final int laiyuecom_ui14_home_page_bt_mine_check = 2131626017;

  public static final int laiyuecom_ui14_home_page_bt_mine_uncheck = 2131626018;

  public static final int laiyuecom_ui14_home_page_bt_mine_uncheck_inverted = 2131626019;

  /**
   * ui6 appears here only with a tab indicator and has no tab-bar icons in this class.
   */
  public static final int laiyuecom_ui6_x_tab_indicator = 2131626020;

  /**
   * ui7 has hello and message images in boy and girl forms, and its tab set is chat, dynamic,
   * home, mine and video, with no find tab, unlike ui10 through ui14.
   */
  public static final int laiyuecom_ui7_home_fra_hello_boy = 2131626021;

  public static final int laiyuecom_ui7_home_fra_hello_girl = 2131626022;

  public static final int laiyuecom_ui7_home_fra_message_boy = 2131626023;

  public static final int laiyuecom_ui7_home_fra_message_girl = 2131626024;

  public static final int laiyuecom_ui7_home_page_bt_chat_check = 2131626025;

  public static final int laiyuecom_ui7_home_page_bt_chat_uncheck = 2131626026;

  public static final int laiyuecom_ui7_home_page_bt_dynamic_check = 2131626027;

  public static final int laiyuecom_ui7_home_page_bt_dynamic_uncheck = 2131626028;

  public static final int laiyuecom_ui7_home_page_bt_home_check = 2131626029;

  public static final int laiyuecom_ui7_home_page_bt_home_uncheck = 2131626030;

  public static final int laiyuecom_ui7_home_page_bt_mine_check = 2131626031;

  public static final int laiyuecom_ui7_home_page_bt_mine_uncheck = 2131626032;

  public static final int laiyuecom_ui7_home_page_bt_video_check = 2131626033;

  public static final int laiyuecom_ui7_home_page_bt_video_uncheck = 2131626034;

  public static final int laiyuecom_ui7_x_tab_indicator = 2131626035;

  /**
   * ui8 keeps the same five-tab layout as ui7 but also carries stand-alone images, such as helloic
   * and top_bg_mine, that sit between its tab fields in string order.
   */
  public static final int laiyuecom_ui8_home_helloic = 2131626036;

  public static final int laiyuecom_ui8_home_page_bt_chat_check = 2131626037;

  public static final int laiyuecom_ui8_home_page_bt_chat_uncheck = 2131626038;

  public static final int laiyuecom_ui8_home_page_bt_dynamic_check = 2131626039;

  public static final int laiyuecom_ui8_home_page_bt_dynamic_uncheck = 2131626040;

  public static final int laiyuecom_ui8_home_page_bt_home_check = 2131626041;

  public static final int laiyuecom_ui8_home_page_bt_home_uncheck = 2131626042;

  public static final int laiyuecom_ui8_home_page_bt_mine_check = 2131626043;

  public static final int laiyuecom_ui8_home_page_bt_mine_uncheck = 2131626044;

  public static final int laiyuecom_ui8_home_page_bt_video_check = 2131626045;

  public static final int laiyuecom_ui8_home_page_bt_video_uncheck = 2131626046;

  public static final int laiyuecom_ui8_home_top_bg_mine = 2131626047;

  public static final int laiyuecom_ui8_ic_today_lot_girl = 2131626048;

  public static final int laiyuecom_ui8_icon_box_sign_item = 2131626049;

  public static final int laiyuecom_ui8_x_tab_indicator = 2131626050;

  /**
   * ui9 follows the ui7 tab set, and as in ui12 its unselected home image is spelled
   * home_un_check.
   */
  public static final int laiyuecom_ui9_home_page_bt_chat_check = 2131626051;

  public static final int laiyuecom_ui9_home_page_bt_chat_uncheck = 2131626052;

  public static final int laiyuecom_ui9_home_page_bt_dynamic_check = 2131626053;

  public static final int laiyuecom_ui9_home_page_bt_dynamic_uncheck = 2131626054;

  public static final int laiyuecom_ui9_home_page_bt_home_check = 2131626055;

  public static final int laiyuecom_ui9_home_page_bt_home_un_check = 2131626056;

  public static final int laiyuecom_ui9_home_page_bt_mine_check = 2131626057;

  public static final int laiyuecom_ui9_home_page_bt_mine_uncheck = 2131626058;

  public static final int laiyuecom_ui9_home_page_bt_video_check = 2131626059;

  public static final int laiyuecom_ui9_home_page_bt_video_uncheck = 2131626060;

  public static final int laiyuecom_ui9_x_tab_indicator = 2131626061;

  /**
   * uiaxy has a dataing menu background, three numbered menu backgrounds and four tabs, plus a
   * square page button pair whose name uses page_btn rather than home_page_bt.
   */
  public static final int laiyuecom_uiaxy_app_bg_home_menu_dataing = 2131626062;

  public static final int laiyuecom_uiaxy_app_ic_home_menu_bg_1 = 2131626063;

  public static final int laiyuecom_uiaxy_app_ic_home_menu_bg_2 = 2131626064;

  public static final int laiyuecom_uiaxy_app_ic_home_menu_bg_3 = 2131626065;

  public static final int laiyuecom_uiaxy_home_page_bt_chat_check = 2131626066;

  public static final int laiyuecom_uiaxy_home_page_bt_chat_uncheck = 2131626067;

  public static final int laiyuecom_uiaxy_home_page_bt_dynamic_check = 2131626068;

  public static final int laiyuecom_uiaxy_home_page_bt_dynamic_uncheck = 2131626069;

  public static final int laiyuecom_uiaxy_home_page_bt_home_check = 2131626070;

  public static final int laiyuecom_uiaxy_home_page_bt_home_uncheck = 2131626071;

  public static final int laiyuecom_uiaxy_home_page_bt_mine_check = 2131626072;

  public static final int laiyuecom_uiaxy_home_page_bt_mine_uncheck = 2131626073;

  public static final int laiyuecom_uiaxy_icon_box_sign_item = 2131626074;

  public static final int laiyuecom_uiaxy_page_btn_square_check = 2131626075;

  public static final int laiyuecom_uiaxy_page_btn_square_uncheck = 2131626076;

  /**
   * uifjjy has only a single numbered menu background here, with no bg_2 or later.
   */
  public static final int laiyuecom_uifjjy_app_ic_home_menu_bg_1 = 2131626077;

  /**
   * uifjmnyl mixes prefixes: home uses bt_ while chat, mine, square and video use btn_, and both
   * home and square spell their unselected form un_check.
   */
  public static final int laiyuecom_uifjmnyl_home_page_bt_home_check = 2131626078;

  public static final int laiyuecom_uifjmnyl_home_page_bt_home_un_check = 2131626079;

  public static final int laiyuecom_uifjmnyl_home_page_btn_chat_check = 2131626080;

  public static final int laiyuecom_uifjmnyl_home_page_btn_chat_uncheck = 2131626081;

  public static final int laiyuecom_uifjmnyl_home_page_btn_mine_check = 2131626082;

  public static final int laiyuecom_uifjmnyl_home_page_btn_mine_uncheck = 2131626083;

  public static final int laiyuecom_uifjmnyl_home_page_btn_square_check = 2131626084;

  public static final int laiyuecom_uifjmnyl_home_page_btn_square_un_check = 2131626085;

  public static final int laiyuecom_uifjmnyl_home_page_btn_video_check = 2131626086;

  public static final int laiyuecom_uifjmnyl_home_page_btn_video_uncheck = 2131626087;

  /**
   * uilele repeats the uifjmnyl tab naming, bt_ for home and btn_ with un_check for square, and
   * adds dynamic hello and message images in boy and girl forms.
   */
  public static final int laiyuecom_uilele_dynamic_fra_hello_boy = 2131626088;

  public static final int laiyuecom_uilele_dynamic_fra_hello_girl = 2131626089;

  public static final int laiyuecom_uilele_dynamic_fra_message_boy = 2131626090;

  public static final int laiyuecom_uilele_dynamic_fra_message_girl = 2131626091;

  public static final int laiyuecom_uilele_home_page_bt_home_check = 2131626092;

  public static final int laiyuecom_uilele_home_page_bt_home_un_check = 2131626093;

  public static final int laiyuecom_uilele_home_page_btn_chat_check = 2131626094;

  public static final int laiyuecom_uilele_home_page_btn_chat_uncheck = 2131626095;

  public static final int laiyuecom_uilele_home_page_btn_mine_check = 2131626096;

  public static final int laiyuecom_uilele_home_page_btn_mine_uncheck = 2131626097;

  public static final int laiyuecom_uilele_home_page_btn_square_check = 2131626098;

  public static final int laiyuecom_uilele_home_page_btn_square_un_check = 2131626099;

  public static final int laiyuecom_uilele_home_page_btn_video_check = 2131626100;

  public static final int laiyuecom_uilele_home_page_btn_video_uncheck = 2131626101;

  /**
   * uilxyh has only checked forms here, four fields with no uncheck counterparts.
   */
  public static final int laiyuecom_uilxyh_home_page_bt_chat_check = 2131626102;

  public static final int laiyuecom_uilxyh_home_page_bt_home_check = 2131626103;

  public static final int laiyuecom_uilxyh_home_page_bt_mine_check = 2131626104;

  public static final int laiyuecom_uilxyh_page_btn_square_check = 2131626105;

  public static final int laiyuecom_video_abnormal = 2131626106;

  public static final int laiyuecom_video_show = 2131626107;

  /**
   * These splash text fields do not start with laiyuecom, so they sort after every laiyuecom name,
   * since the i in lai comes before the y in lay.
   */
  public static final int layer_splash_bdxy_splash_text = 2131626108;

  public static final int layer_splash_lele_splash_text = 2131626109;

  public static final int layer_splash_my_splash_text = 2131626110;

  public static final int lib_beauty_cz = 2131626111;

  public static final int ocr_take_photo_confirm = 2131626112;

  /**
   * The three splash_ entries take adjacent values: splash_icon 2131626113, splash_image
   * 2131626114, splash_txt 2131626115.
   */
  public static final int splash_icon = 2131626113;

  public static final int splash_image = 2131626114;

  public static final int splash_txt = 2131626115;

  /**
   * system_icon holds the last value, 2131626116; 2131626116 minus 2131625856 plus 1 gives 261,
   * which is also the number of fields, so no value is skipped or shared.
   */
  public static final int system_icon = 2131626116;

  /**
   * The private, empty constructor keeps other classes from creating instances, so callers reach
   * each value through a static reference such as R$mipmap.splash_icon.
   */
  private R$mipmap() {
  }
}
