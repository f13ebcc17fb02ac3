/*
 * Holds integer identifiers for mipmap image entries as public static final int fields, one per
 * image name, with no methods, no instance state and nothing that depends on call order. Each
 * value is a compile-time constant, so the Java compiler copies it into any class that reads the
 * field. After a number here changes, those reading classes see the new value only once they are
 * recompiled too. The declarations are ordered by byte-wise comparison of their names, and the
 * numbers rise by exactly one from each declaration to the next, so position in the list and value
 * determine each other.
 */
package zyxd.ycm.live;

// Constant resource identifiers for mipmap images.
public final class R$mipmap {

  /**
   * The run of values starts here at 2131624224, and a field declared k places below this one
   * holds 2131624224 plus k. For instance laiyuecom_app_ic_cup is 64 places down and holds
   * 2131624288, and the last field, laiyuecom_app_ic_message_filtrate_5_no, is 263 places down and
   * holds 2131624487. Inserting or removing a declaration without renumbering breaks that relation
   * for every later field.
   */
  public final static int laiyuecom_app_ic_call_invite_icon = 2131624224;
  public final static int laiyuecom_app_ic_call_list_icon = 2131624225;
  public final static int laiyuecom_app_ic_call_video = 2131624226;
  public final static int laiyuecom_app_ic_change_camera = 2131624227;
  /**
   * The three character entries sit at 2131624228, 2131624229 and 2131624230 in the order label,
   * non, test, which follows alphabetical order of the suffixes.
   */
  public final static int laiyuecom_app_ic_character_label = 2131624228;
  public final static int laiyuecom_app_ic_character_non = 2131624229;
  public final static int laiyuecom_app_ic_character_test = 2131624230;
  /**
   * The eight charm_max values run from 2131624231 for index 0 to 2131624238 for index 7, so the
   * field for index n equals 2131624231 plus n. The charm_min group starts at 2131624239, directly
   * after charm_max_7, so each charm_min_n is its charm_max_n counterpart plus 8; for n = 3 that
   * is 2131624234 + 8 = 2131624242.
   */
  public final static int laiyuecom_app_ic_charm_max_0 = 2131624231;
  public final static int laiyuecom_app_ic_charm_max_1 = 2131624232;
  public final static int laiyuecom_app_ic_charm_max_2 = 2131624233;
  public final static int laiyuecom_app_ic_charm_max_3 = 2131624234;
  public final static int laiyuecom_app_ic_charm_max_4 = 2131624235;
  public final static int laiyuecom_app_ic_charm_max_5 = 2131624236;
  public final static int laiyuecom_app_ic_charm_max_6 = 2131624237;
  public final static int laiyuecom_app_ic_charm_max_7 = 2131624238;
  public final static int laiyuecom_app_ic_charm_min_0 = 2131624239;
  public final static int laiyuecom_app_ic_charm_min_1 = 2131624240;
  public final static int laiyuecom_app_ic_charm_min_2 = 2131624241;
  public final static int laiyuecom_app_ic_charm_min_3 = 2131624242;
  public final static int laiyuecom_app_ic_charm_min_4 = 2131624243;
  public final static int laiyuecom_app_ic_charm_min_5 = 2131624244;
  public final static int laiyuecom_app_ic_charm_min_6 = 2131624245;
  public final static int laiyuecom_app_ic_charm_min_7 = 2131624246;
  /**
   * The privilege entries continue at 2131624247, one above charm_min_7, so no numbers separate
   * them from the charm level groups; the three suffixes sort as bdxy, fjcl, more.
   */
  public final static int laiyuecom_app_ic_charm_privilege_bdxy = 2131624247;
  public final static int laiyuecom_app_ic_charm_privilege_fjcl = 2131624248;
  public final static int laiyuecom_app_ic_charm_privilege_more = 2131624249;
  public final static int laiyuecom_app_ic_chat_live_hot = 2131624250;
  /**
   * A name that extends another by a suffix sorts directly after it, so
   * laiyuecom_app_ic_chat_live_hot_gery is the plain hot value plus one, 2131624250 + 1 =
   * 2131624251; the people and people_white pair below follows the same rule.
   */
  public final static int laiyuecom_app_ic_chat_live_hot_gery = 2131624251;
  public final static int laiyuecom_app_ic_chat_people = 2131624252;
  public final static int laiyuecom_app_ic_chat_people_white = 2131624253;
  public final static int laiyuecom_app_ic_chat_sort_up = 2131624254;
  public final static int laiyuecom_app_ic_clear_search = 2131624255;
  public final static int laiyuecom_app_ic_clear_search2 = 2131624256;
  /**
   * The cohabi_result entries come before every cohabitation entry because the underscore after
   * cohabi sorts below the letter t, which is why 2131624257 and 2131624258 precede the
   * cohabitation group starting at 2131624259.
   */
  public final static int laiyuecom_app_ic_cohabi_result_light_bg1 = 2131624257;
  public final static int laiyuecom_app_ic_cohabi_result_light_bg2 = 2131624258;
  public final static int laiyuecom_app_ic_cohabitation_avatar_tag = 2131624259;
  public final static int laiyuecom_app_ic_cohabitation_avatar_tag2 = 2131624260;
  /**
   * The plain bg at 2131624261 comes first of these four because it is a prefix of the others, and
   * bg1 and bg2 come before bg_success at 2131624264 because digits sort below the underscore.
   */
  public final static int laiyuecom_app_ic_cohabitation_bg = 2131624261;
  public final static int laiyuecom_app_ic_cohabitation_bg1 = 2131624262;
  public final static int laiyuecom_app_ic_cohabitation_bg2 = 2131624263;
  public final static int laiyuecom_app_ic_cohabitation_bg_success = 2131624264;
  public final static int laiyuecom_app_ic_cohabitation_heart = 2131624265;
  public final static int laiyuecom_app_ic_cohabitation_success = 2131624266;
  public final static int laiyuecom_app_ic_cohabitation_tips = 2131624267;
  public final static int laiyuecom_app_ic_cohaby_heart = 2131624268;
  public final static int laiyuecom_app_ic_cohaby_matches = 2131624269;
  public final static int laiyuecom_app_ic_conversation_more_bottom = 2131624270;
  public final static int laiyuecom_app_ic_conversation_more_right = 2131624271;
  public final static int laiyuecom_app_ic_cryptolalia_award = 2131624272;
  public final static int laiyuecom_app_ic_cryptolalia_msg = 2131624273;
  public final static int laiyuecom_app_ic_cryptolalia_right = 2131624274;
  public final static int laiyuecom_app_ic_cryptolalia_star = 2131624275;
  public final static int laiyuecom_app_ic_cryptolalia_star2 = 2131624276;
  public final static int laiyuecom_app_ic_cryptolalia_star_max = 2131624277;
  public final static int laiyuecom_app_ic_cryptolalia_tag_delete = 2131624278;
  /**
   * The eight tag_i entries run from 2131624279 for i1 to 2131624286 for i8, so tag_i followed by
   * n equals 2131624278 plus n; 2131624278 itself belongs to tag_delete, which sorts just before
   * them.
   */
  public final static int laiyuecom_app_ic_cryptolalia_tag_i1 = 2131624279;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i2 = 2131624280;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i3 = 2131624281;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i4 = 2131624282;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i5 = 2131624283;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i6 = 2131624284;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i7 = 2131624285;
  public final static int laiyuecom_app_ic_cryptolalia_tag_i8 = 2131624286;
  public final static int laiyuecom_app_ic_cryptolalia_title = 2131624287;
  public final static int laiyuecom_app_ic_cup = 2131624288;
  public final static int laiyuecom_app_ic_daily_prestige = 2131624289;
  /**
   * Within the dating group the two bg values 2131624290 and 2131624291 precede the three icon
   * values 2131624292 to 2131624294, so icon_n equals 2131624291 plus n; ing follows icon because
   * c sorts below n.
   */
  public final static int laiyuecom_app_ic_dating_bg_1 = 2131624290;
  public final static int laiyuecom_app_ic_dating_bg_2 = 2131624291;
  public final static int laiyuecom_app_ic_dating_icon_1 = 2131624292;
  public final static int laiyuecom_app_ic_dating_icon_2 = 2131624293;
  public final static int laiyuecom_app_ic_dating_icon_3 = 2131624294;
  public final static int laiyuecom_app_ic_dating_ing = 2131624295;
  public final static int laiyuecom_app_ic_dating_music = 2131624296;
  public final static int laiyuecom_app_ic_dating_music_close = 2131624297;
  public final static int laiyuecom_app_ic_dating_txt = 2131624298;
  /**
   * The boy and girl default avatars are adjacent, 2131624299 and 2131624300, since only the last
   * word of their names differs and boy sorts before girl.
   */
  public final static int laiyuecom_app_ic_def_avatar_boy = 2131624299;
  public final static int laiyuecom_app_ic_def_avatar_girl = 2131624300;
  public final static int laiyuecom_app_ic_dynamic_comment = 2131624301;
  public final static int laiyuecom_app_ic_dynamic_comment_more = 2131624302;
  public final static int laiyuecom_app_ic_dynamic_gift = 2131624303;
  /**
   * The like and liked entries differ by one, 2131624304 and 2131624305, because liked extends
   * like and no other name falls between them.
   */
  public final static int laiyuecom_app_ic_dynamic_like = 2131624304;
  public final static int laiyuecom_app_ic_dynamic_liked = 2131624305;
  public final static int laiyuecom_app_ic_dynamic_msg = 2131624306;
  public final static int laiyuecom_app_ic_dynamic_send = 2131624307;
  public final static int laiyuecom_app_ic_dynamic_topic_more = 2131624308;
  public final static int laiyuecom_app_ic_edit_info_camera = 2131624309;
  public final static int laiyuecom_app_ic_face = 2131624310;
  public final static int laiyuecom_app_ic_family_add = 2131624311;
  public final static int laiyuecom_app_ic_family_at_all = 2131624312;
  public final static int laiyuecom_app_ic_family_auction_mic_empty = 2131624313;
  public final static int laiyuecom_app_ic_family_authentication_logo = 2131624314;
  public final static int laiyuecom_app_ic_family_back_top = 2131624315;
  public final static int laiyuecom_app_ic_family_be_like = 2131624316;
  public final static int laiyuecom_app_ic_family_create = 2131624317;
  public final static int laiyuecom_app_ic_family_icon = 2131624318;
  public final static int laiyuecom_app_ic_family_icon_1 = 2131624319;
  public final static int laiyuecom_app_ic_family_icon_2 = 2131624320;
  public final static int laiyuecom_app_ic_family_icon_3 = 2131624321;
  public final static int laiyuecom_app_ic_family_icon_rect = 2131624322;
  public final static int laiyuecom_app_ic_family_invite = 2131624323;
  public final static int laiyuecom_app_ic_family_join_rem_icon = 2131624324;
  public final static int laiyuecom_app_ic_family_join_rem_icon2 = 2131624325;
  public final static int laiyuecom_app_ic_family_logo = 2131624326;
  /**
   * Levels sort as text, so lv10 at 2131624328 sits between lv1 at 2131624327 and lv2 at
   * 2131624329. For n from 2 to 9 the field lv followed by n equals 2131624327 plus n, for example
   * lv5 is 2131624332, while lv10 is only 2131624327 plus 1.
   */
  public final static int laiyuecom_app_ic_family_lv1 = 2131624327;
  public final static int laiyuecom_app_ic_family_lv10 = 2131624328;
  public final static int laiyuecom_app_ic_family_lv2 = 2131624329;
  public final static int laiyuecom_app_ic_family_lv3 = 2131624330;
  public final static int laiyuecom_app_ic_family_lv4 = 2131624331;
  public final static int laiyuecom_app_ic_family_lv5 = 2131624332;
  public final static int laiyuecom_app_ic_family_lv6 = 2131624333;
  public final static int laiyuecom_app_ic_family_lv7 = 2131624334;
  public final static int laiyuecom_app_ic_family_lv8 = 2131624335;
  public final static int laiyuecom_app_ic_family_lv9 = 2131624336;
  public final static int laiyuecom_app_ic_family_search = 2131624337;
  public final static int laiyuecom_app_ic_family_share_dynamic = 2131624338;
  public final static int laiyuecom_app_ic_family_sign = 2131624339;
  public final static int laiyuecom_app_ic_family_status_chat = 2131624340;
  public final static int laiyuecom_app_ic_family_status_hot = 2131624341;
  public final static int laiyuecom_app_ic_family_task_more = 2131624342;
  public final static int laiyuecom_app_ic_family_voice_mic_empty = 2131624343;
  public final static int laiyuecom_app_ic_family_voice_mic_guest_empty = 2131624344;
  public final static int laiyuecom_app_ic_family_voice_room_msg_system = 2131624345;
  /**
   * The five female variants at 2131624346 to 2131624350 and the five male variants at 2131624458
   * to 2131624462 share the same suffix order, plain, min, new, ui14, uncheck. Each male value is
   * therefore its female counterpart plus 112; for the min pair, 2131624347 + 112 = 2131624459.
   */
  public final static int laiyuecom_app_ic_female = 2131624346;
  public final static int laiyuecom_app_ic_female_min = 2131624347;
  public final static int laiyuecom_app_ic_female_new = 2131624348;
  public final static int laiyuecom_app_ic_female_ui14 = 2131624349;
  public final static int laiyuecom_app_ic_female_uncheck = 2131624350;
  public final static int laiyuecom_app_ic_heart_chat = 2131624351;
  public final static int laiyuecom_app_ic_heart_like = 2131624352;
  public final static int laiyuecom_app_ic_hello_cancel = 2131624353;
  public final static int laiyuecom_app_ic_hello_save = 2131624354;
  public final static int laiyuecom_app_ic_hobby_label = 2131624355;
  public final static int laiyuecom_app_ic_home_fate = 2131624356;
  /**
   * The entries home_menu_1 to home_menu_4 hold 2131624357 to 2131624360, so home_menu_n equals
   * 2131624356 plus n, and 2131624356 itself is the home_fate value declared just above.
   */
  public final static int laiyuecom_app_ic_home_menu_1 = 2131624357;
  public final static int laiyuecom_app_ic_home_menu_2 = 2131624358;
  public final static int laiyuecom_app_ic_home_menu_3 = 2131624359;
  public final static int laiyuecom_app_ic_home_menu_4 = 2131624360;
  /**
   * The four filter_no entries precede the four filter_yes entries, and the suffixes repeat in the
   * same order, so each filter_yes value is its filter_no counterpart plus 4; for the fjcl pair,
   * 2131624362 + 4 = 2131624366.
   */
  public final static int laiyuecom_app_ic_home_menu_filter_no = 2131624361;
  public final static int laiyuecom_app_ic_home_menu_filter_no_fjcl = 2131624362;
  public final static int laiyuecom_app_ic_home_menu_filter_no_ui11 = 2131624363;
  public final static int laiyuecom_app_ic_home_menu_filter_no_ui12 = 2131624364;
  public final static int laiyuecom_app_ic_home_menu_filter_yes = 2131624365;
  public final static int laiyuecom_app_ic_home_menu_filter_yes_fjcl = 2131624366;
  public final static int laiyuecom_app_ic_home_menu_filter_yes_ui11 = 2131624367;
  public final static int laiyuecom_app_ic_home_menu_filter_yes_ui12 = 2131624368;
  public final static int laiyuecom_app_ic_home_menu_fjcl_1 = 2131624369;
  public final static int laiyuecom_app_ic_home_menu_fjcl_2 = 2131624370;
  public final static int laiyuecom_app_ic_home_menu_fjcl_3 = 2131624371;
  public final static int laiyuecom_app_ic_home_menu_fjcl_4 = 2131624372;
  public final static int laiyuecom_app_ic_home_menu_fjcl_5 = 2131624373;
  public final static int laiyuecom_app_ic_home_menu_fjcl_6 = 2131624374;
  /**
   * The entries icon1 to icon8 hold 2131624375 to 2131624382, so icon followed by n equals
   * 2131624374 plus n; the icon_ entries that follow sort after them because digits sort below the
   * underscore.
   */
  public final static int laiyuecom_app_ic_home_menu_icon1 = 2131624375;
  public final static int laiyuecom_app_ic_home_menu_icon2 = 2131624376;
  public final static int laiyuecom_app_ic_home_menu_icon3 = 2131624377;
  public final static int laiyuecom_app_ic_home_menu_icon4 = 2131624378;
  public final static int laiyuecom_app_ic_home_menu_icon5 = 2131624379;
  public final static int laiyuecom_app_ic_home_menu_icon6 = 2131624380;
  public final static int laiyuecom_app_ic_home_menu_icon7 = 2131624381;
  public final static int laiyuecom_app_ic_home_menu_icon8 = 2131624382;
  public final static int laiyuecom_app_ic_home_menu_icon_cryptolalia = 2131624383;
  public final static int laiyuecom_app_ic_home_menu_icon_honnor = 2131624384;
  public final static int laiyuecom_app_ic_home_menu_icon_love = 2131624385;
  public final static int laiyuecom_app_ic_home_menu_icon_one = 2131624386;
  public final static int laiyuecom_app_ic_home_menu_icon_sound = 2131624387;
  public final static int laiyuecom_app_ic_home_menu_icon_ui12_1 = 2131624388;
  public final static int laiyuecom_app_ic_home_menu_icon_ui12_2 = 2131624389;
  public final static int laiyuecom_app_ic_home_menu_icon_ui12_3 = 2131624390;
  public final static int laiyuecom_app_ic_home_menu_icon_ui12_4 = 2131624391;
  public final static int laiyuecom_app_ic_home_menu_icon_ui12_5 = 2131624392;
  public final static int laiyuecom_app_ic_home_menu_icon_ui12_6 = 2131624393;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_1 = 2131624394;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_2 = 2131624395;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_3 = 2131624396;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_4 = 2131624397;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_5 = 2131624398;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_6 = 2131624399;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_7 = 2131624400;
  public final static int laiyuecom_app_ic_home_menu_icon_ui7_8 = 2131624401;
  /**
   * The ui9 names skip 5 and 7 and place 10 right after 1, but the values still rise by one per
   * declaration. So ui9_0 is 2131624402, ui9_10 is 2131624404 and ui9_9 is 2131624410, and the
   * suffix number cannot be added to a base to reach the field.
   */
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_0 = 2131624402;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_1 = 2131624403;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_10 = 2131624404;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_2 = 2131624405;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_3 = 2131624406;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_4 = 2131624407;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_6 = 2131624408;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_8 = 2131624409;
  public final static int laiyuecom_app_ic_home_menu_icon_ui9_9 = 2131624410;
  public final static int laiyuecom_app_ic_home_menu_icon_ui_bdxy_1 = 2131624411;
  public final static int laiyuecom_app_ic_home_menu_icon_ui_bdxy_2 = 2131624412;
  public final static int laiyuecom_app_ic_home_menu_icon_ui_bdxy_3 = 2131624413;
  public final static int laiyuecom_app_ic_home_menu_icon_ui_bdxy_4 = 2131624414;
  public final static int laiyuecom_app_ic_home_menu_icon_uilxyh_1 = 2131624415;
  public final static int laiyuecom_app_ic_home_menu_icon_uilxyh_2 = 2131624416;
  public final static int laiyuecom_app_ic_home_menu_ui_bdxy_icon1 = 2131624417;
  public final static int laiyuecom_app_ic_home_menu_ui_bdxy_icon4 = 2131624418;
  public final static int laiyuecom_app_ic_home_menu_ui_bdxy_icon5 = 2131624419;
  /**
   * The lele icons sort as text, so icon1001 and icon1002 at 2131624421 and 2131624422 fall
   * between icon1 at 2131624420 and icon2 at 2131624423. No icon5 name is declared, yet icon4 at
   * 2131624425 and icon6 at 2131624426 are still consecutive values.
   */
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon1 = 2131624420;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon1001 = 2131624421;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon1002 = 2131624422;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon2 = 2131624423;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon3 = 2131624424;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon4 = 2131624425;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon6 = 2131624426;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon7 = 2131624427;
  public final static int laiyuecom_app_ic_home_menu_ui_lele_icon8 = 2131624428;
  public final static int laiyuecom_app_ic_hometown = 2131624429;
  public final static int laiyuecom_app_ic_ic_play_voice = 2131624430;
  public final static int laiyuecom_app_ic_info_video_show = 2131624431;
  public final static int laiyuecom_app_ic_info_voice_sign = 2131624432;
  public final static int laiyuecom_app_ic_intimacy_up = 2131624433;
  public final static int laiyuecom_app_ic_intimacy_up_hint = 2131624434;
  public final static int laiyuecom_app_ic_introduce_example = 2131624435;
  public final static int laiyuecom_app_ic_level_up_bg_1 = 2131624436;
  public final static int laiyuecom_app_ic_level_up_bg_2 = 2131624437;
  public final static int laiyuecom_app_ic_like = 2131624438;
  public final static int laiyuecom_app_ic_like_coin = 2131624439;
  public final static int laiyuecom_app_ic_like_diamond = 2131624440;
  /**
   * Each mic and sound pair places off below on because f sorts below n, so mic_off is 2131624442
   * and mic_on 2131624443, while sound_off is 2131624445 and sound_on 2131624446. The mic_down and
   * mic_up entries bracket the mic off and on pair.
   */
  public final static int laiyuecom_app_ic_live_mic_down = 2131624441;
  public final static int laiyuecom_app_ic_live_mic_off = 2131624442;
  public final static int laiyuecom_app_ic_live_mic_on = 2131624443;
  public final static int laiyuecom_app_ic_live_mic_up = 2131624444;
  public final static int laiyuecom_app_ic_live_sound_off = 2131624445;
  public final static int laiyuecom_app_ic_live_sound_on = 2131624446;
  public final static int laiyuecom_app_ic_loading_dot = 2131624447;
  public final static int laiyuecom_app_ic_location_arrow_down = 2131624448;
  public final static int laiyuecom_app_ic_login_bg_avatar = 2131624449;
  public final static int laiyuecom_app_ic_login_bg_ui12 = 2131624450;
  public final static int laiyuecom_app_ic_login_phone = 2131624451;
  public final static int laiyuecom_app_ic_login_slogan = 2131624452;
  public final static int laiyuecom_app_ic_login_top_logo = 2131624453;
  public final static int laiyuecom_app_ic_login_wechat = 2131624454;
  public final static int laiyuecom_app_ic_love_story_icon_uiaxy = 2131624455;
  public final static int laiyuecom_app_ic_love_story_mask = 2131624456;
  public final static int laiyuecom_app_ic_love_story_txt_uiaxy = 2131624457;
  public final static int laiyuecom_app_ic_male = 2131624458;
  public final static int laiyuecom_app_ic_male_min = 2131624459;
  public final static int laiyuecom_app_ic_male_new = 2131624460;
  public final static int laiyuecom_app_ic_male_ui14 = 2131624461;
  public final static int laiyuecom_app_ic_male_uncheck = 2131624462;
  public final static int laiyuecom_app_ic_match_result = 2131624463;
  public final static int laiyuecom_app_ic_medal_def_icon = 2131624464;
  /**
   * Each yellow line sits directly after its plain line, so the yellow value is the plain one plus
   * one: left is 2131624465 and 2131624466, right is 2131624467 and 2131624468.
   */
  public final static int laiyuecom_app_ic_medal_left_line = 2131624465;
  public final static int laiyuecom_app_ic_medal_left_line_yellow = 2131624466;
  public final static int laiyuecom_app_ic_medal_right_line = 2131624467;
  public final static int laiyuecom_app_ic_medal_right_line_yellow = 2131624468;
  public final static int laiyuecom_app_ic_medal_select = 2131624469;
  public final static int laiyuecom_app_ic_medal_select2 = 2131624470;
  public final static int laiyuecom_app_ic_memorial_head_avatar_icon = 2131624471;
  public final static int laiyuecom_app_ic_memorial_wall_diary_icon_1 = 2131624472;
  public final static int laiyuecom_app_ic_memorial_wall_diary_icon_2 = 2131624473;
  public final static int laiyuecom_app_ic_message_address_list = 2131624474;
  public final static int laiyuecom_app_ic_message_axy_call_list = 2131624475;
  public final static int laiyuecom_app_ic_message_bottom = 2131624476;
  public final static int laiyuecom_app_ic_message_call_list = 2131624477;
  public final static int laiyuecom_app_ic_message_dynamic = 2131624478;
  /**
   * The filtrate entries come in no and yes pairs for each number from 1, so the no value for
   * number n is 2131624479 + 2 × (n - 1) and the yes value is one higher; for n = 3, no is
   * 2131624483 and yes is 2131624484.
   */
  public final static int laiyuecom_app_ic_message_filtrate_1_no = 2131624479;
  public final static int laiyuecom_app_ic_message_filtrate_1_yes = 2131624480;
  public final static int laiyuecom_app_ic_message_filtrate_2_no = 2131624481;
  public final static int laiyuecom_app_ic_message_filtrate_2_yes = 2131624482;
  public final static int laiyuecom_app_ic_message_filtrate_3_no = 2131624483;
  public final static int laiyuecom_app_ic_message_filtrate_3_yes = 2131624484;
  public final static int laiyuecom_app_ic_message_filtrate_4_no = 2131624485;
  public final static int laiyuecom_app_ic_message_filtrate_4_yes = 2131624486;
  /**
   * This last field holds 2131624487, which is 2131624479 + 2 × (5 - 1) from the filtrate formula
   * above and 263 above the starting value 2131624224.
   */
  public final static int laiyuecom_app_ic_message_filtrate_5_no = 2131624487;
}
