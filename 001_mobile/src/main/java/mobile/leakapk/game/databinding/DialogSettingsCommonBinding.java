/*
 * Binds the views of the dialog_settings_common layout to typed final fields, so callers can reach
 * them without repeated id lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each required child in a fixed order, fails on the first one
 * missing, and otherwise passes them all to the private constructor. Because the constructor is
 * private, every instance comes from bind and has every field filled. settingsRootLayout is not
 * looked up: it is the root view itself, so it and getRoot return the same object.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

/**
 * The fields are final and set once, so a binding stays tied to the one view tree it was built
 * from; a new tree needs a new call to bind.
 */
public final class DialogSettingsCommonBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final SeekBar FOV;

    @NonNull
    public final SeekBar FPS;

    @NonNull
    public final SeekBar MicroVolume;

    @NonNull
    public final SeekBar SpeakerVolume;

    @NonNull
    public final LinearLayoutCompat settingsRootLayout;

    @NonNull
    public final SwitchCompat switchAndroidKeyboard;

    @NonNull
    public final SwitchCompat switchCutout;

    @NonNull
    public final SwitchCompat switchDialog;

    @NonNull
    public final SwitchCompat switchFpsCounter;

    @NonNull
    public final SwitchCompat switchSpeechradio;

    @NonNull
    public final AppCompatTextView textFOV;

    @NonNull
    public final AppCompatTextView textFPS;

    /**
     * Stores the references as given and checks nothing itself; bind has already proved each one
     * non-null before calling here.
     */
    private DialogSettingsCommonBinding(@NonNull LinearLayoutCompat rootView, @NonNull SeekBar FOV,
            @NonNull SeekBar FPS, @NonNull SeekBar MicroVolume, @NonNull SeekBar SpeakerVolume,
            @NonNull LinearLayoutCompat settingsRootLayout,
            @NonNull SwitchCompat switchAndroidKeyboard, @NonNull SwitchCompat switchCutout,
            @NonNull SwitchCompat switchDialog, @NonNull SwitchCompat switchFpsCounter,
            @NonNull SwitchCompat switchSpeechradio, @NonNull AppCompatTextView textFOV,
            @NonNull AppCompatTextView textFPS) {
        this.rootView = rootView;
        this.FOV = FOV;
        this.FPS = FPS;
        this.MicroVolume = MicroVolume;
        this.SpeakerVolume = SpeakerVolume;
        this.settingsRootLayout = settingsRootLayout;
        this.switchAndroidKeyboard = switchAndroidKeyboard;
        this.switchCutout = switchCutout;
        this.switchDialog = switchDialog;
        this.switchFpsCounter = switchFpsCounter;
        this.switchSpeechradio = switchSpeechradio;
        this.textFOV = textFOV;
        this.textFPS = textFPS;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSettingsCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout params from a parent and
        // stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSettingsCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false; a given parent still lets the inflater build
        // matching layout params for the root. Attaching by hand below means bind receives the
        // layout's own root, not the parent that inflate returns when it attaches.
        View root = inflater.inflate(R.layout.dialog_settings_common, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSettingsCommonBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each id is stored before its lookup, so a break leaves id naming the view that was
            // not found. The order decides which view is reported when several are missing: with
            // both FPS and textFOV absent, the message names FPS.
            id = R.id.FOV;
            SeekBar FOV = ViewBindings.findChildViewById(rootView, id);
            if (FOV == null) {
                break missingId;
            }

            id = R.id.FPS;
            SeekBar FPS = ViewBindings.findChildViewById(rootView, id);
            if (FPS == null) {
                break missingId;
            }

            id = R.id.MicroVolume;
            SeekBar MicroVolume = ViewBindings.findChildViewById(rootView, id);
            if (MicroVolume == null) {
                break missingId;
            }

            id = R.id.SpeakerVolume;
            SeekBar SpeakerVolume = ViewBindings.findChildViewById(rootView, id);
            if (SpeakerVolume == null) {
                break missingId;
            }

            // The root itself serves as settingsRootLayout. If the root is not a
            // LinearLayoutCompat, this cast throws ClassCastException, and only after the four
            // seek bars above were found.
            LinearLayoutCompat settingsRootLayout = (LinearLayoutCompat) rootView;

            id = R.id.switch_android_keyboard;
            SwitchCompat switchAndroidKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (switchAndroidKeyboard == null) {
                break missingId;
            }

            id = R.id.switch_cutout;
            SwitchCompat switchCutout = ViewBindings.findChildViewById(rootView, id);
            if (switchCutout == null) {
                break missingId;
            }

            id = R.id.switch_dialog;
            SwitchCompat switchDialog = ViewBindings.findChildViewById(rootView, id);
            if (switchDialog == null) {
                break missingId;
            }

            id = R.id.switch_fps_counter;
            SwitchCompat switchFpsCounter = ViewBindings.findChildViewById(rootView, id);
            if (switchFpsCounter == null) {
                break missingId;
            }

            id = R.id.switch_speechradio;
            SwitchCompat switchSpeechradio = ViewBindings.findChildViewById(rootView, id);
            if (switchSpeechradio == null) {
                break missingId;
            }

            id = R.id.textFOV;
            AppCompatTextView textFOV = ViewBindings.findChildViewById(rootView, id);
            if (textFOV == null) {
                break missingId;
            }

            id = R.id.textFPS;
            AppCompatTextView textFPS = ViewBindings.findChildViewById(rootView, id);
            if (textFPS == null) {
                break missingId;
            }

            return new DialogSettingsCommonBinding((LinearLayoutCompat) rootView, FOV, FPS,
                    MicroVolume, SpeakerVolume, settingsRootLayout, switchAndroidKeyboard,
                    switchCutout, switchDialog, switchFpsCounter, switchSpeechradio, textFOV,
                    textFPS);
        }
        // getResourceName turns the numeric id into its full name of the form package:type/entry,
        // so when that switch is missing the message ends in id/switch_cutout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
