// Stand-in for Tencent LiteAV (not served here): beauty filter levels; there is no camera image to filter, so it only keeps the levels.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;
    /** Face-shape levels (eyes, face, mouth, nose, forehead, chin), by name. */
    private final java.util.Map<String, Float> shapeLevels = new java.util.HashMap<>();

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
    }

    public void setEyeScaleLevel(float level) {
        shapeLevels.put("EyeScale", level);
    }

    public void setFaceSlimLevel(float level) {
        shapeLevels.put("FaceSlim", level);
    }

    public void setFaceShortLevel(float level) {
        shapeLevels.put("FaceShort", level);
    }

    public void setMouthShapeLevel(float level) {
        shapeLevels.put("MouthShape", level);
    }

    public void setNoseSlimLevel(float level) {
        shapeLevels.put("NoseSlim", level);
    }

    public void setForeheadLevel(float level) {
        shapeLevels.put("Forehead", level);
    }

    public void setChinLevel(float level) {
        shapeLevels.put("Chin", level);
    }

    public void setEyeDistanceLevel(float level) {
        shapeLevels.put("EyeDistance", level);
    }

    public void setEyeAngleLevel(float level) {
        shapeLevels.put("EyeAngle", level);
    }
}
