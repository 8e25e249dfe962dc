/*
 * Runs one of three click actions chosen by mode, casting target to the type that mode needs. Mode
 * 0 copies the bundled "samp" asset into samp_client.apk under Logger.externalDir and starts an
 * install view for it. Mode 1 opens AddServerFragment in main_layout with a back-stack entry. Any
 * other mode shows a delete confirmation whose "yes" goes to DialogClickListener with mode 1.
 */
package app.info

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import app.util.Logger
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R
import java.io.File
import java.io.FileOutputStream

/**
 * Mode fixes the target type: 0 expects InfoFragment, 1 a View, and anything else
 * SettingsFragment; another type fails the cast.
 */
class ClickHandler(val mode: Int, val target: Any) : View.OnClickListener {
	public override fun onClick(view: View) {
		when (mode) {
			0 -> {
				val fragment: InfoFragment = target as InfoFragment

				val activity = fragment.requireActivity() as MainActivity

				val apk = File(Logger.externalDir, "samp_client.apk")

				val assetManager = activity.applicationContext.assets

				// Copies in 1024-byte chunks. Any exception is only printed, so the broadcast and
				// install intent below still run after a failed or partial copy.
				fun copyFile(assetName: String, filePath: String) {
					try {
						val inputStream = assetManager.open(assetName)
						val outputFile = File(filePath)

						outputFile.createNewFile()

						val outputStream = FileOutputStream(filePath)
						val buffer = ByteArray(1024)

						var length: Int
						while (inputStream.read(buffer).also { length = it } != -1) {
							outputStream.write(buffer, 0, length)
						}

						inputStream.close()
						outputStream.flush()
						outputStream.close()
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				copyFile("samp", apk.toString())
				val installIntent = Intent(Intent.ACTION_VIEW)
				installIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					installIntent.data = FileProvider.getUriForFile(activity.applicationContext, "mobile.leakapk.launcher.provider", apk)
				} else {
					installIntent.setDataAndType(Uri.parse("file://$apk"), "application/vnd.android.package-archive")
				}

				activity.sendBroadcast(installIntent)
				// The result comes back to the activity under request code 228.
				activity.startActivityForResult(installIntent, 228)
			}
			1 -> {
				val view: View = target as View

				val addServerFragment: Fragment = AddServerFragment()
				addServerFragment.arguments = Bundle()
				addServerFragment.enterTransition = Fade()
				val activity = view.context as MainActivity
				val fragmentManager = activity.supportFragmentManager
				val fragmentTransaction = fragmentManager.beginTransaction()
				// replace drops whatever fragment currently sits in main_layout, and Back restores
				// it.
				fragmentTransaction.replace(R.id.main_layout, addServerFragment)
				// add the transaction to the back stack without a name
				fragmentTransaction.addToBackStack(null)
				fragmentTransaction.commit()
			}
			else -> {
				val fragment: Fragment = target as SettingsFragment

				val builder = AlertDialog.Builder(fragment.requireContext())
				builder.setMessage(fragment.resources.getText(R.string.delete_game_request))
				builder.setPositiveButton(fragment.resources.getText(R.string.yes), DialogClickListener(1, fragment))
				builder.setNegativeButton(fragment.resources.getText(R.string.no), null)
				val dialog = builder.create()
				// With both settings off, the dialog closes only through its buttons. "No" has no
				// listener, so it only dismisses.
				dialog.setCanceledOnTouchOutside(false)
				dialog.setCancelable(false)
				dialog.show()
			}
		}
	}
}
