/*
 * Holds fourteen views of one inflated server page in public final fields set once by the
 * constructor, and getRoot hands back the outer constraint layout that contains them.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of fragment_open_server that OpenServerFragment and its click listener use.
 */
public final class OpenServerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView close;
    public final TextView community;
    public final ConstraintLayout connect;
    public final ConstraintLayout favorite;
    public final ImageView favoriteIcon;
    public final TextView favoriteText;
    public final TextView ip;
    public final TextView language;
    public final TextView mode;
    public final EditText playerNickname;
    public final TextView players;
    public final TextView playersMax;
    public final TextView server;
    public final EditText serverPassword;

    /**
     * Parameters are positional and eight of them are TextView, so swapping two of those still
     * compiles and silently binds the wrong view; callers must keep this order.
     */
    public OpenServerBinding(ConstraintLayout rootView, ImageView close, TextView community,
            ConstraintLayout connect, ConstraintLayout favorite, ImageView favoriteIcon,
            TextView favoriteText, TextView ip, TextView language, TextView mode,
            EditText playerNickname, TextView players, TextView playersMax, TextView server,
            EditText serverPassword) {
        this.rootView = rootView;
        this.close = close;
        this.community = community;
        this.connect = connect;
        this.favorite = favorite;
        this.favoriteIcon = favoriteIcon;
        this.favoriteText = favoriteText;
        this.ip = ip;
        this.language = language;
        this.mode = mode;
        this.playerNickname = playerNickname;
        this.players = players;
        this.playersMax = playersMax;
        this.server = server;
        this.serverPassword = serverPassword;
    }

    /**
     * Returns the same root passed to the constructor, never a new view.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
