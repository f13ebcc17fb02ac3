/*
 * Loads the gift enter and exit animations from XML animation resources. The casts require gift_in
 * to define a single translate animation and gift_out an animation set; any other root type throws
 * ClassCastException when it is loaded.
 */
package app.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.jaltavel.baselibrary.R;

public class GiftAnimations {
    
    public static Animation createGiftInAnimation(Context context) {
        return (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_in);
    }

    public static AnimationSet createGiftOutAnimation(Context context) {
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.gift_out);
    }
}
