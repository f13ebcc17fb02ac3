package app.home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.jaltavel.baselibrary.bean.TLDCRegion;

import app.media.ActivityHolder;
import app.media.FileUtils2;
import app.media.GsonHelper;

/**
 * Provinces and their cities for the location pickers, read once from assets/json/region.json
 * (the file the region filter reads too).
 */
public class CityDataManager {

    private static final CityDataManager INSTANCE = new CityDataManager();
    private LinkedHashMap<String, List<String>> provinceCities;

    public static CityDataManager getInstance() {
        return INSTANCE;
    }

    /** Province name to its city names, in file order; with cityMode each city list starts with "不限". */
    public synchronized LinkedHashMap<String, List<String>> getProvinceCities(boolean cityMode) {
        if (provinceCities == null) {
            provinceCities = new LinkedHashMap<>();
            String json = FileUtils2.INSTANCE.readAssetText(ActivityHolder.getApplication(), "json/region.json");
            for (TLDCRegion region : GsonHelper.INSTANCE.fromJson3(json, TLDCRegion[].class)) {
                List<String> cities = new ArrayList<>();
                for (com.jaltavel.baselibrary.bean.TLDCChildRegion city : region.getChildren()) {
                    cities.add(city.getLabel());
                }
                provinceCities.put(region.getName(), cities);
            }
        }
        LinkedHashMap<String, List<String>> result = new LinkedHashMap<>();
        for (String province : provinceCities.keySet()) {
            List<String> cities = new ArrayList<>(provinceCities.get(province));
            if (cityMode) cities.add(0, "不限");
            result.put(province, cities);
        }
        return result;
    }
}
