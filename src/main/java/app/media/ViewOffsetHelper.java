/*
 * Moves a view by top and left offsets measured from where the last layout placed it.
 * captureLayout records that position, and each setter stores an offset and shifts the view so its
 * top and left equal the recorded position plus the offset.
 */
package app.media;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Utility helper for moving a {@link View} around by offsetting it from its layout position.
 */
public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int topOffset;
    private int leftOffset;

    private boolean verticalOffsetEnabled = true;
    private boolean horizontalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // Offsets are relative to the top and left captured in captureLayout
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    public void captureLayout(boolean updateOffset) {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        if (updateOffset) {
            applyOffsets();
        }
    }

    public boolean setLeftOffset(int leftOffset) {
        // Returns false and leaves the view alone when the value is unchanged or horizontal
        // offsets are off.
        if (horizontalOffsetEnabled && this.leftOffset != leftOffset) {
            this.leftOffset = leftOffset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setTopOffset(int topOffset) {
        if (verticalOffsetEnabled && this.topOffset != topOffset) {
            this.topOffset = topOffset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void refreshOffsets() {
        // Call after each layout pass, which resets the view's position, so the stored offsets are
        // reapplied from the new layout.
        captureLayout(true);
    }

}
