/*
 * Builds tabs as the nested Tab type so newTab, getTabAt and the Tab-typed listener can cast them.
 * A selection listener added in the constructor sets the selected title's weight from mainTab and
 * resets it on unselect, while setMainTab applies a new value to the current tab at once. Tabs
 * with a custom view keep their own styling.
 */
package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab bar of the app's tab pages, built on material's TabLayout: its tabs are {@link Tab}s and its
 * listener gets them as such. A main tab bar shows the selected tab's title in bold.
 */
public class XTabLayout extends TabLayout {

    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private boolean mainTab = false;

    public XTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public XTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses material's tabStyle attribute as the default style.
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    public XTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added rather than set, so setOnTabSelectedListener below, which only replaces the
        // previously set listener, leaves this one in place.
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTitleBold(tab, mainTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTitleBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void setMainTab(boolean mainTab) {
        this.mainTab = mainTab;
        // A value of -1 means no selection, e.g. no tabs yet, so nothing is styled.
        int selected = getSelectedTabPosition();
        if (selected >= 0) {
            setTitleBold(getTabAt(selected), mainTab);
        }
    }

    public boolean isMainTab() {
        return mainTab;
    }

    @NonNull
    @Override
    protected TabLayout.Tab createTabFromPool() {
        // TabLayout.newTab gets its tabs from this method, so they are Tab instances and the casts
        // in this class hold.
        return new Tab();
    }

    @NonNull
    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Nullable
    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    public void setOnTabSelectedListener(@Nullable final OnTabSelectedListener listener) {
        // Null removes the set listener; otherwise each event is cast to Tab and forwarded.
        setOnTabSelectedListener(listener == null ? null : new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected((Tab) tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected((Tab) tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected((Tab) tab);
            }
        });
    }

    private static void setTitleBold(@Nullable TabLayout.Tab tab, boolean bold) {
        // Tabs without a view yet or with a custom view are skipped.
        if (tab == null || tab.view == null || tab.getCustomView() != null) {
            return;
        }
        setTitleBold(tab.view, bold);
    }

    /**
     * Recurses through the tab view and sets the weight of every TextView it reaches.
     */
    private static void setTitleBold(View view, boolean bold) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTitleBold(group.getChildAt(i), bold);
            }
        }
    }
}
