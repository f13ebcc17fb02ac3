// Stand-in for AndroidAutoSize (not served here): the adaptation settings (design width 360dp x 640dp unless a screen says otherwise).
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean excludeFontScale;
    private boolean customFragment;
    private float designWidthInDp = 360;
    private float designHeightInDp = 640;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** true: text scales with the design like everything else, ignoring the system font size. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    /** true: fragments implementing CustomAdapt are adapted too. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public float getDesignWidthInDp() {
        return designWidthInDp;
    }

    public float getDesignHeightInDp() {
        return designHeightInDp;
    }
}
