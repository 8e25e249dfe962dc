/*
 * Binds the views of the activity_cache layout into one object, with a typed, non-null field for
 * each view. Either inflate method builds the view tree and passes its root to bind. bind looks up
 * each required child by id in a fixed order. It either returns a fully filled binding or throws
 * an exception naming the first id it could not find. All fields are final and set once in the
 * private constructor, so a binding always reflects the tree it was built from.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class ActivityCacheBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button cachePathButton;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final TextView copyright;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final Button fullButton;

  @NonNull
  public final TextView launcherStateText4;

  @NonNull
  public final Button liteButton;

  private ActivityCacheBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull Button cachePathButton, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout constraintLayout4, @NonNull TextView copyright,
      @NonNull ConstraintLayout fragmentContainer, @NonNull Button fullButton,
      @NonNull TextView launcherStateText4, @NonNull Button liteButton) {
    this.rootView = rootView;
    this.background = background;
    this.cachePathButton = cachePathButton;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.copyright = copyright;
    this.fragmentContainer = fragmentContainer;
    this.fullButton = fullButton;
    this.launcherStateText4 = launcherStateText4;
    this.liteButton = liteButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is not part of any view
    // hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater returns the layout's own root rather than the
    // parent. Attaching is done by hand below, so root stays the view that bind receives.
    View root = inflater.inflate(R.layout.activity_cache, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCacheBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so on a break id holds the id that was missing.
    // Example: if launcher_state_text4 is absent, the checks from background through full_button
    // pass, then the break happens with id = R.id.launcher_state_text4, and that id is the one
    // reported.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cache_path_button;
      Button cachePathButton = ViewBindings.findChildViewById(rootView, id);
      if (cachePathButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      // Cast rather than looked up; if the root is not a ConstraintLayout, this throws
      // ClassCastException here instead of the missing-id exception.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

      id = R.id.full_button;
      Button fullButton = ViewBindings.findChildViewById(rootView, id);
      if (fullButton == null) {
        break missingId;
      }

      id = R.id.launcher_state_text4;
      TextView launcherStateText4 = ViewBindings.findChildViewById(rootView, id);
      if (launcherStateText4 == null) {
        break missingId;
      }

      id = R.id.lite_button;
      Button liteButton = ViewBindings.findChildViewById(rootView, id);
      if (liteButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view, so every @NonNull field receives a
      // non-null value.
      return new ActivityCacheBinding((ConstraintLayout) rootView, background, cachePathButton,
          constraintLayout3, constraintLayout4, copyright, fragmentContainer, fullButton,
          launcherStateText4, liteButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/lite_button, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
