/*
 * Adapter base type that HeaderRecyclerView recognises and wraps with header and footer support.
 * It stores a header flag for the caller and does nothing more with it.
 */
package hzy.app.networklibrary.view.headerrecycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 项目名称：OkHttpClientUtil
 * 项目说明：自定义Recyclerview添加头部Adapter
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    private boolean isAddHeader;

    /**
     * 设置是否添加头部
     * @param isAddHeader 是否添加
     */
    public void setAddHeader(boolean isAddHeader) {
        this.isAddHeader = isAddHeader;
    }

    /**
     * 判断是否添加头部
     * @return 是否添加头部
     */
    public boolean isAddHeader() {
        return isAddHeader;
    }
}
