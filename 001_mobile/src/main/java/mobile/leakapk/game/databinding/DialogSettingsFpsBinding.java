/*
 * Holds typed references to the views of the dialog_settings_fps layout: six seek bars plus the
 * root layout. The inflate overloads create the tree and pass its root to bind. bind resolves
 * every seek bar by id, in the order the fields are declared, and stops at the first one missing.
 * The root is reused as settingsRootLayout rather than looked up, so that field and getRoot refer
 * to the same LinearLayoutCompat.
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
 * Only bind can create instances, because the constructor is private, so a binding never has a
 * null field.
 */
public final class DialogSettingsFpsBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final SeekBar hudElementPosX10;

    @NonNull
    public final SeekBar hudElementPosX11;

    @NonNull
    public final SeekBar hudElementPosY10;

    @NonNull
    public final SeekBar hudElementPosY11;

    @NonNull
    public final SeekBar hudElementScaleY10;

    @NonNull
    public final SeekBar hudElementScaleY11;

    @NonNull
    public final LinearLayoutCompat settingsRootLayout;

    private DialogSettingsFpsBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull SeekBar hudElementPosX10, @NonNull SeekBar hudElementPosX11,
            @NonNull SeekBar hudElementPosY10, @NonNull SeekBar hudElementPosY11,
            @NonNull SeekBar hudElementScaleY10, @NonNull SeekBar hudElementScaleY11,
            @NonNull LinearLayoutCompat settingsRootLayout) {
        this.rootView = rootView;
        this.hudElementPosX10 = hudElementPosX10;
        this.hudElementPosX11 = hudElementPosX11;
        this.hudElementPosY10 = hudElementPosY10;
        this.hudElementPosY11 = hudElementPosY11;
        this.hudElementScaleY10 = hudElementScaleY10;
        this.hudElementScaleY11 = hudElementScaleY11;
        this.settingsRootLayout = settingsRootLayout;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSettingsFpsBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent and false flag leave the inflated root detached, with no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSettingsFpsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so the inflater returns the layout root, not the parent; the
        // manual addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_settings_fps, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent set to true fails here with
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSettingsFpsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // id is reassigned before every lookup, so after a break it holds the first missing id
            // in this sequence. If hud_element_pos_y_10 and hud_element_scale_y_11 are both
            // absent, the error names hud_element_pos_y_10.
            id = R.id.hud_element_pos_x_10;
            SeekBar hudElementPosX10 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementPosX10 == null) {
                break missingId;
            }

            id = R.id.hud_element_pos_x_11;
            SeekBar hudElementPosX11 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementPosX11 == null) {
                break missingId;
            }

            id = R.id.hud_element_pos_y_10;
            SeekBar hudElementPosY10 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementPosY10 == null) {
                break missingId;
            }

            id = R.id.hud_element_pos_y_11;
            SeekBar hudElementPosY11 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementPosY11 == null) {
                break missingId;
            }

            id = R.id.hud_element_scale_y_10;
            SeekBar hudElementScaleY10 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementScaleY10 == null) {
                break missingId;
            }

            id = R.id.hud_element_scale_y_11;
            SeekBar hudElementScaleY11 = ViewBindings.findChildViewById(rootView, id);
            if (hudElementScaleY11 == null) {
                break missingId;
            }

            // No lookup is made for settingsRootLayout; the cast throws ClassCastException when
            // the root is some other view type.
            LinearLayoutCompat settingsRootLayout = (LinearLayoutCompat) rootView;

            // The same root object is passed twice, once as rootView and once as
            // settingsRootLayout.
            return new DialogSettingsFpsBinding((LinearLayoutCompat) rootView, hudElementPosX10,
                    hudElementPosX11, hudElementPosY10, hudElementPosY11, hudElementScaleY10,
                    hudElementScaleY11, settingsRootLayout);
        }
        // The resource name, not the raw integer, goes into the message, so the failing view can
        // be read from the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
