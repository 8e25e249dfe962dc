/*
 * Inflates the add-server panel, checks that each view the layout is expected to hold exists, and
 * wraps the needed ones in an AddServerBinding. The add button and the close icon both get an
 * AddServerClickListener built with this fragment and a state code: DEFAULT_STATE for add and 1
 * for close. onCreateView sets binding and mainActivity before any listener is attached, so a
 * click can only reach them once they are set.
 */
package app.info

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.databinding.AddServerBinding
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R
import ui.animation.ShrinkTouchListener

class AddServerFragment : Fragment() {

    companion object {
        /**
         * The state code given to the add button's click listener, while close passes the literal
         * 1.
         */
        const val DEFAULT_STATE = 0
    }

    lateinit var binding: AddServerBinding
    lateinit var mainActivity: MainActivity

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = activity as MainActivity
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_server_add, container, false)

        // Looks up a view of the layout and fails with the id's resource name when it is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val addServerToFavorites = findRequired<Button>(R.id.add_server_to_favorites)
        val close = findRequired<ImageView>(R.id.close)
        // The result is discarded, so the lookup only makes a missing view fail here, at creation.
        findRequired<ImageView>(R.id.divider_title5)
        val playerNickname = findRequired<EditText>(R.id.player_nickname)
        findRequired<TextView>(R.id.textView)
        // The root cast throws if the layout's top view is not a ConstraintLayout.
        binding = AddServerBinding(view as ConstraintLayout, addServerToFavorites, close, playerNickname)

        // Reuses the stateless listener from OpenServerFragment, so leaving the nickname field
        // closes the soft keyboard.
        binding.playerNickname.setOnFocusChangeListener(OpenServerFragment.HideKeyboardOnFocusListener)

        binding.addServerToFavorites.setOnTouchListener(
            ShrinkTouchListener(
                requireContext(),
                binding.addServerToFavorites
            )
        )
        binding.addServerToFavorites.setOnClickListener(
            AddServerClickListener(
                this,
                DEFAULT_STATE
            )
        )

        binding.close.setOnClickListener(AddServerClickListener(this, 1))

        return view
    }
}
