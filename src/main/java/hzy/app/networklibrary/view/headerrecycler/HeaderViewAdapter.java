/*
 * Wraps an adapter so that header views come first, then the wrapped items, then footer views, all
 * as one list. Positions are shifted by the header count before being passed to the wrapped
 * adapter. Header and footer rows get negative view types, from which onCreateViewHolder recovers
 * the index into their lists, and they are never bound. The view lists are stored as given, not
 * copied.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 给列表加头部、底部视图的包装 Adapter：头部在前、原列表居中、底部在后
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //头部、底部的 viewType 从这里开始，按位置区分
    private static final int TYPE_HEADER = -100000;
    // For example, the second header gets -99999 and the first footer gets -200000. The wrapped
    // adapter's view types must stay outside these ranges.
    private static final int TYPE_FOOTER = -200000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews;
    private final List<View> mFooterViews;

    public HeaderViewAdapter(RecyclerView.Adapter adapter, List<View> headerViews, List<View> footerViews) {
        mAdapter = adapter;
        mHeaderViews = headerViews;
        mFooterViews = footerViews;
    }

    // The observer is registered on the wrapped adapter, so the positions it receives do not
    // include the header offset.
    public void registerDataSetObserver(RecyclerView.AdapterDataObserver observer) {
        mAdapter.registerAdapterDataObserver(observer);
    }

    public void unregisterDataSetObserver(RecyclerView.AdapterDataObserver observer) {
        mAdapter.unregisterAdapterDataObserver(observer);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            // With 2 headers and 5 items, position 1 gives -99999, position 4 gives the wrapped
            // type of item 2, and position 7 gives -200000.
            return TYPE_HEADER + position;
        }
        int adapterCount = mAdapter.getItemCount();
        int adjPosition = position - mHeaderViews.size();
        if (adjPosition < adapterCount) {
            return mAdapter.getItemViewType(adjPosition);
        }
        return TYPE_FOOTER + (adjPosition - adapterCount);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type counts as a header or footer only inside the range of the current list size.
        // Anything else goes to the wrapped adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer positions fall outside this range and are skipped, since their views
        // are shown as given.
        int adjPosition = position - mHeaderViews.size();
        if (adjPosition >= 0 && adjPosition < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size();
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // 头部、底部视图可能已有父布局（重新绑定时），先移除
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }
}
