package app.chat.dialog

/** What the claim button of a family challenge says, by the task's reward state. */
enum class ClaimState(val text: String) {
    Unavailable("未完成"),
    Unclaimable("不可领取"),
    Claimable("领取奖励"),
    Claimed("已领取")
}
