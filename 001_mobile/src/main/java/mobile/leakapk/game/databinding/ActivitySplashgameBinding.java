/*
 * Gives typed access to the three children of the activity_splashgame layout: an ImageView, a
 * MaterialNeonProgressBar and a TextView. inflate builds the tree, and bind finds each child by
 * id. bind either returns a binding with all fields set or throws a NullPointerException that
 * names the missing id.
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
import mobile.leakapk.neonprogress.MaterialNeonProgressBar;

public final class ActivitySplashgameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final MaterialNeonProgressBar materialNeonProgressBar2;

  @NonNull
  public final TextView splashprog;

  private ActivitySplashgameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView3,
      @NonNull MaterialNeonProgressBar materialNeonProgressBar2, @NonNull TextView splashprog) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.materialNeonProgressBar2 = materialNeonProgressBar2;
    this.splashprog = splashprog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashgameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The root is added to parent only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splashgame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashgameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Three lookups run in order. For example, if only splashprog is missing, the first two
    // succeed, id ends as R.id.splashprog, and that name is reported.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.materialNeonProgressBar2;
      MaterialNeonProgressBar materialNeonProgressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (materialNeonProgressBar2 == null) {
        break missingId;
      }

      id = R.id.splashprog;
      TextView splashprog = ViewBindings.findChildViewById(rootView, id);
      if (splashprog == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here after all three lookups pass.
      return new ActivitySplashgameBinding((ConstraintLayout) rootView, imageView3,
          materialNeonProgressBar2, splashprog);
    }
    // Here id is always the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
