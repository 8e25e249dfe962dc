/*
 * Hosts the two-tab server browser: a ViewPager whose pages are ServerPageFragment children,
 * paired with a TabLayout for their titles. The view is inflated through view binding and wired in
 * onViewCreated, and the reference is cleared in onDestroyView.
 */
package mobile.leakapk.launcher.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import mobile.leakapk.game.R
import mobile.leakapk.game.databinding.FragmentServersPageBinding

class ServersFragment : Fragment() {

    private var _binding: FragmentServersPageBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private var serversPagerAdapter : ServersPagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = view.findViewById<ViewPager>(R.id.viewpager)
        val tabLayout = view.findViewById<TabLayout>(R.id.sliding_tabs)
        // The adapter is built on childFragmentManager, so the pages are children of this
        // fragment, which is where ServerListFragment looks for them.
        serversPagerAdapter = ServersPagerAdapter(childFragmentManager, requireContext())
        viewPager.adapter = serversPagerAdapter
        tabLayout.setupWithViewPager(viewPager)

        // Posting waits until the tabs are laid out, then selects index 1. If that tab is missing,
        // nothing happens.
        tabLayout.post {
            tabLayout.getTabAt(1)?.select() // Init at public hosts tab.
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentServersPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the destroyed view is not kept alive while the fragment
        // remains.
        _binding = null
    }
}
