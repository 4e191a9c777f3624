/*
 * RecyclerView that keeps lists of header and footer views. When given a BaseRecyclerViewAdapter,
 * it wraps that adapter in a HeaderViewAdapter built with those lists. Any other adapter is set
 * directly, without headers or footers. The add and remove methods ignore null and duplicate views
 * and refresh the whole wrapper when one is set. The observer re-sends item notifications on the
 * wrapper with positions shifted by the header count.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：OkHttpClientUtil
 */
public class HeaderRecyclerView extends RecyclerView {

    private HeaderViewAdapter mAdapter;
    // 存放HeaderView的集合
    private List<View> mHeaderViews = new ArrayList<>();
    // 存放FooterView的集合
    private List<View> mFooterViews = new ArrayList<>();

    /**
     * Example: with two headers, an insert at item 0 becomes an insert at adapter position 2,
     * below the headers.
     */
    private AdapterDataObserver mAdapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
        }
    };

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeHeaderView(View headerView) {
        if (headerView == null) return;

        if (mHeaderViews.contains(headerView)) {
            mHeaderViews.remove(headerView);
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }

    }

    public void removeFooterView(View footerView) {
        if (footerView == null) return;

        if (mFooterViews.contains(footerView)) {
            mFooterViews.remove(footerView);
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }

    }


    public void addHeaderView(View headerView) {
        if (headerView == null) return;
        if (mHeaderViews.contains(headerView)) return;

        mHeaderViews.add(headerView);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }


    /**
     * A false flag makes the call do nothing. A refresh happens only when the wrapper already has
     * items.
     */
    public void addFooterView(View footerView, boolean isAddFooterView) {
        if (footerView == null) return;
        if (!isAddFooterView) return;
        if (mFooterViews.contains(footerView)) return;

        mFooterViews.add(footerView);
        if (mAdapter != null && mAdapter.getItemCount() > 0)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The cast selects the private overload, which wraps the adapter. Adapters of other types
        // bypass the header lists.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            setAdapter((BaseRecyclerViewAdapter) adapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    private void setAdapter(BaseRecyclerViewAdapter adapter) {
        // Detaches the observer from the previous wrapper before a new one replaces it.
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mAdapterDataObserver);

        mAdapter = new HeaderViewAdapter(adapter, mHeaderViews, mFooterViews);
        mAdapter.registerDataSetObserver(mAdapterDataObserver);
        super.setAdapter(mAdapter);
    }

    public void addFooterView(View footerView) {
    }
}
