/*
 * Serves a fixed list of fragments to a ViewPager, with optional per-page titles that can be
 * changed later. When isPositionNone is set, every notifyDataSetChanged, including the one from
 * setPageTitle, makes the pager drop and recreate its pages.
 */
package hzy.app.networklibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import hzy.app.networklibrary.base.BaseFragment

class FragmentAdapter(fm: FragmentManager, private var list: List<BaseFragment?>, var listTitle: ArrayList<String> = ArrayList(), private val isPositionNone: Boolean = false) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // A null entry in list makes this throw.
        return list[position]!!
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions outside listTitle fall back to the default title.
        return if (listTitle.isNotEmpty() && position in 0 until listTitle.size) listTitle[position] else super.getPageTitle(position)
    }

    override fun getItemPosition(obj: Any): Int {
        if (isPositionNone)
            return POSITION_NONE
        return super.getItemPosition(obj)
    }

    fun setPageTitle(position: Int, title: String) {
        if (position >= 0 && position < listTitle.size) {
            listTitle[position] = title
            notifyDataSetChanged()
        }
    }
}
