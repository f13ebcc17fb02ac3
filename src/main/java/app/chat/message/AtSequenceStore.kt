/*
 * Keeps, per key, a de-duplicated list of message sequence numbers as a JSON string in
 * PreferenceCache. collectAtSequences builds the key from a conversation's group ID and reads the
 * stored list through getAtSequences. It then appends the sequences of qualifying at-info entries
 * and writes back through saveAtSequences only when something was added.
 */
package app.chat.message

import app.media.PreferenceCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.ConversationAtInfo

object AtSequenceStore {

    fun getAtSequences(key: String): MutableList<Long> {
        val gson = Gson()
        val atContent = PreferenceCache.getInstance().getString(key)

        // A missing or empty entry yields a new empty list. Otherwise the parsed JSON is
        // de-duplicated, so a stored "[5,5,7]" comes back as [5, 7].
        val mAtSequences: MutableList<Long> = if (atContent.isNullOrEmpty()) {
            mutableListOf()
        } else {
            val listStr: List<Long> = gson.fromJson(atContent, object : TypeToken<List<Long?>?>() {}.type)
            listStr.distinct().toMutableList()
        }

        return mAtSequences
    }

    fun saveAtSequences(key: String, mAtSequences: List<Long>) {
        val newAtContent = Gson().toJson(mAtSequences)
        PreferenceCache.getInstance().putString(key, newAtContent)
    }

    fun collectAtSequences(conversation: Conversation): MutableList<Long> {
        val objKey = conversation.groupID + "-AtInfo"
        val mAtSequences: MutableList<Long> = getAtSequences(objKey)

        if (conversation.conversationAtInfoList != null) {
            val atInfoList: List<ConversationAtInfo> = conversation.conversationAtInfoList
            var addCount = 0

            for (conversationAtInfo in atInfoList) {
                val atType = conversationAtInfo.atType

                // Only at types 1, 2 and 3 count, and contains checks the growing list, so a
                // sequence repeated in atInfoList is added once. Example: stored [10] with entries
                // (type 1, seq 10), (2, 12), (0, 15) gives [10, 12] and one save.
                if (atType == 2 || atType == 1 || atType == 3) {
                    if (!mAtSequences.contains(conversationAtInfo.atMessageSequence)) {
                        mAtSequences.add(conversationAtInfo.atMessageSequence)
                        addCount++
                    }
                }
            }

            if (addCount != 0) {
                saveAtSequences(objKey, mAtSequences)
            }
        }

        return mAtSequences
    }
}
