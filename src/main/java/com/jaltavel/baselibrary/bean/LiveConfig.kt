/*
 * Holds topic text and cover values, their pending values and status strings, with helpers that
 * test each status.
 */
package com.jaltavel.baselibrary.bean

data class LiveConfig(
    val topicText: String? = null,
    val topicTextPending: String? = null,
    val topicTextStatus: String? = null,
    val topicCover: String? = null,
    val topicCoverPending: String? = null,
    val topicCoverStatus: String? = null
) {
    /**
     * Exact, case-sensitive comparison; a null status returns false.
     */
    fun topicTextIsApproved() = topicTextStatus == "approved"
    fun topicCoverIsPending() = topicCoverStatus == "pending"
    fun topicTextIsPending() = topicTextStatus == "pending"
    fun topicCoverIsApproved() = topicCoverStatus == "approved"
}
