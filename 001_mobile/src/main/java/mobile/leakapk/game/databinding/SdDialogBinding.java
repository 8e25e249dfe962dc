/*
 * Wraps the dialog layout, whose root is a ConstraintLayout, and keeps a final reference to each
 * of its parts. These are a caption, body text inside a ScrollView, a plain and a password
 * CustomEditText each inside its own container, a list area with a CustomRecyclerView, a tab list
 * row, four field texts, and two button containers with separate label texts. inflate reads the
 * layout and hands its root to bind. bind runs twenty-two id lookups in a fixed order and takes
 * the root itself as sdDialogMain. bind either returns the filled holder or throws with the
 * resource name of the first absent id.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;
import mobile.leakapk.game.ui.CustomEditText;
import mobile.leakapk.game.ui.util.CustomRecyclerView;

public final class SdDialogBinding implements ViewBinding {
  /**
   * Root of the dialog tree, returned by getRoot; bind stores the same object in sdDialogMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id among the root's descendants, so it is a separate view from the root even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final ConstraintLayout dialogButtons;

  @NonNull
  public final TextView dialogField1;

  @NonNull
  public final TextView dialogField2;

  @NonNull
  public final TextView dialogField3;

  @NonNull
  public final TextView dialogField4;

  @NonNull
  public final ConstraintLayout dialogList;

  /**
   * Typed as a ConstraintLayout, not a Button; its label is the separate sdButtonNegativeText
   * view, so the label's text is set there.
   */
  @NonNull
  public final ConstraintLayout sdButtonNegative;

  @NonNull
  public final TextView sdButtonNegativeText;

  /**
   * A ConstraintLayout container like the negative one, with its label in sdButtonPositiveText.
   */
  @NonNull
  public final ConstraintLayout sdButtonPositive;

  @NonNull
  public final TextView sdButtonPositiveText;

  @NonNull
  public final ConstraintLayout sdDialogBody;

  @NonNull
  public final TextView sdDialogCaption;

  /**
   * The plain input and the password input are two distinct CustomEditText views, each with its
   * own container below. Changing one field does not touch the other.
   */
  @NonNull
  public final CustomEditText sdDialogInput;

  @NonNull
  public final ConstraintLayout sdDialogInputLayout;

  @NonNull
  public final CustomEditText sdDialogInputPassword;

  @NonNull
  public final ConstraintLayout sdDialogInputPasswordLayout;

  @NonNull
  public final ConstraintLayout sdDialogListLayout;

  /**
   * The layout must declare this exact class for sd_dialog_list_recycler, or the typed assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomRecyclerView sdDialogListRecycler;

  /**
   * Not looked up by id: bind fills it by casting the root, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout sdDialogMain;

  @NonNull
  public final ConstraintLayout sdDialogTablistRow;

  @NonNull
  public final TextView sdDialogText;

  /**
   * The container of sdDialogText; bind requires it to be a ScrollView.
   */
  @NonNull
  public final ScrollView sdDialogTextLayout;

  /**
   * Private, so instances only come from bind, after all twenty-two lookups have returned non-null
   * views.
   */
  private SdDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout dialog,
      @NonNull ConstraintLayout dialogButtons, @NonNull TextView dialogField1,
      @NonNull TextView dialogField2, @NonNull TextView dialogField3,
      @NonNull TextView dialogField4, @NonNull ConstraintLayout dialogList,
      @NonNull ConstraintLayout sdButtonNegative, @NonNull TextView sdButtonNegativeText,
      @NonNull ConstraintLayout sdButtonPositive, @NonNull TextView sdButtonPositiveText,
      @NonNull ConstraintLayout sdDialogBody, @NonNull TextView sdDialogCaption,
      @NonNull CustomEditText sdDialogInput, @NonNull ConstraintLayout sdDialogInputLayout,
      @NonNull CustomEditText sdDialogInputPassword,
      @NonNull ConstraintLayout sdDialogInputPasswordLayout,
      @NonNull ConstraintLayout sdDialogListLayout,
      @NonNull CustomRecyclerView sdDialogListRecycler, @NonNull ConstraintLayout sdDialogMain,
      @NonNull ConstraintLayout sdDialogTablistRow, @NonNull TextView sdDialogText,
      @NonNull ScrollView sdDialogTextLayout) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.dialogButtons = dialogButtons;
    this.dialogField1 = dialogField1;
    this.dialogField2 = dialogField2;
    this.dialogField3 = dialogField3;
    this.dialogField4 = dialogField4;
    this.dialogList = dialogList;
    this.sdButtonNegative = sdButtonNegative;
    this.sdButtonNegativeText = sdButtonNegativeText;
    this.sdButtonPositive = sdButtonPositive;
    this.sdButtonPositiveText = sdButtonPositiveText;
    this.sdDialogBody = sdDialogBody;
    this.sdDialogCaption = sdDialogCaption;
    this.sdDialogInput = sdDialogInput;
    this.sdDialogInputLayout = sdDialogInputLayout;
    this.sdDialogInputPassword = sdDialogInputPassword;
    this.sdDialogInputPasswordLayout = sdDialogInputPasswordLayout;
    this.sdDialogListLayout = sdDialogListLayout;
    this.sdDialogListRecycler = sdDialogListRecycler;
    this.sdDialogMain = sdDialogMain;
    this.sdDialogTablistRow = sdDialogTablistRow;
    this.sdDialogText = sdDialogText;
    this.sdDialogTextLayout = sdDialogTextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params for the parent type
    // while keeping the returned view the dialog's own root, which is what bind casts.
    View root = inflater.inflate(R.layout.sd_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since it is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookups stop at the first null, so later ids are never checked on that call. For example, if
    // sd_dialog_input_password and sd_dialog_text are both missing, fifteen lookups succeed, the
    // sixteenth breaks, and the message names sd_dialog_input_password only.
    missingId: {
      id = R.id.dialog;
      ConstraintLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.dialog_buttons;
      ConstraintLayout dialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtons == null) {
        break missingId;
      }

      id = R.id.dialog_field1;
      TextView dialogField1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogField1 == null) {
        break missingId;
      }

      id = R.id.dialog_field2;
      TextView dialogField2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogField2 == null) {
        break missingId;
      }

      id = R.id.dialog_field3;
      TextView dialogField3 = ViewBindings.findChildViewById(rootView, id);
      if (dialogField3 == null) {
        break missingId;
      }

      id = R.id.dialog_field4;
      TextView dialogField4 = ViewBindings.findChildViewById(rootView, id);
      if (dialogField4 == null) {
        break missingId;
      }

      id = R.id.dialog_list;
      ConstraintLayout dialogList = ViewBindings.findChildViewById(rootView, id);
      if (dialogList == null) {
        break missingId;
      }

      id = R.id.sd_button_negative;
      ConstraintLayout sdButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (sdButtonNegative == null) {
        break missingId;
      }

      id = R.id.sd_button_negative_text;
      TextView sdButtonNegativeText = ViewBindings.findChildViewById(rootView, id);
      if (sdButtonNegativeText == null) {
        break missingId;
      }

      id = R.id.sd_button_positive;
      ConstraintLayout sdButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (sdButtonPositive == null) {
        break missingId;
      }

      id = R.id.sd_button_positive_text;
      TextView sdButtonPositiveText = ViewBindings.findChildViewById(rootView, id);
      if (sdButtonPositiveText == null) {
        break missingId;
      }

      id = R.id.sd_dialog_body;
      ConstraintLayout sdDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogBody == null) {
        break missingId;
      }

      id = R.id.sd_dialog_caption;
      TextView sdDialogCaption = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogCaption == null) {
        break missingId;
      }

      id = R.id.sd_dialog_input;
      CustomEditText sdDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogInput == null) {
        break missingId;
      }

      id = R.id.sd_dialog_input_layout;
      ConstraintLayout sdDialogInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogInputLayout == null) {
        break missingId;
      }

      id = R.id.sd_dialog_input_password;
      CustomEditText sdDialogInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogInputPassword == null) {
        break missingId;
      }

      id = R.id.sd_dialog_input_password_layout;
      ConstraintLayout sdDialogInputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogInputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.sd_dialog_list_layout;
      ConstraintLayout sdDialogListLayout = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogListLayout == null) {
        break missingId;
      }

      id = R.id.sd_dialog_list_recycler;
      CustomRecyclerView sdDialogListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogListRecycler == null) {
        break missingId;
      }

      // This cast runs after nineteen lookups. A root that is not a ConstraintLayout therefore
      // raises ClassCastException here only when all those children exist; otherwise the
      // missing-view error comes first.
      ConstraintLayout sdDialogMain = (ConstraintLayout) rootView;

      id = R.id.sd_dialog_tablist_row;
      ConstraintLayout sdDialogTablistRow = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogTablistRow == null) {
        break missingId;
      }

      id = R.id.sd_dialog_text;
      TextView sdDialogText = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogText == null) {
        break missingId;
      }

      id = R.id.sd_dialog_text_layout;
      ScrollView sdDialogTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (sdDialogTextLayout == null) {
        break missingId;
      }

      // Twenty-four arguments, many sharing a type. Because positions map to fields only by order,
      // swapping two ConstraintLayout or TextView arguments would still compile but bind the wrong
      // views.
      return new SdDialogBinding((ConstraintLayout) rootView, dialog, dialogButtons, dialogField1,
          dialogField2, dialogField3, dialogField4, dialogList, sdButtonNegative,
          sdButtonNegativeText, sdButtonPositive, sdButtonPositiveText, sdDialogBody, sdDialogCaption,
          sdDialogInput, sdDialogInputLayout, sdDialogInputPassword, sdDialogInputPasswordLayout,
          sdDialogListLayout, sdDialogListRecycler, sdDialogMain, sdDialogTablistRow, sdDialogText,
          sdDialogTextLayout);
    }
    // Reached only through a break, with id still set to the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the id's full resource name, rather than later when a null view
    // would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
