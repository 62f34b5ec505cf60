/*
 * Shows a full-screen transparent dialog that collects a text comment, with emotion symbols picked
 * from a paged grid, and hands the text to a PlayLiveViewManager. onCreateView inflates the
 * layout, binds the views in findView, shows the send button and builds the emotion pager. The
 * keyboard is raised 300 ms after the edit box takes focus. Both the send button and the
 * keyboard's send action go through sendText, which dismisses the dialog after a comment is sent.
 * A tap on the background outside the panel closes the dialog.
 */
package com.yd.android.ydz.ulive;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.EmotionEditText;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.ydz.R;

import java.util.ArrayList;
import java.util.List;

public class CommentInputFragment extends DialogFragment implements View.OnClickListener {
    protected EmotionEditText contentEdit;
    protected View chatTextLayout;
    protected View chatEmotionLayout;
    protected View showEmotionBtn;
    protected View sendBtn;
    protected ViewPager emotionPager;
    protected View mCommentRootView;
    protected CirclePageIndicator mPageIndicator;

    /**
     * This receives sent comments. It must be set before the user sends non-empty text, because
     * sendText calls it without a null check.
     */
    private PlayLiveViewManager mPlayLiveViewManager;

    /**
     * The style is set in the constructor so it is in place before the dialog is created.
     * STYLE_NO_FRAME drops the default dialog frame.
     */
    public CommentInputFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Transparent_Fullscreen);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_living_up_comment, container, false);
        // The full-screen background layer is a click target. onClick turns a tap on it into a
        // dismiss.
        view.findViewById(R.id.layout_whole_comment_input_bkg).setOnClickListener(this);
        this.mCommentRootView = view.findViewById(R.id.layout_whole_comment_input);
        // findView must run before showSendBtn and initEmotionPager, because they use the sendBtn,
        // emotionPager, mPageIndicator and contentEdit fields that it assigns.
        findView(mCommentRootView);
        showSendBtn();
        // The keyboard's send action takes the same path as the send button. Returning true
        // consumes it; other actions return false, so the default editor handling still runs.
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                    return true;
                }
                return false;
            }
        });
        initEmotionPager();
        return view;
    }

    public PlayLiveViewManager getPlayLiveViewManager() {
        return mPlayLiveViewManager;
    }

    public void setPlayLiveViewManager(PlayLiveViewManager playLiveViewManager) {
        this.mPlayLiveViewManager = playLiveViewManager;
    }

    /**
     * This only changes the inner panel; the dialog stays shown. It is valid only after
     * onCreateView has set mCommentRootView.
     */
    public void showCommentPanel() {
        mCommentRootView.setVisibility(View.VISIBLE);
    }

    public void hideCommentPanel() {
        mCommentRootView.setVisibility(View.GONE);
    }

    private void findView(View view) {
        contentEdit = (EmotionEditText) view.findViewById(R.id.edt_chat_msg);
        chatTextLayout = view.findViewById(R.id.layout_chat_text);


        chatTextLayout = view.findViewById(R.id.layout_chat_text);
        chatEmotionLayout = view.findViewById(R.id.layout_chat_emoji);
        showEmotionBtn = view.findViewById(R.id.iv_chat_show_emoji);
        sendBtn = view.findViewById(R.id.iv_chat_send);
        emotionPager = (ViewPager) view.findViewById(R.id.vp_chat_emoji);
        mPageIndicator = (CirclePageIndicator) view.findViewById((R.id.pi_indicator));
        sendBtn.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        showEmotionBtn.setOnClickListener(this);
        // The emotion toggle starts hidden, so toggleEmotionLayout can only run once this button
        // has been made visible.
        showEmotionBtn.setVisibility(View.GONE);
        contentEdit.requestFocus();
        // The keyboard is shown after a 300 ms delay. showInputMethod checks getActivity, so
        // nothing happens if the fragment has been detached by then.
        contentEdit.postDelayed(new Runnable() {
            public void run() {
                showInputMethod(contentEdit);
            }
        }, 300);
    }

    private void showSendBtn() {
        sendBtn.setVisibility(View.VISIBLE);
        // Hiding the voice button leaves text as the only way to send.
        mCommentRootView.findViewById(R.id.iv_chat_turn_voice).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_chat_send) {
            sendText();
        } else if (viewId == R.id.iv_chat_show_emoji) {
            toggleEmotionLayout();
        } else if (viewId == R.id.edt_chat_msg) {
            // A tap on the edit box closes the emotion panel through hideBottomLayout.
            hideBottomLayoutAndScrollToLast();
        } else if (viewId == R.id.layout_whole_comment_input_bkg) {
            // dismissAllowingStateLoss avoids the IllegalStateException that
            // DialogFragment.dismiss throws once the activity state has been saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Empty text is ignored and the dialog stays open. Text made only of spaces is not empty and
     * is sent.
     */
    private void sendText() {
        String content = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            mPlayLiveViewManager.sendComment(content);
            dismiss();
        }
    }

    /**
     * The keyboard is hidden before the dialog is torn down, while the focused view still has a
     * window token.
     */
    @Override
    public void dismiss() {
        hideInputMethod();
        super.dismiss();
    }

    /**
     * Opening the emotion panel also makes the text row visible and hides the keyboard, so the
     * grid takes the keyboard's place. Closing it only hides the panel.
     */
    private void toggleEmotionLayout() {
        if (chatEmotionLayout.getVisibility() == View.VISIBLE) {
            chatEmotionLayout.setVisibility(View.GONE);
        } else {
            chatEmotionLayout.setVisibility(View.VISIBLE);
            hideAddLayout();
            showTextLayout();
            hideInputMethod();
        }
    }


    private void hideBottomLayoutAndScrollToLast() {
        hideBottomLayout();
    }

    protected void hideBottomLayout() {
        hideAddLayout();
        chatEmotionLayout.setVisibility(View.GONE);
    }

    private void showTextLayout() {
        chatTextLayout.setVisibility(View.VISIBLE);
    }

    private void hideAddLayout() {
    }

    private void showAddLayout() {
    }


    /**
     * This acts on whatever view has focus in the activity. It does nothing when the fragment is
     * detached or no view has focus. With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly
     * is left shown.
     */
    public void hideInputMethod() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Focus is requested before showSoftInput, which acts only on a focused view.
     */
    public void showInputMethod(EditText etContent) {
        FragmentActivity activity = getActivity();
        if (activity != null && etContent != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            etContent.requestFocus();
            imm.showSoftInput(etContent, 0);
        }
    }

    /**
     * One grid page is built for each entry in Emotions.PAGES. With an offscreen limit of 3, up to
     * three pages on each side of the current one stay alive. The indicator is bound after the
     * adapter is set.
     */
    private void initEmotionPager() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < com.avoscloud.leanchatlib.controller.Emotions.PAGES.size(); i++) {
            views.add(getEmotionGridView(i));
        }
        com.avoscloud.leanchatlib.adapter.ViewPagerAdapter adapter = new com.avoscloud.leanchatlib.adapter.ViewPagerAdapter(views);
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(adapter);
        mPageIndicator.setViewPager(emotionPager);
    }

    private View getEmotionGridView(int page) {
        Context context = contentEdit.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        com.avoscloud.leanchatlib.adapter.EmotionGridAdapter adapter = new com.avoscloud.leanchatlib.adapter.EmotionGridAdapter(context);
        adapter.setEmotions(com.avoscloud.leanchatlib.controller.Emotions.PAGES.get(page));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped symbol replaces the current selection, and the cursor is placed just
                // after it. For example, with text "ab", the cursor at 1 and symbol ":)", the
                // result is "a:)b" with the cursor at 3. The index is read before setText because
                // setText resets the selection.
                String symbol = (String) parent.getAdapter().getItem(position);
                int index = contentEdit.getSelectionStart();
                // The StringBuffer copy holds only the characters, so any spans on the old text
                // are lost when the plain string is set back.
                StringBuffer sb = new StringBuffer(contentEdit.getText());
                sb.replace(contentEdit.getSelectionStart(), contentEdit.getSelectionEnd(), symbol);
                contentEdit.setText(sb.toString());
                Editable ea = contentEdit.getText();
                if (ea instanceof Spannable) {
                    Selection.setSelection((Spannable) ea, index + symbol.length());
                }
            }
        });
        return gridView;
    }
}
