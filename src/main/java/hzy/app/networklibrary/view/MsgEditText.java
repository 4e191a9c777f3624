/*
 * Adds @-mention handling to an editable text field. The add methods insert a mention string and
 * wrap it in a private span that stores the member id and name. They then rewrite the whole text
 * with setText and move the cursor. On each draw the span recolors itself by checking whether its
 * covered text still equals its stored show text. The two getters collect ids or names only from
 * spans that are still intact, and onTextChanged turns a one-character backspace at a mention's
 * end into deletion of the rest of that mention.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.util.EditTextUtil;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.LogUtil;

public class MsgEditText extends AppCompatEditText {
    public static final String ATE_VALUE = "@";

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context) {
        super(context);
    }

    /**
     * 监听点击手机返回按钮
     * 手机返回键点击前
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-down half of the back press posts the event, so one press sends one
        // BackPressedEvent; returning the super result leaves the normal input-method handling of
        // the key unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.INSTANCE.show("onKeyPreIme onKeyDown Back执行", "onBackPressed");
            EventBusUtil.INSTANCE.post(new BackPressedEvent());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * 防止setSelection超过最大长度
     *
     * @param index 光标位置
     */
    @Override
    public void setSelection(int index) {
        int maxLength = EditTextUtil.INSTANCE.getMaxLength(this);
        // A max length of 0 is treated as no limit; otherwise the index is capped, e.g. with max
        // 10 a request for 15 puts the cursor at 10.
        if (maxLength == 0) {
            super.setSelection(index);
        } else {
            if (index <= maxLength) {
                super.setSelection(index);
            } else {
                super.setSelection(maxLength);
            }
        }
    }


    @Override
    public Editable getText() {
        return super.getText();
    }

    /**
     * 给edittext选择光标处 添加一个新的名称，并设置span
     *
     * @param atPrefix      多人会话：前缀
     * @param nickName      成员昵称
     * @param imAccountOrId 成员Id
     */
    public void addAtSpan(String atPrefix, String nickName, String imAccountOrId) {
        if (getText() == null)
            return;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(atPrefix)) {
            sb.append(atPrefix);
            sb.append(nickName);
            sb.append(" ");
        } else {
            sb.append(nickName);
            sb.append(" ");
        }

        getText().insert(getSelectionStart(), sb.toString());
        final SpannableString ss = new SpannableString(getText());
        // The insert happens at the cursor, which then sits after the new text, so start is worked
        // back from the selection end; with prefix "@", name "Tom" and cursor 3, sb is "@Tom " (5
        // chars), the selection end becomes 8 and the span covers 3..8.
        int start = getSelectionEnd() - sb.toString().length() - (TextUtils.isEmpty(atPrefix) ? 1 : 0);
        int end = getSelectionEnd();
        makeSpan(ss, new UnSpanText(start, end, sb.toString()), imAccountOrId, nickName);


        // The spanned copy replaces the whole content, so the cursor is then placed explicitly at
        // the mention's end.
        setText(ss);
        setSelection(end);
    }


    /**
     * 在键盘前面添加数据（预留） --- 用户无法编辑（会被@占了）
     *
     * @param atStr         @选中的数据
     * @param nickName      成员昵称
     * @param imAccountOrId 成员Id
     */
    public void addAtSpanIndex(String atStr, String nickName, String imAccountOrId) {
        if (getText() == null)
            return;
        StringBuilder sb = new StringBuilder();
        final String str = getText().toString();
        // The first occurrence of atStr is swapped for atStr plus a trailing space and that range
        // becomes the span, e.g. "@Tom" found at index 6 yields "@Tom " and a span over 6..11.
        int index = str.indexOf(atStr);
        String rel;
        sb.append(atStr);
        sb.append(" ");
        rel = sb.toString();
        setText(getText().delete(index, index + atStr.length()));
        getText().insert(index, rel);
        final SpannableString ss = new SpannableString(getText());
        int start = index;
        int end = index + sb.length();

        // As in the other add methods, imAccountOrId is passed as the id and nickName as the name.
        makeSpan(ss, new UnSpanText(start, end, rel), imAccountOrId, nickName);

        setText(ss);
        // Unlike addAtSpan, the cursor goes to the end of the whole text, not the end of the
        // mention.
        setSelection(getText().length());
    }

    /**
     * 在键盘前面添加数据（预留） --- 用户无法编辑（会被@占了）
     *
     * @param nickName      成员昵称
     * @param imAccountOrId 成员Id
     * @param nameShow      成员名称
     */
    public void addAtSpanSelectionStart(String nickName, String imAccountOrId, String nameShow) {
        if (getText() == null)
            return;
        StringBuilder sb = new StringBuilder();
        final int index = getSelectionStart();
        // The show text is always "@" + nickName + " ", while nameShow, not nickName, is stored as
        // the span's user name; e.g. cursor 2 and "Tom" give a span over 2..7.
        sb.append(ATE_VALUE);
        sb.append(nickName);
        sb.append(" ");

        getText().insert(index, sb.toString());
        final SpannableString ss = new SpannableString(getText());
        int start = index;
        int end = index + sb.length();

        makeSpan(ss, new UnSpanText(start, end, sb.toString()), imAccountOrId, nameShow);
        setText(ss);
        setSelection(getText().length());
    }


    public String getUserIdString() {
        if (getText() == null)
            return "";
        MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
        StringBuilder userIdStringBuilder = new StringBuilder();
        for (MyTextSpan span : spans) {
            // Only spans whose covered text still equals their show text count, so mentions the
            // user has partly edited are skipped; ids are joined with commas, e.g. two intact
            // mentions with ids a and b give "a,b", and no intact mention gives "".
            if (getText().toString().substring(getText().getSpanStart(span), getText().getSpanEnd(span)).equals(span.getShowText())) {
                userIdStringBuilder.append(span.getUserId())
                        .append(",");
            }
        }
        if (!TextUtils.isEmpty(userIdStringBuilder.toString()))
            userIdStringBuilder.deleteCharAt(userIdStringBuilder.length() - 1);
        // 去除最后一个 ，
        return userIdStringBuilder.toString();
    }


    /**
     * 获取@人的名称
     */
    public String getUserNameString() {
        if (getText() == null)
            return "";
        MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
        StringBuilder userNameStringBuilder = new StringBuilder();
        for (MyTextSpan span : spans) {
            // Same filter as getUserIdString, but collecting the stored user names.
            if (getText().toString().substring(getText().getSpanStart(span), getText().getSpanEnd(span)).equals(span.getShowText())) {
                userNameStringBuilder.append(span.getUserName())
                        .append(",");
            }
        }
        if (!TextUtils.isEmpty(userNameStringBuilder.toString()))
            userNameStringBuilder.deleteCharAt(userNameStringBuilder.length() - 1);  // 去除最后一个 ，
        return userNameStringBuilder.toString();
    }


    private void makeSpan(Spannable ss, UnSpanText text, String accid, String nickname) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the mention outside the
        // span, while typing or deleting inside it changes the covered text, which the show-text
        // checks then detect.
        ss.setSpan(new MyTextSpan(text.returnText, accid, nickname),
                text.start, text.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      // 设置替换相应文字
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (getText() == null) {
            return;
        }
        // A single-character deletion that leaves a span ending exactly at the deletion point
        // means the user backspaced into the mention's end; e.g. span "@Tom " over 0..5, deleting
        // the space gives start 4 and a span over 0..4 whose text "@Tom" no longer matches, so
        // 0..4 is removed too.
        if (lengthBefore == 1 && lengthAfter == 0) {   // 删除
            Editable editable = getText();
            int len = getText().length();
            MyTextSpan[] spans = editable.getSpans(0, len, MyTextSpan.class);

            for (MyTextSpan span : spans) {
                if (getText().getSpanEnd(span) == start) { // 要删除的字符的位置
                    // This compares the span's own range against its show text.
                    if (!text.toString().substring(getText().getSpanStart(span), getText().getSpanEnd(span)).equals(span.getShowText())) {
                        getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                        // Stopping after one removal keeps the loop from reading span positions
                        // that this delete has shifted.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 需替换文字的实体类
     */
    private class UnSpanText {
        /**
         * Carries the range and text for one new span from an add method to makeSpan.
         */
        int start;
        int end;
        String returnText;

        UnSpanText(int start, int end, String returnText) {
            this.start = start;
            this.end = end;
            this.returnText = returnText;
        }
    }


    /**
     * 设置span的实体类
     */
    private class MyTextSpan extends MetricAffectingSpan {
        private String showText;  // 键盘上面显示的名字
        private String userId;   // span对应imAccount
        private String userName; // span对应nickname

        public MyTextSpan(String showText, String userId, String userName) {
            this.showText = showText;
            this.userId = userId;
            this.userName = userName;
        }

        public String getShowText() {
            // Adds a leading "@" to the stored text the first time it is read, so a span created
            // from "Tom " compares against "@Tom ", and later calls return that stored prefixed
            // value.
            if (showText != null && !showText.startsWith(ATE_VALUE)) {
                showText = ATE_VALUE + showText;
            }
            return showText;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 改变span文字颜色
            if (getText() == null) {
                return;
            }
            LogUtil.INSTANCE.show("=getText=" + getText() +
                    "====" + getText().toString().substring(getText().getSpanStart(this), getText().getSpanEnd(this)) +
                    "==showText==" + getShowText() + "===", "edit");
            // Intact mentions draw in the main color, edited ones in black; the span is a
            // non-static inner class, so getText and getResources here belong to the enclosing
            // edit text.
            if (!getText().toString().substring(getText().getSpanStart(this), getText().getSpanEnd(this))
                    .equals(getShowText())) {
                ds.setColor(getResources().getColor(R.color.black));
            } else {
                ds.setColor(getResources().getColor(R.color.main_color));
            }
        }

        /**
         * Left empty so the span changes color only and never text size or metrics.
         */
        @Override
        public void updateMeasureState(TextPaint ds) {

        }
    }


    /**
     * Empty marker event posted on each back key-down before the input method handles it.
     */
    public static class BackPressedEvent {

    }
}
