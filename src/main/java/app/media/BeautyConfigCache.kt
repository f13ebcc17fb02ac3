package app.media

import com.jaltavel.baselibrary.bean.BeautyConfigBean

/**
 * Holds the beauty config in memory, backed by a JSON copy in KvStore under
 * "key_cache_beauty_config".
 */
object BeautyConfigCache {

    private var cachedConfig: BeautyConfigBean? = null

    fun getCachedConfig(): BeautyConfigBean? {
        // Loads lazily from KvStore. If the load fails, the value stays null, so the next call
        // tries again.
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
        // The field is set before applyBeautyConfig because that method reads it back through
        // getCachedConfig. Saving null only clears memory; the stored JSON stays, so the next get
        // reloads it.
        this.cachedConfig = beautyConfigBean
        if (beautyConfigBean != null) {
            applyBeautyConfig()
            KvStore.putString("key_cache_beauty_config", GsonHelper.toJsonMaybeNulls(beautyConfigBean))
            // The flag is cleared only after the config has been applied and stored.
            AppConfig.setCacheBeauty(false)
        }
    }

    private fun applyBeautyConfig() {
        val cachedConfig = getCachedConfig()
        if (cachedConfig != null) {
            cachedConfig.getBeautyList()?.forEach {
                // types 3 to 13 are stored offset by 50
                when (it.getType()) {
                    1 -> AppConfig.setBeauty1(it.getDefaultValue())
                    2 -> AppConfig.setBeauty2(it.getDefaultValue())
                    // Worked example: a default value of 10 is stored as 60.
                    3 -> AppConfig.setBeauty3(it.getDefaultValue() + 50)
                    4 -> AppConfig.setBeauty4(it.getDefaultValue() + 50)
                    5 -> AppConfig.setBeauty5(it.getDefaultValue() + 50)
                    6 -> AppConfig.setBeauty6(it.getDefaultValue() + 50)
                    7 -> AppConfig.setBeauty7(it.getDefaultValue() + 50)
                    8 -> AppConfig.setBeauty8(it.getDefaultValue() + 50)
                    9 -> AppConfig.setBeauty9(it.getDefaultValue() + 50)
                    10 -> AppConfig.setBeauty10(it.getDefaultValue() + 50)
                    11 -> AppConfig.setBeauty11(it.getDefaultValue() + 50)
                    12 -> AppConfig.setBeauty12(it.getDefaultValue() + 50)
                    13 -> AppConfig.setBeauty13(it.getDefaultValue() + 50)
                    14 -> AppConfig.setBeauty14(it.getDefaultValue())
                    15 -> AppConfig.setBeauty15(it.getDefaultValue())
                    16 -> AppConfig.setBeauty16(it.getDefaultValue())
                    17 -> AppConfig.setBeauty17(it.getDefaultValue())
                }
            }
            cachedConfig.getBeautyMakeupList()?.forEach {
                when (it.getType()) {
                    // Makeup type 33 is the only one handled, and it is written to filter 12.
                    // Other makeup types are ignored.
                    33 -> AppConfig.setFilter12(it.getDefaultValue())
                }
            }
            cachedConfig.getBeautyFilterList()?.forEach {
                when (it.getType()) {
                    21 -> AppConfig.setFilter1(it.getDefaultValue())
                    22 -> AppConfig.setFilter2(it.getDefaultValue())
                    23 -> AppConfig.setFilter3(it.getDefaultValue())
                    24 -> AppConfig.setFilter4(it.getDefaultValue())
                    25 -> AppConfig.setFilter5(it.getDefaultValue())
                    26 -> AppConfig.setFilter6(it.getDefaultValue())
                    27 -> AppConfig.setFilter7(it.getDefaultValue())
                    28 -> AppConfig.setFilter8(it.getDefaultValue())
                    29 -> AppConfig.setFilter9(it.getDefaultValue())
                    30 -> AppConfig.setFilter10(it.getDefaultValue())
                    // Filter types other than 21–30 and 32 are ignored.
                    32 -> AppConfig.setFilter11(it.getDefaultValue())
                }
            }
        }
    }
}
