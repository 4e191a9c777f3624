/*
 * Switches the gift dialog's visible list when a different tab is picked. It stores the tab
 * position in the fragment's tabPosition, hides every list that does not belong to that tab, and
 * shows either the tab's own RecyclerView or no_data_tip_text, depending on whether the matching
 * fragment list is empty. It then redraws the level header from cached info, or requests that info
 * when none is cached, and ends with refreshSelectGift. All data comes from fragment fields; this
 * class keeps no state of its own besides the two references.
 */
package lorvato.hzy.app.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

/**
 * Holds the dialog root view, used for every findViewById, and the fragment whose lists, adapters
 * and cached level info drive each branch.
 */
class GiftTabSelectedListener(
    private val rootView: View,
    private val fragment: GiftDialogFragmentSvga
) : XTabLayout.OnTabSelectedListener {

    // Tabs: 0 gifts, 1 fan club gifts, 2 level gifts, others backpack
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // A null tab leaves both the views and fragment.tabPosition untouched.
        tab ?: return

        fragment.tabPosition = tab.position

        // tabPosition is written before this dispatch, so every fragment call below runs with the
        // new position already stored.
        when (fragment.tabPosition) {
            0 -> {
                rootView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.VISIBLE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_fensituan).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_dengji).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_beibao).visibility = View.GONE
                // Exactly one of the list and the empty tip is shown; an empty mList hides
                // recycler_view_gift and shows no_data_tip_text instead.
                if (fragment.mList.isNotEmpty()) {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.VISIBLE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.GONE
                } else {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.GONE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.VISIBLE
                }
                // Cached dengjiInfo is reused when present, and requestDengjiInfo(true) runs only
                // when it is null; tab 2 and the else branch repeat this check.
                if (fragment.dengjiInfo != null) {
                    fragment.initViewDataDengji(fragment.dengjiInfo!!)
                } else {
                    fragment.requestDengjiInfo(true)
                }
                fragment.refreshSelectGift()
            }
            // Tab 1 is the only branch that reads fensiLevelInfo and requestFensituanLevelInfo
            // rather than the dengji pair.
            1 -> {
                rootView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_dengji).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_beibao).visibility = View.GONE
                if (fragment.mListFensituan.isNotEmpty()) {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_fensituan).visibility = View.VISIBLE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.GONE
                    // The safe call skips the adapter refresh while mAdapterFensituan is still
                    // null; tabs 0 and the else branch never call notifyDataSetChanged.
                    fragment.mAdapterFensituan?.notifyDataSetChanged()
                } else {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_fensituan).visibility = View.GONE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.VISIBLE
                }
                if (fragment.fensiLevelInfo != null) {
                    fragment.initViewDataFensituan(fragment.fensiLevelInfo!!)
                } else {
                    fragment.requestFensituanLevelInfo(true)
                }
                // In every branch, refreshSelectGift runs last, after the visibility and header
                // updates.
                fragment.refreshSelectGift()
            }
            2 -> {
                rootView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_fensituan).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_beibao).visibility = View.GONE
                if (fragment.mListDengji.isNotEmpty()) {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_dengji).visibility = View.VISIBLE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.GONE
                    fragment.mAdapterDengji?.notifyDataSetChanged()
                } else {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_dengji).visibility = View.GONE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.VISIBLE
                }
                if (fragment.dengjiInfo != null) {
                    fragment.initViewDataDengji(fragment.dengjiInfo!!)
                } else {
                    fragment.requestDengjiInfo(true)
                }
                fragment.refreshSelectGift()
            }
            else -> {
                // Every position other than 0, 1 or 2 lands here and shows
                // recycler_view_gift_beibao.
                rootView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_fensituan).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_dengji).visibility = View.GONE
                if (fragment.mListBeibao.isNotEmpty()) {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_beibao).visibility = View.VISIBLE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.GONE
                } else {
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_gift_beibao).visibility = View.GONE
                    rootView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.VISIBLE
                }
                if (fragment.dengjiInfo != null) {
                    fragment.initViewDataDengji(fragment.dengjiInfo!!)
                } else {
                    fragment.requestDengjiInfo(true)
                }
                fragment.refreshSelectGift()
            }
        }
    }

    /**
     * Re-tapping the current tab runs nothing, so switching to another tab and back is what reruns
     * onTabSelected.
     */
    override fun onTabReselected(tab: XTabLayout.Tab?) {}
    override fun onTabUnselected(tab: XTabLayout.Tab?) {}
}
