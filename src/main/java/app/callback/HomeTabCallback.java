package app.callback;

import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList;

/** Receives the home tab list. */
public interface HomeTabCallback {
    void onBack(TLDCHomeTabObjectList list);
}
