/*
 * Shows up to four NumberPicker wheels of option lists. In linked mode, each lower wheel's list is
 * chosen by the rows selected above it; otherwise each wheel is independent. Builder holds
 * per-level cyclic flags, offsets and initial selections. Wheels are created lazily through
 * wheel(), which also attaches the change listener that re-links the lower levels. setPicker
 * stores the nested lists, fills the first wheel and lets refreshLinked fill the rest top-down,
 * while setNPicker fills each wheel from its own flat list. returnData reports the four wheel
 * values.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 条件选择器，最多 4 级。setPicker 为联动（下一级随上一级变化），setNPicker 为各级独立。
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        private boolean linkage = true;
        /**
         * These arrays are indexed by level 0-3. The setters copy at most four values and leave
         * later levels unchanged when fewer are passed.
         */
        private final boolean[] cyclic = new boolean[4];
        private final int[] textXOffset = new int[4];
        /**
         * Initial rows. refreshLinked resets levels 1-3 to 0 after the first linked fill, so those
         * presets apply only once.
         */
        private final int[] selectOptions = new int[4];

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setCyclic(boolean... cyclic) {
            for (int i = 0; i < cyclic.length && i < 4; i++) {
                this.cyclic[i] = cyclic[i];
            }
            return this;
        }

        public Builder setTextXOffset(int... offsets) {
            for (int i = 0; i < offsets.length && i < 4; i++) {
                textXOffset[i] = offsets[i];
            }
            return this;
        }

        public Builder setSelectOptions(int... options) {
            for (int i = 0; i < options.length && i < 4; i++) {
                selectOptions[i] = options[i];
            }
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder optionsBuilder;
    private final NumberPicker[] wheels = new NumberPicker[4];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private List<List<List<List<T>>>> items4;
    private boolean linked;

    OptionsPickerView(Builder builder) {
        super(builder);
        this.optionsBuilder = builder;
    }

    /**
     * Creates the wheel on first use with its level's cyclic flag. Changing wheel n refreshes from
     * level n+1 down, but only while linked is true. A change on the fourth wheel calls
     * refreshLinked(4), which updates nothing.
     */
    private NumberPicker wheel(int index) {
        if (wheels[index] == null) {
            wheels[index] = addWheel(optionsBuilder.cyclic[index]);
            final int level = index;
            wheels[index].setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (linked) {
                    refreshLinked(level + 1);
                }
            });
        }
        return wheels[index];
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        setPicker(options1Items, options2Items, options3Items, null);
    }

    /**
     * 联动数据
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items,
                          List<List<List<List<T>>>> options4Items) {
        // linked is copied from the builder here. With setLinkage(false), the nested lists still
        // fill the wheels once but are not re-linked on scroll.
        linked = optionsBuilder.linkage;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        items4 = options4Items;
        setWheelData(wheel(0), items1, optionsBuilder.selectOptions[0], null);
        refreshLinked(1);
    }

    /**
     * 各级不联动的数据
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items, List<T> options4Items) {
        linked = false;
        // Unlike setPicker, a null list leaves that level's wheel uncreated, and returnData then
        // reports 0 for it.
        List<?>[] all = new List<?>[]{options1Items, options2Items, options3Items, options4Items};
        for (int i = 0; i < 4; i++) {
            if (all[i] != null) {
                setWheelData(wheel(i), all[i], optionsBuilder.selectOptions[i], null);
            }
        }
    }

    //从 level 级开始按上一级的选中项刷新
    private void refreshLinked(int level) {
        // Uncreated wheels read as 0. Wheel values are used directly as list indexes: wheel 0 at
        // value 2 loads items2[2] into wheel 1, then items3[2][o2] into wheel 2 using the freshly
        // read o2.
        int o1 = wheels[0] == null ? 0 : wheels[0].getValue();
        int o2 = wheels[1] == null ? 0 : wheels[1].getValue();
        int o3 = wheels[2] == null ? 0 : wheels[2].getValue();
        // The test level <= n means that a change at level n-1 or above rebuilds this level.
        // Levels whose list is null are left untouched.
        if (level <= 1 && items2 != null) {
            setWheelData(wheel(1), get(items2, o1), level == 1 && wheels[1] != null ? optionsBuilder.selectOptions[1] : 0, null);
            o2 = wheels[1].getValue();
        }
        if (level <= 2 && items3 != null) {
            // get returns null for a missing or out-of-range branch, so a short nested list passes
            // null to setWheelData instead of throwing.
            setWheelData(wheel(2), get(get(items3, o1), o2), level == 1 ? optionsBuilder.selectOptions[2] : 0, null);
            o3 = wheels[2].getValue();
        }
        if (level <= 3 && items4 != null) {
            setWheelData(wheel(3), get(get(get(items4, o1), o2), o3), level == 1 ? optionsBuilder.selectOptions[3] : 0, null);
        }
        // 首次设置后恢复默认（之后滚动上级时下级从 0 开始）
        if (level == 1) {
            optionsBuilder.selectOptions[1] = 0;
            optionsBuilder.selectOptions[2] = 0;
            optionsBuilder.selectOptions[3] = 0;
        }
    }

    /**
     * Bounds-checked lookup: a null list, a negative index or a too-large index all yield null.
     */
    private static <E> E get(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Values outside a wheel's current min-max are skipped. When linked, each accepted value
     * reloads the levels below it, so passing (2, 1) first reloads wheel 1 for branch 2. Wheel 1
     * is then set to 1 only if 1 lies inside its new range.
     */
    public void setSelectOptions(int... options) {
        for (int i = 0; i < options.length && i < 4; i++) {
            if (wheels[i] != null && options[i] >= wheels[i].getMinValue() && options[i] <= wheels[i].getMaxValue()) {
                wheels[i].setValue(options[i]);
                if (linked) {
                    refreshLinked(i + 1);
                }
            }
        }
    }

    @Override
    public void returnData() {
        // Uncreated wheels are reported as 0. With a null listener, nothing happens.
        if (optionsBuilder.listener != null) {
            optionsBuilder.listener.onOptionsSelect(
                    wheels[0] == null ? 0 : wheels[0].getValue(),
                    wheels[1] == null ? 0 : wheels[1].getValue(),
                    wheels[2] == null ? 0 : wheels[2].getValue(),
                    wheels[3] == null ? 0 : wheels[3].getValue(),
                    clickView);
        }
    }
}
