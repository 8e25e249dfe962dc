/*
 * Holds typed references to every view in the fragment_open_server layout, so callers use fields
 * instead of repeated lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_open_server and passes it to bind. bind finds each required child by ID in a
 * fixed order and stops at the first missing one with a NullPointerException that names that ID.
 * Only when all thirty children are found does bind call the private constructor, so every public
 * field of an instance is non-null. The root must itself be a ConstraintLayout, which getRoot
 * returns unchanged.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

/**
 * Public fields are final and set once in the constructor; nothing here refreshes them, so they
 * stay tied to the views found by the bind call that created this instance.
 */
public final class FragmentOpenServerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout buttonsLayout;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView community;

    @NonNull
    public final ConstraintLayout communityLayout;

    @NonNull
    public final TextView communityTitle;

    @NonNull
    public final ConstraintLayout connect;

    @NonNull
    public final ConstraintLayout dataLayout;

    @NonNull
    public final ImageView dividerTitle5;

    @NonNull
    public final ConstraintLayout favorite;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final TextView favoriteText;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView ip;

    @NonNull
    public final ConstraintLayout ipLayout;

    @NonNull
    public final TextView ipTitle;

    @NonNull
    public final TextView language;

    @NonNull
    public final ConstraintLayout languageLayout;

    @NonNull
    public final TextView languageTitle;

    @NonNull
    public final TextView mode;

    @NonNull
    public final ConstraintLayout modeLayout;

    @NonNull
    public final TextView modeTitle;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final EditText playerNickname;

    @NonNull
    public final TextView players;

    @NonNull
    public final ConstraintLayout playersLayout;

    @NonNull
    public final TextView playersMax;

    @NonNull
    public final TextView playersSeparator;

    @NonNull
    public final TextView playersTitle;

    @NonNull
    public final TextView server;

    @NonNull
    public final EditText serverPassword;

    /**
     * Only bind calls this, after checking that every argument is non-null, so the constructor
     * does no checks of its own. The argument order must match the call in bind exactly: many
     * arguments share a type, and a swap would still compile but wire the wrong view to a field.
     */
    private FragmentOpenServerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout buttonsLayout, @NonNull ImageView close,
            @NonNull TextView community, @NonNull ConstraintLayout communityLayout,
            @NonNull TextView communityTitle, @NonNull ConstraintLayout connect,
            @NonNull ConstraintLayout dataLayout, @NonNull ImageView dividerTitle5,
            @NonNull ConstraintLayout favorite, @NonNull ImageView favoriteIcon,
            @NonNull TextView favoriteText, @NonNull Guideline guideline, @NonNull TextView ip,
            @NonNull ConstraintLayout ipLayout, @NonNull TextView ipTitle,
            @NonNull TextView language, @NonNull ConstraintLayout languageLayout,
            @NonNull TextView languageTitle, @NonNull TextView mode,
            @NonNull ConstraintLayout modeLayout, @NonNull TextView modeTitle,
            @NonNull ImageView playIcon, @NonNull EditText playerNickname, @NonNull TextView players,
            @NonNull ConstraintLayout playersLayout, @NonNull TextView playersMax,
            @NonNull TextView playersSeparator, @NonNull TextView playersTitle,
            @NonNull TextView server, @NonNull EditText serverPassword) {
        this.rootView = rootView;
        this.buttonsLayout = buttonsLayout;
        this.close = close;
        this.community = community;
        this.communityLayout = communityLayout;
        this.communityTitle = communityTitle;
        this.connect = connect;
        this.dataLayout = dataLayout;
        this.dividerTitle5 = dividerTitle5;
        this.favorite = favorite;
        this.favoriteIcon = favoriteIcon;
        this.favoriteText = favoriteText;
        this.guideline = guideline;
        this.ip = ip;
        this.ipLayout = ipLayout;
        this.ipTitle = ipTitle;
        this.language = language;
        this.languageLayout = languageLayout;
        this.languageTitle = languageTitle;
        this.mode = mode;
        this.modeLayout = modeLayout;
        this.modeTitle = modeTitle;
        this.playIcon = playIcon;
        this.playerNickname = playerNickname;
        this.players = players;
        this.playersLayout = playersLayout;
        this.playersMax = playersMax;
        this.playersSeparator = playersSeparator;
        this.playersTitle = playersTitle;
        this.server = server;
        this.serverPassword = serverPassword;
    }

    /**
     * Returns the view that was passed to bind, cast to ConstraintLayout; it is never replaced
     * after construction.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Kept private and exposed only through getRoot, so the override can return the narrower
     * ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Passes no parent, so the layout's root has no parent to build its layout parameters from,
     * and LayoutInflater ignores the layout_ attributes on the root element.
     */
    @NonNull
    public static FragmentOpenServerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentOpenServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, even when asked to. Passing parent still lets
        // LayoutInflater create layout parameters for root from it. Attaching separately means
        // root, not parent, is the view that bind receives, because inflate with attach set would
        // return the parent.
        View root = inflater.inflate(R.layout.fragment_open_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child still throws even though root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Works on any view tree that is already inflated, not only one from inflate. The view must be
     * a ConstraintLayout, and every required ID must be present among its descendants.
     */
    @NonNull
    public static FragmentOpenServerBinding bind(@NonNull View rootView) {
        // id holds the ID currently being looked up, so when the labelled block is left early it
        // still names the lookup that failed.
        int id;
        // Each lookup breaks out of this labelled block at the first null and skips the rest. For
        // example, if close is absent, id equals R.id.close when control reaches the error code
        // below, and no later views are searched.
        missingId: {
            id = R.id.buttons_layout;
            // findChildViewById searches below rootView, not rootView itself. The result is cast
            // to the declared type at this assignment, so a view with this ID but a different
            // class throws ClassCastException instead of breaking out.
            ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.community;
            TextView community = ViewBindings.findChildViewById(rootView, id);
            if (community == null) {
                break missingId;
            }

            id = R.id.community_layout;
            ConstraintLayout communityLayout = ViewBindings.findChildViewById(rootView, id);
            if (communityLayout == null) {
                break missingId;
            }

            id = R.id.community_title;
            TextView communityTitle = ViewBindings.findChildViewById(rootView, id);
            if (communityTitle == null) {
                break missingId;
            }

            id = R.id.connect;
            ConstraintLayout connect = ViewBindings.findChildViewById(rootView, id);
            if (connect == null) {
                break missingId;
            }

            id = R.id.data_layout;
            ConstraintLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
            if (dataLayout == null) {
                break missingId;
            }

            id = R.id.divider_title5;
            ImageView dividerTitle5 = ViewBindings.findChildViewById(rootView, id);
            if (dividerTitle5 == null) {
                break missingId;
            }

            id = R.id.favorite;
            ConstraintLayout favorite = ViewBindings.findChildViewById(rootView, id);
            if (favorite == null) {
                break missingId;
            }

            id = R.id.favorite_icon;
            ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (favoriteIcon == null) {
                break missingId;
            }

            id = R.id.favorite_text;
            TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
            if (favoriteText == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.ip;
            TextView ip = ViewBindings.findChildViewById(rootView, id);
            if (ip == null) {
                break missingId;
            }

            id = R.id.ip_layout;
            ConstraintLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
            if (ipLayout == null) {
                break missingId;
            }

            id = R.id.ip_title;
            TextView ipTitle = ViewBindings.findChildViewById(rootView, id);
            if (ipTitle == null) {
                break missingId;
            }

            id = R.id.language;
            TextView language = ViewBindings.findChildViewById(rootView, id);
            if (language == null) {
                break missingId;
            }

            id = R.id.language_layout;
            ConstraintLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
            if (languageLayout == null) {
                break missingId;
            }

            id = R.id.language_title;
            TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
            if (languageTitle == null) {
                break missingId;
            }

            id = R.id.mode;
            TextView mode = ViewBindings.findChildViewById(rootView, id);
            if (mode == null) {
                break missingId;
            }

            id = R.id.mode_layout;
            ConstraintLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
            if (modeLayout == null) {
                break missingId;
            }

            id = R.id.mode_title;
            TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
            if (modeTitle == null) {
                break missingId;
            }

            id = R.id.play_icon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.player_nickname;
            EditText playerNickname = ViewBindings.findChildViewById(rootView, id);
            if (playerNickname == null) {
                break missingId;
            }

            id = R.id.players;
            TextView players = ViewBindings.findChildViewById(rootView, id);
            if (players == null) {
                break missingId;
            }

            id = R.id.players_layout;
            ConstraintLayout playersLayout = ViewBindings.findChildViewById(rootView, id);
            if (playersLayout == null) {
                break missingId;
            }

            id = R.id.players_max;
            TextView playersMax = ViewBindings.findChildViewById(rootView, id);
            if (playersMax == null) {
                break missingId;
            }

            id = R.id.players_separator;
            TextView playersSeparator = ViewBindings.findChildViewById(rootView, id);
            if (playersSeparator == null) {
                break missingId;
            }

            id = R.id.players_title;
            TextView playersTitle = ViewBindings.findChildViewById(rootView, id);
            if (playersTitle == null) {
                break missingId;
            }

            id = R.id.server;
            TextView server = ViewBindings.findChildViewById(rootView, id);
            if (server == null) {
                break missingId;
            }

            id = R.id.server_password;
            EditText serverPassword = ViewBindings.findChildViewById(rootView, id);
            if (serverPassword == null) {
                break missingId;
            }

            // Reached only when all thirty lookups succeed. The root cast throws
            // ClassCastException if the root is not a ConstraintLayout, and that happens only
            // after every child check has passed.
            return new FragmentOpenServerBinding((ConstraintLayout) rootView, buttonsLayout, close,
                    community, communityLayout, communityTitle, connect, dataLayout, dividerTitle5,
                    favorite, favoriteIcon, favoriteText, guideline, ip, ipLayout, ipTitle,
                    language, languageLayout, languageTitle, mode, modeLayout, modeTitle, playIcon,
                    playerNickname, players, playersLayout, playersMax, playersSeparator,
                    playersTitle, server, serverPassword);
        }
        // getResourceName gives the full package:type/entry name of the failed ID, so the message
        // ends in id/close when close is the missing view. It would itself throw
        // Resources.NotFoundException for an ID unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the NonNull return promise, and callers can
        // never get a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
