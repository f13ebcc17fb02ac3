package app.callback;

import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;

import java.util.List;

/** Delivers a loaded list of moments and whether more pages remain. */
public interface DynamicDataCallback {
    void onResult(List<TLDCPersonaDynamicRespond> data, boolean hasMore);
}
