package app.info

import android.os.Bundle
import android.view.View

import androidx.fragment.app.BackStackRecord

import app.favorites.ServerInfo2
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R

/**
 * Opens OpenServerFragment for the server of the clicked row.
 */
class ShowServerClickListener(
    private val server: ServerInfo2,
    private val holder: ServerAdapter.ServerViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = OpenServerFragment()
        val bundle = Bundle()
        // This key must match the one OpenServerFragment reads.
        bundle.putParcelable("server", server)
        mobile.leakapk.launcher.R(bundle)
        fragment.f().i = v0.d()
        // The row's context must be a MainActivity, or this cast throws ClassCastException.
        val activity = holder.rootView.context as MainActivity

        // Puts the fragment into the main layout, adds the transaction to the back stack and commits it
        val transaction = BackStackRecord(activity.n())
        transaction.doAddOp(R.id.main_layout, fragment, null, 2)
        if (!transaction.h) {
            throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
        }
        transaction.g = true
        transaction.i = null
        transaction.d(false)
    }
}
