/*
 * Binds the voice notice edit screen: a title bar with a back image and a title, a state bar view,
 * an edit field, a character count text and a save button. inflate creates the layout and forwards
 * its root to bind. bind looks up all six children by id in a fixed order and returns a binding
 * only when each one exists. Otherwise it throws, naming the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import zyxd.ycm.av.R;

public final class VoiceNoticeEditBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTv;

  /**
   * Typed as EditText, so the view found under inputEt must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText inputEt;

  @NonNull
  public final RoundTextView saveTv;

  /**
   * Typed as a plain View, so any widget with the stateBar id passes the check.
   */
  @NonNull
  public final View stateBar;

  @NonNull
  public final ImageView topViewBackImg;

  @NonNull
  public final TextView topViewTitle;

  /**
   * Private, so every instance comes from bind after all six lookups returned non-null views.
   */
  private VoiceNoticeEditBinding(@NonNull LinearLayout rootView, @NonNull TextView countTv,
      @NonNull EditText inputEt, @NonNull RoundTextView saveTv, @NonNull View stateBar,
      @NonNull ImageView topViewBackImg, @NonNull TextView topViewTitle) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.inputEt = inputEt;
    this.saveTv = saveTv;
    this.stateBar = stateBar;
    this.topViewBackImg = topViewBackImg;
    this.topViewTitle = topViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceNoticeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceNoticeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the branch below adds the view when asked, while a
    // non-null parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.laiyuecom_av_activity_voice_notice_edit, parent, false);
    // Calling with attachToParent true and a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceNoticeEditBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break leaves it pointing at the missing view.
    int id;
    // Lookups follow field order, and the first null exits the block. For example, if countTv is
    // absent, no later id is checked at all.
    missingId: {
      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.saveTv;
      RoundTextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.topViewBackImg;
      ImageView topViewBackImg = ViewBindings.findChildViewById(rootView, id);
      if (topViewBackImg == null) {
        break missingId;
      }

      id = R.id.topViewTitle;
      TextView topViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (topViewTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; throws ClassCastException if the root is not a
      // LinearLayout.
      return new VoiceNoticeEditBinding((LinearLayout) rootView, countTv, inputEt, saveTv,
          stateBar, topViewBackImg, topViewTitle);
    }
    // Resolves the failed numeric id to its resource name, so the error shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
