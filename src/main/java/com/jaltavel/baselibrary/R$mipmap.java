/*
 * Maps mipmap image resource names to Android resource ids, one public static final int constant
 * per image, on a final class that cannot be instantiated. Each constant is a plain int that
 * Android resource APIs take as a resource id, for example ImageView.setImageResource or
 * Resources.getDrawable. The class holds no state and no behaviour, so the only contract for
 * callers is the name of a field and the value it holds. The field names run in string sort order
 * and their values rise along with them.
 */
package com.jaltavel.baselibrary;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated from
 * outside, so its members are reached only as static fields, for example
 * R$mipmap.laiyuecom_lib_icon_close.
 */
public final class R$mipmap {
   /**
    * Every field here is a static final int set from a literal, which makes it a compile-time
    * constant. Java copies such values into the classes that reference them when those classes are
    * compiled, so a changed value reaches a caller only once that caller is recompiled. Being
    * constants, these fields can also serve as case labels in a switch.
    */
   public static final int base_ic_back_white = 2131623938;
   public static final int bg_splash_top = 2131623939;
   /**
    * The numbered series _01 to _03 holds the consecutive values 2131623968, 2131623969 and
    * 2131623970. Consecutive values within one series are not a rule callers can build on, as the
    * gaps elsewhere in this class show.
    */
   public static final int laiyuecom_amin_space_voice_01 = 2131623968;
   public static final int laiyuecom_amin_space_voice_02 = 2131623969;
   public static final int laiyuecom_amin_space_voice_03 = 2131623970;
   /**
    * The value jumps from 2131623970 on the line above to 2131623974 here, so an id cannot be
    * found by adding an offset to a neighbouring constant. Look each one up by its field name.
    */
   public static final int laiyuecom_anime_voice_pause = 2131623974;
   /**
    * From 2131623974 the value jumps to 2131624031 here, and to 2131624200 on the next line, so
    * neighbouring fields can be far apart in value.
    */
   public static final int laiyuecom_app_bg_like_homepage = 2131624031;
   /**
    * The helper series i1, i2 and i3 is 2131624200, 2131624201 and 2131624202. Picking one by
    * index would need an explicit lookup such as an int array of these fields, because the values
    * are only adjacent as it happens.
    */
   public static final int laiyuecom_app_ic_activity_helper_i1 = 2131624200;
   public static final int laiyuecom_app_ic_activity_helper_i2 = 2131624201;
   public static final int laiyuecom_app_ic_activity_helper_i3 = 2131624202;
   public static final int laiyuecom_app_ic_add_grey = 2131624205;
   public static final int laiyuecom_app_ic_all_mic_unselect_bg = 2131624207;
   public static final int laiyuecom_app_ic_box_sign_item_ui14 = 2131624216;
   public static final int laiyuecom_app_ic_box_sign_item_ui6 = 2131624217;
   public static final int laiyuecom_app_ic_cup = 2131624288;
   /**
    * The two default avatar constants differ by one, 2131624299 and 2131624300. A caller choosing
    * between them needs its own condition, and the value of one cannot be worked out from the
    * other.
    */
   public static final int laiyuecom_app_ic_def_avatar_boy = 2131624299;
   public static final int laiyuecom_app_ic_def_avatar_girl = 2131624300;
   public static final int laiyuecom_app_ic_family_create = 2131624317;
   public static final int laiyuecom_app_ic_family_icon = 2131624318;
   public static final int laiyuecom_app_ic_family_icon_rect = 2131624322;
   public static final int laiyuecom_app_ic_info_video_show = 2131624431;
   public static final int laiyuecom_app_ic_info_voice_sign = 2131624432;
   public static final int laiyuecom_app_ic_like_coin = 2131624439;
   public static final int laiyuecom_app_ic_like_diamond = 2131624440;
   public static final int laiyuecom_app_ic_live_mic_down = 2131624441;
   public static final int laiyuecom_app_ic_live_mic_off = 2131624442;
   public static final int laiyuecom_app_ic_live_mic_on = 2131624443;
   public static final int laiyuecom_app_ic_live_mic_up = 2131624444;
   public static final int laiyuecom_app_ic_live_sound_off = 2131624445;
   public static final int laiyuecom_app_ic_live_sound_on = 2131624446;
   public static final int laiyuecom_app_ic_message_bottom = 2131624476;
   public static final int laiyuecom_app_ic_mic_seat_muted = 2131624503;
   public static final int laiyuecom_app_ic_more_bottom_white = 2131624602;
   public static final int laiyuecom_app_ic_nearby_link = 2131624617;
   public static final int laiyuecom_app_ic_nearby_swipe = 2131624622;
   public static final int laiyuecom_app_ic_pause_voice_sign = 2131624629;
   /**
    * The two pay constants are 2131624630 and 2131624633, three apart even though they sit on
    * adjacent lines, so adjacency in the listing does not mean adjacency in value.
    */
   public static final int laiyuecom_app_ic_pay_ali = 2131624630;
   public static final int laiyuecom_app_ic_pay_wchat = 2131624633;
   public static final int laiyuecom_app_ic_play_voice = 2131624640;
   public static final int laiyuecom_app_ic_play_voice_sign = 2131624641;
   public static final int laiyuecom_app_ic_play_voice_sign2 = 2131624642;
   public static final int laiyuecom_app_ic_play_voice_sign3 = 2131624643;
   public static final int laiyuecom_app_ic_play_voice_sign4 = 2131624644;
   public static final int laiyuecom_app_ic_play_voice_sign5 = 2131624645;
   public static final int laiyuecom_app_ic_play_voice_white = 2131624646;
   public static final int laiyuecom_app_ic_question_mark_black = 2131624652;
   public static final int laiyuecom_app_ic_relation_backer_dialog = 2131624675;
   public static final int laiyuecom_app_ic_relation_brother_dialog = 2131624677;
   public static final int laiyuecom_app_ic_relation_default_dialog = 2131624678;
   public static final int laiyuecom_app_ic_relation_girlfriend_dialog = 2131624680;
   public static final int laiyuecom_app_ic_relation_only_love_dialog = 2131624683;
   public static final int laiyuecom_app_ic_relation_piggy_dialog = 2131624685;
   public static final int laiyuecom_app_ic_relation_star_dialog = 2131624686;
   public static final int laiyuecom_app_ic_seekbar_bg = 2131624693;
   public static final int laiyuecom_app_ic_select_icon_blue = 2131624694;
   /**
    * The four daily entries take the consecutive values 2131624744 to 2131624747, even though
    * their suffixes run none, 1, 2, 6. The suffix digit therefore does not match the offset of the
    * value. The entry ending in _6 is only three above the unsuffixed one.
    */
   public static final int laiyuecom_app_ic_system_info_daily = 2131624744;
   public static final int laiyuecom_app_ic_system_info_daily_1 = 2131624745;
   public static final int laiyuecom_app_ic_system_info_daily_2 = 2131624746;
   public static final int laiyuecom_app_ic_system_info_daily_6 = 2131624747;
   public static final int laiyuecom_app_ic_system_info_up_q = 2131624748;
   public static final int laiyuecom_app_ic_toast_error = 2131624751;
   public static final int laiyuecom_app_ic_toast_loading = 2131624752;
   public static final int laiyuecom_app_ic_toast_success = 2131624753;
   /**
    * The black series sign1 to sign4 runs from 2131624858 to 2131624861, and the white series
    * continues straight on at 2131624862. A loop that walks past the end of one series by value
    * would land in the other series, not in an error.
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
    * The voice live sign series is 2131624866 for the unsuffixed name, then 2131624867 to
    * 2131624870 for suffixes 2 to 5. There is no sign1 field in this series, so code that builds
    * names by number must begin at the bare name.
    */
   public static final int laiyuecom_app_ic_voice_live_sign = 2131624866;
   public static final int laiyuecom_app_ic_voice_live_sign2 = 2131624867;
   public static final int laiyuecom_app_ic_voice_live_sign3 = 2131624868;
   public static final int laiyuecom_app_ic_voice_live_sign4 = 2131624869;
   public static final int laiyuecom_app_ic_voice_live_sign5 = 2131624870;
   /**
    * The bdxy and bdxy2 pair holds 2131624911 and 2131624912. Each variant is its own field, with
    * no shared base value.
    */
   public static final int laiyuecom_app_login_foreground_bdxy = 2131624911;
   public static final int laiyuecom_app_login_foreground_bdxy2 = 2131624912;
   public static final int laiyuecom_app_voice_like_bg = 2131624982;
   /**
    * This field, 2131625059, and laiyuecom_lib_fate_boy_entrance_icon, 2131625600, have similar
    * names but are separate constants with different values. Swapping one for the other gives a
    * different resource id.
    */
   public static final int laiyuecom_base_fate_boy_entrance_icon = 2131625059;
   public static final int laiyuecom_base_ic_back_golden = 2131625060;
   public static final int laiyuecom_base_ic_check = 2131625061;
   public static final int laiyuecom_base_ic_close_black = 2131625062;
   public static final int laiyuecom_base_ic_close_gery = 2131625063;
   /**
    * The close main color entries follow string order, not numeric order: ui10 is 2131625065 and
    * ui12 is 2131625066, both below ui7 at 2131625067 and ui9 at 2131625068. This is because
    * "ui1..." sorts before "ui7".
    */
   public static final int laiyuecom_base_ic_close_main_color_ui10 = 2131625065;
   public static final int laiyuecom_base_ic_close_main_color_ui12 = 2131625066;
   public static final int laiyuecom_base_ic_close_main_color_ui7 = 2131625067;
   public static final int laiyuecom_base_ic_close_main_color_ui9 = 2131625068;
   public static final int laiyuecom_base_ic_close_main_color_ui_bdxy = 2131625069;
   /**
    * close_min through close_min4 hold 2131625071 to 2131625074. No entry takes 2131625070 between
    * ui_bdxy at 2131625069 and this one.
    */
   public static final int laiyuecom_base_ic_close_min = 2131625071;
   public static final int laiyuecom_base_ic_close_min2 = 2131625072;
   public static final int laiyuecom_base_ic_close_min3 = 2131625073;
   public static final int laiyuecom_base_ic_close_min4 = 2131625074;
   public static final int laiyuecom_base_ic_family_voice_live_black = 2131625075;
   public static final int laiyuecom_base_ic_family_voice_live_white = 2131625076;
   public static final int laiyuecom_base_ic_female_min = 2131625077;
   /**
    * The pair here, 2131625078 and 2131625079, is distinct from the fields
    * laiyuecom_ic_gift_num_more_down and _up further down, at 2131625415 and 2131625416. The names
    * differ only by the base segment.
    */
   public static final int laiyuecom_base_ic_gift_num_more_down = 2131625078;
   public static final int laiyuecom_base_ic_gift_num_more_up = 2131625079;
   public static final int laiyuecom_base_ic_heart_liked = 2131625080;
   public static final int laiyuecom_base_ic_heart_liked_small = 2131625081;
   public static final int laiyuecom_base_ic_heart_unlike = 2131625082;
   public static final int laiyuecom_base_ic_heart_unlike_small = 2131625083;
   public static final int laiyuecom_base_ic_male_min = 2131625084;
   public static final int laiyuecom_base_ic_stranger_msg = 2131625085;
   public static final int laiyuecom_base_lib_ic_more_pink = 2131625086;
   public static final int laiyuecom_base_lib_ic_more_red = 2131625087;
   /**
    * From here the bg entries are sorted by name, so fjznya, lele, bdxy and so on appear in string
    * order. Their values rise with that order, from 2131625091 onward, with gaps at 2131625095,
    * 2131625098 and others.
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
    * The ui-numbered home top entries are again in string order: ui11 is 2131625146, the ui12
    * group takes 2131625147 to 2131625149, and ui6, ui7 and ui9 follow at 2131625150 to
    * 2131625152.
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
   public static final int laiyuecom_chat_ic_option_down = 2131625270;
   /**
    * The voice play frames alternate left and right: 1_left 2131625345, 1_right 2131625346, 2_left
    * 2131625347 and so on to 3_right 2131625350. For this series alone, the left frame of step n
    * is 2131625343 + 2n.
    */
   public static final int laiyuecom_chat_page_voice_play_1_left = 2131625345;
   public static final int laiyuecom_chat_page_voice_play_1_right = 2131625346;
   public static final int laiyuecom_chat_page_voice_play_2_left = 2131625347;
   public static final int laiyuecom_chat_page_voice_play_2_right = 2131625348;
   public static final int laiyuecom_chat_page_voice_play_3_left = 2131625349;
   public static final int laiyuecom_chat_page_voice_play_3_right = 2131625350;
   public static final int laiyuecom_ic_excellent_icon_ui8 = 2131625414;
   public static final int laiyuecom_ic_gift_num_more_down = 2131625415;
   public static final int laiyuecom_ic_gift_num_more_up = 2131625416;
   public static final int laiyuecom_lib_accost_video_icon = 2131625472;
   public static final int laiyuecom_lib_anchor_sex_man = 2131625473;
   public static final int laiyuecom_lib_anchor_sex_woman = 2131625474;
   public static final int laiyuecom_lib_back_icon_right_white = 2131625475;
   public static final int laiyuecom_lib_bag_bg = 2131625476;
   public static final int laiyuecom_lib_bag_gold_icon = 2131625477;
   /**
    * Each beauty icon and its 2 variant sit next to each other. For example dy is 2131625478 and
    * dy2 is 2131625479, and the same pattern runs through zx2 at 2131625501.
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
   public static final int laiyuecom_lib_bg_sign_top_fjcl = 2131625507;
   public static final int laiyuecom_lib_bg_sign_top_svip_fjcl = 2131625508;
   /**
    * The sign top entries split into svip, plain and vip groups, in that string order. Within each
    * group ui10, ui11, ui12 and ui14 come before ui6, ui7 and ui9. For example, svip_ui14 is
    * 2131625512 and svip_ui6 is 2131625513.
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
   public static final int laiyuecom_lib_bg_today_fate = 2131625534;
   public static final int laiyuecom_lib_bg_today_fate_top = 2131625535;
   public static final int laiyuecom_lib_bg_today_fate_top_ui11 = 2131625536;
   public static final int laiyuecom_lib_bg_today_fate_top_ui12 = 2131625537;
   public static final int laiyuecom_lib_black_white_icon = 2131625539;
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
   public static final int laiyuecom_lib_dialog_three_verify_blue_icon1 = 2131625567;
   public static final int laiyuecom_lib_dialog_three_verify_blue_icon2 = 2131625568;
   public static final int laiyuecom_lib_dialog_three_verify_blue_icon3 = 2131625569;
   public static final int laiyuecom_lib_dialog_three_verify_blue_icon4 = 2131625570;
   public static final int laiyuecom_lib_dialog_three_verify_icon1 = 2131625571;
   /**
    * icon12 sits between icon1 and icon2 because string order puts "icon1" < "icon12" < "icon2".
    * So icon1, icon12 and icon2 take 2131625571, 2131625572 and 2131625573, and icon12 is not
    * after icon5.
    */
   public static final int laiyuecom_lib_dialog_three_verify_icon12 = 2131625572;
   public static final int laiyuecom_lib_dialog_three_verify_icon2 = 2131625573;
   public static final int laiyuecom_lib_dialog_three_verify_icon3 = 2131625574;
   public static final int laiyuecom_lib_dialog_three_verify_icon4 = 2131625575;
   public static final int laiyuecom_lib_dialog_three_verify_icon5 = 2131625576;
   /**
    * The man, name and phone entries hold 2131625577 to 2131625579. They fall between the unnamed
    * numbered icons and the red series, again purely by string order.
    */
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
   public static final int laiyuecom_lib_dress_show_message_bg_icon_default = 2131625589;
   public static final int laiyuecom_lib_dress_show_message_bg_icon_guard = 2131625590;
   /**
    * The vip message background variants run vip_1, vip_2, vip_s_1, vip_s_2 at 2131625591 to
    * 2131625594. The _s_ entries come after the plain ones because "s" sorts after the digits.
    */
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
   /**
    * The cover vip variants repeat the same ordering as the message background ones, at 2131625635
    * to 2131625638. The two series are separate fields with unrelated values.
    */
   public static final int laiyuecom_lib_icon_cover_vip_1 = 2131625635;
   public static final int laiyuecom_lib_icon_cover_vip_2 = 2131625636;
   public static final int laiyuecom_lib_icon_cover_vip_s_1 = 2131625637;
   public static final int laiyuecom_lib_icon_cover_vip_s_2 = 2131625638;
   public static final int laiyuecom_lib_icon_customer_service_online = 2131625639;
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
    * After play at 2131625650, the values 2131625651 and 2131625653 are skipped: stop is
    * 2131625652 and unchose is 2131625654.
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
   /**
    * After stranger_msg_ui1 at 2131625684, the next value is 2131625686, so 2131625685 has no
    * field in this class.
    */
   public static final int laiyuecom_lib_icon_stranger_msg_ui1 = 2131625684;
   public static final int laiyuecom_lib_icon_topic_details = 2131625686;
   public static final int laiyuecom_lib_icon_topic_right = 2131625687;
   public static final int laiyuecom_lib_icon_topic_right2 = 2131625688;
   public static final int laiyuecom_lib_icon_topic_square = 2131625689;
   public static final int laiyuecom_lib_icon_topic_square_white = 2131625690;
   public static final int laiyuecom_lib_icon_video_show_head = 2131625691;
   public static final int laiyuecom_lib_icon_yuanfen_right_check = 2131625692;
   public static final int laiyuecom_lib_icon_yuanfen_right_uncheck = 2131625693;
   public static final int laiyuecom_lib_intimacy_icon_guard = 2131625694;
   /**
    * The intimacy level fields are named level_6_7, level_8 and level_9, with values 2131625695 to
    * 2131625697. Levels with no field of their own must be mapped by the caller.
    */
   public static final int laiyuecom_lib_intimacy_icon_level_6_7 = 2131625695;
   public static final int laiyuecom_lib_intimacy_icon_level_8 = 2131625696;
   public static final int laiyuecom_lib_intimacy_icon_level_9 = 2131625697;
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
    * Login icon variants such as phone, phone_ui10 and phone_ui11 take consecutive values
    * 2131625712 to 2131625714. A missing ui variant has no fallback here; the caller picks which
    * field to use.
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
   public static final int laiyuecom_lib_svip_small_icon = 2131625789;
   public static final int laiyuecom_lib_svip_small_normal_icon = 2131625790;
   public static final int laiyuecom_lib_talk_icon_add_white = 2131625791;
   public static final int laiyuecom_lib_talk_icon_unlock_video = 2131625792;
   public static final int laiyuecom_lib_talk_intimate_bg = 2131625793;
   public static final int laiyuecom_lib_today_fate_but_icon = 2131625794;
   public static final int laiyuecom_lib_topic_btn = 2131625795;
   public static final int laiyuecom_lib_topic_chaeck_select = 2131625796;
   public static final int laiyuecom_lib_topic_check_normal = 2131625797;
   /**
    * The ui3 report entries, dealing, detail, detail_old and finish, hold 2131625798 to
    * 2131625801, ordered by name and not by any workflow.
    */
   public static final int laiyuecom_lib_ui3_report_dealing = 2131625798;
   public static final int laiyuecom_lib_ui3_report_detail = 2131625799;
   public static final int laiyuecom_lib_ui3_report_detail_old = 2131625800;
   public static final int laiyuecom_lib_ui3_report_finish = 2131625801;
   public static final int laiyuecom_lib_ui_four_top_back_icon_left = 2131625802;
   public static final int laiyuecom_lib_unlike_dynamic_icon = 2131625803;
   /**
    * The update version backgrounds cover fjcl, ui10, ui11, ui12 and ui14, at 2131625804 to
    * 2131625808. A separate laiyuecom_t_update_version_bg field further down holds 2131625960.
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
    * The young dialog top entries run from 2131625820 for the unsuffixed name to 2131625824 for
    * ui14, with no ui6, ui7 or ui9 variant in this series.
    */
   public static final int laiyuecom_lib_young_dialog_top = 2131625820;
   public static final int laiyuecom_lib_young_dialog_top_ui10 = 2131625821;
   public static final int laiyuecom_lib_young_dialog_top_ui11 = 2131625822;
   public static final int laiyuecom_lib_young_dialog_top_ui12 = 2131625823;
   public static final int laiyuecom_lib_young_dialog_top_ui14 = 2131625824;
   public static final int laiyuecom_like_dynamic_icon = 2131625825;
   public static final int laiyuecom_like_dynamic_icon_ui7 = 2131625826;
   /**
    * Past like_dynamic_icon_ui7 at 2131625826 the next value is 2131625931, a jump of 105,
    * followed by 2131625953 and 2131625954.
    */
   public static final int laiyuecom_my_icon_true_ui11 = 2131625931;
   public static final int laiyuecom_ps_ic_normal = 2131625953;
   public static final int laiyuecom_ps_ic_selected = 2131625954;
   public static final int laiyuecom_t_update_version_bg = 2131625960;
   public static final int laiyuecom_tccl_lib_icon_null_home = 2131625966;
   /**
    * lib_beauty_cz sorts after every laiyuecom_ name because "li" follows "la", so its value
    * 2131626111 is above all of them.
    */
   public static final int lib_beauty_cz = 2131626111;
   /**
    * This is the largest value in the class, 2131626116. It is still below Integer.MAX_VALUE,
    * 2147483647, so every field here is a positive int.
    */
   public static final int system_icon = 2131626116;

   /**
    * The private constructor has an empty body and is never called inside the class, so no
    * instance of R$mipmap is created. Callers use the static fields only.
    */
   private R$mipmap() {
   }
}
