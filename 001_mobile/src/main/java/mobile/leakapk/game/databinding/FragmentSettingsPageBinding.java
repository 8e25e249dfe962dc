/*
 * Keeps a fixed reference to every required child of the settings page, so callers reach its
 * switches, seek bars, labels and buttons without searching the tree each time. The holder is made
 * either by inflate, which reads the settings layout and passes the new root to bind, or by
 * calling bind on a view that is already inflated. bind looks up each child id in a fixed order.
 * It then either builds the holder or throws an error naming the first id it could not find. The
 * root must be a FrameLayout and is stored twice, as the private root behind getRoot and as the
 * public frameLayout field.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class FragmentSettingsPageBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot; it is the same object as frameLayout,
   * because bind casts the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cachePath;

  @NonNull
  public final Button cachePathButton;

  @NonNull
  public final TextView cacheText;

  @NonNull
  public final SeekBar chatStringsBar;

  @NonNull
  public final TextView chatStringsText;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final SwitchCompat displayfpsSwitch;

  @NonNull
  public final SeekBar fpslimitBar;

  @NonNull
  public final TextView fpslimitText;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A guideline draws nothing, but it is still required here, so a layout without this id makes
   * bind throw just as a missing switch would.
   */
  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final SwitchCompat modifymodeSwitch;

  @NonNull
  public final SwitchCompat systemkeyboardSwitch;

  @NonNull
  public final SwitchCompat timestampSwitch;

  @NonNull
  public final TextView updateState2;

  @NonNull
  public final SwitchCompat voiceSwitch;

  /**
   * Private, so the only way to get an instance is through bind, and every holder has passed all
   * the null checks there.
   */
  private FragmentSettingsPageBinding(@NonNull FrameLayout rootView, @NonNull TextView cachePath,
      @NonNull Button cachePathButton, @NonNull TextView cacheText, @NonNull SeekBar chatStringsBar,
      @NonNull TextView chatStringsText, @NonNull Button deleteButton,
      @NonNull SwitchCompat displayfpsSwitch, @NonNull SeekBar fpslimitBar,
      @NonNull TextView fpslimitText, @NonNull FrameLayout frameLayout,
      @NonNull Guideline guideline6, @NonNull SwitchCompat modifymodeSwitch,
      @NonNull SwitchCompat systemkeyboardSwitch, @NonNull SwitchCompat timestampSwitch,
      @NonNull TextView updateState2, @NonNull SwitchCompat voiceSwitch) {
    this.rootView = rootView;
    this.cachePath = cachePath;
    this.cachePathButton = cachePathButton;
    this.cacheText = cacheText;
    this.chatStringsBar = chatStringsBar;
    this.chatStringsText = chatStringsText;
    this.deleteButton = deleteButton;
    this.displayfpsSwitch = displayfpsSwitch;
    this.fpslimitBar = fpslimitBar;
    this.fpslimitText = fpslimitText;
    this.frameLayout = frameLayout;
    this.guideline6 = guideline6;
    this.modifymodeSwitch = modifymodeSwitch;
    this.systemkeyboardSwitch = systemkeyboardSwitch;
    this.timestampSwitch = timestampSwitch;
    this.updateState2 = updateState2;
    this.voiceSwitch = voiceSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot set to false lets the inflater build layout params for
    // the parent's type without adding the view. The inflater then returns the layout's own root
    // rather than the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.fragment_settings_page, parent, false);
    // When attachToParent is true, parent must not be null, because it is dereferenced directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the one that failed. The
    // order of the steps decides which id is reported when several are absent. For example, with
    // both cache_path_button and voice_switch missing, the message names cache_path_button, and
    // voice_switch is never checked.
    missingId: {
      id = R.id.cache_path;
      TextView cachePath = ViewBindings.findChildViewById(rootView, id);
      if (cachePath == null) {
        break missingId;
      }

      id = R.id.cache_path_button;
      Button cachePathButton = ViewBindings.findChildViewById(rootView, id);
      if (cachePathButton == null) {
        break missingId;
      }

      id = R.id.cache_text;
      TextView cacheText = ViewBindings.findChildViewById(rootView, id);
      if (cacheText == null) {
        break missingId;
      }

      id = R.id.chatStringsBar;
      SeekBar chatStringsBar = ViewBindings.findChildViewById(rootView, id);
      if (chatStringsBar == null) {
        break missingId;
      }

      id = R.id.chatStringsText;
      TextView chatStringsText = ViewBindings.findChildViewById(rootView, id);
      if (chatStringsText == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.displayfps_switch;
      SwitchCompat displayfpsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (displayfpsSwitch == null) {
        break missingId;
      }

      id = R.id.fpslimitBar;
      SeekBar fpslimitBar = ViewBindings.findChildViewById(rootView, id);
      if (fpslimitBar == null) {
        break missingId;
      }

      id = R.id.fpslimitText;
      TextView fpslimitText = ViewBindings.findChildViewById(rootView, id);
      if (fpslimitText == null) {
        break missingId;
      }

      // Nine lookups run before this cast. So a root of another type fails with ClassCastException
      // here only if those nine children exist; otherwise the missing-view error comes first.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.modifymode_switch;
      SwitchCompat modifymodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (modifymodeSwitch == null) {
        break missingId;
      }

      id = R.id.systemkeyboard_switch;
      SwitchCompat systemkeyboardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (systemkeyboardSwitch == null) {
        break missingId;
      }

      id = R.id.timestamp_switch;
      SwitchCompat timestampSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timestampSwitch == null) {
        break missingId;
      }

      id = R.id.update_state2;
      TextView updateState2 = ViewBindings.findChildViewById(rootView, id);
      if (updateState2 == null) {
        break missingId;
      }

      id = R.id.voice_switch;
      SwitchCompat voiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private field
      // that getRoot returns.
      return new FragmentSettingsPageBinding((FrameLayout) rootView, cachePath, cachePathButton,
          cacheText, chatStringsBar, chatStringsText, deleteButton, displayfpsSwitch, fpslimitBar,
          fpslimitText, frameLayout, guideline6, modifymodeSwitch, systemkeyboardSwitch,
          timestampSwitch, updateState2, voiceSwitch);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout that lacks any required id fails here at bind time
    // rather than later, when the missing view would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
