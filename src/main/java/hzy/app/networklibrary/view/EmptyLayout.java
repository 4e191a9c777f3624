/*
 * Overlays a state panel (progress wheel, image and message) on a content view. It switches
 * between loading, empty, error and content only by changing the panel's visibility, and the
 * content view itself is never hidden. The constructor inserts the panel with attach and then
 * shows the content state. Tapping the panel calls the retry listener only in the error state. In
 * the other visible states the clickable panel just absorbs taps meant for the content below.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 页面状态：加载中 / 空数据 / 出错（点击重试）/ 内容。
 * 把内容视图包进一个 FrameLayout，在其上方叠加状态视图。
 * relativeWho：1 状态视图居中显示，其它值从顶部（加上 setLoadingContentLayoutMargin 的偏移）开始显示
 */
public class EmptyLayout {

    public interface onRetryListener {
        void retry();
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private final Context mContext;
    private final View mContentView;
    private final int mRelativeWho;
    private final LinearLayout mStateLayout;
    private final ProgressWheel mProgressWheel;
    private final ImageView mStateImg;
    private final TextView mStateText;
    private onRetryListener mRetryListener;
    /**
     * This field is the single source for the isShow* queries and for the retry check in the click
     * listener.
     */
    private int mState = STATE_CONTENT;
    private boolean isWhiteBg = true;

    public EmptyLayout(Context context, View contentView, int relativeWho) {
        mContext = context;
        mContentView = contentView;
        mRelativeWho = relativeWho;

        mStateLayout = new LinearLayout(context);
        mStateLayout.setOrientation(LinearLayout.VERTICAL);
        mStateLayout.setGravity(relativeWho == 1 ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
        // The panel is clickable so that, while it is visible, taps stop at the panel instead of
        // reaching the content underneath.
        mStateLayout.setClickable(true);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        mProgressWheel = new ProgressWheel(context);
        mStateLayout.addView(mProgressWheel, new LinearLayout.LayoutParams(size, size));
        mStateImg = new ImageView(context);
        // The image box is twice the wheel's size in each direction.
        mStateLayout.addView(mStateImg, new LinearLayout.LayoutParams(size * 2, size * 2));
        mStateText = new TextView(context);
        mStateText.setTextColor(context.getResources().getColor(R.color.gray_9));
        mStateText.setGravity(Gravity.CENTER);
        mStateText.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0);
        mStateLayout.addView(mStateText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStateLayout.setOnClickListener(v -> {
            if (mState == STATE_ERROR && mRetryListener != null) {
                mRetryListener.retry();
            }
        });
        // The background is set before attaching, and showContent at the end keeps the panel
        // hidden until a show method is called.
        setWhiteBg(true);
        attach();
        showContent();
    }

    /**
     * With a parent, the content is swapped for a FrameLayout that holds the content with the
     * panel stacked on top. Without a parent, a FrameLayout content view gets the panel as its
     * last (topmost) child, and any other ViewGroup gets it as its first child. A null content
     * view leaves the panel unattached, so the show methods only change views that are not on
     * screen.
     */
    private void attach() {
        if (mContentView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        FrameLayout.LayoutParams stateParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (parent != null) {
            int index = parent.indexOfChild(mContentView);
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // The content must leave its old parent before the wrapper can adopt it, since a view
            // has only one parent.
            parent.removeView(mContentView);
            FrameLayout wrapper = new FrameLayout(mContext);
            wrapper.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wrapper.addView(mStateLayout, stateParams);
            // Reusing the old index and layout params puts the wrapper exactly in the content's
            // former slot.
            parent.addView(wrapper, index, params);
        } else if (mContentView instanceof FrameLayout) {
            ((FrameLayout) mContentView).addView(mStateLayout, stateParams);
        } else if (mContentView instanceof ViewGroup) {
            ((ViewGroup) mContentView).addView(mStateLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setmRetryListener(onRetryListener retryListener) {
        mRetryListener = retryListener;
    }

    /**
     * 状态视图距顶部的距离
     */
    public void setLoadingContentLayoutMargin(int marginTop) {
        // This overrides the centered gravity chosen for relativeWho 1. The top padding then
        // pushes the panel's children down by marginTop pixels.
        mStateLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mStateLayout.setPadding(0, marginTop, 0, 0);
    }

    public boolean isWhiteBg() {
        return isWhiteBg;
    }

    public void setWhiteBg(boolean whiteBg) {
        isWhiteBg = whiteBg;
        // A transparent background lets the content show through the panel.
        mStateLayout.setBackgroundColor(mContext.getResources().getColor(whiteBg ? R.color.white : R.color.transparent));
    }

    /**
     * This method only sets visibility. The callers set the text and image afterwards, and the
     * text view stays visible whenever the panel is shown.
     */
    private void setState(int state) {
        mState = state;
        mStateLayout.setVisibility(state == STATE_CONTENT ? View.GONE : View.VISIBLE);
        mProgressWheel.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mStateImg.setVisibility(state == STATE_EMPTY || state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        setState(STATE_LOADING);
        // The loading text is set every time because the empty and error states overwrite the same
        // TextView.
        mStateText.setText(R.string.loading_tip_text_dialog);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showEmpty(int noDataResource, String noDataText) {
        setState(STATE_EMPTY);
        // A resource of 0 selects the default icon, and null or empty text selects the default
        // string. The same rule applies in showError.
        mStateImg.setImageResource(noDataResource != 0 ? noDataResource : R.drawable.ic_no_data);
        mStateText.setText(noDataText == null || noDataText.isEmpty() ? mContext.getString(R.string.no_data_text) : noDataText);
    }

    public void showError(int failResource, String errorText) {
        setState(STATE_ERROR);
        mStateImg.setImageResource(failResource != 0 ? failResource : R.drawable.ic_fail_data);
        mStateText.setText(errorText == null || errorText.isEmpty() ? mContext.getString(R.string.weizhi_cuowu_text) : errorText);
    }

    public boolean isShowLoading() {
        return mState == STATE_LOADING;
    }

    public boolean isShowContent() {
        return mState == STATE_CONTENT;
    }

    public boolean isShowEmpty() {
        return mState == STATE_EMPTY;
    }

    public boolean isShowError() {
        return mState == STATE_ERROR;
    }

    public int getRelativeWho() {
        return mRelativeWho;
    }
}
