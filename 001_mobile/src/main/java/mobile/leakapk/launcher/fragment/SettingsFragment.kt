/*
 * Builds the launcher's settings page, binding each switch and slider to a field of Settings and
 * saving after every change. Each control is first set from the stored value and only then given
 * its listener, so loading the page neither logs nor saves. The two sliders have a few fixed
 * steps, and each step maps to a preset value. The delete and game-files buttons start system or
 * in-app navigation.
 */
package mobile.leakapk.launcher.fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import mobile.leakapk.game.R
import mobile.leakapk.game.databinding.FragmentSettingsPageBinding
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.ui.TouchAnimator
import mobile.leakapk.launcher.util.Utils.Logger
import mobile.leakapk.launcher.util.Utils.Settings

class SettingsFragment : Fragment() {

	private var _binding: FragmentSettingsPageBinding? = null
	/**
	 * Throws if used before onCreateView sets _binding or after onDestroyView clears it.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentSettingsPageBinding.inflate(inflater, container, false)
		// The cast throws if this fragment is hosted by any activity other than MainActivity; the
		// reference is used later by the game-files button to swap fragments.
		val mainActivity = activity as MainActivity

		// The stored flags are nullable, so a null value shows the switch as off, the same as
		// false.
		binding.timestampSwitch.isChecked = Settings.showTimestamp == true
		binding.timestampSwitch.setOnCheckedChangeListener { _, b ->
			Logger.info("Timestamp: $b")
			Settings.showTimestamp = b
			Settings.saveSettings()
		}

		binding.displayfpsSwitch.isChecked = Settings.fpsEnable == true
		binding.displayfpsSwitch.setOnCheckedChangeListener { _, b ->
			Logger.info("Display FPS: $b")
			Settings.fpsEnable = b
			Settings.saveSettings()
		}

		binding.voiceSwitch.isChecked = Settings.voiceChat == true
		binding.voiceSwitch.setOnCheckedChangeListener { _, b ->
			Logger.info("Voice: $b")
			Settings.voiceChat = b
			Settings.saveSettings()
		}

		binding.modifymodeSwitch.isChecked = Settings.modMode == true
		binding.modifymodeSwitch.setOnCheckedChangeListener { _, b ->
			Logger.info("Modify Mode: $b")
			Settings.modMode = b
			Settings.saveSettings()

			// The notice appears only when the mode is turned on, and it cannot be dismissed by
			// back or an outside tap, only by its OK button.
			if (b) {
				val builder = AlertDialog.Builder(requireContext())
				builder.setMessage(this.resources.getText(R.string.modifymode_alert_text))
				builder.setPositiveButton(this.resources.getText(R.string.ok), null)
				val dialog = builder.create()
				dialog.setCanceledOnTouchOutside(false)
				dialog.setCancelable(false)
				dialog.show()
			}
		}

		binding.systemkeyboardSwitch.isChecked = Settings.googleKeyboard == true
		binding.systemkeyboardSwitch.setOnCheckedChangeListener { _, b ->
			Logger.info("System Keyboard: $b")
			Settings.googleKeyboard = b
			Settings.saveSettings()
		}


		// FPS Limit slider
		var tempFPS = Settings.fpsLimit
		binding.fpslimitText.setText(tempFPS.toString())
		// Throws if fpsLimit is null. A stored value is rounded down to the nearest step, so 100
		// puts the bar on step 3, which saves as 90 once the user releases the bar. Below 30 gives
		// step 0, which saves as 20. The label keeps the raw "100" because this progress is set
		// before the listener exists.
		binding.fpslimitBar.progress = if (Settings.fpsLimit!! >= 240) 5 else if (Settings.fpsLimit!! >= 144) 4 else if (Settings.fpsLimit!! >= 90) 3 else if (Settings.fpsLimit!! >= 60) 2 else if (Settings.fpsLimit!! >= 30) 1 else 0
		binding.fpslimitBar.setOnSeekBarChangeListener(object :
			SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				tempFPS = progress
				// Maps steps 0 to 5 onto 20, 30, 60, 90, 144 and 240 frames; any other step falls
				// back to 20, the same as step 0.
				binding.fpslimitText.setText(when (tempFPS) { 0 -> 20; 1 -> 30; 2 -> 60; 3 -> 90; 4 -> 144; 5 -> 240; else -> 20 }.toString())
			}

			override fun onStartTrackingTouch(seekBar: SeekBar) {}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				// Saves only when the drag ends, so intermediate positions update the label
				// without writing settings. The bar's own step is read, since a touch without a
				// move leaves tempFPS at the stored fps value.
				Settings.fpsLimit = when (seekBar.progress) { 0 -> 20; 1 -> 30; 2 -> 60; 3 -> 90; 4 -> 144; 5 -> 240; else -> 20 }
				Settings.saveSettings()
			}
		})


		// Chat lines limit slider
		var tempChatLines = Settings.chatLines
		binding.chatStringsText.setText(tempChatLines.toString())
		// Throws if chatLines is null. For example, 12 puts the bar on step 2 but still shows "12"
		// until the bar moves. Values under 5 land on step 0, which saves as 5, the same as step
		// 1.
		binding.chatStringsBar.progress = if (Settings.chatLines!! >= 15) 3 else if (Settings.chatLines!! >= 10) 2 else if (Settings.chatLines!! >= 5) 1 else 0
		binding.chatStringsBar.setOnSeekBarChangeListener(object :
			SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				tempChatLines = progress
				binding.chatStringsText.setText(when (tempChatLines) { 1 -> 5; 2 -> 10; 3 -> 15; else -> 5 }.toString())
			}

			override fun onStartTrackingTouch(seekBar: SeekBar) {}

			// As with the fps bar, the value is saved only on release and is taken from the bar's
			// current step.
			override fun onStopTrackingTouch(seekBar: SeekBar) {
				Settings.chatLines = when (seekBar.progress) { 1 -> 5; 2 -> 10; 3 -> 15; else -> 5 }
				Settings.saveSettings()
			}
		})


		binding.deleteButton.setOnTouchListener(TouchAnimator(requireContext(), binding.deleteButton))
		binding.deleteButton.setOnClickListener {
			val builder = AlertDialog.Builder(requireContext())
			builder.setMessage(this.resources.getText(R.string.delete_game_request))
			builder.setPositiveButton(this.resources.getText(R.string.yes)) { _, _ ->
				try {
					// Asks the system to uninstall the named package; the system still shows its
					// own confirmation. A failure to start it is only printed.
					val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:mobile.leakapk.game"))
					requireContext().startActivity(intent)

				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			builder.setNegativeButton(this.resources.getText(R.string.no), null)
			val dialog = builder.create()
			dialog.setCanceledOnTouchOutside(false)
			dialog.setCancelable(false)
			dialog.show()
		}

		binding.cachePathButton.setOnTouchListener(TouchAnimator(requireContext(), binding.cachePathButton))
		binding.cachePathButton.setOnClickListener {
			val fragment: Fragment = GameFilesFragment.newInstance()

			// Fade transitions are attached only on API 21 and above; on older devices the swap
			// happens without animation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				fragment.enterTransition = Fade()
				fragment.exitTransition = Fade()
			}

			mainActivity.supportFragmentManager?.beginTransaction()?.let {
				it.replace(R.id.main_layout, fragment)
				// Putting the replacement on the back stack lets Back return to this page.
				it.addToBackStack(null)
				it.commit()
			}
		}

		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases the view binding so the destroyed view is not kept alive; any later use of
		// binding will throw.
		_binding = null
	}
}
