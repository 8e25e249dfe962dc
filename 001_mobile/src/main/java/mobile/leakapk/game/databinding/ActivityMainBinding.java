/*
 * Holds typed references to the views of the activity_main layout: an image, a pager, a tab strip
 * and a relative layout, plus the root itself. inflate creates the tree and passes its root to
 * bind. bind resolves each child by id and throws on the first one that is absent, so a returned
 * binding never has a null field.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import mobile.leakapk.game.R;
import mobile.leakapk.launcher.util.ViewPagerWithoutSwipe;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Set in bind to the root view rather than found by id, so mainLayout and getRoot refer to the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ViewPagerWithoutSwipe mainPagerForFragment;

  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final RelativeLayout rlRoot;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout mainLayout,
      @NonNull ViewPagerWithoutSwipe mainPagerForFragment, @NonNull TabLayout mainTabs,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.mainLayout = mainLayout;
    this.mainPagerForFragment = mainPagerForFragment;
    this.mainTabs = mainTabs;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the layout's own top view. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order imageView, main_pager_for_fragment, main_tabs, rlRoot. id is
    // updated before each one, so a break leaves it on the first id not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast comes after the imageView lookup, so a wrong root type throws ClassCastException
      // only if imageView was found.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.main_pager_for_fragment;
      ViewPagerWithoutSwipe mainPagerForFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainPagerForFragment == null) {
        break missingId;
      }

      id = R.id.main_tabs;
      TabLayout mainTabs = ViewBindings.findChildViewById(rootView, id);
      if (mainTabs == null) {
        break missingId;
      }

      id = R.id.rlRoot;
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, imageView, mainLayout,
          mainPagerForFragment, mainTabs, rlRoot);
    }
    // Converts the saved id to its resource name for the exception message. getResourceName itself
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
