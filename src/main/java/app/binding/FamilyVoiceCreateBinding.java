/*
 * Binds the views of layout laiyuecom_av_activity_family_voice_create into typed final fields.
 * inflate inflates the layout unattached, adds it to the parent only on request, then calls bind.
 * bind finds twelve children by id in a fixed order and throws naming the first one that is
 * absent. rootLayout is not looked up at all: it is the root view itself, so rootLayout and
 * getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.jaltavel.baselibrary.view.round.RoundTextView;
import com.jaltavel.baselibrary.view.tab.XTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class FamilyVoiceCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout bottomParent;

  @NonNull
  public final ConstraintLayout centerPreviewLayout;

  @NonNull
  public final ImageView createLivePreview;

  @NonNull
  public final RoundTextView createLivePreviewTv;

  @NonNull
  public final RoundTextView createRoom;

  @NonNull
  public final FrameLayout liveAgreeCheckClick;

  @NonNull
  public final TextView liveAgreeTv;

  @NonNull
  public final ImageView liveCheckClickIv;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final XTabLayout mXTabLayout;

  /**
   * Always the same object as rootView, because bind assigns it from the root and not from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View stateBar;

  /**
   * Private; reached only from bind, after every lookup has succeeded.
   */
  private FamilyVoiceCreateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull LinearLayout bottomParent, @NonNull ConstraintLayout centerPreviewLayout,
      @NonNull ImageView createLivePreview, @NonNull RoundTextView createLivePreviewTv,
      @NonNull RoundTextView createRoom, @NonNull FrameLayout liveAgreeCheckClick,
      @NonNull TextView liveAgreeTv, @NonNull ImageView liveCheckClickIv,
      @NonNull ViewPager mViewPager, @NonNull XTabLayout mXTabLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull View stateBar) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomParent = bottomParent;
    this.centerPreviewLayout = centerPreviewLayout;
    this.createLivePreview = createLivePreview;
    this.createLivePreviewTv = createLivePreviewTv;
    this.createRoom = createRoom;
    this.liveAgreeCheckClick = liveAgreeCheckClick;
    this.liveAgreeTv = liveAgreeTv;
    this.liveCheckClickIv = liveCheckClickIv;
    this.mViewPager = mViewPager;
    this.mXTabLayout = mXTabLayout;
    this.rootLayout = rootLayout;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyVoiceCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyVoiceCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; when a parent is given, it
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.laiyuecom_av_activity_family_voice_create, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyVoiceCreateBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still set to the failing id, which the code
    // below reports.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottomParent;
      LinearLayout bottomParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.centerPreviewLayout;
      // A nested ConstraintLayout found among the descendants, separate from the root
      // ConstraintLayout.
      ConstraintLayout centerPreviewLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerPreviewLayout == null) {
        break missingId;
      }

      id = R.id.createLivePreview;
      ImageView createLivePreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (createLivePreview == null) {
        break missingId;
      }

      id = R.id.createLivePreviewTv;
      RoundTextView createLivePreviewTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (createLivePreviewTv == null) {
        break missingId;
      }

      id = R.id.createRoom;
      RoundTextView createRoom = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (createRoom == null) {
        break missingId;
      }

      id = R.id.liveAgreeCheckClick;
      FrameLayout liveAgreeCheckClick = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveAgreeCheckClick == null) {
        break missingId;
      }

      id = R.id.liveAgreeTv;
      TextView liveAgreeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveAgreeTv == null) {
        break missingId;
      }

      id = R.id.liveCheckClickIv;
      ImageView liveCheckClickIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (liveCheckClickIv == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.mXTabLayout;
      XTabLayout mXTabLayout = (XTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (mXTabLayout == null) {
        break missingId;
      }

      // This cast runs before the stateBar lookup, so a root of the wrong type throws
      // ClassCastException even when stateBar would also be missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootLayout.
      return new FamilyVoiceCreateBinding((ConstraintLayout) rootView, backIv, bottomParent,
          centerPreviewLayout, createLivePreview, createLivePreviewTv, createRoom,
          liveAgreeCheckClick, liveAgreeTv, liveCheckClickIv, mViewPager, mXTabLayout, rootLayout,
          stateBar);
    }
    // Turns the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
