/*
 * Holds a fixed table of named int constants and nothing else: no methods, no state that changes,
 * and no logic. Callers read the fields directly by name. Each field is static final and set from
 * a literal, so each is a constant expression: it can serve as a switch case label, and any reader
 * copies the number into its own class when built. Fields appear in character order of their
 * names, and the values rise in that same order. Name order differs from numeric order wherever
 * suffixes have more than one digit or are spelled out as words.
 */
package zyxd.fish.chat;

/**
 * The dollar sign is part of this top-level class's own name, so source refers to it as R$mipmap.
 * Being final, it cannot be subclassed. Together with the private constructor at the end, this
 * keeps the class a pure holder of static values.
 */
public final class R$mipmap {
  /**
   * A reader holds a copy of this number rather than a link to the field. If a value here is
   * edited, each class that uses it keeps the old number until it is built again. A mismatch like
   * that shows up as the wrong entry being used, not as an error. Fields without the laiyuecom_
   * prefix are separate entries with their own values. For example, base_ic_back_white is
   * 2131623938, while laiyuecom_base_ic_back_golden further down is 2131625060.
   */
  public static final int base_ic_back_white = 2131623938;
  public static final int bg_splash_top = 2131623939;
  /**
   * Values are not spaced evenly across the file, so a field's value cannot be found by counting
   * lines. For example, laiyuecom_anser_bg is 2131623975, and the field right after it is
   * 2131624012, a step of 37. Within some small named runs the values do step by one, as the
   * comments on those runs show.
   */
  public static final int laiyuecom_ai_ac = 2131623967;
  /**
   * The suffixes _01 to _03 are zero-padded, so character order matches numeric order here. The
   * three values run 2131623968, 2131623969, 2131623970. The next field, the _white_1 variant, is
   * 2131623971. Adding 3 to _01 therefore lands on a different set rather than on a fourth frame.
   */
  public static final int laiyuecom_amin_space_voice_01 = 2131623968;
  public static final int laiyuecom_amin_space_voice_02 = 2131623969;
  public static final int laiyuecom_amin_space_voice_03 = 2131623970;
  /**
   * The white run 1 to 3 is 2131623971 to 2131623973, one apart. With single-digit suffixes, its
   * order matches the digits.
   */
  public static final int laiyuecom_amin_space_voice_white_1 = 2131623971;
  public static final int laiyuecom_amin_space_voice_white_2 = 2131623972;
  public static final int laiyuecom_amin_space_voice_white_3 = 2131623973;
  public static final int laiyuecom_anime_voice_pause = 2131623974;
  public static final int laiyuecom_anser_bg = 2131623975;
  /**
   * These three banner and background fields are far apart in value (2131624012, 2131624024,
   * 2131624031). Neighbours in the file are not neighbours in number.
   */
  public static final int laiyuecom_app_bg_activity_banner = 2131624012;
  public static final int laiyuecom_app_bg_family_task = 2131624024;
  public static final int laiyuecom_app_bg_like_homepage = 2131624031;
  /**
   * helper_i1 to i3 are 2131624200 to 2131624202. activity_more follows at 2131624203, then the
   * field spelled activiy_helper at 2131624204. That name is used exactly as written, and it sorts
   * after activity_more because 't' comes before 'y'.
   */
  public static final int laiyuecom_app_ic_activity_helper_i1 = 2131624200;
  public static final int laiyuecom_app_ic_activity_helper_i2 = 2131624201;
  public static final int laiyuecom_app_ic_activity_helper_i3 = 2131624202;
  public static final int laiyuecom_app_ic_activity_more = 2131624203;
  public static final int laiyuecom_app_ic_activiy_helper = 2131624204;
  public static final int laiyuecom_app_ic_add_grey = 2131624205;
  public static final int laiyuecom_app_ic_all_mic_unselect_bg = 2131624207;
  public static final int laiyuecom_app_ic_anime_frame_heart_left_to_right = 2131624208;
  public static final int laiyuecom_app_ic_anime_frame_heart_right_to_left = 2131624209;
  /**
   * Character order puts ui14 before ui6, because '1' sorts before '6'. So box_sign_item_ui14 is
   * 2131624216 and box_sign_item_ui6 is 2131624217, the reverse of the numeric reading of the
   * suffixes.
   */
  public static final int laiyuecom_app_ic_box_sign_item_ui14 = 2131624216;
  public static final int laiyuecom_app_ic_box_sign_item_ui6 = 2131624217;
  /**
   * charm_max_0 to charm_max_7 are eight consecutive values, 2131624231 to 2131624238. So
   * charm_max_0 + n equals charm_max_n for n from 0 to 7. Worked case: 2131624231 + 3 =
   * 2131624234, which is charm_max_3. At n = 8 the sum is 2131624239, which is charm_min_0, not a
   * ninth max entry.
   */
  public static final int laiyuecom_app_ic_charm_max_0 = 2131624231;
  public static final int laiyuecom_app_ic_charm_max_1 = 2131624232;
  public static final int laiyuecom_app_ic_charm_max_2 = 2131624233;
  public static final int laiyuecom_app_ic_charm_max_3 = 2131624234;
  public static final int laiyuecom_app_ic_charm_max_4 = 2131624235;
  public static final int laiyuecom_app_ic_charm_max_5 = 2131624236;
  public static final int laiyuecom_app_ic_charm_max_6 = 2131624237;
  public static final int laiyuecom_app_ic_charm_max_7 = 2131624238;
  /**
   * charm_min_0 to charm_min_7 continue straight on from the max run, at 2131624239 to 2131624246.
   * The two runs together span sixteen consecutive values, max first because "max" sorts before
   * "min".
   */
  public static final int laiyuecom_app_ic_charm_min_0 = 2131624239;
  public static final int laiyuecom_app_ic_charm_min_1 = 2131624240;
  public static final int laiyuecom_app_ic_charm_min_2 = 2131624241;
  public static final int laiyuecom_app_ic_charm_min_3 = 2131624242;
  public static final int laiyuecom_app_ic_charm_min_4 = 2131624243;
  public static final int laiyuecom_app_ic_charm_min_5 = 2131624244;
  public static final int laiyuecom_app_ic_charm_min_6 = 2131624245;
  public static final int laiyuecom_app_ic_charm_min_7 = 2131624246;
  public static final int laiyuecom_app_ic_cup = 2131624288;
  public static final int laiyuecom_app_ic_daily_prestige = 2131624289;
  /**
   * The boy and girl default avatar fields are adjacent, 2131624299 and 2131624300. Any choice
   * between them must be made by the caller, since nothing here maps a value to either.
   */
  public static final int laiyuecom_app_ic_def_avatar_boy = 2131624299;
  public static final int laiyuecom_app_ic_def_avatar_girl = 2131624300;
  public static final int laiyuecom_app_ic_family_auction_mic_empty = 2131624313;
  public static final int laiyuecom_app_ic_family_authentication_logo = 2131624314;
  public static final int laiyuecom_app_ic_family_be_like = 2131624316;
  public static final int laiyuecom_app_ic_family_create = 2131624317;
  /**
   * The plain family_icon (2131624318) comes before its numbered forms _1 to _3 (2131624319 to
   * 2131624321), and _rect follows at 2131624322. This is because a shorter name sorts before any
   * longer name that starts with it.
   */
  public static final int laiyuecom_app_ic_family_icon = 2131624318;
  public static final int laiyuecom_app_ic_family_icon_1 = 2131624319;
  public static final int laiyuecom_app_ic_family_icon_2 = 2131624320;
  public static final int laiyuecom_app_ic_family_icon_3 = 2131624321;
  public static final int laiyuecom_app_ic_family_icon_rect = 2131624322;
  public static final int laiyuecom_app_ic_family_logo = 2131624326;
  /**
   * Level fields sort as text, so lv10 sits between lv1 and lv2. lv1 is 2131624327, lv10 is
   * 2131624328, lv2 is 2131624329, and lv9 is 2131624336. Adding one to lv1 gives lv10, not lv2.
   * For n from 2 to 9, lv_n equals 2131624327 + n (n = 9 gives 2131624336). The lv1 and lv10 cases
   * do not fit that formula.
   */
  public static final int laiyuecom_app_ic_family_lv1 = 2131624327;
  public static final int laiyuecom_app_ic_family_lv10 = 2131624328;
  public static final int laiyuecom_app_ic_family_lv2 = 2131624329;
  public static final int laiyuecom_app_ic_family_lv3 = 2131624330;
  public static final int laiyuecom_app_ic_family_lv4 = 2131624331;
  public static final int laiyuecom_app_ic_family_lv5 = 2131624332;
  public static final int laiyuecom_app_ic_family_lv6 = 2131624333;
  public static final int laiyuecom_app_ic_family_lv7 = 2131624334;
  public static final int laiyuecom_app_ic_family_lv8 = 2131624335;
  public static final int laiyuecom_app_ic_family_lv9 = 2131624336;
  public static final int laiyuecom_app_ic_family_status_chat = 2131624340;
  public static final int laiyuecom_app_ic_family_status_hot = 2131624341;
  public static final int laiyuecom_app_ic_family_task_more = 2131624342;
  public static final int laiyuecom_app_ic_family_voice_mic_empty = 2131624343;
  public static final int laiyuecom_app_ic_family_voice_room_msg_system = 2131624345;
  public static final int laiyuecom_app_ic_info_video_show = 2131624431;
  public static final int laiyuecom_app_ic_info_voice_sign = 2131624432;
  public static final int laiyuecom_app_ic_like_coin = 2131624439;
  public static final int laiyuecom_app_ic_like_diamond = 2131624440;
  /**
   * Mic states sort as down, off, on, up (2131624441 to 2131624444), and sound off and on follow
   * (2131624445, 2131624446). In each on/off pair, off comes first because "of" sorts before "on".
   */
  public static final int laiyuecom_app_ic_live_mic_down = 2131624441;
  public static final int laiyuecom_app_ic_live_mic_off = 2131624442;
  public static final int laiyuecom_app_ic_live_mic_on = 2131624443;
  public static final int laiyuecom_app_ic_live_mic_up = 2131624444;
  public static final int laiyuecom_app_ic_live_sound_off = 2131624445;
  public static final int laiyuecom_app_ic_live_sound_on = 2131624446;
  public static final int laiyuecom_app_ic_message_bottom = 2131624476;
  public static final int laiyuecom_app_ic_mic_seat_muted = 2131624503;
  public static final int laiyuecom_app_ic_more_bottom_white = 2131624602;
  public static final int laiyuecom_app_ic_more_lock = 2131624603;
  public static final int laiyuecom_app_ic_nearby_link = 2131624617;
  public static final int laiyuecom_app_ic_nearby_swipe = 2131624622;
  public static final int laiyuecom_app_ic_pause_voice_sign = 2131624629;
  /**
   * The two pay fields are three apart, 2131624630 and 2131624633, even though they are adjacent
   * in the file.
   */
  public static final int laiyuecom_app_ic_pay_ali = 2131624630;
  public static final int laiyuecom_app_ic_pay_wchat = 2131624633;
  public static final int laiyuecom_app_ic_placeholder_avatar = 2131624638;
  /**
   * play_voice is 2131624640 and the unnumbered play_voice_sign is 2131624641. sign2 to sign5
   * follow at 2131624642 to 2131624645, then play_voice_white at 2131624646. There is no field
   * named with sign1, so the suffix n for n from 2 to 5 matches 2131624640 + n.
   */
  public static final int laiyuecom_app_ic_play_voice = 2131624640;
  public static final int laiyuecom_app_ic_play_voice_sign = 2131624641;
  public static final int laiyuecom_app_ic_play_voice_sign2 = 2131624642;
  public static final int laiyuecom_app_ic_play_voice_sign3 = 2131624643;
  public static final int laiyuecom_app_ic_play_voice_sign4 = 2131624644;
  public static final int laiyuecom_app_ic_play_voice_sign5 = 2131624645;
  public static final int laiyuecom_app_ic_play_voice_white = 2131624646;
  public static final int laiyuecom_app_ic_progress_point = 2131624647;
  public static final int laiyuecom_app_ic_question_mark_black = 2131624652;
  /**
   * Relation fields mostly come in pairs, with a base name followed by a _dialog form one higher.
   * For example, backer is 2131624674 and backer_dialog is 2131624675. Not every name is paired.
   * default_dialog (2131624678) and star_dialog (2131624686) stand alone, and little_star
   * (2131624681) has no _dialog form. girl_friend and girlfriend_dialog are spelled differently
   * and must be referenced exactly as written.
   */
  public static final int laiyuecom_app_ic_relation_backer = 2131624674;
  public static final int laiyuecom_app_ic_relation_backer_dialog = 2131624675;
  public static final int laiyuecom_app_ic_relation_brother = 2131624676;
  public static final int laiyuecom_app_ic_relation_brother_dialog = 2131624677;
  public static final int laiyuecom_app_ic_relation_default_dialog = 2131624678;
  public static final int laiyuecom_app_ic_relation_girl_friend = 2131624679;
  public static final int laiyuecom_app_ic_relation_girlfriend_dialog = 2131624680;
  public static final int laiyuecom_app_ic_relation_little_star = 2131624681;
  public static final int laiyuecom_app_ic_relation_only_love = 2131624682;
  public static final int laiyuecom_app_ic_relation_only_love_dialog = 2131624683;
  public static final int laiyuecom_app_ic_relation_piggy = 2131624684;
  public static final int laiyuecom_app_ic_relation_piggy_dialog = 2131624685;
  public static final int laiyuecom_app_ic_relation_star_dialog = 2131624686;
  public static final int laiyuecom_app_ic_seekbar_bg = 2131624693;
  public static final int laiyuecom_app_ic_select_icon_blue = 2131624694;
  public static final int laiyuecom_app_ic_sweet_space_guidance = 2131624743;
  public static final int laiyuecom_app_ic_system_info_daily = 2131624744;
  /**
   * The suffixes do not track offsets. daily is 2131624744, daily_1 is 2131624745, daily_2 is
   * 2131624746, and daily_6 is 2131624747, directly after daily_2. up_q follows at 2131624748.
   */
  public static final int laiyuecom_app_ic_system_info_daily_1 = 2131624745;
  public static final int laiyuecom_app_ic_system_info_daily_2 = 2131624746;
  public static final int laiyuecom_app_ic_system_info_daily_6 = 2131624747;
  public static final int laiyuecom_app_ic_system_info_up_q = 2131624748;
  public static final int laiyuecom_app_ic_toast_error = 2131624751;
  public static final int laiyuecom_app_ic_toast_loading = 2131624752;
  public static final int laiyuecom_app_ic_toast_success = 2131624753;
  /**
   * The treasure runs follow the same pattern as charm. max_0 to max_7 are 2131624765 to
   * 2131624772, and min_0 to min_7 are 2131624773 to 2131624780. Worked case: max_0 + 5 =
   * 2131624770, which is max_5.
   */
  public static final int laiyuecom_app_ic_treasure_max_0 = 2131624765;
  public static final int laiyuecom_app_ic_treasure_max_1 = 2131624766;
  public static final int laiyuecom_app_ic_treasure_max_2 = 2131624767;
  public static final int laiyuecom_app_ic_treasure_max_3 = 2131624768;
  public static final int laiyuecom_app_ic_treasure_max_4 = 2131624769;
  public static final int laiyuecom_app_ic_treasure_max_5 = 2131624770;
  public static final int laiyuecom_app_ic_treasure_max_6 = 2131624771;
  public static final int laiyuecom_app_ic_treasure_max_7 = 2131624772;
  public static final int laiyuecom_app_ic_treasure_min_0 = 2131624773;
  public static final int laiyuecom_app_ic_treasure_min_1 = 2131624774;
  public static final int laiyuecom_app_ic_treasure_min_2 = 2131624775;
  public static final int laiyuecom_app_ic_treasure_min_3 = 2131624776;
  public static final int laiyuecom_app_ic_treasure_min_4 = 2131624777;
  public static final int laiyuecom_app_ic_treasure_min_5 = 2131624778;
  public static final int laiyuecom_app_ic_treasure_min_6 = 2131624779;
  public static final int laiyuecom_app_ic_treasure_min_7 = 2131624780;
  /**
   * The black list signs 1 to 4 are 2131624858 to 2131624861, and the white ones 1 to 4 continue
   * at 2131624862 to 2131624865. So black_sign_k + 4 equals white_sign_k, for example 2131624859 +
   * 4 = 2131624863 for k = 2.
   */
  public static final int laiyuecom_app_ic_voice_live_list_black_sign1 = 2131624858;
  public static final int laiyuecom_app_ic_voice_live_list_black_sign2 = 2131624859;
  public static final int laiyuecom_app_ic_voice_live_list_black_sign3 = 2131624860;
  public static final int laiyuecom_app_ic_voice_live_list_black_sign4 = 2131624861;
  public static final int laiyuecom_app_ic_voice_live_list_white_sign1 = 2131624862;
  public static final int laiyuecom_app_ic_voice_live_list_white_sign2 = 2131624863;
  public static final int laiyuecom_app_ic_voice_live_list_white_sign3 = 2131624864;
  public static final int laiyuecom_app_ic_voice_live_list_white_sign4 = 2131624865;
  /**
   * The unnumbered voice_live_sign is 2131624866, followed by sign2 to sign5 at 2131624867 to
   * 2131624870. For n from 2 to 5, the value is 2131624865 + n.
   */
  public static final int laiyuecom_app_ic_voice_live_sign = 2131624866;
  public static final int laiyuecom_app_ic_voice_live_sign2 = 2131624867;
  public static final int laiyuecom_app_ic_voice_live_sign3 = 2131624868;
  public static final int laiyuecom_app_ic_voice_live_sign4 = 2131624869;
  public static final int laiyuecom_app_ic_voice_live_sign5 = 2131624870;
  public static final int laiyuecom_app_ic_wish_gift = 2131624883;
  public static final int laiyuecom_app_ic_wish_num_select = 2131624884;
  public static final int laiyuecom_app_ic_wish_position = 2131624885;
  public static final int laiyuecom_app_login_foreground_bdxy = 2131624911;
  public static final int laiyuecom_app_login_foreground_bdxy2 = 2131624912;
  public static final int laiyuecom_app_voice_like_bg = 2131624982;
  public static final int laiyuecom_base_fate_boy_entrance_icon = 2131625059;
  public static final int laiyuecom_base_ic_back_golden = 2131625060;
  public static final int laiyuecom_base_ic_check = 2131625061;
  public static final int laiyuecom_base_ic_close_black = 2131625062;
  public static final int laiyuecom_base_ic_close_gery = 2131625063;
  /**
   * The close_main_color suffixes sort as ui10, ui12, ui7, ui9, ui_bdxy, valued 2131625065 to
   * 2131625069. ui10 and ui12 come before ui7 because '1' sorts before '7'. ui_bdxy comes last
   * because '_' sorts after the digits.
   */
  public static final int laiyuecom_base_ic_close_main_color_ui10 = 2131625065;
  public static final int laiyuecom_base_ic_close_main_color_ui12 = 2131625066;
  public static final int laiyuecom_base_ic_close_main_color_ui7 = 2131625067;
  public static final int laiyuecom_base_ic_close_main_color_ui9 = 2131625068;
  public static final int laiyuecom_base_ic_close_main_color_ui_bdxy = 2131625069;
  /**
   * close_min is 2131625071, and min2 to min4 follow at 2131625072 to 2131625074, with no field
   * named min1.
   */
  public static final int laiyuecom_base_ic_close_min = 2131625071;
  public static final int laiyuecom_base_ic_close_min2 = 2131625072;
  public static final int laiyuecom_base_ic_close_min3 = 2131625073;
  public static final int laiyuecom_base_ic_close_min4 = 2131625074;
  public static final int laiyuecom_base_ic_family_voice_live_black = 2131625075;
  public static final int laiyuecom_base_ic_family_voice_live_white = 2131625076;
  public static final int laiyuecom_base_ic_female_min = 2131625077;
  /**
   * Three fields in this file share the tail gift_num_more_down/up but hold different numbers. The
   * base_ pair is 2131625078/2131625079, the chat_ pair is 2131625244/2131625245, and the
   * unprefixed pair is 2131625415/2131625416. Each must be picked by its full name.
   */
  public static final int laiyuecom_base_ic_gift_num_more_down = 2131625078;
  public static final int laiyuecom_base_ic_gift_num_more_up = 2131625079;
  /**
   * The heart fields sort as liked, liked_small, unlike, unlike_small, at 2131625080 to
   * 2131625083. Each small form is one above its full-size form.
   */
  public static final int laiyuecom_base_ic_heart_liked = 2131625080;
  public static final int laiyuecom_base_ic_heart_liked_small = 2131625081;
  public static final int laiyuecom_base_ic_heart_unlike = 2131625082;
  public static final int laiyuecom_base_ic_heart_unlike_small = 2131625083;
  public static final int laiyuecom_base_ic_male_min = 2131625084;
  public static final int laiyuecom_base_ic_stranger_msg = 2131625085;
  public static final int laiyuecom_base_lib_ic_more_pink = 2131625086;
  public static final int laiyuecom_base_lib_ic_more_red = 2131625087;
  /**
   * The chat, common and dynamic background fields carry name segments such as fjznya, lele, bdxy
   * and fjcl. These are used as they stand. Their values rise with name order, not by segment, so
   * fields sharing a segment are spread out.
   */
  public static final int laiyuecom_bg_chat_fjznya = 2131625091;
  public static final int laiyuecom_bg_chat_lele = 2131625092;
  public static final int laiyuecom_bg_common_bdxy = 2131625093;
  public static final int laiyuecom_bg_common_daily_reward = 2131625094;
  public static final int laiyuecom_bg_common_edit_label = 2131625096;
  public static final int laiyuecom_bg_common_fjcl = 2131625097;
  public static final int laiyuecom_bg_common_fjsl = 2131625099;
  public static final int laiyuecom_bg_common_hxl = 2131625100;
  public static final int laiyuecom_bg_common_lele = 2131625101;
  public static final int laiyuecom_bg_common_my = 2131625105;
  public static final int laiyuecom_bg_common_tccl2 = 2131625107;
  public static final int laiyuecom_bg_dynamic_fjcl = 2131625109;
  public static final int laiyuecom_bg_dynamic_fjznya = 2131625110;
  public static final int laiyuecom_bg_family_float_live = 2131625114;
  public static final int laiyuecom_bg_family_float_live_small = 2131625115;
  public static final int laiyuecom_bg_family_notice = 2131625121;
  /**
   * The home_top and entertainment_top backgrounds run from 2131625123 to 2131625134 but are
   * grouped by the segment before the page word. For example, fjmnyl_entertainment_top
   * (2131625124) precedes fjmnyl_home_top (2131625125).
   */
  public static final int laiyuecom_bg_fjcl_home_top = 2131625123;
  public static final int laiyuecom_bg_fjmnyl_entertainment_top = 2131625124;
  public static final int laiyuecom_bg_fjmnyl_home_top = 2131625125;
  public static final int laiyuecom_bg_fjznya_entertainment_top = 2131625126;
  public static final int laiyuecom_bg_fjznya_home_top = 2131625127;
  public static final int laiyuecom_bg_lele_dynamic_top = 2131625132;
  public static final int laiyuecom_bg_lele_entertainment_top = 2131625133;
  public static final int laiyuecom_bg_lele_home_top = 2131625134;
  public static final int laiyuecom_bg_login_top_fjsl = 2131625137;
  /**
   * The ui backgrounds run ui11_home (2131625146), the three ui12 fields (2131625147 to
   * 2131625149), then ui6, ui7, ui9 (2131625150 to 2131625152) and ui_chat_top (2131625153).
   * Two-digit suffixes sort ahead of the single-digit ones.
   */
  public static final int laiyuecom_bg_ui11_home_top = 2131625146;
  public static final int laiyuecom_bg_ui12_dynamic_top = 2131625147;
  public static final int laiyuecom_bg_ui12_home_top = 2131625148;
  public static final int laiyuecom_bg_ui12_mine_top = 2131625149;
  public static final int laiyuecom_bg_ui6_home_top = 2131625150;
  public static final int laiyuecom_bg_ui7_home_top = 2131625151;
  public static final int laiyuecom_bg_ui9_home_top = 2131625152;
  public static final int laiyuecom_bg_ui_chat_top = 2131625153;
  public static final int laiyuecom_call_records_missed_icon = 2131625161;
  public static final int laiyuecom_call_records_missed_my_icon = 2131625162;
  public static final int laiyuecom_call_records_pass_icon = 2131625163;
  /**
   * Each _un form is not always next to its base. phone and phone_un are 2131625164 and
   * 2131625165. But real is 2131625166 and real_un is 2131625169, because real2 (2131625167) and
   * real2_un (2131625168) sort between them.
   */
  public static final int laiyuecom_card_icon_phone = 2131625164;
  public static final int laiyuecom_card_icon_phone_un = 2131625165;
  public static final int laiyuecom_card_icon_real = 2131625166;
  public static final int laiyuecom_card_icon_real2 = 2131625167;
  public static final int laiyuecom_card_icon_real2_un = 2131625168;
  public static final int laiyuecom_card_icon_real_un = 2131625169;
  /**
   * The chat_ fields from here run with few breaks up to chat_voice_icon_right at 2131625359.
   * Inside that stretch, each field is one above the one before, except that intimacy lv_9
   * (2131625312) jumps to black_back_icon (2131625314).
   */
  public static final int laiyuecom_chat_anime_voice_pause_white = 2131625170;
  public static final int laiyuecom_chat_bg_dialog_family_red_packet = 2131625171;
  public static final int laiyuecom_chat_bg_intimacy_love_im = 2131625172;
  public static final int laiyuecom_chat_bg_intimacy_love_min = 2131625173;
  public static final int laiyuecom_chat_bg_red_packet_bottom = 2131625174;
  public static final int laiyuecom_chat_bg_red_packet_open = 2131625175;
  public static final int laiyuecom_chat_bg_red_packet_top = 2131625176;
  public static final int laiyuecom_chat_bg_sweet_space = 2131625177;
  public static final int laiyuecom_chat_bg_sweet_space_call = 2131625178;
  public static final int laiyuecom_chat_bg_sweet_space_love = 2131625179;
  public static final int laiyuecom_chat_bg_sweet_space_on = 2131625180;
  public static final int laiyuecom_chat_bg_sweet_space_right = 2131625181;
  public static final int laiyuecom_chat_bg_sweet_space_top = 2131625182;
  public static final int laiyuecom_chat_bg_wish_dialog = 2131625183;
  public static final int laiyuecom_chat_card_dynamic_video_icon = 2131625184;
  public static final int laiyuecom_chat_card_ident_icon = 2131625185;
  public static final int laiyuecom_chat_card_like_icon = 2131625186;
  public static final int laiyuecom_chat_card_location_icon = 2131625187;
  public static final int laiyuecom_chat_card_pic_icon = 2131625188;
  public static final int laiyuecom_chat_emj_ic = 2131625189;
  public static final int laiyuecom_chat_family_empty_contribute_first = 2131625190;
  public static final int laiyuecom_chat_family_empty_contribute_second = 2131625191;
  public static final int laiyuecom_chat_family_empty_contribute_third = 2131625192;
  public static final int laiyuecom_chat_family_online_collapse = 2131625193;
  public static final int laiyuecom_chat_family_online_expand = 2131625194;
  public static final int laiyuecom_chat_family_task_arrow_bottom = 2131625195;
  public static final int laiyuecom_chat_family_task_arrow_up = 2131625196;
  public static final int laiyuecom_chat_family_task_arrow_up_gery = 2131625197;
  public static final int laiyuecom_chat_family_task_contribution_first = 2131625198;
  public static final int laiyuecom_chat_family_task_contribution_second = 2131625199;
  public static final int laiyuecom_chat_family_task_contribution_third = 2131625200;
  public static final int laiyuecom_chat_family_task_light = 2131625201;
  public static final int laiyuecom_chat_family_task_more_gery = 2131625202;
  public static final int laiyuecom_chat_gif_ic = 2131625203;
  public static final int laiyuecom_chat_ic_activity_close = 2131625204;
  public static final int laiyuecom_chat_ic_camera_change = 2131625205;
  public static final int laiyuecom_chat_ic_camera_change_again = 2131625206;
  public static final int laiyuecom_chat_ic_camera_change_min = 2131625207;
  public static final int laiyuecom_chat_ic_close_replay = 2131625208;
  public static final int laiyuecom_chat_ic_close_white = 2131625209;
  public static final int laiyuecom_chat_ic_collect_tips = 2131625210;
  public static final int laiyuecom_chat_ic_exchange_back = 2131625211;
  public static final int laiyuecom_chat_ic_exchange_camera = 2131625212;
  public static final int laiyuecom_chat_ic_exchange_camera_min = 2131625213;
  public static final int laiyuecom_chat_ic_exchange_pic = 2131625214;
  public static final int laiyuecom_chat_ic_face_collect = 2131625215;
  public static final int laiyuecom_chat_ic_face_search = 2131625216;
  public static final int laiyuecom_chat_ic_family_base_beautiful = 2131625217;
  public static final int laiyuecom_chat_ic_family_base_empty = 2131625218;
  public static final int laiyuecom_chat_ic_family_base_gift_wall = 2131625219;
  public static final int laiyuecom_chat_ic_family_challenge = 2131625220;
  public static final int laiyuecom_chat_ic_family_contribution = 2131625221;
  /**
   * The dice faces 1 to 6 are 2131625222 to 2131625227, so face f maps to 2131625221 + f. For
   * example, f = 4 gives 2131625225, which is dice_4. This holds only for 1 to 6; 7 would give
   * finger_guessing_1.
   */
  public static final int laiyuecom_chat_ic_family_dice_1 = 2131625222;
  public static final int laiyuecom_chat_ic_family_dice_2 = 2131625223;
  public static final int laiyuecom_chat_ic_family_dice_3 = 2131625224;
  public static final int laiyuecom_chat_ic_family_dice_4 = 2131625225;
  public static final int laiyuecom_chat_ic_family_dice_5 = 2131625226;
  public static final int laiyuecom_chat_ic_family_dice_6 = 2131625227;
  /**
   * finger_guessing_1 to 3 are 2131625228 to 2131625230, directly after dice_6. The family
   * more_icon1 to 4 continue at 2131625231 to 2131625234.
   */
  public static final int laiyuecom_chat_ic_family_finger_guessing_1 = 2131625228;
  public static final int laiyuecom_chat_ic_family_finger_guessing_2 = 2131625229;
  public static final int laiyuecom_chat_ic_family_finger_guessing_3 = 2131625230;
  public static final int laiyuecom_chat_ic_family_more_icon1 = 2131625231;
  public static final int laiyuecom_chat_ic_family_more_icon2 = 2131625232;
  public static final int laiyuecom_chat_ic_family_more_icon3 = 2131625233;
  public static final int laiyuecom_chat_ic_family_more_icon4 = 2131625234;
  public static final int laiyuecom_chat_ic_family_task = 2131625235;
  public static final int laiyuecom_chat_ic_family_task_coin = 2131625236;
  public static final int laiyuecom_chat_ic_family_top_icon = 2131625237;
  /**
   * top_no (2131625238) sorts before top_yes (2131625239), so the pair is in alphabetical order,
   * not in any yes-first order.
   */
  public static final int laiyuecom_chat_ic_family_top_no = 2131625238;
  public static final int laiyuecom_chat_ic_family_top_yes = 2131625239;
  public static final int laiyuecom_chat_ic_family_user_join_bg = 2131625240;
  /**
   * gfit_wish and gfit_wish2 are spelled that way and sort before gift_more, because "gf" comes
   * before "gi". They sit at 2131625241 and 2131625242, apart from the gift_wish_title field at
   * 2131625249.
   */
  public static final int laiyuecom_chat_ic_gfit_wish = 2131625241;
  public static final int laiyuecom_chat_ic_gfit_wish2 = 2131625242;
  public static final int laiyuecom_chat_ic_gift_more = 2131625243;
  public static final int laiyuecom_chat_ic_gift_num_more_down = 2131625244;
  public static final int laiyuecom_chat_ic_gift_num_more_up = 2131625245;
  public static final int laiyuecom_chat_ic_gift_num_more_up_black = 2131625246;
  public static final int laiyuecom_chat_ic_gift_pay_more = 2131625247;
  public static final int laiyuecom_chat_ic_gift_vip_tag = 2131625248;
  public static final int laiyuecom_chat_ic_gift_wish_title = 2131625249;
  public static final int laiyuecom_chat_ic_giftintimate = 2131625250;
  public static final int laiyuecom_chat_ic_im_more_menu = 2131625251;
  public static final int laiyuecom_chat_ic_im_more_menu_single = 2131625252;
  public static final int laiyuecom_chat_ic_im_more_menu_single_close = 2131625253;
  public static final int laiyuecom_chat_ic_im_red_packet = 2131625254;
  public static final int laiyuecom_chat_ic_image = 2131625255;
  public static final int laiyuecom_chat_ic_image_ic_back = 2131625256;
  public static final int laiyuecom_chat_ic_image_ic_send = 2131625257;
  public static final int laiyuecom_chat_ic_image_random = 2131625258;
  public static final int laiyuecom_chat_ic_image_shoot = 2131625259;
  public static final int laiyuecom_chat_ic_intimacy_avatar_bg = 2131625260;
  public static final int laiyuecom_chat_ic_intimacy_guard = 2131625261;
  public static final int laiyuecom_chat_ic_intimacy_ic = 2131625262;
  public static final int laiyuecom_chat_ic_intimacy_love_big = 2131625263;
  public static final int laiyuecom_chat_ic_memorial_wall = 2131625264;
  public static final int laiyuecom_chat_ic_memorial_wall2 = 2131625265;
  public static final int laiyuecom_chat_ic_more = 2131625266;
  public static final int laiyuecom_chat_ic_no_prop_data = 2131625267;
  public static final int laiyuecom_chat_ic_option_add_emotion = 2131625268;
  public static final int laiyuecom_chat_ic_option_copy = 2131625269;
  public static final int laiyuecom_chat_ic_option_down = 2131625270;
  public static final int laiyuecom_chat_ic_option_family_home = 2131625271;
  public static final int laiyuecom_chat_ic_option_family_rank = 2131625272;
  public static final int laiyuecom_chat_ic_option_family_setting = 2131625273;
  public static final int laiyuecom_chat_ic_option_family_square = 2131625274;
  public static final int laiyuecom_chat_ic_option_recall = 2131625275;
  public static final int laiyuecom_chat_ic_option_reply = 2131625276;
  public static final int laiyuecom_chat_ic_option_report = 2131625277;
  public static final int laiyuecom_chat_ic_red_packet_icon_max = 2131625278;
  public static final int laiyuecom_chat_ic_red_packet_icon_min = 2131625279;
  public static final int laiyuecom_chat_ic_red_packet_large = 2131625280;
  public static final int laiyuecom_chat_ic_relation_ship = 2131625281;
  public static final int laiyuecom_chat_ic_sweet_space = 2131625282;
  public static final int laiyuecom_chat_ic_sweet_space_award_dot_1 = 2131625283;
  public static final int laiyuecom_chat_ic_sweet_space_award_icon_1 = 2131625284;
  public static final int laiyuecom_chat_ic_sweet_space_back = 2131625285;
  public static final int laiyuecom_chat_ic_sweet_space_q = 2131625286;
  /**
   * tips_icon_1 to tips_icon_7 are 2131625287 to 2131625293, so tips_icon_k equals 2131625286 + k
   * for k from 1 to 7.
   */
  public static final int laiyuecom_chat_ic_tips_icon_1 = 2131625287;
  public static final int laiyuecom_chat_ic_tips_icon_2 = 2131625288;
  public static final int laiyuecom_chat_ic_tips_icon_3 = 2131625289;
  public static final int laiyuecom_chat_ic_tips_icon_4 = 2131625290;
  public static final int laiyuecom_chat_ic_tips_icon_5 = 2131625291;
  public static final int laiyuecom_chat_ic_tips_icon_6 = 2131625292;
  public static final int laiyuecom_chat_ic_tips_icon_7 = 2131625293;
  public static final int laiyuecom_chat_ic_treasure_box = 2131625294;
  public static final int laiyuecom_chat_ic_treasure_box_center = 2131625295;
  public static final int laiyuecom_chat_ic_user_info_item = 2131625296;
  public static final int laiyuecom_chat_ic_voice_room_heart = 2131625297;
  public static final int laiyuecom_chat_ic_wish_title = 2131625298;
  public static final int laiyuecom_chat_icon_play_voice_white = 2131625299;
  public static final int laiyuecom_chat_icon_tip_topic = 2131625300;
  public static final int laiyuecom_chat_intimacy_icon_black = 2131625301;
  public static final int laiyuecom_chat_intimacy_icon_red = 2131625302;
  /**
   * Like the family levels, lv_10 sorts between lv_1 and lv_2. lv_1 is 2131625303, lv_10 is
   * 2131625304, and lv_2 to lv_9 are 2131625305 to 2131625312. For n from 2 to 9, lv_n equals
   * 2131625303 + n. For example, n = 5 gives 2131625308, which is lv_5.
   */
  public static final int laiyuecom_chat_intimacy_lv_1 = 2131625303;
  public static final int laiyuecom_chat_intimacy_lv_10 = 2131625304;
  public static final int laiyuecom_chat_intimacy_lv_2 = 2131625305;
  public static final int laiyuecom_chat_intimacy_lv_3 = 2131625306;
  public static final int laiyuecom_chat_intimacy_lv_4 = 2131625307;
  public static final int laiyuecom_chat_intimacy_lv_5 = 2131625308;
  public static final int laiyuecom_chat_intimacy_lv_6 = 2131625309;
  public static final int laiyuecom_chat_intimacy_lv_7 = 2131625310;
  public static final int laiyuecom_chat_intimacy_lv_8 = 2131625311;
  public static final int laiyuecom_chat_intimacy_lv_9 = 2131625312;
  public static final int laiyuecom_chat_page_black_back_icon = 2131625314;
  public static final int laiyuecom_chat_page_bottom_icon_gift = 2131625315;
  public static final int laiyuecom_chat_page_bottom_icon_image = 2131625316;
  public static final int laiyuecom_chat_page_bottom_icon_video = 2131625317;
  public static final int laiyuecom_chat_page_bottom_keyboard_icon = 2131625318;
  public static final int laiyuecom_chat_page_bottom_smile_ic = 2131625319;
  public static final int laiyuecom_chat_page_bottom_smile_icon = 2131625320;
  public static final int laiyuecom_chat_page_bottom_voice_icon = 2131625321;
  public static final int laiyuecom_chat_page_gift_bg = 2131625322;
  public static final int laiyuecom_chat_page_gift_bg_left = 2131625323;
  public static final int laiyuecom_chat_page_gift_bg_right = 2131625324;
  public static final int laiyuecom_chat_page_gift_intimacy_icon = 2131625325;
  public static final int laiyuecom_chat_page_guard_gold_icon = 2131625326;
  /**
   * The guard levels spell their numbers as words, so they sort alphabetically: eight 2131625327,
   * five 2131625328, four 2131625329, then lv_icon 2131625330, nine 2131625331, one 2131625332,
   * seven 2131625333, six 2131625334, three 2131625335, two 2131625336. No arithmetic on the level
   * number reaches the right field, so the name is the only mapping.
   */
  public static final int laiyuecom_chat_page_guard_lv_eight = 2131625327;
  public static final int laiyuecom_chat_page_guard_lv_five = 2131625328;
  public static final int laiyuecom_chat_page_guard_lv_four = 2131625329;
  public static final int laiyuecom_chat_page_guard_lv_icon = 2131625330;
  public static final int laiyuecom_chat_page_guard_lv_nine = 2131625331;
  public static final int laiyuecom_chat_page_guard_lv_one = 2131625332;
  public static final int laiyuecom_chat_page_guard_lv_seven = 2131625333;
  public static final int laiyuecom_chat_page_guard_lv_six = 2131625334;
  public static final int laiyuecom_chat_page_guard_lv_three = 2131625335;
  public static final int laiyuecom_chat_page_guard_lv_two = 2131625336;
  public static final int laiyuecom_chat_page_icon_family_task = 2131625337;
  /**
   * The intimacy_2 fields run bg, current, love, open_lock, open_un_lock at 2131625338 to
   * 2131625342. open_lock precedes open_un_lock because 'l' sorts before 'u'.
   */
  public static final int laiyuecom_chat_page_intimacy_2_bg = 2131625338;
  public static final int laiyuecom_chat_page_intimacy_2_current = 2131625339;
  public static final int laiyuecom_chat_page_intimacy_2_love = 2131625340;
  public static final int laiyuecom_chat_page_intimacy_2_open_lock = 2131625341;
  public static final int laiyuecom_chat_page_intimacy_2_open_un_lock = 2131625342;
  public static final int laiyuecom_chat_page_msg_send_fail_icon = 2131625343;
  public static final int laiyuecom_chat_page_next_icon = 2131625344;
  /**
   * Left and right alternate by frame. For frame k from 1 to 3, k_left is 2131625345 + 2(k − 1)
   * and k_right is one more. Worked case: k = 3 gives 2131625349 for 3_left and 2131625350 for
   * 3_right.
   */
  public static final int laiyuecom_chat_page_voice_play_1_left = 2131625345;
  public static final int laiyuecom_chat_page_voice_play_1_right = 2131625346;
  public static final int laiyuecom_chat_page_voice_play_2_left = 2131625347;
  public static final int laiyuecom_chat_page_voice_play_2_right = 2131625348;
  public static final int laiyuecom_chat_page_voice_play_3_left = 2131625349;
  public static final int laiyuecom_chat_page_voice_play_3_right = 2131625350;
  public static final int laiyuecom_chat_page_white_back_icon = 2131625351;
  /**
   * The truth, video and voice icons are left/right pairs, each with left one below right: truth
   * 2131625352/2131625353, video 2131625356/2131625357, voice 2131625358/2131625359. The user_info
   * boy/girl pair sits between truth and video.
   */
  public static final int laiyuecom_chat_truth_icon_left = 2131625352;
  public static final int laiyuecom_chat_truth_icon_right = 2131625353;
  public static final int laiyuecom_chat_user_info_icon_boy = 2131625354;
  public static final int laiyuecom_chat_user_info_icon_girl = 2131625355;
  public static final int laiyuecom_chat_video_icon_left = 2131625356;
  public static final int laiyuecom_chat_video_icon_right = 2131625357;
  public static final int laiyuecom_chat_voice_icon_left = 2131625358;
  public static final int laiyuecom_chat_voice_icon_right = 2131625359;
  public static final int laiyuecom_face_delete = 2131625365;
  public static final int laiyuecom_gift_chat_icon = 2131625393;
  public static final int laiyuecom_gift_gift_icon = 2131625394;
  public static final int laiyuecom_gift_new = 2131625395;
  public static final int laiyuecom_ic_excellent_icon_ui8 = 2131625414;
  public static final int laiyuecom_ic_gift_num_more_down = 2131625415;
  public static final int laiyuecom_ic_gift_num_more_up = 2131625416;
  /**
   * volume_1 to volume_8 are 2131625426 to 2131625433, so volume_k equals 2131625425 + k.
   * volume_dialog_cancel follows at 2131625434, so k = 9 lands on it rather than on a ninth level.
   */
  public static final int laiyuecom_ic_volume_1 = 2131625426;
  public static final int laiyuecom_ic_volume_2 = 2131625427;
  public static final int laiyuecom_ic_volume_3 = 2131625428;
  public static final int laiyuecom_ic_volume_4 = 2131625429;
  public static final int laiyuecom_ic_volume_5 = 2131625430;
  public static final int laiyuecom_ic_volume_6 = 2131625431;
  public static final int laiyuecom_ic_volume_7 = 2131625432;
  public static final int laiyuecom_ic_volume_8 = 2131625433;
  public static final int laiyuecom_ic_volume_dialog_cancel = 2131625434;
  public static final int laiyuecom_icon_bag = 2131625435;
  public static final int laiyuecom_icon_question = 2131625459;
  /**
   * The dialog icons come in five red/white pairs (gift, honour, image, msg, phone) from
   * 2131625460 to 2131625469. Red is always the lower of each pair because "red" sorts before
   * "white". For pair p (0 for gift up to 4 for phone), red is 2131625460 + 2p.
   */
  public static final int laiyuecom_intimacy_dialog_icon_gift_red = 2131625460;
  public static final int laiyuecom_intimacy_dialog_icon_gift_white = 2131625461;
  public static final int laiyuecom_intimacy_dialog_icon_honour_red = 2131625462;
  public static final int laiyuecom_intimacy_dialog_icon_honour_white = 2131625463;
  public static final int laiyuecom_intimacy_dialog_icon_image_red = 2131625464;
  public static final int laiyuecom_intimacy_dialog_icon_image_white = 2131625465;
  public static final int laiyuecom_intimacy_dialog_icon_msg_red = 2131625466;
  public static final int laiyuecom_intimacy_dialog_icon_msg_white = 2131625467;
  public static final int laiyuecom_intimacy_dialog_icon_phone_red = 2131625468;
  public static final int laiyuecom_intimacy_dialog_icon_phone_white = 2131625469;
  public static final int laiyuecom_intimacy_raise_level_tips_icon = 2131625470;
  public static final int laiyuecom_lib_accost_video_icon = 2131625472;
  public static final int laiyuecom_lib_anchor_sex_man = 2131625473;
  public static final int laiyuecom_lib_anchor_sex_woman = 2131625474;
  public static final int laiyuecom_lib_back_icon_right_white = 2131625475;
  public static final int laiyuecom_lib_bag_bg = 2131625476;
  public static final int laiyuecom_lib_bag_gold_icon = 2131625477;
  /**
   * The beauty icons form twelve pairs: dy, et, mb, mp, sb, seg, sl, sxeg, xb, xl, zl, zx. Each
   * base name is followed by its 2 form. For pair i counted from 0, the base is 2131625478 + 2i
   * and the 2 form is one more. Worked case: zx is i = 11, giving 2131625500 and 2131625501.
   */
  public static final int laiyuecom_lib_beauty_ic_dy = 2131625478;
  public static final int laiyuecom_lib_beauty_ic_dy2 = 2131625479;
  public static final int laiyuecom_lib_beauty_ic_et = 2131625480;
  public static final int laiyuecom_lib_beauty_ic_et2 = 2131625481;
  public static final int laiyuecom_lib_beauty_ic_mb = 2131625482;
  public static final int laiyuecom_lib_beauty_ic_mb2 = 2131625483;
  public static final int laiyuecom_lib_beauty_ic_mp = 2131625484;
  public static final int laiyuecom_lib_beauty_ic_mp2 = 2131625485;
  public static final int laiyuecom_lib_beauty_ic_sb = 2131625486;
  public static final int laiyuecom_lib_beauty_ic_sb2 = 2131625487;
  public static final int laiyuecom_lib_beauty_ic_seg = 2131625488;
  public static final int laiyuecom_lib_beauty_ic_seg2 = 2131625489;
  public static final int laiyuecom_lib_beauty_ic_sl = 2131625490;
  public static final int laiyuecom_lib_beauty_ic_sl2 = 2131625491;
  public static final int laiyuecom_lib_beauty_ic_sxeg = 2131625492;
  public static final int laiyuecom_lib_beauty_ic_sxeg2 = 2131625493;
  public static final int laiyuecom_lib_beauty_ic_xb = 2131625494;
  public static final int laiyuecom_lib_beauty_ic_xb2 = 2131625495;
  public static final int laiyuecom_lib_beauty_ic_xl = 2131625496;
  public static final int laiyuecom_lib_beauty_ic_xl2 = 2131625497;
  public static final int laiyuecom_lib_beauty_ic_zl = 2131625498;
  public static final int laiyuecom_lib_beauty_ic_zl2 = 2131625499;
  public static final int laiyuecom_lib_beauty_ic_zx = 2131625500;
  public static final int laiyuecom_lib_beauty_ic_zx2 = 2131625501;
  public static final int laiyuecom_lib_bg_hello_chat_dialog = 2131625502;
  public static final int laiyuecom_lib_bg_person_bottom = 2131625503;
  public static final int laiyuecom_lib_bg_sign = 2131625504;
  public static final int laiyuecom_lib_bg_sign_confirm = 2131625505;
  public static final int laiyuecom_lib_bg_sign_confirm1 = 2131625506;
  /**
   * The sign_top fields form three families that do not sit together. The plain fjcl is
   * 2131625507, all svip forms are 2131625508 to 2131625515, the plain ui forms are 2131625517 to
   * 2131625523, and the vip forms are 2131625525 to 2131625532. "fjcl" sorts before "svip", which
   * sorts before "ui", which sorts before "vip".
   */
  public static final int laiyuecom_lib_bg_sign_top_fjcl = 2131625507;
  public static final int laiyuecom_lib_bg_sign_top_svip_fjcl = 2131625508;
  /**
   * Inside each family, the ui suffixes sort as ui10, ui11, ui12, ui14, ui6, ui7, ui9. So
   * svip_ui10 is 2131625509 and svip_ui9 is 2131625515, with ui6 and ui7 after ui14.
   */
  public static final int laiyuecom_lib_bg_sign_top_svip_ui10 = 2131625509;
  public static final int laiyuecom_lib_bg_sign_top_svip_ui11 = 2131625510;
  public static final int laiyuecom_lib_bg_sign_top_svip_ui12 = 2131625511;
  public static final int laiyuecom_lib_bg_sign_top_svip_ui14 = 2131625512;
  public static final int laiyuecom_lib_bg_sign_top_svip_ui6 = 2131625513;
  public static final int laiyuecom_lib_bg_sign_top_svip_ui7 = 2131625514;
  public static final int laiyuecom_lib_bg_sign_top_svip_ui9 = 2131625515;
  public static final int laiyuecom_lib_bg_sign_top_ui10 = 2131625517;
  public static final int laiyuecom_lib_bg_sign_top_ui11 = 2131625518;
  public static final int laiyuecom_lib_bg_sign_top_ui12 = 2131625519;
  public static final int laiyuecom_lib_bg_sign_top_ui14 = 2131625520;
  public static final int laiyuecom_lib_bg_sign_top_ui6 = 2131625521;
  public static final int laiyuecom_lib_bg_sign_top_ui7 = 2131625522;
  public static final int laiyuecom_lib_bg_sign_top_ui9 = 2131625523;
  public static final int laiyuecom_lib_bg_sign_top_vip_fjcl = 2131625525;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui10 = 2131625526;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui11 = 2131625527;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui12 = 2131625528;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui14 = 2131625529;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui6 = 2131625530;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui7 = 2131625531;
  public static final int laiyuecom_lib_bg_sign_top_vip_ui9 = 2131625532;
  /**
   * The today_fate fields run bg 2131625534, top 2131625535, top_ui11 2131625536, top_ui12
   * 2131625537. There is no ui10 or ui14 form in this group, unlike the sign_top families.
   */
  public static final int laiyuecom_lib_bg_today_fate = 2131625534;
  public static final int laiyuecom_lib_bg_today_fate_top = 2131625535;
  public static final int laiyuecom_lib_bg_today_fate_top_ui11 = 2131625536;
  public static final int laiyuecom_lib_bg_today_fate_top_ui12 = 2131625537;
  public static final int laiyuecom_lib_black_white_icon = 2131625539;
  /**
   * The boy check fields sort as check, check_photo, uncheck, uncheck_photo (2131625540 to
   * 2131625543). The girl fields further down repeat the same four-name order at 2131625604 to
   * 2131625607.
   */
  public static final int laiyuecom_lib_boy_check_icon = 2131625540;
  public static final int laiyuecom_lib_boy_check_photo_icon = 2131625541;
  public static final int laiyuecom_lib_boy_uncheck_icon = 2131625542;
  public static final int laiyuecom_lib_boy_uncheck_photo_icon = 2131625543;
  public static final int laiyuecom_lib_camera_icon_share_love = 2131625544;
  public static final int laiyuecom_lib_card_example = 2131625545;
  public static final int laiyuecom_lib_card_national_emblem = 2131625546;
  public static final int laiyuecom_lib_card_person = 2131625547;
  public static final int laiyuecom_lib_carton_icon = 2131625548;
  public static final int laiyuecom_lib_charge_first_bag1_bg = 2131625549;
  public static final int laiyuecom_lib_charge_first_bag2_bg = 2131625550;
  public static final int laiyuecom_lib_charge_first_top_bg = 2131625551;
  public static final int laiyuecom_lib_charge_more_icon = 2131625552;
  public static final int laiyuecom_lib_charge_top_bg = 2131625553;
  public static final int laiyuecom_lib_chat_icon_video = 2131625554;
  public static final int laiyuecom_lib_chat_online_icon_ui1 = 2131625555;
  public static final int laiyuecom_lib_chat_page_black_back_icon3 = 2131625556;
  public static final int laiyuecom_lib_chat_page_more_icon3 = 2131625557;
  public static final int laiyuecom_lib_chat_up_close = 2131625558;
  public static final int laiyuecom_lib_chat_up_close2 = 2131625559;
  public static final int laiyuecom_lib_comment_dynamic_icon = 2131625560;
  public static final int laiyuecom_lib_common_dialog_bg = 2131625561;
  public static final int laiyuecom_lib_common_dialog_bg2 = 2131625562;
  public static final int laiyuecom_lib_default_error = 2131625563;
  public static final int laiyuecom_lib_default_girl_icon = 2131625564;
  public static final int laiyuecom_lib_default_girl_icon2 = 2131625565;
  public static final int laiyuecom_lib_dialog_gift_icon_right = 2131625566;
  /**
   * The three_verify suffixes mix digits and words. blue 1 to 4 is 2131625567 to 2131625570. Then
   * icon1 2131625571, icon12 2131625572, and icon2 to icon5 at 2131625573 to 2131625576, because
   * icon12 sorts right after icon1. Then man, name, phone, red 1 to 4 and yellow 1 to 4 run on to
   * 2131625587.
   */
  public static final int laiyuecom_lib_dialog_three_verify_blue_icon1 = 2131625567;
  public static final int laiyuecom_lib_dialog_three_verify_blue_icon2 = 2131625568;
  public static final int laiyuecom_lib_dialog_three_verify_blue_icon3 = 2131625569;
  public static final int laiyuecom_lib_dialog_three_verify_blue_icon4 = 2131625570;
  public static final int laiyuecom_lib_dialog_three_verify_icon1 = 2131625571;
  public static final int laiyuecom_lib_dialog_three_verify_icon12 = 2131625572;
  public static final int laiyuecom_lib_dialog_three_verify_icon2 = 2131625573;
  public static final int laiyuecom_lib_dialog_three_verify_icon3 = 2131625574;
  public static final int laiyuecom_lib_dialog_three_verify_icon4 = 2131625575;
  public static final int laiyuecom_lib_dialog_three_verify_icon5 = 2131625576;
  public static final int laiyuecom_lib_dialog_three_verify_man = 2131625577;
  public static final int laiyuecom_lib_dialog_three_verify_name = 2131625578;
  public static final int laiyuecom_lib_dialog_three_verify_phone = 2131625579;
  public static final int laiyuecom_lib_dialog_three_verify_red_icon1 = 2131625580;
  public static final int laiyuecom_lib_dialog_three_verify_red_icon2 = 2131625581;
  public static final int laiyuecom_lib_dialog_three_verify_red_icon3 = 2131625582;
  public static final int laiyuecom_lib_dialog_three_verify_red_icon4 = 2131625583;
  public static final int laiyuecom_lib_dialog_three_verify_yellow_icon1 = 2131625584;
  public static final int laiyuecom_lib_dialog_three_verify_yellow_icon2 = 2131625585;
  public static final int laiyuecom_lib_dialog_three_verify_yellow_icon3 = 2131625586;
  public static final int laiyuecom_lib_dialog_three_verify_yellow_icon4 = 2131625587;
  public static final int laiyuecom_lib_diamond_icon_small = 2131625588;
  /**
   * The dress_show forms default, guard, vip_1, vip_2, vip_s_1, vip_s_2 are 2131625589 to
   * 2131625594. The cover fields further down use the same vip suffixes at 2131625635 to
   * 2131625638, but with guard split into boy and girl.
   */
  public static final int laiyuecom_lib_dress_show_message_bg_icon_default = 2131625589;
  public static final int laiyuecom_lib_dress_show_message_bg_icon_guard = 2131625590;
  public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_1 = 2131625591;
  public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_2 = 2131625592;
  public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_s_1 = 2131625593;
  public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_s_2 = 2131625594;
  public static final int laiyuecom_lib_dynamic_delete_icon = 2131625595;
  public static final int laiyuecom_lib_dynamic_publish_bt = 2131625596;
  public static final int laiyuecom_lib_edit_info_tip_corner = 2131625597;
  public static final int laiyuecom_lib_empty_round_corner_bg = 2131625598;
  public static final int laiyuecom_lib_excellent_icon2 = 2131625599;
  public static final int laiyuecom_lib_fate_boy_entrance_icon = 2131625600;
  public static final int laiyuecom_lib_fate_item_chose_icon = 2131625601;
  public static final int laiyuecom_lib_fate_item_chose_normal_icon = 2131625602;
  public static final int laiyuecom_lib_fate_item_location_icon = 2131625603;
  public static final int laiyuecom_lib_girl_check_icon = 2131625604;
  public static final int laiyuecom_lib_girl_check_photo_icon = 2131625605;
  public static final int laiyuecom_lib_girl_uncheck_icon = 2131625606;
  public static final int laiyuecom_lib_girl_uncheck_photo_icon = 2131625607;
  public static final int laiyuecom_lib_guard_avatar_bg = 2131625608;
  public static final int laiyuecom_lib_guard_chat_extend_icon = 2131625609;
  public static final int laiyuecom_lib_guard_chat_icon = 2131625610;
  public static final int laiyuecom_lib_guard_chat_refuse_btn = 2131625611;
  public static final int laiyuecom_lib_guard_chat_sure_btn = 2131625612;
  public static final int laiyuecom_lib_guard_chat_tip_bg = 2131625613;
  public static final int laiyuecom_lib_guard_chat_woman_icon = 2131625614;
  public static final int laiyuecom_lib_guard_chat_woman_icon1 = 2131625615;
  public static final int laiyuecom_lib_guard_gold_big_icon = 2131625616;
  public static final int laiyuecom_lib_guard_info_icon = 2131625617;
  public static final int laiyuecom_lib_guard_null_icon = 2131625618;
  public static final int laiyuecom_lib_head_upload_camera_icon = 2131625619;
  public static final int laiyuecom_lib_hello_icon_right = 2131625620;
  public static final int laiyuecom_lib_home_new_daily_icon = 2131625621;
  public static final int laiyuecom_lib_home_stay_dialog_bg = 2131625622;
  public static final int laiyuecom_lib_ic_daily_sign_bg_ui12 = 2131625623;
  public static final int laiyuecom_lib_ic_live_role_admin = 2131625624;
  public static final int laiyuecom_lib_ic_live_role_owner = 2131625625;
  public static final int laiyuecom_lib_icon_approve_fail = 2131625626;
  public static final int laiyuecom_lib_icon_approve_success = 2131625627;
  public static final int laiyuecom_lib_icon_approving = 2131625628;
  public static final int laiyuecom_lib_icon_close = 2131625629;
  public static final int laiyuecom_lib_icon_close_recharge = 2131625630;
  public static final int laiyuecom_lib_icon_coins2_sign_item = 2131625631;
  public static final int laiyuecom_lib_icon_coins_sign_item = 2131625632;
  public static final int laiyuecom_lib_icon_cover_guard_boy = 2131625633;
  public static final int laiyuecom_lib_icon_cover_guard_girl = 2131625634;
  public static final int laiyuecom_lib_icon_cover_vip_1 = 2131625635;
  public static final int laiyuecom_lib_icon_cover_vip_2 = 2131625636;
  public static final int laiyuecom_lib_icon_cover_vip_s_1 = 2131625637;
  public static final int laiyuecom_lib_icon_cover_vip_s_2 = 2131625638;
  public static final int laiyuecom_lib_icon_customer_service_online = 2131625639;
  /**
   * gold (2131625640) comes before gold2 (2131625641) and gold_pay (2131625642), because '2' sorts
   * before '_'.
   */
  public static final int laiyuecom_lib_icon_gold = 2131625640;
  public static final int laiyuecom_lib_icon_gold2 = 2131625641;
  public static final int laiyuecom_lib_icon_gold_pay = 2131625642;
  public static final int laiyuecom_lib_icon_hello_chose = 2131625643;
  public static final int laiyuecom_lib_icon_hello_delete = 2131625644;
  public static final int laiyuecom_lib_icon_hello_hand = 2131625645;
  public static final int laiyuecom_lib_icon_hello_hi = 2131625646;
  public static final int laiyuecom_lib_icon_hello_photo = 2131625647;
  public static final int laiyuecom_lib_icon_hello_photo1_null = 2131625648;
  public static final int laiyuecom_lib_icon_hello_photo2_null = 2131625649;
  /**
   * The hello play, stop and unchose fields step by two (2131625650, 2131625652, 2131625654), even
   * though they are written one after another.
   */
  public static final int laiyuecom_lib_icon_hello_play = 2131625650;
  public static final int laiyuecom_lib_icon_hello_stop = 2131625652;
  public static final int laiyuecom_lib_icon_hello_unchose = 2131625654;
  public static final int laiyuecom_lib_icon_hello_voice = 2131625655;
  public static final int laiyuecom_lib_icon_hello_voice_gif = 2131625656;
  public static final int laiyuecom_lib_icon_hello_voice_normal = 2131625657;
  public static final int laiyuecom_lib_icon_hello_voice_play = 2131625658;
  public static final int laiyuecom_lib_icon_hello_voice_play_icon_ui12 = 2131625659;
  public static final int laiyuecom_lib_icon_null_call_records = 2131625660;
  public static final int laiyuecom_lib_icon_null_chat_call = 2131625661;
  public static final int laiyuecom_lib_icon_null_chat_close = 2131625662;
  public static final int laiyuecom_lib_icon_null_chat_friend = 2131625663;
  public static final int laiyuecom_lib_icon_null_chat_love = 2131625664;
  public static final int laiyuecom_lib_icon_null_chat_love_me = 2131625665;
  public static final int laiyuecom_lib_icon_null_common = 2131625666;
  public static final int laiyuecom_lib_icon_null_common_bdxy_photo = 2131625667;
  public static final int laiyuecom_lib_icon_null_common_bdxy_txt = 2131625668;
  public static final int laiyuecom_lib_icon_null_common_bdxy_voice = 2131625669;
  public static final int laiyuecom_lib_icon_null_common_ui12 = 2131625670;
  public static final int laiyuecom_lib_icon_null_hello_hi = 2131625671;
  public static final int laiyuecom_lib_icon_null_hello_voice = 2131625672;
  public static final int laiyuecom_lib_icon_null_home_empty = 2131625673;
  public static final int laiyuecom_lib_icon_null_home_location = 2131625674;
  public static final int laiyuecom_lib_icon_person_next = 2131625675;
  public static final int laiyuecom_lib_icon_person_up = 2131625676;
  public static final int laiyuecom_lib_icon_person_voice = 2131625677;
  public static final int laiyuecom_lib_icon_send_dynamic_null1 = 2131625678;
  public static final int laiyuecom_lib_icon_send_remind_intimacy = 2131625679;
  public static final int laiyuecom_lib_icon_send_remind_normal = 2131625680;
  public static final int laiyuecom_lib_icon_send_remind_select = 2131625681;
  public static final int laiyuecom_lib_icon_sign_confirm1 = 2131625682;
  public static final int laiyuecom_lib_icon_sign_confirm2 = 2131625683;
  public static final int laiyuecom_lib_icon_stranger_msg_ui1 = 2131625684;
  public static final int laiyuecom_lib_icon_topic_details = 2131625686;
  public static final int laiyuecom_lib_icon_topic_right = 2131625687;
  public static final int laiyuecom_lib_icon_topic_right2 = 2131625688;
  public static final int laiyuecom_lib_icon_topic_square = 2131625689;
  public static final int laiyuecom_lib_icon_topic_square_white = 2131625690;
  public static final int laiyuecom_lib_icon_video_show_head = 2131625691;
  public static final int laiyuecom_lib_icon_yuanfen_right_check = 2131625692;
  public static final int laiyuecom_lib_icon_yuanfen_right_uncheck = 2131625693;
  /**
   * The level suffixes do not map one to one. level_6_7 is a single field (2131625695) whose name
   * spans two level numbers, and level_8 and level_9 follow at 2131625696 and 2131625697.
   */
  public static final int laiyuecom_lib_intimacy_icon_guard = 2131625694;
  public static final int laiyuecom_lib_intimacy_icon_level_6_7 = 2131625695;
  public static final int laiyuecom_lib_intimacy_icon_level_8 = 2131625696;
  public static final int laiyuecom_lib_intimacy_icon_level_9 = 2131625697;
  /**
   * The iv_bg circle and rect groups both sort boy, default, girl: circle 2131625698 to
   * 2131625700, rect 2131625703 to 2131625705. Three other fields (gift, loading_avatar) sit
   * between them, so the same shape is five apart (circle_boy + 5 = rect_boy).
   */
  public static final int laiyuecom_lib_iv_bg_circle_boy = 2131625698;
  public static final int laiyuecom_lib_iv_bg_circle_default = 2131625699;
  public static final int laiyuecom_lib_iv_bg_circle_girl = 2131625700;
  public static final int laiyuecom_lib_iv_bg_gift = 2131625701;
  public static final int laiyuecom_lib_iv_bg_loading_avatar = 2131625702;
  public static final int laiyuecom_lib_iv_bg_rect_boy = 2131625703;
  public static final int laiyuecom_lib_iv_bg_rect_default = 2131625704;
  public static final int laiyuecom_lib_iv_bg_rect_girl = 2131625705;
  public static final int laiyuecom_lib_iv_bg_round_default = 2131625706;
  public static final int laiyuecom_lib_iv_bg_tv_gift_default = 2131625707;
  public static final int laiyuecom_lib_like_dynamic_icon_new = 2131625708;
  public static final int laiyuecom_lib_live_icon_close = 2131625709;
  public static final int laiyuecom_lib_login_bg = 2131625710;
  /**
   * The login icons put each plain form before its suffixed forms. phone is 2131625712, followed
   * by ui10 and ui11. wx is 2131625715, followed by ui10, uibdxy and uitccl, up to 2131625718.
   */
  public static final int laiyuecom_lib_login_bg_ui14 = 2131625711;
  public static final int laiyuecom_lib_login_icon_phone = 2131625712;
  public static final int laiyuecom_lib_login_icon_phone_ui10 = 2131625713;
  public static final int laiyuecom_lib_login_icon_phone_ui11 = 2131625714;
  public static final int laiyuecom_lib_login_icon_wx = 2131625715;
  public static final int laiyuecom_lib_login_icon_wx_ui10 = 2131625716;
  public static final int laiyuecom_lib_login_icon_wx_uibdxy = 2131625717;
  public static final int laiyuecom_lib_login_icon_wx_uitccl = 2131625718;
  public static final int laiyuecom_lib_login_quick_button_tag_ui5_bg = 2131625719;
  public static final int laiyuecom_lib_love_story_enter_icon = 2131625720;
  public static final int laiyuecom_lib_man_check_icon = 2131625721;
  public static final int laiyuecom_lib_man_uncheck_icon = 2131625722;
  public static final int laiyuecom_lib_message_icon_hello = 2131625723;
  public static final int laiyuecom_lib_message_icon_hide = 2131625724;
  public static final int laiyuecom_lib_message_icon_open_hide = 2131625725;
  public static final int laiyuecom_lib_message_icon_scan = 2131625726;
  public static final int laiyuecom_lib_message_icon_scan_big = 2131625727;
  public static final int laiyuecom_lib_message_icon_server = 2131625728;
  public static final int laiyuecom_lib_message_icon_server_big = 2131625729;
  public static final int laiyuecom_lib_my_bg_daily = 2131625730;
  public static final int laiyuecom_lib_my_bg_gold = 2131625731;
  public static final int laiyuecom_lib_my_bg_invite = 2131625732;
  public static final int laiyuecom_lib_my_bg_pay = 2131625733;
  public static final int laiyuecom_lib_my_bg_pay_man = 2131625734;
  public static final int laiyuecom_lib_my_bg_top_view = 2131625735;
  public static final int laiyuecom_lib_my_bg_vip = 2131625736;
  public static final int laiyuecom_lib_my_icon_copy = 2131625737;
  public static final int laiyuecom_lib_my_icon_goddess_tag_ui1 = 2131625738;
  public static final int laiyuecom_lib_my_icon_right = 2131625739;
  public static final int laiyuecom_lib_my_icon_vip_tag_ui1 = 2131625740;
  public static final int laiyuecom_lib_new_gift_pack_gold = 2131625741;
  public static final int laiyuecom_lib_other_icon = 2131625742;
  public static final int laiyuecom_lib_person_antifraud_icon = 2131625743;
  public static final int laiyuecom_lib_person_antifraud_icon_normal = 2131625744;
  public static final int laiyuecom_lib_person_bag_tip = 2131625745;
  public static final int laiyuecom_lib_person_home_edit = 2131625746;
  public static final int laiyuecom_lib_person_home_edit_black = 2131625747;
  public static final int laiyuecom_lib_person_icon_right = 2131625748;
  public static final int laiyuecom_lib_persona_home_back = 2131625749;
  public static final int laiyuecom_lib_persona_home_back_black = 2131625750;
  public static final int laiyuecom_lib_persona_home_more = 2131625751;
  public static final int laiyuecom_lib_persona_home_more_black = 2131625752;
  public static final int laiyuecom_lib_personal_button_gift = 2131625753;
  public static final int laiyuecom_lib_personal_button_like = 2131625754;
  public static final int laiyuecom_lib_personal_button_message = 2131625755;
  public static final int laiyuecom_lib_personal_button_video = 2131625756;
  public static final int laiyuecom_lib_personal_icon_copy = 2131625757;
  public static final int laiyuecom_lib_personal_icon_copy2 = 2131625758;
  public static final int laiyuecom_lib_personal_icon_pai = 2131625759;
  public static final int laiyuecom_lib_personal_official_tip_icon = 2131625760;
  /**
   * Each personal check field is followed directly by its _normal form. phone is
   * 2131625761/2131625762, real_man is 2131625763/2131625764, and real_name is
   * 2131625765/2131625766.
   */
  public static final int laiyuecom_lib_personal_phone = 2131625761;
  public static final int laiyuecom_lib_personal_phone_normal = 2131625762;
  public static final int laiyuecom_lib_personal_real_man = 2131625763;
  public static final int laiyuecom_lib_personal_real_man_normal = 2131625764;
  public static final int laiyuecom_lib_personal_real_name = 2131625765;
  public static final int laiyuecom_lib_personal_real_name_normal = 2131625766;
  public static final int laiyuecom_lib_push_inner_app_bg = 2131625767;
  public static final int laiyuecom_lib_real_person_icon = 2131625768;
  public static final int laiyuecom_lib_recharge_first_tag_icon = 2131625769;
  public static final int laiyuecom_lib_recharge_last_tag_icon = 2131625770;
  public static final int laiyuecom_lib_recharge_question_bg = 2131625771;
  public static final int laiyuecom_lib_recharge_top_bg = 2131625772;
  public static final int laiyuecom_lib_red_pkg_icon = 2131625773;
  public static final int laiyuecom_lib_register_stay_dialog_icon1 = 2131625774;
  public static final int laiyuecom_lib_register_stay_dialog_icon2 = 2131625775;
  public static final int laiyuecom_lib_reward_bag_bg = 2131625776;
  public static final int laiyuecom_lib_reward_bag_bg2 = 2131625777;
  public static final int laiyuecom_lib_reward_bag_close = 2131625778;
  public static final int laiyuecom_lib_reward_bag_kai = 2131625779;
  public static final int laiyuecom_lib_serch_no_user_icon = 2131625780;
  public static final int laiyuecom_lib_share_love_button = 2131625781;
  public static final int laiyuecom_lib_share_love_button_2 = 2131625782;
  public static final int laiyuecom_lib_share_love_camera = 2131625783;
  public static final int laiyuecom_lib_share_love_close = 2131625784;
  public static final int laiyuecom_lib_share_love_marry_icon = 2131625785;
  public static final int laiyuecom_lib_share_love_success_icon = 2131625786;
  public static final int laiyuecom_lib_share_story_love_icon = 2131625787;
  public static final int laiyuecom_lib_sign_sure_coin = 2131625788;
  /**
   * svip_small_icon and its normal form are 2131625789/2131625790. The matching vip pair further
   * down is 2131625816/2131625817. In both, the plain name is one below the normal form.
   */
  public static final int laiyuecom_lib_svip_small_icon = 2131625789;
  public static final int laiyuecom_lib_svip_small_normal_icon = 2131625790;
  public static final int laiyuecom_lib_talk_icon_add_white = 2131625791;
  public static final int laiyuecom_lib_talk_icon_unlock_video = 2131625792;
  public static final int laiyuecom_lib_talk_intimate_bg = 2131625793;
  public static final int laiyuecom_lib_today_fate_but_icon = 2131625794;
  public static final int laiyuecom_lib_topic_btn = 2131625795;
  public static final int laiyuecom_lib_topic_chaeck_select = 2131625796;
  public static final int laiyuecom_lib_topic_check_normal = 2131625797;
  public static final int laiyuecom_lib_ui3_report_dealing = 2131625798;
  public static final int laiyuecom_lib_ui3_report_detail = 2131625799;
  public static final int laiyuecom_lib_ui3_report_detail_old = 2131625800;
  public static final int laiyuecom_lib_ui3_report_finish = 2131625801;
  public static final int laiyuecom_lib_ui_four_top_back_icon_left = 2131625802;
  public static final int laiyuecom_lib_unlike_dynamic_icon = 2131625803;
  /**
   * update_version_bg runs fjcl 2131625804, then ui10, ui11, ui12, ui14 at 2131625805 to
   * 2131625808. The separate field t_update_version_bg (2131625960) is a different entry far away
   * in value.
   */
  public static final int laiyuecom_lib_update_version_bg_fjcl = 2131625804;
  public static final int laiyuecom_lib_update_version_bg_ui10 = 2131625805;
  public static final int laiyuecom_lib_update_version_bg_ui11 = 2131625806;
  public static final int laiyuecom_lib_update_version_bg_ui12 = 2131625807;
  public static final int laiyuecom_lib_update_version_bg_ui14 = 2131625808;
  public static final int laiyuecom_lib_verify_icon_over = 2131625809;
  public static final int laiyuecom_lib_verify_icon_right = 2131625810;
  public static final int laiyuecom_lib_verify_icon_right_2 = 2131625811;
  public static final int laiyuecom_lib_verify_icon_tips = 2131625812;
  public static final int laiyuecom_lib_video_icon_love2 = 2131625813;
  public static final int laiyuecom_lib_video_icon_share_love = 2131625814;
  public static final int laiyuecom_lib_vip_member_tab_hide = 2131625815;
  public static final int laiyuecom_lib_vip_small_icon = 2131625816;
  public static final int laiyuecom_lib_vip_small_normal_icon = 2131625817;
  public static final int laiyuecom_lib_women_check_icon = 2131625818;
  public static final int laiyuecom_lib_women_uncheck_icon = 2131625819;
  /**
   * young_dialog_top (2131625820) is followed by ui10, ui11, ui12 and ui14 at 2131625821 to
   * 2131625824. There is no fjcl form here.
   */
  public static final int laiyuecom_lib_young_dialog_top = 2131625820;
  public static final int laiyuecom_lib_young_dialog_top_ui10 = 2131625821;
  public static final int laiyuecom_lib_young_dialog_top_ui11 = 2131625822;
  public static final int laiyuecom_lib_young_dialog_top_ui12 = 2131625823;
  public static final int laiyuecom_lib_young_dialog_top_ui14 = 2131625824;
  public static final int laiyuecom_like_dynamic_icon = 2131625825;
  public static final int laiyuecom_like_dynamic_icon_ui7 = 2131625826;
  public static final int laiyuecom_mes_icon_truth = 2131625844;
  public static final int laiyuecom_message_icon_diamond_hui = 2131625845;
  public static final int laiyuecom_message_notice_icon = 2131625846;
  public static final int laiyuecom_my_icon_true_ui11 = 2131625931;
  public static final int laiyuecom_ps_ic_normal = 2131625953;
  public static final int laiyuecom_ps_ic_selected = 2131625954;
  public static final int laiyuecom_question_icon_left = 2131625955;
  public static final int laiyuecom_question_icon_right = 2131625956;
  public static final int laiyuecom_question_qipao_left = 2131625957;
  public static final int laiyuecom_question_qipao_right = 2131625958;
  public static final int laiyuecom_slik_bag_icon = 2131625959;
  public static final int laiyuecom_t_update_version_bg = 2131625960;
  /**
   * The tccl chat fields mirror the earlier chat_page_bottom names but hold their own values. For
   * example, chat_page_bottom_smile_ic is 2131625319 while the tccl one is 2131625964. Code must
   * use the prefixed name it means.
   */
  public static final int laiyuecom_tccl_chat_icon_tip_topic = 2131625961;
  public static final int laiyuecom_tccl_chat_page_bottom_icon_image = 2131625962;
  public static final int laiyuecom_tccl_chat_page_bottom_icon_video = 2131625963;
  public static final int laiyuecom_tccl_chat_page_bottom_smile_ic = 2131625964;
  public static final int laiyuecom_tccl_chat_page_bottom_smile_icon = 2131625965;
  public static final int laiyuecom_tccl_lib_icon_null_home = 2131625966;
  /**
   * lib_beauty_cz has no laiyuecom_ prefix, so it sorts after every laiyuecom_ field and is not
   * part of the laiyuecom_lib_beauty_ic_ pairs above. Its value is 2131626111.
   */
  public static final int lib_beauty_cz = 2131626111;
  /**
   * This is the last field and holds the highest value in the file, 2131626116.
   */
  public static final int system_icon = 2131626116;

  /**
   * With a private constructor as the only one declared, Java adds no public default constructor.
   * So no code outside this class can create an instance, and the fields are reached only through
   * the class name.
   */
  private R$mipmap() {}
}
