/*
 * Lets the user choose how the game data is obtained and passes that choice back to the calling
 * activity as a result. The lite and full buttons each return RESULT_OK with a "gameType" extra
 * that holds a GameType name. The path button swaps GameFilesFragment into the fragment container
 * on the back stack. That fragment answers through onFragmentResult, which returns the chosen path
 * under "updatePath". Back presses do nothing, so the activity ends only through one of these
 * results.
 */
package mobile.leakapk.launcher.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.transition.Fade
import mobile.leakapk.game.R
import mobile.leakapk.launcher.fragment.GameFilesFragment
import mobile.leakapk.launcher.ui.TouchAnimator

class CacheActivity : AppCompatActivity(), GameFilesFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_cache)

        val liteButton = findViewById<Button>(R.id.lite_button)
        liteButton.setOnTouchListener(TouchAnimator(this, liteButton))
        liteButton.setOnClickListener {
            val intent = Intent()
            // Only the constant's name string goes into the extra, not the enum itself.
            intent.putExtra("gameType", UpdateActivity.GameType.Lite.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val fullButton = findViewById<Button>(R.id.full_button)
        fullButton.setOnTouchListener(TouchAnimator(this, fullButton))
        fullButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("gameType", UpdateActivity.GameType.Full.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val pathButton = findViewById<Button>(R.id.cache_path_button)
        pathButton.setOnTouchListener(TouchAnimator(this, pathButton))
        pathButton.setOnClickListener {
            val fragment = GameFilesFragment.newInstance()

            // Fade transitions are assigned only from API 21 up; older devices swap the fragment
            // without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment.enterTransition = Fade()
                fragment.exitTransition = Fade()
            }

            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, fragment)
                // The back-stack entry added here is unnamed, and onFragmentResult pops it again.
                addToBackStack(null)
                commit()
            }
        }
    }

    override fun onFragmentResult(data: String) {
        // The container holds at most the fragment added by the path button. If no fragment is
        // there, only the result is set.
        var fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            supportFragmentManager.popBackStack()
        }

        val intent = Intent()
        intent.putExtra("updatePath", data)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Поведение при нажатии кнопки «Назад» по умолчанию для Activity не выполняется.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {}
}
