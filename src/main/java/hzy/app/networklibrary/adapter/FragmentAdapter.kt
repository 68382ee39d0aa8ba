package hzy.app.networklibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * The pages of a ViewPager, one fragment each, titled from titles when given.
 */
class FragmentAdapter(fm: FragmentManager, private val mList: List<Fragment?>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mList[position]!!

    override fun getCount(): Int = mList.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
