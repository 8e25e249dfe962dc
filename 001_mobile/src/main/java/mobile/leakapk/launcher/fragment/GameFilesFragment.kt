/*
 * Lets the user view, pick or reset the folder the game reads its files from, and hands the chosen
 * path back to the host activity. The path is kept in the shared Utils.GAME_DIR and copied into
 * the "settings" preferences under "game_dir" each time it changes. Picking a folder opens the
 * system document-tree picker, and onActivityResult turns the returned tree into a file path on
 * primary storage. The host must implement OnFragmentInteractionListener, which onAttach checks.
 * The close button saves the shown path, notifies the listener and closes the screen.
 */
package mobile.leakapk.launcher.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import java.io.File

import mobile.leakapk.game.databinding.FragmentGameFilesBinding
import mobile.leakapk.launcher.ui.TouchAnimator
import mobile.leakapk.launcher.util.Utils.Utils

class GameFilesFragment : Fragment() {

    private var _binding: FragmentGameFilesBinding? = null
    /**
     * Non-null view of _binding. It works only after onCreateView has set it and throws if used
     * before then.
     */
    private val binding get() = _binding!!
    /**
     * Set in onAttach from the host context and cleared in onDetach, so results are only delivered
     * while the fragment is attached.
     */
    private var listener: OnFragmentInteractionListener? = null

    companion object {
        /**
         * onActivityResult matches this code to recognise the folder picker's answer.
         */
        private const val REQUEST_CODE_SELECT_FOLDER = 100

        fun newInstance(): GameFilesFragment {
            val fragment = GameFilesFragment()
            val args = Bundle()
            // The arguments bundle is empty because the fragment takes no parameters.
            fragment.arguments = args
            return fragment
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentResult(data: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            this.listener = context
        } else {
            // A host that lacks the interface fails at attach time instead of silently dropping
            // results later.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGameFilesBinding.inflate(inflater, container, false)

        // Shows the current shared game directory when the view is built.
        binding.currentPath.setText(Utils.GAME_DIR.toString())

        binding.buttonSelectNewPath.setOnTouchListener(
            TouchAnimator(requireContext(), binding.buttonSelectNewPath)
        )
        binding.buttonSelectNewPath.setOnClickListener {

            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            // The persistable and read grants are requested so that takePersistableUriPermission
            // can keep access to the picked tree.
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CODE_SELECT_FOLDER)
        }

        binding.buttonResetPath.setOnTouchListener(
            TouchAnimator(requireContext(), binding.buttonResetPath)
        )

        binding.buttonResetPath.setOnClickListener {

            // Reset sets GAME_DIR back to Utils.EXTERNAL_DIR, refreshes the shown path, shows a
            // short toast and writes the new value to preferences.
            Utils.GAME_DIR = Utils.EXTERNAL_DIR
            binding.currentPath.setText(Utils.GAME_DIR.toString())

            Toast.makeText(requireContext(), "เส้นทางไฟล์เกมถูกตั้งค่าใหม่แล้ว", Toast.LENGTH_SHORT).show()

            val preferences = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString("game_dir", Utils.GAME_DIR.toString())
            editor.apply()
        }

        binding.buttonClose.setOnTouchListener(TouchAnimator(requireContext(), binding.buttonClose))
        binding.buttonClose.setOnClickListener {
            val preferences = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            // Saves the text currently shown rather than GAME_DIR, so the stored value and the
            // value returned to the listener are the same string.
            editor.putString("game_dir", binding.currentPath.text.toString())
            editor.apply()
            sendResultBackToActivity(binding.currentPath.text.toString())
        }

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored and leave the path unchanged.
        if (requestCode == REQUEST_CODE_SELECT_FOLDER && resultCode == Activity.RESULT_OK) {
            data?.also {
                try {
                    val uri = it.data
                    if (uri != null) {
                        // Builds a document URI for the root of the picked tree so its document ID
                        // can be read below.
                        val docUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            DocumentsContract.buildDocumentUriUsingTree(
                                uri,
                                DocumentsContract.getTreeDocumentId(uri)
                            )
                        } else {
                            DocumentsContract.buildDocumentUri(uri.authority!!, uri.path!!)
                        }

                        it.flags.and(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                        // Keeps read and write access to the chosen tree across app restarts.
                        requireContext().contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )

                        // Only paths on the primary storage volume are mapped to a file path
                        val docId = DocumentsContract.getDocumentId(docUri)
                        val split = docId.split(":")

                        // Example: the document ID "primary:Games/Data" splits into "primary" and
                        // "Games/Data", which gives /storage/emulated/0/Games/Data. Any other
                        // volume leaves GAME_DIR as it was, but the steps below still refresh the
                        // display and rewrite the same value.
                        if (split.size > 1 && "primary".equals(split[0], ignoreCase = true)) {
                            val path = "/storage/emulated/0/${split[1]}"
                            Utils.GAME_DIR = File(path)
                        }

                        binding.currentPath.setText(Utils.GAME_DIR.toString())

                        val preferences = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putString("game_dir", Utils.GAME_DIR.toString())
                        editor.apply()
                    }
                } catch (e: IllegalArgumentException) {
                    // A URI the picker returns that DocumentsContract rejects is logged and
                    // reported with a toast, and the stored path stays as it was.
                    Log.e("GameFilesFragment", "Invalid URI: ${it.data}", e)
                    Toast.makeText(requireContext(), "Invalid directory selected", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun sendResultBackToActivity(result: String) {
        listener?.onFragmentResult(result)
        // The listener receives the path before the back press removes this screen.
        requireActivity().onBackPressed()
    }
}
