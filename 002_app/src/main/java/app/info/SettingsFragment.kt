/*
 * Builds the settings screen by inflating a layout, looking up each required child view in a fixed
 * order and bundling them into a SettingsBinding kept in the binding field. It then copies the
 * current AppSettings values onto five switches and two seek bars, and attaches listeners to them.
 * Each seek-bar listener shares a Ref.IntRef with onCreateView that holds the bar's step. While
 * the thumb moves, the listener shows the step's concrete value in a label, and it stores and
 * saves that value only when the drag ends. Listeners read views through the fragment's binding,
 * so binding is assigned before any of them is attached.
 */
package app.info

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.settings.AppSettings
import databinding.SettingsBinding
import kotlin.jvm.internal.Ref
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R
import ui.animation.ShrinkTouchListener

/**
 * Settings page: shows each stored setting on its control and writes changes back through
 * AppSettings.save().
 */
class SettingsFragment : Fragment() {

    /**
     * Null until onCreateView has found every required view; the nested listener classes
     * dereference it with !!, so they only work after it is assigned.
     */
    var binding: SettingsBinding? = null
    /**
     * Translates the fps bar's step into a frame-rate limit: 1 is 30, 2 is 60, 3 is 90, 4 is 144
     * and 5 is 240, and any other step, such as 0, is 20. The step lives in fpsValue, the same
     * IntRef that onCreateView seeded, so onStopTrackingTouch reads the last step reported by
     * onProgressChanged.
     */
    private class FpsSeekListener(private val fpsValue: Ref.IntRef, private val owner: SettingsFragment) : SeekBar.OnSeekBarChangeListener
    {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            fpsValue.element = progress
            // Updates the label only; nothing is stored while the thumb moves. For example,
            // dragging to step 4 shows "144".
            owner.binding!!.fpslimitText.text = when (progress) {
                5 -> 240
                4 -> 144
                3 -> 90
                2 -> 60
                1 -> 30
                else -> {
                    20
                }
            }.toString()
        }
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Runs once when the user lifts the thumb, so a drag across several steps writes and
            // saves only the final one; releasing on step 3 stores 90.
            AppSettings.fpsLimit = when (fpsValue.element) {
                5 -> 240
                4 -> 144
                3 -> 90
                2 -> 60
                1 -> 30
                else -> {
                    20
                }
            }
            AppSettings.save()
        }
    }

    /**
     * Uses the same scheme for the chat line count: step 3 is 15, step 2 is 10, and anything else,
     * including 0 and 1, is 5.
     */
    private class ChatLinesSeekListener(private val chatLinesValue: Ref.IntRef, private val owner: SettingsFragment) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            chatLinesValue.element = progress
            owner.binding!!.chatStringsText.text = when (progress) {
                3 -> 15
                2 -> 10
                else -> {
                    5
                }
            }.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Persisted only at the end of a drag; releasing on step 2 sets chatStrings to 10
            // before save().
            AppSettings.chatStrings = when (chatLinesValue.element) {
                3 -> 15
                2 -> 10
                else -> {
                    5
                }
            }
            AppSettings.save()
        }
    }

    /**
     * Suppresses the lint warning raised by setOnTouchListener on the delete button, whose touch
     * listener does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView: View = inflater.inflate(R.layout.fragment_settings_page, container, false)
        // Id of the view whose lookup failed, reported if a required view is missing
        var missingId = R.id.cache_text
        // Each required view is looked up in turn, and missingId is moved to the next ID just
        // before its lookup, so a null result makes the throw at the end name exactly that view.
        // cache_text, guideline6 and update_state2 are only checked for presence and are not kept
        // in the binding.
        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.cache_text) != null) {
            missingId = R.id.chatStringsBar
            val chatStringsBar = ViewBindings.findChildViewById<SeekBar>(rootView, R.id.chatStringsBar)
            if (chatStringsBar != null) {
                missingId = R.id.chatStringsText
                val chatStringsText = ViewBindings.findChildViewById<TextView>(rootView, R.id.chatStringsText)
                if (chatStringsText != null) {
                    missingId = R.id.delete_button
                    val deleteButton = ViewBindings.findChildViewById<Button>(rootView, R.id.delete_button)
                    if (deleteButton != null) {
                        missingId = R.id.displayfps_switch
                        val displayfpsSwitch = ViewBindings.findChildViewById<SwitchCompat>(rootView, R.id.displayfps_switch)
                        if (displayfpsSwitch != null) {
                            missingId = R.id.fpslimitBar
                            val fpslimitBar = ViewBindings.findChildViewById<SeekBar>(rootView, R.id.fpslimitBar)
                            if (fpslimitBar != null) {
                                missingId = R.id.fpslimitText
                                val fpslimitText = ViewBindings.findChildViewById<TextView>(rootView, R.id.fpslimitText)
                                if (fpslimitText != null) {
                                    // The layout's root must be a FrameLayout; any other root type
                                    // makes this cast throw ClassCastException.
                                    val root = rootView as FrameLayout
                                    missingId = R.id.guideline6
                                    if (ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline6) != null) {
                                        missingId = R.id.modifymode_switch
                                        val modifymodeSwitch = ViewBindings.findChildViewById<SwitchCompat>(rootView, R.id.modifymode_switch)
                                        if (modifymodeSwitch != null) {
                                            missingId = R.id.systemkeyboard_switch
                                            val systemkeyboardSwitch = ViewBindings.findChildViewById<SwitchCompat>(rootView, R.id.systemkeyboard_switch)
                                            if (systemkeyboardSwitch != null) {
                                                missingId = R.id.timestamp_switch
                                                val timestampSwitch = ViewBindings.findChildViewById<SwitchCompat>(rootView, R.id.timestamp_switch)
                                                if (timestampSwitch != null) {
                                                    missingId = R.id.update_state2
                                                    if (ViewBindings.findChildViewById<TextView>(rootView, R.id.update_state2) != null) {
                                                        missingId = R.id.voice_switch
                                                        val voiceSwitch = ViewBindings.findChildViewById<SwitchCompat>(rootView, R.id.voice_switch)
                                                        if (voiceSwitch != null) {
                                                            binding = SettingsBinding(
                                                                root, chatStringsBar, chatStringsText, deleteButton,
                                                                displayfpsSwitch, fpslimitBar, fpslimitText, modifymodeSwitch,
                                                                systemkeyboardSwitch, timestampSwitch, voiceSwitch
                                                            )
                                                            val mainActivity = activity as MainActivity
                                                            // Each switch gets its stored value before its
                                                            // listener is attached, so this initial assignment
                                                            // never reaches the listener.
                                                            checkNotNull(binding).timestampSwitch.isChecked = AppSettings.timestamp
                                                            binding!!.timestampSwitch.setOnCheckedChangeListener(SettingsToggleListener(0))
                                                            checkNotNull(binding).displayfpsSwitch.isChecked = AppSettings.displayFps
                                                            binding!!.displayfpsSwitch.setOnCheckedChangeListener(SettingsToggleListener(1))
                                                            checkNotNull(binding).voiceSwitch.isChecked = AppSettings.voice
                                                            binding!!.voiceSwitch.setOnCheckedChangeListener(SettingsToggleListener(2))
                                                            checkNotNull(binding).modifymodeSwitch.isChecked = AppSettings.modifyMode
                                                            binding!!.modifymodeSwitch.setOnCheckedChangeListener(ModifyModeListener(this))
                                                            checkNotNull(binding).systemkeyboardSwitch.isChecked = AppSettings.systemKeyboard
                                                            binding!!.systemkeyboardSwitch.setOnCheckedChangeListener(SettingsToggleListener(3))
                                                            val chatLinesValue = Ref.IntRef()
                                                            val fpsValue = Ref.IntRef()
                                                            // Seeds the IntRef with the stored frame rate, which
                                                            // the label shows unchanged.
                                                            fpsValue.element = AppSettings.fpsLimit
                                                            binding!!.fpslimitText.text = fpsValue.element.toString()
                                                            // Rounds the stored rate down to a step. A stored
                                                            // 100 passes >= 90 and gives step 3, so the label
                                                            // reads "100" until the bar moves, after which step
                                                            // 3 maps to 90. Values below 30 give step 0. Because
                                                            // this progress is set before the listener is
                                                            // attached, onProgressChanged does not fire for it.
                                                            binding!!.fpslimitBar.progress = when {
                                                                fpsValue.element >= 240 -> 5
                                                                fpsValue.element >= 144 -> 4
                                                                fpsValue.element >= 90 -> 3
                                                                fpsValue.element >= 60 -> 2
                                                                fpsValue.element >= 30 -> 1
                                                                else -> 0
                                                            }
                                                            // From here on the IntRef holds the progress, as
                                                            // in the listener.
                                                            fpsValue.element = binding!!.fpslimitBar.progress
                                                            // Passing this lets the listener reach binding to
                                                            // update fpslimitText.
                                                            binding!!.fpslimitBar.setOnSeekBarChangeListener(FpsSeekListener(fpsValue, this))
                                                            chatLinesValue.element = AppSettings.chatStrings
                                                            binding!!.chatStringsText.text = chatLinesValue.element.toString()
                                                            // Rounds the chat line count down the same way: a
                                                            // stored 12 gives step 2 and a stored 4 gives step
                                                            // 0. Releasing the thumb on those steps then saves
                                                            // 10 or 5.
                                                            binding!!.chatStringsBar.progress = when {
                                                                chatLinesValue.element >= 15 -> 3
                                                                chatLinesValue.element >= 10 -> 2
                                                                chatLinesValue.element >= 5 -> 1
                                                                else -> 0
                                                            }
                                                            // Switches the IntRef from holding the line count to
                                                            // holding the step, matching what
                                                            // ChatLinesSeekListener writes.
                                                            chatLinesValue.element = binding!!.chatStringsBar.progress
                                                            binding!!.chatStringsBar.setOnSeekBarChangeListener(
                                                                ChatLinesSeekListener(
                                                                    chatLinesValue,
                                                                    this
                                                                )
                                                            )
                                                            // The touch listener only plays the shrink and
                                                            // regain animations and returns false, so the click
                                                            // listener below still receives the tap.
                                                            binding!!.deleteButton.setOnTouchListener(ShrinkTouchListener(context, binding!!.deleteButton))
                                                            binding!!.deleteButton.setOnClickListener(ClickHandler(2, this))
                                                            // Returns the FrameLayout root stored in the
                                                            // binding, which is the view inflated above.
                                                            return binding!!.root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns missingId into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
