/*
 * Builds a picker dialog entirely in code: a top bar with cancel, title and submit texts, a
 * one-pixel divider, and a horizontal row of NumberPicker wheels that subclasses fill. BaseBuilder
 * collects style settings through chained setters. The constructor reads most of them once, while
 * addWheel reads builder.textColorCenter each time a wheel is added. Subclasses create wheels with
 * addWheel, fill them with setWheelData and read the selection in returnData. Submit calls
 * returnData and then dismiss, while cancel only dismisses.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import hzy.app.pickerview.model.IPickerViewData;

/**
 * 选择器基类：顶部 取消/标题/确定，下面是一排滚轮（NumberPicker）。
 * isDialog 为 true 时居中弹出，否则从底部弹出。
 */
public abstract class BasePickerView {

    /**
     * 选择器共用的样式设置
     */
    @SuppressWarnings("unchecked")
    public static abstract class BaseBuilder<B extends BaseBuilder<B>> {
        /**
         * This is a self-typed builder: each setter returns this cast to B, so chained calls keep
         * the subclass type. The unchecked cast holds only while every subclass declares itself as
         * B.
         */
        final Context context;
        String submitText = "确定";
        String cancelText = "取消";
        String titleText = "";
        /**
         * subCalSize is the sp text size shared by both the cancel and the submit text.
         */
        int subCalSize = 16;
        int titleSize = 16;
        int contentTextSize = 18;
        int titleColor = 0xFF333333;
        int submitColor = 0xFF333333;
        int cancelColor = 0xFF999999;
        int textColorCenter = 0xFF333333;
        int textColorOut = 0xFF999999;
        int bgColor = 0xFFFFFFFF;
        /**
         * backgroundId is applied with setBackgroundColor to the whole root, so it is a colour
         * value, not a resource id. bgColor colours only the wheel row on top of it.
         */
        int backgroundId = 0xFFFFFFFF;
        int dividerColor = 0xFFEEEEEE;
        float lineSpacingMultiplier = 1.6f;
        boolean outSideCancelable = true;
        boolean isDialog = false;
        boolean isCenterLabel = false;

        BaseBuilder(Context context) {
            this.context = context;
        }

        public B setSubmitText(String text) { submitText = text; return (B) this; }
        public B setCancelText(String text) { cancelText = text; return (B) this; }
        public B setTitleText(String text) { titleText = text; return (B) this; }
        public B setSubCalSize(int size) { subCalSize = size; return (B) this; }
        public B setTitleSize(int size) { titleSize = size; return (B) this; }
        public B setContentTextSize(int size) { contentTextSize = size; return (B) this; }
        public B setTitleColor(int color) { titleColor = color; return (B) this; }
        public B setSubmitColor(int color) { submitColor = color; return (B) this; }
        public B setCancelColor(int color) { cancelColor = color; return (B) this; }
        public B setTextColorCenter(int color) { textColorCenter = color; return (B) this; }
        public B setTextColorOut(int color) { textColorOut = color; return (B) this; }
        public B setBgColor(int color) { bgColor = color; return (B) this; }
        public B setBackgroundId(int color) { backgroundId = color; return (B) this; }
        public B setDividerColor(int color) { dividerColor = color; return (B) this; }
        public B setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; return (B) this; }
        public B setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return (B) this; }
        public B isDialog(boolean dialog) { isDialog = dialog; return (B) this; }
        public B isCenterLabel(boolean centerLabel) { isCenterLabel = centerLabel; return (B) this; }
    }

    protected final Context context;
    protected final BaseBuilder<?> builder;
    protected final Dialog dialog;
    protected final TextView titleView;
    protected final LinearLayout wheelLayout;
    /**
     * clickView holds the view passed to show(View). If none was passed, the submit button is
     * stored on the first submit. It is never reset, so it keeps the first value across later
     * shows.
     */
    protected View clickView;

    /**
     * The view tree and the Dialog are built eagerly, one Dialog per instance. A Dialog needs a
     * context that can host a window, normally an Activity.
     */
    BasePickerView(BaseBuilder<?> builder) {
        this.builder = builder;
        this.context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.backgroundId);

        FrameLayout topBar = new FrameLayout(context);
        // The buttons get 16dp of horizontal padding and half of that vertically; at density 3
        // this is 48px and 24px.
        int padding = dp(16);
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        cancel.setPadding(padding, padding / 2, padding, padding / 2);
        // Cancel only dismisses, so returnData never runs on this path.
        cancel.setOnClickListener(v -> dismiss());
        // Because topBar is a FrameLayout, the three texts are placed by gravity alone. The title
        // stays centred over the full width whatever the button widths are.
        topBar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44), Gravity.LEFT));
        cancel.setGravity(Gravity.CENTER);

        titleView = new TextView(context);
        titleView.setText(builder.titleText);
        titleView.setTextColor(builder.titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        titleView.setGravity(Gravity.CENTER);
        topBar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44), Gravity.CENTER));

        TextView submit = new TextView(context);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        submit.setPadding(padding, padding / 2, padding, padding / 2);
        submit.setGravity(Gravity.CENTER);
        submit.setOnClickListener(v -> {
            // The check keeps a view set by show(View). Otherwise the submit button itself is
            // stored, so clickView is non-null whenever returnData runs from here.
            if (clickView == null) {
                clickView = v;
            }
            // returnData runs before dismiss, so the subclass reads the selection before the
            // dialog closes and before any dismiss listener fires.
            returnData();
            dismiss();
        });
        topBar.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44), Gravity.RIGHT));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        // The divider height is 1 raw pixel, not converted through dp.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setGravity(Gravity.CENTER);
        wheelLayout.setBackgroundColor(builder.bgColor);
        wheelLayout.setPadding(0, dp(8), 0, dp(8));
        root.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent window background drops the default dialog frame, so only the
            // root's own colours show.
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (builder.isDialog) {
                // Centred mode takes five sixths of the screen width; 1080px gives 900px. Bottom
                // mode spans the full width.
                window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 点确定时把选中项回调出去
     */
    public abstract void returnData();

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 7dp at density 1.5
     * is 10.5, plus 0.5 is 11.
     */
    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected NumberPicker addWheel(boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // bringing up the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(cyclic);
        // NumberPicker.setTextColor exists only from API 29. On earlier versions the wheels keep
        // the theme's text colour.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(builder.textColorCenter);
        }
        // Width 0 with weight 1 splits the row evenly among all the wheels added.
        wheelLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 设置滚轮的数据，选中 selected（越界时取 0）
     */
    protected static void setWheelData(NumberPicker picker, List<?> items, int selected, String label) {
        // A null or empty list still produces one blank entry, because a NumberPicker needs at
        // least one value. Size 0 therefore gives the range 0..0.
        int size = items == null ? 0 : items.size();
        String[] values = new String[Math.max(size, 1)];
        if (size == 0) {
            values[0] = "";
        }
        for (int i = 0; i < size; i++) {
            // The label is appended to every entry, so item 5 with label "kg" shows "5kg".
            values[i] = getText(items.get(i)) + (label == null ? "" : label);
        }
        // The old displayed values are cleared before min and max change, so the old array is
        // never checked against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // An out-of-range selection falls back to the first entry; selected 5 with 3 items selects
        // index 0.
        picker.setValue(selected >= 0 && selected < values.length ? selected : 0);
    }

    /**
     * IPickerViewData items supply their own text. Any other object goes through String.valueOf,
     * which gives "null" for a null item.
     */
    static String getText(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    public void show() {
        dialog.show();
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    /**
     * The isShowing check makes a second dismiss, for example from cancel after an outside touch,
     * do nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Dialog keeps a single dismiss listener, so this replaces any listener set earlier.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
