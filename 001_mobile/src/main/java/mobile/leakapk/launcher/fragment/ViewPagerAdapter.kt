/*
 * Supplies the three pager pages, which are info, servers and settings, and takes their titles
 * from string resources by index. getItem builds a new fragment for each call and records it by
 * position, so getFragment returns null for any page that getItem has not yet built in this
 * adapter.
 */
package mobile.leakapk.launcher.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import mobile.leakapk.game.R

class ViewPagerAdapter(fragmentManager: FragmentManager, private val context: Context) :
	FragmentPagerAdapter(fragmentManager) {
	private val mPageTitles = arrayOf(
		R.string.information,
		R.string.servers,
		R.string.settings
	)

	private val fragments = arrayOfNulls<Fragment>(3)

	override fun getCount(): Int {
		return mPageTitles.size
	}

	override fun getItem(position: Int): Fragment {
		var fragment: Fragment
		when (position) {
			1 -> {
				fragment = ServersFragment()
				fragments[position] = fragment
			}
			2 -> {
				fragment = SettingsFragment()
				fragments[position] = fragment
			}
			0 -> {
				fragment = InfoFragment()
				fragments[position] = fragment
			}
			else -> {
				fragment = InfoFragment()
			}
		}

		return fragment
	}

	override fun getPageTitle(position: Int): CharSequence? {
		return context.resources.getText(mPageTitles[position])
	}

	fun getFragment(position: Int): Fragment? {
		// Throws for positions outside 0 to 2.
		return fragments[position]
	}
}
