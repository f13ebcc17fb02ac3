/*
 * Binds a LinearLayout-rooted dialog layout and exposes nine descendants: four RecyclerViews,
 * three TextViews, a FrameLayout and a plain View. Both inflate overloads end in bind, which looks
 * up each id in field order. bind builds the binding only after every view was found and reports
 * the first missing id in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class VoiceAuctionSetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView auctionApplyTv;

  public final TextView auctionCountTv;

  public final RecyclerView countListView;

  public final RecyclerView durationListView;

  public final RecyclerView giftListView;

  public final FrameLayout relationLayout;

  public final RecyclerView relationListView;

  public final TextView relationSetTv;

  /**
   * Typed as plain View, so bind accepts any view class with this id, and callers cast if they
   * need more than View methods.
   */
  public final View topLayout;

  /**
   * Private, so instances exist only after bind has found all nine views.
   */
  private VoiceAuctionSetBinding(LinearLayout rootView,
      TextView auctionApplyTv, TextView auctionCountTv,
      RecyclerView countListView, RecyclerView durationListView,
      RecyclerView giftListView, FrameLayout relationLayout,
      RecyclerView relationListView, TextView relationSetTv,
      View topLayout) {
    this.rootView = rootView;
    this.auctionApplyTv = auctionApplyTv;
    this.auctionCountTv = auctionCountTv;
    this.countListView = countListView;
    this.durationListView = durationListView;
    this.giftListView = giftListView;
    this.relationLayout = relationLayout;
    this.relationListView = relationListView;
    this.relationSetTv = relationSetTv;
    this.topLayout = topLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless form: the root is inflated with no parent to build LayoutParams from, and the
   * caller must place getRoot() itself.
   */
  public static VoiceAuctionSetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root by hand when asked, which needs a
   * non-null parent whenever attachToParent is true.
   */
  public static VoiceAuctionSetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_dialog_voice_auction_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VoiceAuctionSetBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Stops at the first null, so with countListView missing but both TextViews present, the
    // message names countListView, and the later lists are never looked up.
    missingId: {
      id = R.id.auctionApplyTv;
      TextView auctionApplyTv = ViewBindings.findChildViewById(rootView, id);
      if (auctionApplyTv == null) {
        break missingId;
      }

      id = R.id.auctionCountTv;
      TextView auctionCountTv = ViewBindings.findChildViewById(rootView, id);
      if (auctionCountTv == null) {
        break missingId;
      }

      id = R.id.countListView;
      RecyclerView countListView = ViewBindings.findChildViewById(rootView, id);
      if (countListView == null) {
        break missingId;
      }

      id = R.id.durationListView;
      RecyclerView durationListView = ViewBindings.findChildViewById(rootView, id);
      if (durationListView == null) {
        break missingId;
      }

      id = R.id.giftListView;
      RecyclerView giftListView = ViewBindings.findChildViewById(rootView, id);
      if (giftListView == null) {
        break missingId;
      }

      id = R.id.relationLayout;
      FrameLayout relationLayout = ViewBindings.findChildViewById(rootView, id);
      if (relationLayout == null) {
        break missingId;
      }

      id = R.id.relationListView;
      RecyclerView relationListView = ViewBindings.findChildViewById(rootView, id);
      if (relationListView == null) {
        break missingId;
      }

      id = R.id.relationSetTv;
      TextView relationSetTv = ViewBindings.findChildViewById(rootView, id);
      if (relationSetTv == null) {
        break missingId;
      }

      id = R.id.topLayout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only after nine successful lookups; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new VoiceAuctionSetBinding((LinearLayout) rootView, auctionApplyTv, auctionCountTv,
          countListView, durationListView, giftListView, relationLayout, relationListView,
          relationSetTv, topLayout);
    }
    // getResourceName maps the failing id to its package:type/entry name, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
