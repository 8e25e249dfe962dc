/*
 * Holds the close icon, the add button and the key text field found in one inflated layout, with
 * getRoot returning the constraint layout that contains them.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of fragment_server_add that AddServerFragment uses; player_nickname holds the API key.
 */
public final class AddServerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button addServerToFavorites;
    public final ImageView close;
    public final EditText playerNickname;

    /**
     * Fields are set once here with no null checks, so the caller must pass views it has already
     * found.
     */
    public AddServerBinding(ConstraintLayout rootView, Button addServerToFavorites, ImageView close,
            EditText playerNickname) {
        this.rootView = rootView;
        this.addServerToFavorites = addServerToFavorites;
        this.close = close;
        this.playerNickname = playerNickname;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
