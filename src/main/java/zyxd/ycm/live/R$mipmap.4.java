/*
 * Maps mipmap resource names to the int identifiers that Android resource APIs such as
 * Resources.getDrawable or ImageView.setImageResource accept. The file holds only public static
 * final int constants, with no methods, no run-time state and nothing computed. Every value shares
 * the high 16 bits 0x7f0e. The low 16 bits rise by one from 0x066f to 0x077f, in the same ASCII
 * order as the field names, so the 273 fields fill one contiguous range with no gaps or repeats.
 * The class is final, so no subclass can add or hide constants under it.
 */
package zyxd.ycm.live;

// Mipmap resource identifiers.
public final class R$mipmap {
    /**
     * Under the standard Android package-type-entry layout, 0x7f0e066f splits into package byte
     * 0x7f (the application's own package), type byte 0x0e (shared by every field in this class)
     * and entry 0x066f, which is 1647 in decimal. Each later field is this value plus its distance
     * from this line, so the table can be checked by simple counting.
     */
    public static final int laiyuecom_lib_dialog_three_verify_red_icon4            = 0x7f0e066f;
    /**
     * A static final int with a constant initializer is a compile-time constant, so javac copies
     * the literal into any class that reads it. A caller compiled against an older value keeps
     * that old number until the caller itself is recompiled, even after this field changes.
     */
    public static final int laiyuecom_lib_dialog_three_verify_yellow_icon1         = 0x7f0e0670;
    public static final int laiyuecom_lib_dialog_three_verify_yellow_icon2         = 0x7f0e0671;
    public static final int laiyuecom_lib_dialog_three_verify_yellow_icon3         = 0x7f0e0672;
    public static final int laiyuecom_lib_dialog_three_verify_yellow_icon4         = 0x7f0e0673;
    /**
     * As a worked example of the counting rule, this field is five places after the first, so its
     * entry is 0x066f + 5 = 0x0674. A mismatch between position and value would show that the
     * sequence had been broken.
     */
    public static final int laiyuecom_lib_diamond_icon_small                       = 0x7f0e0674;
    /**
     * Names that differ only in suffix, such as default, guard, vip_1 and vip_s_2, are separate
     * entries with their own IDs (0x0675 to 0x067a). Choosing one of them happens in the calling
     * code, not here.
     */
    public static final int laiyuecom_lib_dress_show_message_bg_icon_default       = 0x7f0e0675;
    public static final int laiyuecom_lib_dress_show_message_bg_icon_guard         = 0x7f0e0676;
    public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_1         = 0x7f0e0677;
    public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_2         = 0x7f0e0678;
    public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_s_1       = 0x7f0e0679;
    public static final int laiyuecom_lib_dress_show_message_bg_icon_vip_s_2       = 0x7f0e067a;
    public static final int laiyuecom_lib_dynamic_delete_icon                      = 0x7f0e067b;
    public static final int laiyuecom_lib_dynamic_publish_bt                       = 0x7f0e067c;
    public static final int laiyuecom_lib_edit_info_tip_corner                     = 0x7f0e067d;
    public static final int laiyuecom_lib_empty_round_corner_bg                    = 0x7f0e067e;
    public static final int laiyuecom_lib_excellent_icon2                          = 0x7f0e067f;
    public static final int laiyuecom_lib_fate_boy_entrance_icon                   = 0x7f0e0680;
    public static final int laiyuecom_lib_fate_item_chose_icon                     = 0x7f0e0681;
    public static final int laiyuecom_lib_fate_item_chose_normal_icon              = 0x7f0e0682;
    public static final int laiyuecom_lib_fate_item_location_icon                  = 0x7f0e0683;
    /**
     * The girl_check and girl_uncheck pairs land at 0x0684 to 0x0687 because "check" sorts before
     * "uncheck" at the first letter. The photo variant of each sorts directly after its base name,
     * because the longer name shares the whole shorter one as a prefix.
     */
    public static final int laiyuecom_lib_girl_check_icon                          = 0x7f0e0684;
    public static final int laiyuecom_lib_girl_check_photo_icon                    = 0x7f0e0685;
    public static final int laiyuecom_lib_girl_uncheck_icon                        = 0x7f0e0686;
    public static final int laiyuecom_lib_girl_uncheck_photo_icon                  = 0x7f0e0687;
    public static final int laiyuecom_lib_guard_avatar_bg                          = 0x7f0e0688;
    public static final int laiyuecom_lib_guard_chat_extend_icon                   = 0x7f0e0689;
    public static final int laiyuecom_lib_guard_chat_icon                          = 0x7f0e068a;
    public static final int laiyuecom_lib_guard_chat_refuse_btn                    = 0x7f0e068b;
    public static final int laiyuecom_lib_guard_chat_sure_btn                      = 0x7f0e068c;
    public static final int laiyuecom_lib_guard_chat_tip_bg                        = 0x7f0e068d;
    public static final int laiyuecom_lib_guard_chat_woman_icon                    = 0x7f0e068e;
    public static final int laiyuecom_lib_guard_chat_woman_icon1                   = 0x7f0e068f;
    public static final int laiyuecom_lib_guard_gold_big_icon                      = 0x7f0e0690;
    public static final int laiyuecom_lib_guard_info_icon                          = 0x7f0e0691;
    public static final int laiyuecom_lib_guard_null_icon                          = 0x7f0e0692;
    public static final int laiyuecom_lib_head_upload_camera_icon                  = 0x7f0e0693;
    public static final int laiyuecom_lib_hello_icon_right                         = 0x7f0e0694;
    public static final int laiyuecom_lib_home_new_daily_icon                      = 0x7f0e0695;
    public static final int laiyuecom_lib_home_stay_dialog_bg                      = 0x7f0e0696;
    /**
     * "ic_daily" and "ic_live" sort ahead of every "icon_" name because underscore (0x5f) is below
     * 'o' (0x6f) in ASCII. That places the three ic_ entries at 0x0697 to 0x0699, before the icon_
     * block that starts at 0x069a.
     */
    public static final int laiyuecom_lib_ic_daily_sign_bg_ui12                   = 0x7f0e0697;
    public static final int laiyuecom_lib_ic_live_role_admin                       = 0x7f0e0698;
    public static final int laiyuecom_lib_ic_live_role_owner                       = 0x7f0e0699;
    public static final int laiyuecom_lib_icon_approve_fail                        = 0x7f0e069a;
    public static final int laiyuecom_lib_icon_approve_success                     = 0x7f0e069b;
    public static final int laiyuecom_lib_icon_approving                           = 0x7f0e069c;
    public static final int laiyuecom_lib_icon_close                               = 0x7f0e069d;
    public static final int laiyuecom_lib_icon_close_recharge                      = 0x7f0e069e;
    /**
     * "icon_coins2_sign_item" takes 0x069f, one below "icon_coins_sign_item" at 0x06a0, because
     * the digit '2' (0x32) sorts below '_' (0x5f). If IDs are assigned in this sorted order, a new
     * name inserted earlier in the order moves every later ID up by one.
     */
    public static final int laiyuecom_lib_icon_coins2_sign_item                    = 0x7f0e069f;
    public static final int laiyuecom_lib_icon_coins_sign_item                     = 0x7f0e06a0;
    public static final int laiyuecom_lib_icon_cover_guard_boy                     = 0x7f0e06a1;
    public static final int laiyuecom_lib_icon_cover_guard_girl                    = 0x7f0e06a2;
    public static final int laiyuecom_lib_icon_cover_vip_1                         = 0x7f0e06a3;
    public static final int laiyuecom_lib_icon_cover_vip_2                         = 0x7f0e06a4;
    public static final int laiyuecom_lib_icon_cover_vip_s_1                       = 0x7f0e06a5;
    public static final int laiyuecom_lib_icon_cover_vip_s_2                       = 0x7f0e06a6;
    public static final int laiyuecom_lib_icon_customer_service_online             = 0x7f0e06a7;
    public static final int laiyuecom_lib_icon_gold                                = 0x7f0e06a8;
    public static final int laiyuecom_lib_icon_gold2                               = 0x7f0e06a9;
    public static final int laiyuecom_lib_icon_gold_pay                            = 0x7f0e06aa;
    public static final int laiyuecom_lib_icon_hello_chose                         = 0x7f0e06ab;
    public static final int laiyuecom_lib_icon_hello_delete                        = 0x7f0e06ac;
    public static final int laiyuecom_lib_icon_hello_hand                          = 0x7f0e06ad;
    public static final int laiyuecom_lib_icon_hello_hi                            = 0x7f0e06ae;
    public static final int laiyuecom_lib_icon_hello_photo                         = 0x7f0e06af;
    /**
     * "photo1_null" and "photo2_null" follow plain "photo" because a name always sorts after its
     * own prefix. The digits then order the two variants as 0x06b0 and 0x06b1.
     */
    public static final int laiyuecom_lib_icon_hello_photo1_null                   = 0x7f0e06b0;
    public static final int laiyuecom_lib_icon_hello_photo2_null                   = 0x7f0e06b1;
    public static final int laiyuecom_lib_icon_hello_play                          = 0x7f0e06b2;
    public static final int laiyuecom_lib_icon_hello_recode                        = 0x7f0e06b3;
    public static final int laiyuecom_lib_icon_hello_stop                          = 0x7f0e06b4;
    public static final int laiyuecom_lib_icon_hello_tovoice                       = 0x7f0e06b5;
    public static final int laiyuecom_lib_icon_hello_unchose                       = 0x7f0e06b6;
    public static final int laiyuecom_lib_icon_hello_voice                         = 0x7f0e06b7;
    public static final int laiyuecom_lib_icon_hello_voice_gif                     = 0x7f0e06b8;
    public static final int laiyuecom_lib_icon_hello_voice_normal                  = 0x7f0e06b9;
    public static final int laiyuecom_lib_icon_hello_voice_play                    = 0x7f0e06ba;
    public static final int laiyuecom_lib_icon_hello_voice_play_icon_ui12          = 0x7f0e06bb;
    public static final int laiyuecom_lib_icon_null_call_records                   = 0x7f0e06bc;
    public static final int laiyuecom_lib_icon_null_chat_call                      = 0x7f0e06bd;
    public static final int laiyuecom_lib_icon_null_chat_close                     = 0x7f0e06be;
    public static final int laiyuecom_lib_icon_null_chat_friend                    = 0x7f0e06bf;
    public static final int laiyuecom_lib_icon_null_chat_love                      = 0x7f0e06c0;
    public static final int laiyuecom_lib_icon_null_chat_love_me                   = 0x7f0e06c1;
    public static final int laiyuecom_lib_icon_null_common                         = 0x7f0e06c2;
    /**
     * Short lowercase fragments such as bdxy, fjcl, tccl, uibdxy and the uiN suffixes are ordinary
     * characters for sorting. For example, "_bdxy_photo" sorts before "_bdxy_txt", which sorts
     * before "_bdxy_voice", giving 0x06c3, 0x06c4 and 0x06c5.
     */
    public static final int laiyuecom_lib_icon_null_common_bdxy_photo              = 0x7f0e06c3;
    public static final int laiyuecom_lib_icon_null_common_bdxy_txt                = 0x7f0e06c4;
    public static final int laiyuecom_lib_icon_null_common_bdxy_voice              = 0x7f0e06c5;
    public static final int laiyuecom_lib_icon_null_common_ui12                    = 0x7f0e06c6;
    public static final int laiyuecom_lib_icon_null_hello_hi                       = 0x7f0e06c7;
    public static final int laiyuecom_lib_icon_null_hello_voice                    = 0x7f0e06c8;
    public static final int laiyuecom_lib_icon_null_home_empty                     = 0x7f0e06c9;
    public static final int laiyuecom_lib_icon_null_home_location                  = 0x7f0e06ca;
    public static final int laiyuecom_lib_icon_person_next                         = 0x7f0e06cb;
    public static final int laiyuecom_lib_icon_person_up                           = 0x7f0e06cc;
    public static final int laiyuecom_lib_icon_person_voice                        = 0x7f0e06cd;
    public static final int laiyuecom_lib_icon_send_dynamic_null1                  = 0x7f0e06ce;
    public static final int laiyuecom_lib_icon_send_remind_intimacy                = 0x7f0e06cf;
    public static final int laiyuecom_lib_icon_send_remind_normal                  = 0x7f0e06d0;
    public static final int laiyuecom_lib_icon_send_remind_select                  = 0x7f0e06d1;
    public static final int laiyuecom_lib_icon_sign_confirm1                       = 0x7f0e06d2;
    public static final int laiyuecom_lib_icon_sign_confirm2                       = 0x7f0e06d3;
    public static final int laiyuecom_lib_icon_stranger_msg_ui1                   = 0x7f0e06d4;
    public static final int laiyuecom_lib_icon_time                                = 0x7f0e06d5;
    public static final int laiyuecom_lib_icon_topic_details                       = 0x7f0e06d6;
    public static final int laiyuecom_lib_icon_topic_right                         = 0x7f0e06d7;
    public static final int laiyuecom_lib_icon_topic_right2                        = 0x7f0e06d8;
    public static final int laiyuecom_lib_icon_topic_square                        = 0x7f0e06d9;
    public static final int laiyuecom_lib_icon_topic_square_white                  = 0x7f0e06da;
    public static final int laiyuecom_lib_icon_video_show_head                     = 0x7f0e06db;
    public static final int laiyuecom_lib_icon_yuanfen_right_check                 = 0x7f0e06dc;
    public static final int laiyuecom_lib_icon_yuanfen_right_uncheck               = 0x7f0e06dd;
    public static final int laiyuecom_lib_intimacy_icon_guard                      = 0x7f0e06de;
    /**
     * "level_6_7" is a single entry (0x06df), not two. It sorts before "level_8" and "level_9"
     * because '6' (0x36) is below '8'.
     */
    public static final int laiyuecom_lib_intimacy_icon_level_6_7                  = 0x7f0e06df;
    public static final int laiyuecom_lib_intimacy_icon_level_8                    = 0x7f0e06e0;
    public static final int laiyuecom_lib_intimacy_icon_level_9                    = 0x7f0e06e1;
    public static final int laiyuecom_lib_iv_bg_circle_boy                         = 0x7f0e06e2;
    public static final int laiyuecom_lib_iv_bg_circle_default                     = 0x7f0e06e3;
    public static final int laiyuecom_lib_iv_bg_circle_girl                        = 0x7f0e06e4;
    public static final int laiyuecom_lib_iv_bg_gift                               = 0x7f0e06e5;
    public static final int laiyuecom_lib_iv_bg_loading_avatar                     = 0x7f0e06e6;
    public static final int laiyuecom_lib_iv_bg_rect_boy                           = 0x7f0e06e7;
    public static final int laiyuecom_lib_iv_bg_rect_default                       = 0x7f0e06e8;
    public static final int laiyuecom_lib_iv_bg_rect_girl                          = 0x7f0e06e9;
    public static final int laiyuecom_lib_iv_bg_round_default                      = 0x7f0e06ea;
    public static final int laiyuecom_lib_iv_bg_tv_gift_default                    = 0x7f0e06eb;
    public static final int laiyuecom_lib_like_dynamic_icon_new                    = 0x7f0e06ec;
    public static final int laiyuecom_lib_live_icon_close                          = 0x7f0e06ed;
    /**
     * The login background and icon variants each get an ID. The plain name comes first, and each
     * suffixed form follows in suffix order, so "login_bg" is 0x06ee and "login_bg_ui14" is
     * 0x06ef.
     */
    public static final int laiyuecom_lib_login_bg                                 = 0x7f0e06ee;
    public static final int laiyuecom_lib_login_bg_ui14                            = 0x7f0e06ef;
    public static final int laiyuecom_lib_login_icon_phone                         = 0x7f0e06f0;
    public static final int laiyuecom_lib_login_icon_phone_ui10                    = 0x7f0e06f1;
    public static final int laiyuecom_lib_login_icon_phone_ui11                    = 0x7f0e06f2;
    public static final int laiyuecom_lib_login_icon_wx                            = 0x7f0e06f3;
    public static final int laiyuecom_lib_login_icon_wx_ui10                       = 0x7f0e06f4;
    public static final int laiyuecom_lib_login_icon_wx_uibdxy                     = 0x7f0e06f5;
    public static final int laiyuecom_lib_login_icon_wx_uitccl                     = 0x7f0e06f6;
    public static final int laiyuecom_lib_login_quick_button_tag_ui5_bg            = 0x7f0e06f7;
    public static final int laiyuecom_lib_love_story_enter_icon                    = 0x7f0e06f8;
    public static final int laiyuecom_lib_man_check_icon                           = 0x7f0e06f9;
    public static final int laiyuecom_lib_man_uncheck_icon                         = 0x7f0e06fa;
    public static final int laiyuecom_lib_message_icon_hello                       = 0x7f0e06fb;
    public static final int laiyuecom_lib_message_icon_hide                        = 0x7f0e06fc;
    public static final int laiyuecom_lib_message_icon_open_hide                   = 0x7f0e06fd;
    public static final int laiyuecom_lib_message_icon_scan                        = 0x7f0e06fe;
    public static final int laiyuecom_lib_message_icon_scan_big                    = 0x7f0e06ff;
    /**
     * This entry is 0x0700, which is 1792, reached as 1647 + 145, where 145 is this field's
     * distance from the first. The upper byte of the entry steps from 0x06 to 0x07 here, while the
     * type byte 0x0e stays the same, as it does for every field in this class.
     */
    public static final int laiyuecom_lib_message_icon_server                      = 0x7f0e0700;
    public static final int laiyuecom_lib_message_icon_server_big                  = 0x7f0e0701;
    public static final int laiyuecom_lib_my_bg_daily                              = 0x7f0e0702;
    public static final int laiyuecom_lib_my_bg_gold                               = 0x7f0e0703;
    public static final int laiyuecom_lib_my_bg_invite                             = 0x7f0e0704;
    public static final int laiyuecom_lib_my_bg_pay                                = 0x7f0e0705;
    public static final int laiyuecom_lib_my_bg_pay_man                            = 0x7f0e0706;
    public static final int laiyuecom_lib_my_bg_top_view                           = 0x7f0e0707;
    public static final int laiyuecom_lib_my_bg_vip                                = 0x7f0e0708;
    public static final int laiyuecom_lib_my_icon_copy                             = 0x7f0e0709;
    public static final int laiyuecom_lib_my_icon_goddess_tag_ui1                 = 0x7f0e070a;
    public static final int laiyuecom_lib_my_icon_right                            = 0x7f0e070b;
    public static final int laiyuecom_lib_my_icon_vip_tag_ui1                     = 0x7f0e070c;
    public static final int laiyuecom_lib_new_gift_pack_gold                       = 0x7f0e070d;
    public static final int laiyuecom_lib_other_icon                               = 0x7f0e070e;
    /**
     * The three stems "person_", "persona_" and "personal_" sort in that order because '_' (0x5f)
     * is below 'a' (0x61), and "persona_" ends before "personal_" continues with 'l' (0x6c). That
     * is why 0x070f to 0x0714 precede 0x0715 to 0x0718, which precede 0x0719 onward.
     */
    public static final int laiyuecom_lib_person_antifraud_icon                    = 0x7f0e070f;
    public static final int laiyuecom_lib_person_antifraud_icon_normal             = 0x7f0e0710;
    public static final int laiyuecom_lib_person_bag_tip                           = 0x7f0e0711;
    public static final int laiyuecom_lib_person_home_edit                         = 0x7f0e0712;
    public static final int laiyuecom_lib_person_home_edit_black                   = 0x7f0e0713;
    public static final int laiyuecom_lib_person_icon_right                        = 0x7f0e0714;
    public static final int laiyuecom_lib_persona_home_back                        = 0x7f0e0715;
    public static final int laiyuecom_lib_persona_home_back_black                  = 0x7f0e0716;
    public static final int laiyuecom_lib_persona_home_more                        = 0x7f0e0717;
    public static final int laiyuecom_lib_persona_home_more_black                  = 0x7f0e0718;
    public static final int laiyuecom_lib_personal_button_gift                     = 0x7f0e0719;
    public static final int laiyuecom_lib_personal_button_like                     = 0x7f0e071a;
    public static final int laiyuecom_lib_personal_button_message                  = 0x7f0e071b;
    public static final int laiyuecom_lib_personal_button_video                    = 0x7f0e071c;
    public static final int laiyuecom_lib_personal_icon_copy                       = 0x7f0e071d;
    public static final int laiyuecom_lib_personal_icon_copy2                      = 0x7f0e071e;
    public static final int laiyuecom_lib_personal_icon_pai                        = 0x7f0e071f;
    public static final int laiyuecom_lib_personal_official_tip_icon               = 0x7f0e0720;
    /**
     * The "_normal" variant always sits one above its base name, because the base is a prefix of
     * it. In this block, phone, real_man and real_name therefore each occupy an adjacent pair.
     */
    public static final int laiyuecom_lib_personal_phone                           = 0x7f0e0721;
    public static final int laiyuecom_lib_personal_phone_normal                    = 0x7f0e0722;
    public static final int laiyuecom_lib_personal_real_man                        = 0x7f0e0723;
    public static final int laiyuecom_lib_personal_real_man_normal                 = 0x7f0e0724;
    public static final int laiyuecom_lib_personal_real_name                       = 0x7f0e0725;
    public static final int laiyuecom_lib_personal_real_name_normal                = 0x7f0e0726;
    public static final int laiyuecom_lib_push_inner_app_bg                        = 0x7f0e0727;
    public static final int laiyuecom_lib_real_person_icon                         = 0x7f0e0728;
    public static final int laiyuecom_lib_recharge_first_tag_icon                  = 0x7f0e0729;
    public static final int laiyuecom_lib_recharge_last_tag_icon                   = 0x7f0e072a;
    public static final int laiyuecom_lib_recharge_question_bg                     = 0x7f0e072b;
    public static final int laiyuecom_lib_recharge_top_bg                          = 0x7f0e072c;
    public static final int laiyuecom_lib_red_pkg_icon                             = 0x7f0e072d;
    public static final int laiyuecom_lib_register_stay_dialog_icon1               = 0x7f0e072e;
    public static final int laiyuecom_lib_register_stay_dialog_icon2               = 0x7f0e072f;
    public static final int laiyuecom_lib_reward_bag_bg                            = 0x7f0e0730;
    public static final int laiyuecom_lib_reward_bag_bg2                           = 0x7f0e0731;
    public static final int laiyuecom_lib_reward_bag_close                         = 0x7f0e0732;
    public static final int laiyuecom_lib_reward_bag_kai                           = 0x7f0e0733;
    /**
     * Referencing code names these fields exactly as spelled. Changing the spelling of a field
     * here would stop every such reference from compiling until each caller is updated to match.
     */
    public static final int laiyuecom_lib_serch_no_user_icon                       = 0x7f0e0734;
    public static final int laiyuecom_lib_share_love_button                        = 0x7f0e0735;
    public static final int laiyuecom_lib_share_love_button_2                      = 0x7f0e0736;
    public static final int laiyuecom_lib_share_love_camera                        = 0x7f0e0737;
    public static final int laiyuecom_lib_share_love_close                         = 0x7f0e0738;
    public static final int laiyuecom_lib_share_love_marry_icon                    = 0x7f0e0739;
    public static final int laiyuecom_lib_share_love_success_icon                  = 0x7f0e073a;
    public static final int laiyuecom_lib_share_story_love_icon                    = 0x7f0e073b;
    public static final int laiyuecom_lib_sign_sure_coin                           = 0x7f0e073c;
    public static final int laiyuecom_lib_svip_small_icon                          = 0x7f0e073d;
    public static final int laiyuecom_lib_svip_small_normal_icon                   = 0x7f0e073e;
    public static final int laiyuecom_lib_talk_icon_add_white                      = 0x7f0e073f;
    public static final int laiyuecom_lib_talk_icon_unlock_video                   = 0x7f0e0740;
    public static final int laiyuecom_lib_talk_intimate_bg                         = 0x7f0e0741;
    public static final int laiyuecom_lib_today_fate_but_icon                      = 0x7f0e0742;
    public static final int laiyuecom_lib_topic_btn                                = 0x7f0e0743;
    /**
     * "topic_chaeck_select" at 0x0744 comes before "topic_check_normal" at 0x0745 because the
     * fourth letters differ, and 'a' sorts below 'e'. The ordering follows the literal characters,
     * not any intended word.
     */
    public static final int laiyuecom_lib_topic_chaeck_select                      = 0x7f0e0744;
    public static final int laiyuecom_lib_topic_check_normal                       = 0x7f0e0745;
    /**
     * The "ui3_report_" entries run dealing, detail, detail_old and finish, at 0x0746 to 0x0749.
     * The longer "detail_old" sorts immediately after "detail", because the shorter name is a
     * prefix of it.
     */
    public static final int laiyuecom_lib_ui3_report_dealing                       = 0x7f0e0746;
    public static final int laiyuecom_lib_ui3_report_detail                        = 0x7f0e0747;
    public static final int laiyuecom_lib_ui3_report_detail_old                    = 0x7f0e0748;
    public static final int laiyuecom_lib_ui3_report_finish                        = 0x7f0e0749;
    public static final int laiyuecom_lib_ui_four_top_back_icon_left               = 0x7f0e074a;
    public static final int laiyuecom_lib_unlike_dynamic_icon                      = 0x7f0e074b;
    /**
     * The five update_version backgrounds occupy 0x074c to 0x0750. "fjcl" sorts ahead of the
     * "uiNN" suffixes because 'f' is below 'u'. Among the ui variants, ui10, ui11, ui12 and ui14
     * follow digit order, character by character.
     */
    public static final int laiyuecom_lib_update_version_bg_fjcl                   = 0x7f0e074c;
    public static final int laiyuecom_lib_update_version_bg_ui10                   = 0x7f0e074d;
    public static final int laiyuecom_lib_update_version_bg_ui11                   = 0x7f0e074e;
    public static final int laiyuecom_lib_update_version_bg_ui12                   = 0x7f0e074f;
    public static final int laiyuecom_lib_update_version_bg_ui14                   = 0x7f0e0750;
    public static final int laiyuecom_lib_verify_icon_over                         = 0x7f0e0751;
    public static final int laiyuecom_lib_verify_icon_right                        = 0x7f0e0752;
    public static final int laiyuecom_lib_verify_icon_right_2                      = 0x7f0e0753;
    public static final int laiyuecom_lib_verify_icon_tips                         = 0x7f0e0754;
    public static final int laiyuecom_lib_video_icon_love2                         = 0x7f0e0755;
    public static final int laiyuecom_lib_video_icon_share_love                    = 0x7f0e0756;
    public static final int laiyuecom_lib_vip_member_tab_hide                      = 0x7f0e0757;
    public static final int laiyuecom_lib_vip_small_icon                           = 0x7f0e0758;
    public static final int laiyuecom_lib_vip_small_normal_icon                    = 0x7f0e0759;
    public static final int laiyuecom_lib_women_check_icon                         = 0x7f0e075a;
    public static final int laiyuecom_lib_women_uncheck_icon                       = 0x7f0e075b;
    /**
     * The plain "young_dialog_top" at 0x075c precedes its four suffixed variants, ending with
     * 0x0760. That value is the last ID carrying the "laiyuecom_lib_" prefix.
     */
    public static final int laiyuecom_lib_young_dialog_top                         = 0x7f0e075c;
    public static final int laiyuecom_lib_young_dialog_top_ui10                    = 0x7f0e075d;
    public static final int laiyuecom_lib_young_dialog_top_ui11                    = 0x7f0e075e;
    public static final int laiyuecom_lib_young_dialog_top_ui12                    = 0x7f0e075f;
    public static final int laiyuecom_lib_young_dialog_top_ui14                    = 0x7f0e0760;
    /**
     * "like" sorts after "lib_" because 'k' (0x6b) is above 'b' (0x62) at the third letter. The
     * next prefix therefore begins at 0x0761, directly after the last lib_ entry.
     */
    public static final int laiyuecom_like_dynamic_icon                            = 0x7f0e0761;
    public static final int laiyuecom_like_dynamic_icon_ui7                        = 0x7f0e0762;
    /**
     * The four numbered mine_middle entries are adjacent (0x0763 to 0x0766) only because their
     * names differ in the final digit. Nothing in this class depends on that adjacency, and each
     * field carries its own literal value.
     */
    public static final int laiyuecom_ll_ic_mine_middle_ic1                        = 0x7f0e0763;
    public static final int laiyuecom_ll_ic_mine_middle_ic2                        = 0x7f0e0764;
    public static final int laiyuecom_ll_ic_mine_middle_ic3                        = 0x7f0e0765;
    public static final int laiyuecom_ll_ic_mine_middle_ic4                        = 0x7f0e0766;
    /**
     * Each bottom-tab name has a check ID exactly one below its uncheck ID, because "check" sorts
     * before "uncheck". For example, chat is 0x0767 and 0x0768, dynamic is 0x0769 and 0x076a, and
     * so on through video.
     */
    public static final int laiyuecom_ll_ui7_home_page_bt_chat_check              = 0x7f0e0767;
    public static final int laiyuecom_ll_ui7_home_page_bt_chat_uncheck            = 0x7f0e0768;
    public static final int laiyuecom_ll_ui7_home_page_bt_dynamic_check           = 0x7f0e0769;
    public static final int laiyuecom_ll_ui7_home_page_bt_dynamic_uncheck         = 0x7f0e076a;
    public static final int laiyuecom_ll_ui7_home_page_bt_home_check              = 0x7f0e076b;
    public static final int laiyuecom_ll_ui7_home_page_bt_home_uncheck            = 0x7f0e076c;
    public static final int laiyuecom_ll_ui7_home_page_bt_mine_check              = 0x7f0e076d;
    public static final int laiyuecom_ll_ui7_home_page_bt_mine_uncheck            = 0x7f0e076e;
    public static final int laiyuecom_ll_ui7_home_page_bt_video_check              = 0x7f0e076f;
    public static final int laiyuecom_ll_ui7_home_page_bt_video_uncheck            = 0x7f0e0770;
    /**
     * The three login_by_phone_tip entries sit outside the "lib_" and "ll_" groups because "login"
     * sorts after "ll" at the second letter ('o' above 'l'). The base name comes first at 0x0771,
     * then bdxy, then lele.
     */
    public static final int laiyuecom_login_by_phone_tip                           = 0x7f0e0771;
    public static final int laiyuecom_login_by_phone_tip_bdxy                      = 0x7f0e0772;
    public static final int laiyuecom_login_by_phone_tip_lele                      = 0x7f0e0773;
    public static final int laiyuecom_mes_icon_truth                               = 0x7f0e0774;
    public static final int laiyuecom_message_icon_diamond_hui                     = 0x7f0e0775;
    public static final int laiyuecom_message_notice_icon                          = 0x7f0e0776;
    /**
     * The invite_code variants ui6, ui7 and ui8 take 0x0777 to 0x0779 in digit order. Each is an
     * independent constant, so code that wants one of them must name it directly.
     */
    public static final int laiyuecom_my_add_invite_code_ui6                       = 0x7f0e0777;
    public static final int laiyuecom_my_add_invite_code_ui7                       = 0x7f0e0778;
    public static final int laiyuecom_my_add_invite_code_ui8                       = 0x7f0e0779;
    public static final int laiyuecom_my_bg_protect_ui7                            = 0x7f0e077a;
    public static final int laiyuecom_my_ic_award                                  = 0x7f0e077b;
    public static final int laiyuecom_my_ic_award_my                               = 0x7f0e077c;
    public static final int laiyuecom_my_ic_gold                                   = 0x7f0e077d;
    public static final int laiyuecom_my_ic_invite                                 = 0x7f0e077e;
    /**
     * The last entry is 0x077f, which is 1919. The count 1919 - 1647 + 1 = 273 equals the number
     * of fields declared, so every ID from 0x7f0e066f through 0x7f0e077f is used exactly once in
     * this class.
     */
    public static final int laiyuecom_my_ic_privilege                              = 0x7f0e077f;
}
