package analytics;

/**
 * The user actions counted by Analytics; each is reported under its own name.
 */
public enum EventType {
    clickAgeBT,
    clickChooseAgeBT,
    clickRandomUsername,
    click_BT_Award_SignIn,
    click_CloseBT_InChooseAgeBT,
    click_FemaleBT_InGenderPage,
    click_GetBT_DetentionBox_InNicknamePage,
    click_InvitationCode_InNicknamePage,
    click_JumpOverBT_InAvatarPage,
    click_MaleBT_InGenderPage,
    click_NextStepBT_InAvatarPage,
    click_NextStepBT_InGenderPage,
    click_NextstepBT_InNicknamePage,
    click_NicknamelB_InNicknamePage,
    click_QuitBT_DetentionBox_InGenderPage,
    click_QuitBT_DetentionBox_InNicknamePage,
    click_ReturnBT_InGenderPage,
    click_ReturnBT_InNicknamePage,
    click_UploadAvatar_InAvatarPage,
    click_WaitBT_DetentionBox_InGenderPage,
    click_WechatBT_inLoginPage,
    click_checkbox_Register,
    click_closeBT_Award_SignIn,
    click_sjhdl_Register,
    click_tyyhxytk_ty_Register,
    pop_Award_SignIn,
    pop_SignIn;

    public String getEventName() {
        return name();
    }

    public String getValue() {
        return name();
    }

    public String getName() {
        return name();
    }
}
