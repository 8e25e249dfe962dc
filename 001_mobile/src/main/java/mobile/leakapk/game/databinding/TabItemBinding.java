/*
 * Binds the views of the tab_item row layout to typed fields. inflate builds the layout and hands
 * its root to bind, which finds the background image and the id, name, ping and score texts, and
 * throws if any of them is absent. The resulting object only holds references to those views, for
 * the caller to fill in.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rowBg;

  @NonNull
  public final TextView rowId;

  /**
   * Always the same object as rootView, because bind casts the root rather than looking up a child
   * for it.
   */
  @NonNull
  public final ConstraintLayout rowLayout;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final TextView rowPing;

  @NonNull
  public final TextView rowScore;

  private TabItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView rowBg,
      @NonNull TextView rowId, @NonNull ConstraintLayout rowLayout, @NonNull TextView rowName,
      @NonNull TextView rowPing, @NonNull TextView rowScore) {
    this.rootView = rootView;
    this.rowBg = rowBg;
    this.rowId = rowId;
    this.rowLayout = rowLayout;
    this.rowName = rowName;
    this.rowPing = rowPing;
    this.rowScore = rowScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given false, so parent only supplies layout parameters. The root is attached
    // by addView afterwards, and only when asked, so bind sees the same detached-or-attached root
    // either way.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.row_bg;
      ImageView rowBg = ViewBindings.findChildViewById(rootView, id);
      if (rowBg == null) {
        break missingId;
      }

      id = R.id.row_id;
      TextView rowId = ViewBindings.findChildViewById(rootView, id);
      if (rowId == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after row_bg and row_id have already been found.
      ConstraintLayout rowLayout = (ConstraintLayout) rootView;

      id = R.id.row_name;
      TextView rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.row_ping;
      TextView rowPing = ViewBindings.findChildViewById(rootView, id);
      if (rowPing == null) {
        break missingId;
      }

      id = R.id.row_score;
      TextView rowScore = ViewBindings.findChildViewById(rootView, id);
      if (rowScore == null) {
        break missingId;
      }

      return new TabItemBinding((ConstraintLayout) rootView, rowBg, rowId, rowLayout, rowName,
          rowPing, rowScore);
    }
    // id still holds the lookup that failed and is not advanced, so if row_ping is missing the
    // message names row_ping's full resource name rather than row_score's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
