package event

/**
 * The tracked user events. Each goes to the analytics service under [umengId] and to the server
 * with its [eventType] (page load, click, or a finished step) and [eventName].
 */
enum class TrackEventEnum(val eventType: String) {
    Load_LoginPage("load"),
    Load_Code_Login("load"),
    Load_InformationPage("load"),
    Load_HomePage("load"),
    Load_AgreementDialog_InLoginPage("load"),
    Load_RetrieveDialog("load"),
    Click_AgreeBT_InAgreementDialog("click"),
    Click_RefuseBT_InAgreementDialog("click"),
    Click_AgreementBT_InLoginPage("click"),
    Click_BjhmyjdlBT_InYjdlPage("click"),
    Click_Bjhmyjdl_RegisterBT_InLoginPage("click"),
    Click_Sjhdl_RegisterBT_InLoginPage("click"),
    Click_LogInImmediatelyeBT_InLoginPage("click"),
    Click_Wechat_RegisterBT_InLoginPage("click"),
    Click_HqyzmBT_InCodeLoginPage("click"),
    Click_LoginBT_InCodeLoginPage("click"),
    Click_LoginBT_InInformationPage("click"),
    Click_RefuseBT_InRetrieveDialog("click"),
    Click_StayBT_InRetrieveDialog("click"),
    Successfully_login("success");

    val eventName: String get() = name
    val umengId: String get() = name
}
