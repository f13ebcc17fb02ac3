package app.callback;

/** The home lists a tab id can be asked for: recommend, local (or active) and newcomer. */
public enum TabType {
    RECOMMEND_FRA,
    LOCAL_FRA,
    NEWCOMER
}
