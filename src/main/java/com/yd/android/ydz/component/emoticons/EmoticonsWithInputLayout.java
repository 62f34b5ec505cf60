/*
 * Builds the whole input bar in code: a toggle, a weighted EditText and a send button in one row,
 * with the emoticon grid hidden beneath it. The grid and the soft input are kept apart, because
 * opening the grid hides the soft input and focusing the input hides the grid. A reply target
 * lives in mReplyTo and shows as the hint, while mHint holds the hint to fall back to. Hosts call
 * init first to set the listener, then call setSendEnable, clearInput and the reply methods as
 * sending proceeds, and forward onResume and onBackPressed.
 */
package com.yd.android.ydz.component.emoticons;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;

/**
 * 评论输入栏: 表情按钮, 输入框和发送按钮, 下方为表情面板. Sending disables the send button until the host
 * enables it again with setSendEnable.
 */
public class EmoticonsWithInputLayout extends LinearLayout {

    /**
     * Inserted into the text as they are; the toggle shows the first one, and the grid shows all
     * of them in this order, six per row.
     */
    private static final String[] EMOTICONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\u2764", "\uD83C\uDF39", "\uD83C\uDF89", "\u2708", "\uD83C\uDFD6", "\u26F0"};

    public interface OnSendListener {
        void onSend(String text);
    }

    private final EditText mInput;
    private final TextView mSend;
    private final GridView mEmoticonPanel;
    /**
     * Null until init, and send does nothing while it is null.
     */
    private OnSendListener mListener;
    /**
     * Cleared by clearInput and whenever the text becomes empty.
     */
    private String mReplyTo;
    private CharSequence mHint;

    public EmoticonsWithInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF6F6F6);
        int padding = DisplayUtils.dipToPx(8);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, padding);
        TextView emoticonToggle = new TextView(context);
        emoticonToggle.setText(EMOTICONS[0]);
        emoticonToggle.setTextSize(22);
        emoticonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the grid; opening it hides the soft input first, and closing it
                // does not reopen the soft input.
                boolean show = mEmoticonPanel.getVisibility() != VISIBLE;
                if (show) {
                    hideSoftInput();
                }
                mEmoticonPanel.setVisibility(show ? VISIBLE : GONE);
            }
        });
        inputRow.addView(emoticonToggle);

        mInput = new EditText(context);
        mInput.setTextSize(15);
        mInput.setBackgroundColor(0xFFFFFFFF);
        mInput.setPadding(padding, padding / 2, padding, padding / 2);
        mHint = "说点什么吧";
        mInput.setHint(mHint);
        // Width 0 and weight 1 give the input all the space left between the toggle and the send
        // button.
        LayoutParams inputParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        inputParams.leftMargin = padding;
        inputParams.rightMargin = padding;
        inputRow.addView(mInput, inputParams);
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEmoticonPanel.setVisibility(GONE);
                }
            }
        });

        mSend = new TextView(context);
        mSend.setText("发送");
        mSend.setTextColor(0xFFFFFFFF);
        mSend.setBackgroundColor(0xFFFF8000);
        mSend.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputRow.addView(mSend);
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEmoticonPanel = new GridView(context);
        mEmoticonPanel.setNumColumns(6);
        mEmoticonPanel.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOTICONS));
        mEmoticonPanel.setOnItemClickListener((parent, view, position, id) -> {
            // getSelectionStart is -1 when the input has no cursor, which becomes 0, the start of
            // the text; selected text is not replaced, and the emoticon goes in before it.
            int start = Math.max(mInput.getSelectionStart(), 0);
            mInput.getText().insert(start, EMOTICONS[position]);
        });
        mEmoticonPanel.setVisibility(GONE);
        addView(mEmoticonPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(180)));

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input also drops the reply target.
                if (s.length() == 0 && mReplyTo != null) {
                    setReplyTo(null);
                }
            }
        });
    }

    /**
     * @param hint  the input's hint; null keeps the default
     * @param draft text to start with; may be null
     */
    public void init(String hint, CharSequence draft, OnSendListener listener) {
        // A given hint also becomes the fallback that setReplyTo(null) restores.
        if (hint != null) {
            mHint = hint;
            mInput.setHint(hint);
        }
        if (draft != null) {
            mInput.setText(draft);
        }
        mListener = listener;
    }

    private void send() {
        // Trimmed, so whitespace alone counts as empty, and the trimmed text is what the listener
        // receives.
        String text = mInput.getText().toString().trim();
        if (text.length() == 0 || mListener == null) {
            return;
        }
        // Disabled before the listener runs, so further taps are ignored until the host calls
        // setSendEnable(true); the text stays in the input until clearInput.
        setSendEnable(false);
        mListener.onSend(text);
    }

    public void setSendEnable(boolean enable) {
        mSend.setEnabled(enable);
    }

    public void clearInput() {
        mInput.setText(null);
        // Also needed when only setSoftInputReplyTo changed the hint: mReplyTo is then null, so
        // the text watcher does not restore mHint.
        setReplyTo(null);
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    /** The reply target shows as the input's hint; null goes back to the plain hint. */
    public void setReplyTo(String replyTo) {
        mReplyTo = replyTo;
        mInput.setHint(replyTo != null ? replyTo : mHint);
    }

    /** Shows the reply text as the hint and opens the soft input; null only closes the panels. */
    public void setSoftInputReplyTo(CharSequence replyTo) {
        if (replyTo == null) {
            hideInputPanel();
            return;
        }
        // Changes the hint only, leaving mReplyTo and getReplyTo as they were.
        mInput.setHint(replyTo);
        // If the input did not already have focus, taking it also hides the emoticon grid through
        // the focus listener.
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mInput, 0);
        }
    }

    public void hideInputPanel() {
        mEmoticonPanel.setVisibility(GONE);
        hideSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /**
     * Closes only the grid, leaving the soft input alone.
     */
    public void onResume() {
        mEmoticonPanel.setVisibility(GONE);
    }

    /**
     * Closes both the grid and the soft input and returns nothing, so the host cannot learn from
     * this call whether either was open.
     */
    public void onBackPressed() {
        hideInputPanel();
    }
}
