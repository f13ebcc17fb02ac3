/*
 * Keeps one beauty configuration in memory, loading it from the key-value store as JSON the first
 * time it is read. Saving replaces the in-memory copy, copies its default values into AppConfig
 * fields, stores it as JSON and clears AppConfig.cache_beauty. The in-memory copy is set before
 * those fields are filled, so applyBeautyConfig reads the new config through getCachedConfig
 * rather than loading it from storage.
 */
package app.media

import com.jaltavel.baselibrary.bean.BeautyConfigBean

object BeautyConfigCache {

    /**
     * Null means not loaded yet or the last load failed, so getCachedConfig tries storage again on
     * each call while it stays null.
     */
    private var cachedConfig: BeautyConfigBean? = null

    fun getCachedConfig(): BeautyConfigBean? {
        if (cachedConfig == null) {
            try {
                val json = KvStore.getString("key_cache_beauty_config")
                cachedConfig = GsonHelper.fromJson3(json, BeautyConfigBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedConfig
    }

    fun saveConfig(beautyConfigBean: BeautyConfigBean?) {
        // Saving null clears only the memory copy; the stored JSON and AppConfig keep their
        // values, so the next getCachedConfig reloads the old stored config.
        this.cachedConfig = beautyConfigBean
        if (beautyConfigBean != null) {
            // Runs before the JSON is written and reads the value assigned just above.
            applyBeautyConfig()
            KvStore.putString("key_cache_beauty_config", GsonHelper.toJsonMaybeNulls(beautyConfigBean))
            AppConfig.cache_beauty = false
        }
    }

    private fun applyBeautyConfig() {
        val cachedConfig = getCachedConfig()
        if (cachedConfig != null) {
            // Types outside 1 to 17 are ignored, and if a type repeats, the last entry wins; for
            // example, type 5 with default 20 sets beauty5 to 70, while type 14 with default 20
            // sets beauty14 to 20.
            cachedConfig.beautyList?.forEach {
                // types 3 to 13 are stored offset by 50
                when (it.getType()) {
                    1 -> AppConfig.beauty1 = it.getDefaultValue()
                    2 -> AppConfig.beauty2 = it.getDefaultValue()
                    3 -> AppConfig.beauty3 = it.getDefaultValue() + 50
                    4 -> AppConfig.beauty4 = it.getDefaultValue() + 50
                    5 -> AppConfig.beauty5 = it.getDefaultValue() + 50
                    6 -> AppConfig.beauty6 = it.getDefaultValue() + 50
                    7 -> AppConfig.beauty7 = it.getDefaultValue() + 50
                    8 -> AppConfig.beauty8 = it.getDefaultValue() + 50
                    9 -> AppConfig.beauty9 = it.getDefaultValue() + 50
                    10 -> AppConfig.beauty10 = it.getDefaultValue() + 50
                    11 -> AppConfig.beauty11 = it.getDefaultValue() + 50
                    12 -> AppConfig.beauty12 = it.getDefaultValue() + 50
                    13 -> AppConfig.beauty13 = it.getDefaultValue() + 50
                    14 -> AppConfig.beauty14 = it.getDefaultValue()
                    15 -> AppConfig.beauty15 = it.getDefaultValue()
                    16 -> AppConfig.beauty16 = it.getDefaultValue()
                    17 -> AppConfig.beauty17 = it.getDefaultValue()
                }
            }
            cachedConfig.beautyMakeupList?.forEach {
                // Only type 33 is used from the makeup list, and it goes to filter_12.
                when (it.getType()) {
                    33 -> AppConfig.filter_12 = it.getDefaultValue()
                }
            }
            cachedConfig.beautyFilterList?.forEach {
                // Type 31 has no branch, so filter_11 takes type 32.
                when (it.getType()) {
                    21 -> AppConfig.filter_1 = it.getDefaultValue()
                    22 -> AppConfig.filter_2 = it.getDefaultValue()
                    23 -> AppConfig.filter_3 = it.getDefaultValue()
                    24 -> AppConfig.filter_4 = it.getDefaultValue()
                    25 -> AppConfig.filter_5 = it.getDefaultValue()
                    26 -> AppConfig.filter_6 = it.getDefaultValue()
                    27 -> AppConfig.filter_7 = it.getDefaultValue()
                    28 -> AppConfig.filter_8 = it.getDefaultValue()
                    29 -> AppConfig.filter_9 = it.getDefaultValue()
                    30 -> AppConfig.filter_10 = it.getDefaultValue()
                    32 -> AppConfig.filter_11 = it.getDefaultValue()
                }
            }
        }
    }
}
