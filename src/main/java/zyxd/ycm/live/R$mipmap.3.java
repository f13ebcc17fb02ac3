/*
 * Holds 268 int constants, each naming one image in the mipmap resource group by its resource id,
 * with no methods and no mutable state, so no call order matters. The values start at 0x7f0e0563
 * and rise by exactly one per field in declaration order up to 0x7f0e066e, with no gaps and no
 * repeats. The names are sorted as plain strings, so numbered or worded suffixes often do not land
 * in numeric order, and arithmetic between ids only works inside the runs noted below. Every field
 * is static final with a literal initializer, so it is a compile-time constant that javac copies
 * into calling classes and that may appear in switch case labels.
 */
package zyxd.ycm.live;

// Image resource id constants of the mipmap group.
public final class R$mipmap {

  /**
   * First id of the block. Under the Android resource id layout 0xPPTTEEEE, 0x7f is the package
   * byte, 0x0e the type byte shared by every field here, and 0x0563 (1379) the entry index.
   * Because the top byte is below 0x80, every value is a positive int, so signed comparisons
   * between these ids follow their declaration order.
   */
  public static final int laiyuecom_chat_page_bottom_icon_gift = 0x7f0e0563;

  public static final int laiyuecom_chat_page_bottom_icon_image = 0x7f0e0564;

  public static final int laiyuecom_chat_page_bottom_icon_video = 0x7f0e0565;

  public static final int laiyuecom_chat_page_bottom_keyboard_icon = 0x7f0e0566;

  /**
   * smile_ic (0x7f0e0567) and smile_icon (0x7f0e0568) are two separate entries whose names differ
   * only by the suffix, so swapping one for the other selects a different image.
   */
  public static final int laiyuecom_chat_page_bottom_smile_ic = 0x7f0e0567;

  public static final int laiyuecom_chat_page_bottom_smile_icon = 0x7f0e0568;

  public static final int laiyuecom_chat_page_bottom_voice_icon = 0x7f0e0569;

  public static final int laiyuecom_chat_page_gift_bg = 0x7f0e056a;

  public static final int laiyuecom_chat_page_gift_bg_left = 0x7f0e056b;

  public static final int laiyuecom_chat_page_gift_bg_right = 0x7f0e056c;

  public static final int laiyuecom_chat_page_gift_intimacy_icon = 0x7f0e056d;

  public static final int laiyuecom_chat_page_guard_gold_icon = 0x7f0e056e;

  /**
   * The guard level entries follow the alphabetical order of their number words, not their numeric
   * order, and lv_icon at 0x7f0e0572 sits inside the run. For example, lv_one is 0x7f0e0574 and
   * lv_two is 0x7f0e0578, while lv_one plus one gives 0x7f0e0575, which is lv_seven. Mapping a
   * level number to an id therefore needs an explicit table rather than an offset from lv_one.
   */
  public static final int laiyuecom_chat_page_guard_lv_eight = 0x7f0e056f;

  public static final int laiyuecom_chat_page_guard_lv_five = 0x7f0e0570;

  public static final int laiyuecom_chat_page_guard_lv_four = 0x7f0e0571;

  public static final int laiyuecom_chat_page_guard_lv_icon = 0x7f0e0572;

  public static final int laiyuecom_chat_page_guard_lv_nine = 0x7f0e0573;

  public static final int laiyuecom_chat_page_guard_lv_one = 0x7f0e0574;

  public static final int laiyuecom_chat_page_guard_lv_seven = 0x7f0e0575;

  public static final int laiyuecom_chat_page_guard_lv_six = 0x7f0e0576;

  public static final int laiyuecom_chat_page_guard_lv_three = 0x7f0e0577;

  public static final int laiyuecom_chat_page_guard_lv_two = 0x7f0e0578;

  public static final int laiyuecom_chat_page_icon_family_task = 0x7f0e0579;

  public static final int laiyuecom_chat_page_intimacy_2_bg = 0x7f0e057a;

  public static final int laiyuecom_chat_page_intimacy_2_current = 0x7f0e057b;

  public static final int laiyuecom_chat_page_intimacy_2_love = 0x7f0e057c;

  /**
   * open_lock (0x7f0e057d) and open_un_lock (0x7f0e057e) are adjacent, so the two states of this
   * image differ by one id.
   */
  public static final int laiyuecom_chat_page_intimacy_2_open_lock = 0x7f0e057d;

  public static final int laiyuecom_chat_page_intimacy_2_open_un_lock = 0x7f0e057e;

  public static final int laiyuecom_chat_page_msg_send_fail_icon = 0x7f0e057f;

  public static final int laiyuecom_chat_page_next_icon = 0x7f0e0580;

  /**
   * The three voice-play frames interleave left and right. The left id for frame n is 0x7f0e0581 +
   * 2*(n-1), and the right id is one higher. For n = 3 this gives 0x7f0e0585 for left and
   * 0x7f0e0586 for right. The formula holds only for n from 1 to 3, because the next id,
   * 0x7f0e0587, is white_back_icon.
   */
  public static final int laiyuecom_chat_page_voice_play_1_left = 0x7f0e0581;

  public static final int laiyuecom_chat_page_voice_play_1_right = 0x7f0e0582;

  public static final int laiyuecom_chat_page_voice_play_2_left = 0x7f0e0583;

  public static final int laiyuecom_chat_page_voice_play_2_right = 0x7f0e0584;

  public static final int laiyuecom_chat_page_voice_play_3_left = 0x7f0e0585;

  public static final int laiyuecom_chat_page_voice_play_3_right = 0x7f0e0586;

  public static final int laiyuecom_chat_page_white_back_icon = 0x7f0e0587;

  /**
   * The truth, video and voice left/right pairs each put left first and right one higher: truth
   * 0x588/0x589, video 0x58c/0x58d, voice 0x58e/0x58f. The user_info boy/girl pair sits between
   * them at 0x58a/0x58b.
   */
  public static final int laiyuecom_chat_truth_icon_left = 0x7f0e0588;

  public static final int laiyuecom_chat_truth_icon_right = 0x7f0e0589;

  public static final int laiyuecom_chat_user_info_icon_boy = 0x7f0e058a;

  public static final int laiyuecom_chat_user_info_icon_girl = 0x7f0e058b;

  public static final int laiyuecom_chat_video_icon_left = 0x7f0e058c;

  public static final int laiyuecom_chat_video_icon_right = 0x7f0e058d;

  public static final int laiyuecom_chat_voice_icon_left = 0x7f0e058e;

  public static final int laiyuecom_chat_voice_icon_right = 0x7f0e058f;

  public static final int laiyuecom_dialog_comment_select = 0x7f0e0590;

  public static final int laiyuecom_dynamic_fra_hello_boy = 0x7f0e0591;

  public static final int laiyuecom_dynamic_fra_hello_girl = 0x7f0e0592;

  public static final int laiyuecom_dynamic_fra_message = 0x7f0e0593;

  public static final int laiyuecom_excellent_icon = 0x7f0e0594;

  public static final int laiyuecom_face_delete = 0x7f0e0595;

  public static final int laiyuecom_fjcl_home_fra_hello_boy = 0x7f0e0596;

  public static final int laiyuecom_fjcl_home_fra_hello_girl = 0x7f0e0597;

  public static final int laiyuecom_fjcl_home_fra_message_boy = 0x7f0e0598;

  public static final int laiyuecom_fjcl_home_fra_message_girl = 0x7f0e0599;

  /**
   * Five tab buttons in the fjcl home page set each take a check id followed by its uncheck id one
   * higher: chat 0x59a/0x59b, dynamic 0x59c/0x59d, home 0x59e/0x59f, mine 0x5a0/0x5a1, video
   * 0x5a2/0x5a3. The home pair spells its second name home_un_check rather than home_uncheck.
   */
  public static final int laiyuecom_fjcl_home_page_bt_chat_check = 0x7f0e059a;

  public static final int laiyuecom_fjcl_home_page_bt_chat_uncheck = 0x7f0e059b;

  public static final int laiyuecom_fjcl_home_page_bt_dynamic_check = 0x7f0e059c;

  public static final int laiyuecom_fjcl_home_page_bt_dynamic_uncheck = 0x7f0e059d;

  public static final int laiyuecom_fjcl_home_page_bt_home_check = 0x7f0e059e;

  public static final int laiyuecom_fjcl_home_page_bt_home_un_check = 0x7f0e059f;

  public static final int laiyuecom_fjcl_home_page_bt_mine_check = 0x7f0e05a0;

  public static final int laiyuecom_fjcl_home_page_bt_mine_uncheck = 0x7f0e05a1;

  public static final int laiyuecom_fjcl_home_page_bt_video_check = 0x7f0e05a2;

  public static final int laiyuecom_fjcl_home_page_bt_video_uncheck = 0x7f0e05a3;

  /**
   * The four x_tab_indicator ids are scattered because sorting uses the whole name. fjcl is 0x5a4,
   * fjmnyl 0x5a5, fjznya 0x5b0 and lele 0x5ff, so they cannot be reached from one another by a
   * fixed step.
   */
  public static final int laiyuecom_fjcl_x_tab_indicator = 0x7f0e05a4;

  public static final int laiyuecom_fjmnyl_x_tab_indicator = 0x7f0e05a5;

  /**
   * The fjznya button block repeats the ten fjcl check/uncheck names exactly twelve ids higher.
   * For example, fjcl chat_check 0x7f0e059a plus 12 gives fjznya chat_check 0x7f0e05a6, and fjcl
   * video_uncheck 0x5a3 plus 12 gives 0x5af. The offset holds only across these ten names.
   */
  public static final int laiyuecom_fjznya_home_page_bt_chat_check = 0x7f0e05a6;

  public static final int laiyuecom_fjznya_home_page_bt_chat_uncheck = 0x7f0e05a7;

  public static final int laiyuecom_fjznya_home_page_bt_dynamic_check = 0x7f0e05a8;

  public static final int laiyuecom_fjznya_home_page_bt_dynamic_uncheck = 0x7f0e05a9;

  public static final int laiyuecom_fjznya_home_page_bt_home_check = 0x7f0e05aa;

  public static final int laiyuecom_fjznya_home_page_bt_home_un_check = 0x7f0e05ab;

  public static final int laiyuecom_fjznya_home_page_bt_mine_check = 0x7f0e05ac;

  public static final int laiyuecom_fjznya_home_page_bt_mine_uncheck = 0x7f0e05ad;

  public static final int laiyuecom_fjznya_home_page_bt_video_check = 0x7f0e05ae;

  public static final int laiyuecom_fjznya_home_page_bt_video_uncheck = 0x7f0e05af;

  public static final int laiyuecom_fjznya_x_tab_indicator = 0x7f0e05b0;

  public static final int laiyuecom_gift_chat_icon = 0x7f0e05b1;

  public static final int laiyuecom_gift_gift_icon = 0x7f0e05b2;

  public static final int laiyuecom_gift_new = 0x7f0e05b3;

  /**
   * The five tv_wall icon variants run from 0x5b4 to 0x5b8. The suffix-free name comes first, then
   * ui7, ui9, ui_bdxy and ui_fjcl in string order.
   */
  public static final int laiyuecom_home_fra_user_tv_wall_icon = 0x7f0e05b4;

  public static final int laiyuecom_home_fra_user_tv_wall_icon_ui7 = 0x7f0e05b5;

  public static final int laiyuecom_home_fra_user_tv_wall_icon_ui9 = 0x7f0e05b6;

  public static final int laiyuecom_home_fra_user_tv_wall_icon_ui_bdxy = 0x7f0e05b7;

  public static final int laiyuecom_home_fra_user_tv_wall_icon_ui_fjcl = 0x7f0e05b8;

  public static final int laiyuecom_home_page_un_read_more_bg = 0x7f0e05b9;

  public static final int laiyuecom_ic_bg_sign_confirm = 0x7f0e05ba;

  /**
   * String order places svip before the plain ui names and the plain names before vip. The six ids
   * therefore run svip_ui8 0x5bb, svip_uiaxy 0x5bc, ui8 0x5bd, uiaxy 0x5be, vip_ui8 0x5bf,
   * vip_uiaxy 0x5c0. Within each tier, uiaxy is always one above ui8.
   */
  public static final int laiyuecom_ic_bg_sign_top_svip_ui8 = 0x7f0e05bb;

  public static final int laiyuecom_ic_bg_sign_top_svip_uiaxy = 0x7f0e05bc;

  public static final int laiyuecom_ic_bg_sign_top_ui8 = 0x7f0e05bd;

  public static final int laiyuecom_ic_bg_sign_top_uiaxy = 0x7f0e05be;

  public static final int laiyuecom_ic_bg_sign_top_vip_ui8 = 0x7f0e05bf;

  public static final int laiyuecom_ic_bg_sign_top_vip_uiaxy = 0x7f0e05c0;

  public static final int laiyuecom_ic_bg_today_fate_top = 0x7f0e05c1;

  public static final int laiyuecom_ic_chat_up_close = 0x7f0e05c2;

  public static final int laiyuecom_ic_comment_dynamic_icon = 0x7f0e05c3;

  public static final int laiyuecom_ic_comment_dynamic_icon_ui12 = 0x7f0e05c4;

  public static final int laiyuecom_ic_dynamic_topic_hot = 0x7f0e05c5;

  public static final int laiyuecom_ic_excellent_icon_ui8 = 0x7f0e05c6;

  public static final int laiyuecom_ic_gift_num_more_down = 0x7f0e05c7;

  public static final int laiyuecom_ic_gift_num_more_up = 0x7f0e05c8;

  public static final int laiyuecom_ic_home_young_open_more = 0x7f0e05c9;

  public static final int laiyuecom_ic_icon_boy = 0x7f0e05ca;

  public static final int laiyuecom_ic_icon_close_recharge = 0x7f0e05cb;

  public static final int laiyuecom_ic_icon_coins_sign_item = 0x7f0e05cc;

  public static final int laiyuecom_ic_icon_girl = 0x7f0e05cd;

  public static final int laiyuecom_ic_icon_person_photo = 0x7f0e05ce;

  public static final int laiyuecom_ic_icon_sign_confirm = 0x7f0e05cf;

  public static final int laiyuecom_ic_today_fate_but_icon = 0x7f0e05d0;

  public static final int laiyuecom_ic_unlike_dynamic_icon_ui12 = 0x7f0e05d1;

  /**
   * The eight volume ids are contiguous, so volume_n equals 0x7f0e05d2 + (n - 1) for n from 1 to
   * 8, giving 0x7f0e05d9 for n = 8. Any n outside that range lands on an unrelated entry: n = 9
   * yields 0x7f0e05da, which is volume_dialog_cancel, and n = 0 yields 0x5d1,
   * unlike_dynamic_icon_ui12.
   */
  public static final int laiyuecom_ic_volume_1 = 0x7f0e05d2;

  public static final int laiyuecom_ic_volume_2 = 0x7f0e05d3;

  public static final int laiyuecom_ic_volume_3 = 0x7f0e05d4;

  public static final int laiyuecom_ic_volume_4 = 0x7f0e05d5;

  public static final int laiyuecom_ic_volume_5 = 0x7f0e05d6;

  public static final int laiyuecom_ic_volume_6 = 0x7f0e05d7;

  public static final int laiyuecom_ic_volume_7 = 0x7f0e05d8;

  public static final int laiyuecom_ic_volume_8 = 0x7f0e05d9;

  public static final int laiyuecom_ic_volume_dialog_cancel = 0x7f0e05da;

  public static final int laiyuecom_icon_bag = 0x7f0e05db;

  public static final int laiyuecom_icon_dynamic_other_chat = 0x7f0e05dc;

  public static final int laiyuecom_icon_female = 0x7f0e05dd;

  /**
   * The hello image, text and voice groups each hold entries 1 to 3 and then a _ui12 variant of
   * entry 3 directly after them. For example, image_3 is 0x5e0 and image_3_ui12 is 0x5e1, and the
   * next group starts after that variant.
   */
  public static final int laiyuecom_icon_hello_image_1 = 0x7f0e05de;

  public static final int laiyuecom_icon_hello_image_2 = 0x7f0e05df;

  public static final int laiyuecom_icon_hello_image_3 = 0x7f0e05e0;

  public static final int laiyuecom_icon_hello_image_3_ui12 = 0x7f0e05e1;

  public static final int laiyuecom_icon_hello_next = 0x7f0e05e2;

  public static final int laiyuecom_icon_hello_photo_delete = 0x7f0e05e3;

  /**
   * The five hello_right variants run 0x5e4 to 0x5e8 in string order: no suffix, ui12, ui9, uiaxy,
   * uilele. Because ui12 sorts before ui9, the ui12 variant gets the lower id here.
   */
  public static final int laiyuecom_icon_hello_right = 0x7f0e05e4;

  public static final int laiyuecom_icon_hello_right_ui12 = 0x7f0e05e5;

  public static final int laiyuecom_icon_hello_right_ui9 = 0x7f0e05e6;

  public static final int laiyuecom_icon_hello_right_uiaxy = 0x7f0e05e7;

  public static final int laiyuecom_icon_hello_right_uilele = 0x7f0e05e8;

  public static final int laiyuecom_icon_hello_text_1 = 0x7f0e05e9;

  public static final int laiyuecom_icon_hello_text_2 = 0x7f0e05ea;

  public static final int laiyuecom_icon_hello_text_3 = 0x7f0e05eb;

  public static final int laiyuecom_icon_hello_text_3_ui12 = 0x7f0e05ec;

  public static final int laiyuecom_icon_hello_up = 0x7f0e05ed;

  public static final int laiyuecom_icon_hello_voice_1 = 0x7f0e05ee;

  public static final int laiyuecom_icon_hello_voice_2 = 0x7f0e05ef;

  public static final int laiyuecom_icon_hello_voice_3 = 0x7f0e05f0;

  public static final int laiyuecom_icon_hello_voice_3_ui12 = 0x7f0e05f1;

  public static final int laiyuecom_icon_prop_used = 0x7f0e05f2;

  public static final int laiyuecom_icon_question = 0x7f0e05f3;

  /**
   * The intimacy dialog icons come in red/white pairs, with the red id even and the white id
   * exactly one higher: gift 0x5f4/0x5f5, honour 0x5f6/0x5f7, image 0x5f8/0x5f9, msg 0x5fa/0x5fb,
   * phone 0x5fc/0x5fd. A white id is therefore the red id plus one for these five names.
   */
  public static final int laiyuecom_intimacy_dialog_icon_gift_red = 0x7f0e05f4;

  public static final int laiyuecom_intimacy_dialog_icon_gift_white = 0x7f0e05f5;

  public static final int laiyuecom_intimacy_dialog_icon_honour_red = 0x7f0e05f6;

  public static final int laiyuecom_intimacy_dialog_icon_honour_white = 0x7f0e05f7;

  public static final int laiyuecom_intimacy_dialog_icon_image_red = 0x7f0e05f8;

  public static final int laiyuecom_intimacy_dialog_icon_image_white = 0x7f0e05f9;

  public static final int laiyuecom_intimacy_dialog_icon_msg_red = 0x7f0e05fa;

  public static final int laiyuecom_intimacy_dialog_icon_msg_white = 0x7f0e05fb;

  public static final int laiyuecom_intimacy_dialog_icon_phone_red = 0x7f0e05fc;

  public static final int laiyuecom_intimacy_dialog_icon_phone_white = 0x7f0e05fd;

  public static final int laiyuecom_intimacy_raise_level_tips_icon = 0x7f0e05fe;

  public static final int laiyuecom_lele_x_tab_indicator = 0x7f0e05ff;

  public static final int laiyuecom_lib_accost_video_icon = 0x7f0e0600;

  public static final int laiyuecom_lib_anchor_sex_man = 0x7f0e0601;

  public static final int laiyuecom_lib_anchor_sex_woman = 0x7f0e0602;

  public static final int laiyuecom_lib_back_icon_right_white = 0x7f0e0603;

  public static final int laiyuecom_lib_bag_bg = 0x7f0e0604;

  public static final int laiyuecom_lib_bag_gold_icon = 0x7f0e0605;

  /**
   * Twelve beauty icons each have a base entry followed by a "2" entry one higher, and every base
   * id is even, from dy at 0x606 through zx at 0x61c. The second form of any base is its id plus
   * one, so dy2 is 0x607 and zx2 is 0x61d.
   */
  public static final int laiyuecom_lib_beauty_ic_dy = 0x7f0e0606;

  public static final int laiyuecom_lib_beauty_ic_dy2 = 0x7f0e0607;

  public static final int laiyuecom_lib_beauty_ic_et = 0x7f0e0608;

  public static final int laiyuecom_lib_beauty_ic_et2 = 0x7f0e0609;

  public static final int laiyuecom_lib_beauty_ic_mb = 0x7f0e060a;

  public static final int laiyuecom_lib_beauty_ic_mb2 = 0x7f0e060b;

  public static final int laiyuecom_lib_beauty_ic_mp = 0x7f0e060c;

  public static final int laiyuecom_lib_beauty_ic_mp2 = 0x7f0e060d;

  public static final int laiyuecom_lib_beauty_ic_sb = 0x7f0e060e;

  public static final int laiyuecom_lib_beauty_ic_sb2 = 0x7f0e060f;

  public static final int laiyuecom_lib_beauty_ic_seg = 0x7f0e0610;

  public static final int laiyuecom_lib_beauty_ic_seg2 = 0x7f0e0611;

  public static final int laiyuecom_lib_beauty_ic_sl = 0x7f0e0612;

  public static final int laiyuecom_lib_beauty_ic_sl2 = 0x7f0e0613;

  public static final int laiyuecom_lib_beauty_ic_sxeg = 0x7f0e0614;

  public static final int laiyuecom_lib_beauty_ic_sxeg2 = 0x7f0e0615;

  public static final int laiyuecom_lib_beauty_ic_xb = 0x7f0e0616;

  public static final int laiyuecom_lib_beauty_ic_xb2 = 0x7f0e0617;

  public static final int laiyuecom_lib_beauty_ic_xl = 0x7f0e0618;

  public static final int laiyuecom_lib_beauty_ic_xl2 = 0x7f0e0619;

  public static final int laiyuecom_lib_beauty_ic_zl = 0x7f0e061a;

  public static final int laiyuecom_lib_beauty_ic_zl2 = 0x7f0e061b;

  public static final int laiyuecom_lib_beauty_ic_zx = 0x7f0e061c;

  public static final int laiyuecom_lib_beauty_ic_zx2 = 0x7f0e061d;

  public static final int laiyuecom_lib_bg_hello_chat_dialog = 0x7f0e061e;

  public static final int laiyuecom_lib_bg_person_bottom = 0x7f0e061f;

  public static final int laiyuecom_lib_bg_sign = 0x7f0e0620;

  public static final int laiyuecom_lib_bg_sign_confirm = 0x7f0e0621;

  public static final int laiyuecom_lib_bg_sign_confirm1 = 0x7f0e0622;

  public static final int laiyuecom_lib_bg_sign_top_fjcl = 0x7f0e0623;

  public static final int laiyuecom_lib_bg_sign_top_svip_fjcl = 0x7f0e0624;

  /**
   * Across svip, plain and vip, the ui suffixes sort as ui10, ui11, ui12, ui14, ui6, ui7, ui9,
   * uilele, so ui10 precedes ui6. Each plain id is the svip id plus 8, and each vip id is the svip
   * id plus 17, because vip_fjcl at 0x635 sits between the plain and vip runs. For example,
   * svip_ui10 0x625 gives plain 0x62d and vip 0x636. The fjcl names break this pattern: the plain
   * one is 0x623, the svip one 0x624 and the vip one 0x635.
   */
  public static final int laiyuecom_lib_bg_sign_top_svip_ui10 = 0x7f0e0625;

  public static final int laiyuecom_lib_bg_sign_top_svip_ui11 = 0x7f0e0626;

  public static final int laiyuecom_lib_bg_sign_top_svip_ui12 = 0x7f0e0627;

  public static final int laiyuecom_lib_bg_sign_top_svip_ui14 = 0x7f0e0628;

  public static final int laiyuecom_lib_bg_sign_top_svip_ui6 = 0x7f0e0629;

  public static final int laiyuecom_lib_bg_sign_top_svip_ui7 = 0x7f0e062a;

  public static final int laiyuecom_lib_bg_sign_top_svip_ui9 = 0x7f0e062b;

  public static final int laiyuecom_lib_bg_sign_top_svip_uilele = 0x7f0e062c;

  public static final int laiyuecom_lib_bg_sign_top_ui10 = 0x7f0e062d;

  public static final int laiyuecom_lib_bg_sign_top_ui11 = 0x7f0e062e;

  public static final int laiyuecom_lib_bg_sign_top_ui12 = 0x7f0e062f;

  public static final int laiyuecom_lib_bg_sign_top_ui14 = 0x7f0e0630;

  public static final int laiyuecom_lib_bg_sign_top_ui6 = 0x7f0e0631;

  public static final int laiyuecom_lib_bg_sign_top_ui7 = 0x7f0e0632;

  public static final int laiyuecom_lib_bg_sign_top_ui9 = 0x7f0e0633;

  public static final int laiyuecom_lib_bg_sign_top_uilele = 0x7f0e0634;

  public static final int laiyuecom_lib_bg_sign_top_vip_fjcl = 0x7f0e0635;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui10 = 0x7f0e0636;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui11 = 0x7f0e0637;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui12 = 0x7f0e0638;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui14 = 0x7f0e0639;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui6 = 0x7f0e063a;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui7 = 0x7f0e063b;

  public static final int laiyuecom_lib_bg_sign_top_vip_ui9 = 0x7f0e063c;

  public static final int laiyuecom_lib_bg_sign_top_vip_uilele = 0x7f0e063d;

  /**
   * The today_fate backgrounds run from 0x63e to 0x642: the base, the base top, and then top
   * variants ui11, ui12 and uilele.
   */
  public static final int laiyuecom_lib_bg_today_fate = 0x7f0e063e;

  public static final int laiyuecom_lib_bg_today_fate_top = 0x7f0e063f;

  public static final int laiyuecom_lib_bg_today_fate_top_ui11 = 0x7f0e0640;

  public static final int laiyuecom_lib_bg_today_fate_top_ui12 = 0x7f0e0641;

  public static final int laiyuecom_lib_bg_today_fate_top_uilele = 0x7f0e0642;

  public static final int laiyuecom_lib_black_white_icon = 0x7f0e0643;

  /**
   * The boy check and uncheck entries are not adjacent pairs, because photo variants sort between
   * them. check is 0x644, check_photo 0x645, uncheck 0x646 and uncheck_photo 0x647, so uncheck is
   * check plus two.
   */
  public static final int laiyuecom_lib_boy_check_icon = 0x7f0e0644;

  public static final int laiyuecom_lib_boy_check_photo_icon = 0x7f0e0645;

  public static final int laiyuecom_lib_boy_uncheck_icon = 0x7f0e0646;

  public static final int laiyuecom_lib_boy_uncheck_photo_icon = 0x7f0e0647;

  public static final int laiyuecom_lib_camera_icon_share_love = 0x7f0e0648;

  public static final int laiyuecom_lib_card_example = 0x7f0e0649;

  public static final int laiyuecom_lib_card_national_emblem = 0x7f0e064a;

  public static final int laiyuecom_lib_card_person = 0x7f0e064b;

  public static final int laiyuecom_lib_carton_icon = 0x7f0e064c;

  public static final int laiyuecom_lib_charge_first_bag1_bg = 0x7f0e064d;

  public static final int laiyuecom_lib_charge_first_bag2_bg = 0x7f0e064e;

  public static final int laiyuecom_lib_charge_first_top_bg = 0x7f0e064f;

  public static final int laiyuecom_lib_charge_more_icon = 0x7f0e0650;

  public static final int laiyuecom_lib_charge_top_bg = 0x7f0e0651;

  public static final int laiyuecom_lib_chat_icon_video = 0x7f0e0652;

  public static final int laiyuecom_lib_chat_online_icon_ui1 = 0x7f0e0653;

  public static final int laiyuecom_lib_chat_page_black_back_icon3 = 0x7f0e0654;

  public static final int laiyuecom_lib_chat_page_more_icon3 = 0x7f0e0655;

  public static final int laiyuecom_lib_chat_up_close = 0x7f0e0656;

  public static final int laiyuecom_lib_chat_up_close2 = 0x7f0e0657;

  public static final int laiyuecom_lib_comment_dynamic_icon = 0x7f0e0658;

  public static final int laiyuecom_lib_common_dialog_bg = 0x7f0e0659;

  public static final int laiyuecom_lib_common_dialog_bg2 = 0x7f0e065a;

  public static final int laiyuecom_lib_default_error = 0x7f0e065b;

  public static final int laiyuecom_lib_default_girl_icon = 0x7f0e065c;

  public static final int laiyuecom_lib_default_girl_icon2 = 0x7f0e065d;

  public static final int laiyuecom_lib_dialog_gift_icon_right = 0x7f0e065e;

  /**
   * The blue verify icons 1 to 4 are contiguous at 0x65f to 0x662, so blue icon n is 0x7f0e065e +
   * n for n from 1 to 4.
   */
  public static final int laiyuecom_lib_dialog_three_verify_blue_icon1 = 0x7f0e065f;

  public static final int laiyuecom_lib_dialog_three_verify_blue_icon2 = 0x7f0e0660;

  public static final int laiyuecom_lib_dialog_three_verify_blue_icon3 = 0x7f0e0661;

  public static final int laiyuecom_lib_dialog_three_verify_blue_icon4 = 0x7f0e0662;

  /**
   * In the plain verify icons, string sorting puts icon12 (0x664) between icon1 (0x663) and icon2
   * (0x665). As a result, plain icon n is 0x7f0e0663 + n for n from 2 to 5, while icon1 is the one
   * exception at 0x663. For example, icon5 is 0x663 + 5 = 0x668.
   */
  public static final int laiyuecom_lib_dialog_three_verify_icon1 = 0x7f0e0663;

  public static final int laiyuecom_lib_dialog_three_verify_icon12 = 0x7f0e0664;

  public static final int laiyuecom_lib_dialog_three_verify_icon2 = 0x7f0e0665;

  public static final int laiyuecom_lib_dialog_three_verify_icon3 = 0x7f0e0666;

  public static final int laiyuecom_lib_dialog_three_verify_icon4 = 0x7f0e0667;

  public static final int laiyuecom_lib_dialog_three_verify_icon5 = 0x7f0e0668;

  public static final int laiyuecom_lib_dialog_three_verify_man = 0x7f0e0669;

  public static final int laiyuecom_lib_dialog_three_verify_name = 0x7f0e066a;

  public static final int laiyuecom_lib_dialog_three_verify_phone = 0x7f0e066b;

  /**
   * The red verify icons 1 to 3 occupy 0x66c to 0x66e, so red icon n is 0x7f0e066b + n. red_icon3
   * at 0x7f0e066e (entry 1646) is the last id here, which makes the block span entries 1379 to
   * 1646 inclusive, or 268 constants.
   */
  public static final int laiyuecom_lib_dialog_three_verify_red_icon1 = 0x7f0e066c;

  public static final int laiyuecom_lib_dialog_three_verify_red_icon2 = 0x7f0e066d;

  public static final int laiyuecom_lib_dialog_three_verify_red_icon3 = 0x7f0e066e;
}
