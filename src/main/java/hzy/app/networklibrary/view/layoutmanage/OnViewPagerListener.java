package hzy.app.networklibrary.view.layoutmanage;

/**
 * 整页滑动列表的页面回调
 */
public interface OnViewPagerListener {

    /*初始化完成*/
    void onInitComplete();

    /*释放的监听*/
    void onPageRelease(boolean isNext, int position);

    /*选中的监听以及判断是否滑动到底部*/
    void onPageSelected(int position, boolean isBottom);

    /*滑动状态改变*/
    void onScrollStateChanged(int state);
}
