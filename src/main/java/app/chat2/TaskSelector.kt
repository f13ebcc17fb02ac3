package app.chat2

import com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks

/**
 * Picks the family challenge tier to show: the first one whose reward can be taken (status 1 or 4),
 * else the first one still running (status 0), else the last tier.
 */
object TaskSelector {

    fun selectIndex(tasks: List<TLDCFamilyChallengeTasks>?): Int {
        if (tasks.isNullOrEmpty()) return 0
        val claimable = tasks.indexOfFirst { it.status == 1 || it.status == 4 }
        if (claimable >= 0) return claimable
        val running = tasks.indexOfFirst { it.status == 0 }
        return if (running >= 0) running else tasks.size - 1
    }

    fun selectTask(tasks: List<TLDCFamilyChallengeTasks>?): TLDCFamilyChallengeTasks? = tasks?.getOrNull(selectIndex(tasks))
}
