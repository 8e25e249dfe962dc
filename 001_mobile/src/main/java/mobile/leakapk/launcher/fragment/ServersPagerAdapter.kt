/*
 * Supplies the ViewPager with one ServerPageFragment per title and resolves each tab title from
 * string resources.
 */
package mobile.leakapk.launcher.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import mobile.leakapk.game.R

class ServersPagerAdapter(fragmentManager: FragmentManager, private val context: Context) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * Array order sets the page positions: 0 is favorites and 1 is public hosts, which matches
     * ServerPageFragment's check for position 0.
     */
    private val mPageTitles = arrayOf(
        R.string.favorite,
        R.string.public_hosts
    )

    override fun getCount(): Int {
        return mPageTitles.size
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment stored for the position.
     */
    override fun getItem(position: Int): Fragment {
        return ServerPageFragment.FACTORY.create(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getText(mPageTitles[position])
    }
}
