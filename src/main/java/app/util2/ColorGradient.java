/*
 * Expands a colour list into a smoother gradient by inserting linearly blended RGB steps between
 * each pair of differing neighbours.
 */
package app.util2;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class ColorGradient
{
    public static List<Integer> interpolateColors(List<Integer> colors, int numOfColors)
    {
        // A zero or negative count returns the input list itself.
        if(numOfColors <= 0){
            return colors;
        }
        List<Integer> resultColors = new ArrayList<>();
        for(int i=0; i<colors.size(); i++){
            int currentColor = colors.get(i);
            // The last colour, and any colour equal to its successor, is copied once without
            // blending.
            if(i == colors.size() - 1 || currentColor == colors.get(i + 1)){
                resultColors.add(currentColor);
                continue;
            }

            int targetColor = colors.get(i+1);
            // Each pair yields numOfColors+1 entries: the start colour, then the blends; the end
            // colour comes from the next index. For example, red to blue with count 1 gives ratios
            // 0 and 0.5, that is (255,0,0) and (127,0,127).
            int divisions = numOfColors + 1;
            for(int j=0; j<divisions; j++){
                int color;
                float ratio = (float) j / divisions;
                if(currentColor == targetColor){
                    color = currentColor;
                }else{
                    float left = 1 - ratio;
                    // Color.rgb makes every result opaque, and the channel values are truncated.
                    color = Color.rgb(
                            (int) ((Color.red(currentColor) * left) + (Color.red(targetColor) * ratio)),
                            (int) ((Color.green(currentColor) * left) + (Color.green(targetColor) * ratio)),
                            (int) ((Color.blue(currentColor) * left) + (Color.blue(targetColor) * ratio))
                    );
                }
                resultColors.add(color);
            }
        }
        return resultColors;
    }
}
