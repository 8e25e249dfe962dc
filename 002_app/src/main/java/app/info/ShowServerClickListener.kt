/*
 * Opens the details panel for the server in a tapped list row. It stores the ServerInfo under the
 * "server" key that OpenServerFragment.onCreate reads, then swaps that fragment into the main
 * layout with a fade.
 */
package app.info

import android.os.Bundle
import android.view.View

import androidx.transition.Fade

import app.favorites.ServerInfo
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R

class ShowServerClickListener(
    private val server: ServerInfo,
    private val holder: ServerListAdapter.ServerViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = OpenServerFragment()
        val bundle = Bundle()
        // The key has to match the one OpenServerFragment.onCreate reads, or its !! throws.
        bundle.putParcelable("server", server)
        fragment.arguments = bundle
        fragment.enterTransition = Fade()
        // The row's context has to be a MainActivity, or this cast throws.
        val activity = holder.rootView.context as MainActivity

        // Puts the fragment into the main layout, adds the transaction to the back stack and commits it
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Any fragment now in main_layout is removed and the new one takes its place.
        transaction.replace(R.id.main_layout, fragment)
        // With no name given, Back pops this entry and brings back the earlier fragment.
        transaction.addToBackStack(null)
        // commit runs the change later, on the main thread, and throws IllegalStateException if
        // the activity state is already saved.
        transaction.commit()
    }
}
