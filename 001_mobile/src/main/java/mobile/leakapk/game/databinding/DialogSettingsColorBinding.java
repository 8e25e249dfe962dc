/*
 * Binds the dialog_settings_color layout, whose root is a LinearLayoutCompat holding eight
 * AppCompatButton children. inflate creates the tree and passes its root to bind. bind looks up
 * every button by id, stops at the first one that is missing, and reports its resource name in a
 * NullPointerException. On success the private constructor stores the root and all the buttons in
 * final fields, and getRoot returns the root typed as LinearLayoutCompat.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class DialogSettingsColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton buttonColorAmmos;

  @NonNull
  public final AppCompatButton buttonColorArmour;

  @NonNull
  public final AppCompatButton buttonColorArmourText;

  @NonNull
  public final AppCompatButton buttonColorHp;

  @NonNull
  public final AppCompatButton buttonColorHpText;

  @NonNull
  public final AppCompatButton buttonColorMoney;

  @NonNull
  public final AppCompatButton buttonColorRadar;

  @NonNull
  public final AppCompatButton buttonColorWanted;

  /**
   * Filled with the root view itself rather than by a lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayoutCompat settingsRootLayout;

  private DialogSettingsColorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton buttonColorAmmos, @NonNull AppCompatButton buttonColorArmour,
      @NonNull AppCompatButton buttonColorArmourText, @NonNull AppCompatButton buttonColorHp,
      @NonNull AppCompatButton buttonColorHpText, @NonNull AppCompatButton buttonColorMoney,
      @NonNull AppCompatButton buttonColorRadar, @NonNull AppCompatButton buttonColorWanted,
      @NonNull LinearLayoutCompat settingsRootLayout) {
    this.rootView = rootView;
    this.buttonColorAmmos = buttonColorAmmos;
    this.buttonColorArmour = buttonColorArmour;
    this.buttonColorArmourText = buttonColorArmourText;
    this.buttonColorHp = buttonColorHp;
    this.buttonColorHpText = buttonColorHpText;
    this.buttonColorMoney = buttonColorMoney;
    this.buttonColorRadar = buttonColorRadar;
    this.buttonColorWanted = buttonColorWanted;
    this.settingsRootLayout = settingsRootLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root. Attaching happens only if attachToParent
    // is true, and then parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_settings_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Buttons are checked in the order ammos, armour, armour_text, hp, hp_text, money, radar,
    // wanted. Each check writes id first, so after a break id names the first missing button. For
    // example, if both button_color_hp and button_color_radar are absent, the first three succeed,
    // hp is reported, and radar is never checked.
    missingId: {
      id = R.id.button_color_ammos;
      AppCompatButton buttonColorAmmos = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorAmmos == null) {
        break missingId;
      }

      id = R.id.button_color_armour;
      AppCompatButton buttonColorArmour = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorArmour == null) {
        break missingId;
      }

      id = R.id.button_color_armour_text;
      AppCompatButton buttonColorArmourText = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorArmourText == null) {
        break missingId;
      }

      id = R.id.button_color_hp;
      AppCompatButton buttonColorHp = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorHp == null) {
        break missingId;
      }

      id = R.id.button_color_hp_text;
      AppCompatButton buttonColorHpText = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorHpText == null) {
        break missingId;
      }

      id = R.id.button_color_money;
      AppCompatButton buttonColorMoney = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorMoney == null) {
        break missingId;
      }

      id = R.id.button_color_radar;
      AppCompatButton buttonColorRadar = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorRadar == null) {
        break missingId;
      }

      id = R.id.button_color_wanted;
      AppCompatButton buttonColorWanted = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorWanted == null) {
        break missingId;
      }

      // The cast happens only after all eight buttons are found, so a root of another type throws
      // ClassCastException instead of the missing-id exception.
      LinearLayoutCompat settingsRootLayout = (LinearLayoutCompat) rootView;

      // rootView and settingsRootLayout are the same object, so both fields point to the root.
      return new DialogSettingsColorBinding((LinearLayoutCompat) rootView, buttonColorAmmos,
          buttonColorArmour, buttonColorArmourText, buttonColorHp, buttonColorHpText,
          buttonColorMoney, buttonColorRadar, buttonColorWanted, settingsRootLayout);
    }
    // At this point id is the last id tried, which is the one whose lookup returned null.
    // getResourceName maps it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
