/*
 * Holds the root layout and four child views, all passed in already found. The constructor only
 * stores them and getRoot returns the root, so the binding stays tied to that one view tree.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of fragment_information_page that InfoFragment changes with the game status.
 */
public final class InfoPageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView statusImage;
    public final ConstraintLayout statusLayout;
    public final TextView statusText;
    public final Button updateClient;

    /**
     * rootView and statusLayout share a type, so swapping those two arguments still compiles but
     * binds the wrong view.
     */
    public InfoPageBinding(ConstraintLayout rootView, ImageView statusImage,
            ConstraintLayout statusLayout, TextView statusText, Button updateClient) {
        this.rootView = rootView;
        this.statusImage = statusImage;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.updateClient = updateClient;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
