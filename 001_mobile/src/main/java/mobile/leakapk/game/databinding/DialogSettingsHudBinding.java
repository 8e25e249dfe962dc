/*
 * Wraps the inflated dialog_settings_hud layout so its eleven seek bars and root layout are
 * available as typed fields. Callers either inflate the layout through one of the two inflate
 * methods or pass an existing root to bind. bind performs one id lookup per seek bar, in a fixed
 * order. On the first failed lookup it jumps out of the labeled block and throws with that view's
 * resource name. When every lookup succeeds, it builds the binding through the private
 * constructor. The root is reused directly as settingsRootLayout.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

/**
 * Instances are only made by bind, and every field is final, so all references are non-null and
 * fixed for the life of the binding.
 */
public final class DialogSettingsHudBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * The customWidget seek bars form three indexed sets, 0 to 2, each with an X, a Y and a size
     * bar; bind resolves all X bars first, then all Y bars, then all size bars.
     */
    @NonNull
    public final SeekBar customWidgetPosX0;

    @NonNull
    public final SeekBar customWidgetPosX1;

    @NonNull
    public final SeekBar customWidgetPosX2;

    @NonNull
    public final SeekBar customWidgetPosY0;

    @NonNull
    public final SeekBar customWidgetPosY1;

    @NonNull
    public final SeekBar customWidgetPosY2;

    @NonNull
    public final SeekBar customWidgetSize0;

    @NonNull
    public final SeekBar customWidgetSize1;

    @NonNull
    public final SeekBar customWidgetSize2;

    /**
     * The two hudElement bars with index 7 are looked up last, after all nine customWidget bars.
     */
    @NonNull
    public final SeekBar hudElementPosX7;

    @NonNull
    public final SeekBar hudElementPosY7;

    @NonNull
    public final LinearLayoutCompat settingsRootLayout;

    /**
     * Plain assignment only; the non-null guarantee comes from the checks bind makes before
     * calling.
     */
    private DialogSettingsHudBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull SeekBar customWidgetPosX0, @NonNull SeekBar customWidgetPosX1,
            @NonNull SeekBar customWidgetPosX2, @NonNull SeekBar customWidgetPosY0,
            @NonNull SeekBar customWidgetPosY1, @NonNull SeekBar customWidgetPosY2,
            @NonNull SeekBar customWidgetSize0, @NonNull SeekBar customWidgetSize1,
            @NonNull SeekBar customWidgetSize2, @NonNull SeekBar hudElementPosX7,
            @NonNull SeekBar hudElementPosY7, @NonNull LinearLayoutCompat settingsRootLayout) {
        this.rootView = rootView;
        this.customWidgetPosX0 = customWidgetPosX0;
        this.customWidgetPosX1 = customWidgetPosX1;
        this.customWidgetPosX2 = customWidgetPosX2;
        this.customWidgetPosY0 = customWidgetPosY0;
        this.customWidgetPosY1 = customWidgetPosY1;
        this.customWidgetPosY2 = customWidgetPosY2;
        this.customWidgetSize0 = customWidgetSize0;
        this.customWidgetSize1 = customWidgetSize1;
        this.customWidgetSize2 = customWidgetSize2;
        this.hudElementPosX7 = hudElementPosX7;
        this.hudElementPosY7 = hudElementPosY7;
        this.settingsRootLayout = settingsRootLayout;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSettingsHudBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the new root is returned detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSettingsHudBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout's root, which is what
        // bind needs; attachment happens separately below.
        View root = inflater.inflate(R.layout.dialog_settings_hud, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise addView is
            // called on null and throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSettingsHudBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Setting id before each lookup is what lets the code after the block report the right
            // view. With custom_widget_size_1 and hud_element_pos_x_7 both absent, the loop stops
            // at custom_widget_size_1, because the size bars come first.
            id = R.id.custom_widget_pos_x_0;
            SeekBar customWidgetPosX0 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetPosX0 == null) {
                break missingId;
            }

            id = R.id.custom_widget_pos_x_1;
            SeekBar customWidgetPosX1 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetPosX1 == null) {
                break missingId;
            }

            id = R.id.custom_widget_pos_x_2;
            SeekBar customWidgetPosX2 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetPosX2 == null) {
                break missingId;
            }

            id = R.id.custom_widget_pos_y_0;
            SeekBar customWidgetPosY0 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetPosY0 == null) {
                break missingId;
            }

            id = R.id.custom_widget_pos_y_1;
            SeekBar customWidgetPosY1 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetPosY1 == null) {
                break missingId;
            }

            id = R.id.custom_widget_pos_y_2;
            SeekBar customWidgetPosY2 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetPosY2 == null) {
                break missingId;
            }

            id = R.id.custom_widget_size_0;
            SeekBar customWidgetSize0 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetSize0 == null) {
                break missingId;
            }

            id = R.id.custom_widget_size_1;
            SeekBar customWidgetSize1 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetSize1 == null) {
                break missingId;
            }

            id = R.id.custom_widget_size_2;
            SeekBar customWidgetSize2 = ViewBindings.findChildViewById(rootView, id);
            if (customWidgetSize2 == null) {
                break missingId;
            }

            id = R.id.hud_element_pos_x_7;
            SeekBar hudElementPosX7 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementPosX7 == null) {
                break missingId;
            }

            id = R.id.hud_element_pos_y_7;
            SeekBar hudElementPosY7 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementPosY7 == null) {
                break missingId;
            }

            // A cast, not a lookup: a root of any other type throws ClassCastException here, even
            // though all eleven seek bars were found.
            LinearLayoutCompat settingsRootLayout = (LinearLayoutCompat) rootView;

            return new DialogSettingsHudBinding((LinearLayoutCompat) rootView, customWidgetPosX0,
                    customWidgetPosX1, customWidgetPosX2, customWidgetPosY0, customWidgetPosY1,
                    customWidgetPosY2, customWidgetSize0, customWidgetSize1, customWidgetSize2,
                    hudElementPosX7, hudElementPosY7, settingsRootLayout);
        }
        // Reached only through a break, with id naming the missing view; getResourceName gives the
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
