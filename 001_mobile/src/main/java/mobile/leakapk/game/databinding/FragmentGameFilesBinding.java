/*
 * Exposes the three buttons and the path text field of the fragment_game_files layout as typed
 * final fields under a ConstraintLayout root. The inflate overloads create the view tree and route
 * its root through bind. bind resolves the children in order, buttons first and currentPath last,
 * and throws NullPointerException naming the first missing one. Otherwise it constructs the
 * binding. The private constructor guarantees that every instance went through those checks.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class FragmentGameFilesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonClose;

    @NonNull
    public final Button buttonResetPath;

    @NonNull
    public final Button buttonSelectNewPath;

    @NonNull
    public final EditText currentPath;

    private FragmentGameFilesBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonClose, @NonNull Button buttonResetPath,
            @NonNull Button buttonSelectNewPath, @NonNull EditText currentPath) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.buttonResetPath = buttonResetPath;
        this.buttonSelectNewPath = buttonSelectNewPath;
        this.currentPath = currentPath;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGameFilesBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to calling the full overload with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGameFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the result is always this layout's root; if a
        // parent was given, it still shapes the layout params.
        View root = inflater.inflate(R.layout.fragment_game_files, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but no parent was supplied.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGameFilesBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // id always holds the id currently being resolved, so a break carries the missing one
            // out of the block. With buttonResetPath and currentPath both absent, buttonResetPath
            // is reported.
            id = R.id.buttonClose;
            Button buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.buttonResetPath;
            Button buttonResetPath = ViewBindings.findChildViewById(rootView, id);
            if (buttonResetPath == null) {
                break missingId;
            }

            id = R.id.buttonSelectNewPath;
            Button buttonSelectNewPath = ViewBindings.findChildViewById(rootView, id);
            if (buttonSelectNewPath == null) {
                break missingId;
            }

            id = R.id.currentPath;
            EditText currentPath = ViewBindings.findChildViewById(rootView, id);
            if (currentPath == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after every child was found; any other
            // root type throws ClassCastException here.
            return new FragmentGameFilesBinding((ConstraintLayout) rootView, buttonClose,
                    buttonResetPath, buttonSelectNewPath, currentPath);
        }
        // The message uses the resource name of the missing id rather than its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
