/*
 * Performs one of three MainActivity updates chosen by mode. Mode 0 removes the GL surface view
 * from rlRoot, which touches views directly. The other modes find ServersPageFragment and
 * sleep-poll until it is added, blocking the calling thread meanwhile. They then post a reload of
 * the ServerListFragment page at position 0 or 1 to that list's RecyclerView.
 */
package app.launcher.tasks

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.info.ServerListFragment
import app.info.ServersPageFragment
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R

class MainActivityTask(val activity: MainActivity, val mode: Int) : Runnable {
	public override fun run() {
		when (mode) {
			0 -> {
				val parent = activity.findViewById<RelativeLayout>(R.id.rlRoot)
				// The surface view is looked up by its own id inside the activity's layout before
				// it is removed from the parent.
				parent.removeView(activity.findViewById<View?>(activity.glSurfaceView.id))
			}
			1 -> {
				for (fragment in activity.supportFragmentManager.fragments) {
					if ((fragment is ServersPageFragment)) {
						// Polls once a second until isAdded() is true; an interrupt is printed and
						// polling carries on.
						while (!fragment.isAdded) {
							try {
								Thread.sleep(1000)
							} catch (e: InterruptedException) {
								e.printStackTrace()
							}
						}
						for (child in fragment.childFragmentManager.fragments) {
							if ((child is ServerListFragment)) {
								// requireView throws when the page has no view, so this check
								// skips pages whose view is not created yet.
								if (child.view != null && child.pagePosition == 0) {
									val recyclerView = (child.requireView()
										.findViewById(R.id.list) as RecyclerView)
									// The list is refilled on the UI thread, which its adapter reads it on.
									// Position 0 posts refresh mode 1 here, while the else branch
									// pairs position 1 with mode 0.
									recyclerView.post {
										child.loadServers(recyclerView.context)
										AdapterRefreshTask(recyclerView, 1).run()
									}
								}
							}
						}
					}
				}
			}
			else -> {
				// This branch has no view check. A requireView failure, or any other exception, is
				// swallowed here and ends the whole loop silently.
				try {
					for (fragment in activity.supportFragmentManager.fragments) {
						if ((fragment is ServersPageFragment)) {
							while (!fragment.isAdded) {
								try {
									Thread.sleep(1000)
								} catch (e: InterruptedException) {
									e.printStackTrace()
								}
							}
							for (child in fragment.childFragmentManager.fragments) {
								if ((child is ServerListFragment && child.pagePosition == 1)) {
									val recyclerView = (child.requireView()
										.findViewById(R.id.list) as RecyclerView)
									recyclerView.post {
										child.loadServers(recyclerView.context)
										AdapterRefreshTask(recyclerView, 0).run()
									}
								}
							}
						}
					}
				} catch (exception: Exception) {
				}
			}
		}
	}
}
