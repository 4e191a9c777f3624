/*
 * A four-digit code entry field: a transparent EditText lies over a row of four boxes. Each typed
 * character is moved out of the EditText into an internal buffer, and the boxes show that buffer.
 * The EditText is emptied after every change, so deletion comes through a DEL key listener instead
 * of text edits. inputComplete fires after every added batch, not only when the code is full, and
 * deleteContent fires on each removal.
 */
package hzy.app.networklibrary.view.codeview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 验证码/密码输入框：一排方格显示输入的数字，每输入一位回调 inputComplete，删除一位回调 deleteContent
 */
public class VerificationCodeView extends RelativeLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    /**
     * This one constant sets the number of boxes, the input length filter and the buffer limit.
     */
    private static final int CODE_NUM = 4;

    private final EditText editText;
    private final TextView[] textViews = new TextView[CODE_NUM];
    /**
     * Holds the entered code, which never grows past CODE_NUM characters.
     */
    private final StringBuilder inputContent = new StringBuilder();
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Boxes are 46dp square with 6dp margins on each side. At density 2 that is 92px boxes,
        // 12px margins, and a row 4*(92+24)=464px wide.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < CODE_NUM; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTextColor(getResources().getColor(R.color.gray_3));
            textView.setBackgroundColor(getResources().getColor(R.color.gray_e1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            boxLayout.addView(textView, params);
            textViews[i] = textView;
        }
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(boxLayout, boxParams);

        // The EditText is added after the box row so it sits on top and receives touches.
        // Transparent text, a transparent background and a hidden cursor keep it invisible.
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps any single insertion, such as a paste, at four characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_NUM)});
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
        editParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(editText, editParams);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // The setText("") below calls this watcher again with empty text, and this return
                // stops that second pass.
                if (text.isEmpty()) {
                    return;
                }
                editText.setText("");
                // Characters are appended until the buffer is full, and the rest are dropped. For
                // example, buffer "12" plus a pasted "3456" gives "1234".
                for (int i = 0; i < text.length() && inputContent.length() < CODE_NUM; i++) {
                    inputContent.append(text.charAt(i));
                }
                showCode();
                // This fires even when the buffer was already full and nothing was added.
                if (inputCompleteListener != null) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputContent.length() > 0) {
                        inputContent.deleteCharAt(inputContent.length() - 1);
                        showCode();
                        if (inputCompleteListener != null) {
                            inputCompleteListener.deleteContent();
                        }
                    }
                    // DEL is consumed even with an empty buffer, so the EditText's own delete
                    // handling never runs.
                    return true;
                }
                return false;
            }
        });
    }

    private void showCode() {
        for (int i = 0; i < CODE_NUM; i++) {
            textViews[i].setText(i < inputContent.length() ? String.valueOf(inputContent.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputContent() {
        return inputContent.toString();
    }

    /**
     * Clears the buffer and the boxes without notifying the listener.
     */
    public void clearInputContent() {
        inputContent.setLength(0);
        showCode();
    }
}
