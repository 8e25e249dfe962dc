/*
 * Collects the views of the activity_update layout: a background image, a ProgressBar and five
 * text views. The static inflate methods create the tree from the layout and pass its root to
 * bind. bind resolves all seven children by id in a fixed order and builds the binding only if
 * every one exists. Because the fields are final and non-null, code holding a binding can use them
 * without null checks.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView speedUpdate;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView timeLeftLabel;

  @NonNull
  public final TextView updateState;

  private ActivityUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView progress, @NonNull ProgressBar progressBar,
      @NonNull TextView speedUpdate, @NonNull TextView textView6,
      @NonNull TextView timeLeftLabel, @NonNull TextView updateState) {
    this.rootView = rootView;
    this.background = background;
    this.progress = progress;
    this.progressBar = progressBar;
    this.speedUpdate = speedUpdate;
    this.textView6 = textView6;
    this.timeLeftLabel = timeLeftLabel;
    this.updateState = updateState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the result's root is not in any view
    // hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root instead of parent, which is what bind
    // needs. When attachToParent is true the root is added afterwards, and a null parent then
    // throws.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is a single exit for failures: each null lookup breaks out with id still
    // set to the id just tried. Example: with progressBar present but speed_update absent,
    // background, progress and progressBar resolve, then id = R.id.speed_update and the break
    // skips the remaining lookups and the constructor.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.speed_update;
      TextView speedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (speedUpdate == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.time_left_label;
      TextView timeLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftLabel == null) {
        break missingId;
      }

      id = R.id.update_state;
      TextView updateState = ViewBindings.findChildViewById(rootView, id);
      if (updateState == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityUpdateBinding((ConstraintLayout) rootView, background, progress,
          progressBar, speedUpdate, textView6, timeLeftLabel, updateState);
    }
    // The message is built from the resource name of the failed id, so it shows the layout id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
