/*
 * Shows one server's details and lets the user connect, toggle it as a favorite or close the
 * panel. onCreate reads the ServerInfo stored under the "server" argument, which
 * ShowServerClickListener supplies. onCreateView then inflates the layout and verifies its views,
 * fills the texts from that server and AppSettings, and chooses password visibility and favorite
 * styling. Last, it attaches a ServerActionClickListener with codes 0, 1 and 2.
 * HideKeyboardOnFocusListener is a shared object that this fragment and AddServerFragment both use
 * on their text fields.
 */
package app.info

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.databinding.OpenServerBinding
import app.favorites.FavoritesStore
import app.favorites.ServerInfo
import app.settings.AppSettings
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R
import ui.animation.ShrinkTouchListener

class OpenServerFragment : Fragment() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    lateinit var binding: OpenServerBinding
    lateinit var mainActivity: MainActivity
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the view code can
     * read it.
     */
    lateinit var server: ServerInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws NullPointerException when the fragment has no arguments or no "server"
        // entry.
        server = arguments?.getParcelable("server")!!
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainActivity = activity as MainActivity
        val view = inflater.inflate(R.layout.fragment_open_server, container, false)

        // Looks up a view of the layout and fails with the id's resource name when it is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Discarded lookups like this one only make a layout missing that view fail early.
        findRequired<ConstraintLayout>(R.id.buttons_layout)
        val close = findRequired<ImageView>(R.id.close)
        val community = findRequired<TextView>(R.id.community)
        findRequired<ConstraintLayout>(R.id.community_layout)
        findRequired<TextView>(R.id.community_title)
        val connect = findRequired<ConstraintLayout>(R.id.connect)
        findRequired<ConstraintLayout>(R.id.data_layout)
        findRequired<ImageView>(R.id.divider_title5)
        val favorite = findRequired<ConstraintLayout>(R.id.favorite)
        val favoriteIcon = findRequired<ImageView>(R.id.favorite_icon)
        val favoriteText = findRequired<TextView>(R.id.favorite_text)
        findRequired<Guideline>(R.id.guideline)
        val ip = findRequired<TextView>(R.id.ip)
        findRequired<ConstraintLayout>(R.id.ip_layout)
        findRequired<TextView>(R.id.ip_title)
        val language = findRequired<TextView>(R.id.language)
        findRequired<ConstraintLayout>(R.id.language_layout)
        findRequired<TextView>(R.id.language_title)
        val mode = findRequired<TextView>(R.id.mode)
        findRequired<ConstraintLayout>(R.id.mode_layout)
        findRequired<TextView>(R.id.mode_title)
        findRequired<ImageView>(R.id.play_icon)
        val playerNickname = findRequired<EditText>(R.id.player_nickname)
        val players = findRequired<TextView>(R.id.players)
        findRequired<ConstraintLayout>(R.id.players_layout)
        val playersMax = findRequired<TextView>(R.id.players_max)
        findRequired<TextView>(R.id.players_separator)
        findRequired<TextView>(R.id.players_title)
        val serverName = findRequired<TextView>(R.id.server)
        val serverPassword = findRequired<EditText>(R.id.server_password)
        // Arguments are positional, and many are TextViews, so swapping two of them would still
        // compile but show data in the wrong view.
        binding = OpenServerBinding(
            view as ConstraintLayout, close, community, connect, favorite, favoriteIcon, favoriteText,
            ip, language, mode, playerNickname, players, playersMax, serverName, serverPassword
        )

        binding.playerNickname.onFocusChangeListener = HideKeyboardOnFocusListener
        binding.serverPassword.onFocusChangeListener = HideKeyboardOnFocusListener

        // Prefills the nickname from AppSettings, so each server panel starts with the same saved
        // value.
        binding.playerNickname.setText(AppSettings.nickname)
        binding.server.text = server.name
        // The view named ip shows the server's apiKey value.
        binding.ip.text = server.apiKey
        // The counts are turned into strings, because an Int handed to TextView.setText is read as
        // a string resource id; for example 12 and 100 show as "12" and "100" in their separate
        // views.
        binding.players.text = server.onlinePlayers.toString()
        binding.playersMax.text = server.maxPlayers.toString()
        binding.mode.text = server.serverMode
        binding.language.text = server.serverLanguage
        binding.community.text = server.serverUrl

        // A bitwise test: the field is shown when flags shares any set bit with primaryCode. With
        // flags 5 and primaryCode 1, 5 and 1 gives 1, so it is visible; with flags 4 it gives 0,
        // so it is hidden.
        if (server.flags.and(server.primaryCode) != 0) {
            binding.serverPassword.setText(AppSettings.password)
            binding.serverPassword.visibility = View.VISIBLE
        }else{
            // GONE also frees the field's space in the layout, unlike INVISIBLE.
            binding.serverPassword.visibility = View.GONE
        }

        // Favorites are looked up by apiKey, and the state is read only once, when the view is
        // built.
        val isFav = FavoritesStore.contains(server.apiKey)
        if(isFav){
            // A saved favorite shows the filled star and the delete text, and any other server
            // shows the empty star and the add text.
            binding.favoriteIcon.setImageResource(R.drawable.ic_star_on)
            binding.favoriteText.text = resources.getText(R.string.server_delete)
        }else{
            binding.favoriteIcon.setImageResource(R.drawable.ic_star_off)
            binding.favoriteText.text = resources.getText(R.string.server_favorites)
        }

        binding.connect.setOnTouchListener(ShrinkTouchListener(requireContext(), binding.connect))
        // Each button gets its own ShrinkTouchListener and a ServerActionClickListener that
        // carries this fragment and a distinct code: 0 for connect, 1 for favorite, 2 for close.
        binding.connect.setOnClickListener(ServerActionClickListener(this, 0))

        binding.favorite.setOnTouchListener(ShrinkTouchListener(requireContext(), binding.favorite))
        binding.favorite.setOnClickListener(ServerActionClickListener(this, 1))

        binding.close.setOnTouchListener(ShrinkTouchListener(requireContext(), binding.close))
        binding.close.setOnClickListener(ServerActionClickListener(this, 2))

        return view
    }

    /**
     * Holds no state, so this one instance can serve every field in both fragments.
     */
    object HideKeyboardOnFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Only losing focus hides the keyboard; gaining focus leaves it as it is.
            if (!hasFocus) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the token of the view's own window, with 0 for no extra flags.
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }
}
