/*
 * Shows a form of labelled text inputs built from InputField descriptions and passes itself to the
 * button callbacks, so they can read the typed values by field id. The constructor adds one
 * inflated row per non-null field into the container from createContent. It binds each field's
 * text, hint, input type, gravity, length limit and label to that row's views. Copyable fields
 * show plain text with a copy action instead of an editor. getInputView and getInputField copy the
 * live text back into the InputField, and dismiss clears the row list, so lookups return null
 * afterwards.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.ResourceIds;
import com.yd.android.common.util.ClipboardUtils;
import com.yd.android.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可编辑输入内容的对话框。
 *
 */
public class EditTextDialog extends ScrollableDialog {
    /**
     * Describes one input row; its values are copied into the views once, when the row is added,
     * so later setter calls do not change a row already shown.
     */
    public static class InputField {
        private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
        private static final int DEFAULT_GRAVITY = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        private int id;
        private CharSequence label;
        private CharSequence text;
        private CharSequence hint;
        private int inputType = DEFAULT_INPUT_TYPE;
        private int gravity = DEFAULT_GRAVITY;
        /**
         * Zero or negative means no length limit; the id-only constructor leaves 0 and the shorter
         * constructors pass -1.
         */
        private int maxLength;
        /**
         * Set only through enableCopy and read directly by addInput.
         */
        private boolean copyable;

        public int getId() {
            return id;
        }

        public CharSequence getLabel() {
            return label;
        }

        public void setLabel(CharSequence label) {
            this.label = label;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public CharSequence getHint() {
            return hint;
        }

        public void setHint(CharSequence hint) {
            this.hint = hint;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
        
        /**
         * Returns this so it can be chained after construction, e.g. new InputField(1, label,
         * text, null).enableCopy().
         */
        public InputField enableCopy() {
          copyable = true;
          return this;
      }

        public InputField(int id) {
            this.id = id;
        }

        public InputField(int id, CharSequence label, CharSequence text, 
        		CharSequence hint, int inputType, 
        		int gravity, int maxLength) {
            this.id = id;
            this.label = label;
            this.text = text;
            this.hint = hint;
            this.inputType = inputType;
            this.gravity = gravity;
            this.maxLength = maxLength;
        }

        public InputField(int id, CharSequence label, CharSequence text, CharSequence hint) {
            this(id, label, text, hint, DEFAULT_INPUT_TYPE, DEFAULT_GRAVITY);
        }

        public InputField(int id, CharSequence label, CharSequence text, CharSequence hint, int inputType) {
            this(id, label, text, hint, inputType, DEFAULT_GRAVITY);
        }

        public InputField(int id, CharSequence label, CharSequence text, CharSequence hint, 
                int inputType, int gravity) {
            // -1 means no length filter is installed.
            this(id, label, text, hint, inputType, gravity, -1);
        }
    }

    class InputViewHolder {
        private TextView labelView;
        private EditText inputView;

        public InputViewHolder(TextView labelView, EditText inputView) {
            this.labelView = labelView;
            this.inputView = inputView;
        }
    }

    protected EditTextDialog self() {
        return this;
    }

    @Override
    protected Object getResult() {
        return self();
    }

    private ViewGroup container;

    /**
     * 创建对话框。
     * @param context           上下文
     * @param inputFields       输入字段
     * @param labelRight        按钮的左侧文字ID
     * @param callbackRight     执行成功的回调
     * @param labelLeft         按钮的右侧文字ID
     * @param callbackLeft      执行失败的回调
     */
    public EditTextDialog(Context context, InputField[] inputFields, 
    		int labelRight, Callback<EditTextDialog> callbackRight, 
    		int labelLeft, Callback<EditTextDialog> callbackLeft) {
        super(context);
        if (inputFields != null) {
            // inputCount must be set before addInput runs, because bindInput compares it with the
            // number of rows added so far to choose the keyboard action.
            this.inputCount = inputFields.length;
            if (inputCount > 0) {
                for (InputField inputField : inputFields) {
                    addInput(inputField);
                }
            }
        }

        // labelRight and callbackRight go to the positive button, and labelLeft and callbackLeft
        // go to the negative one.
        setButtons(labelRight, callbackRight, labelLeft, callbackLeft);
    }
    
    /**
     * 创建对话框。
     * @param context           上下文
     * @param inputFields       输入字段
     * @param callback          执行成功的回调
     * @param callbackFailure   执行失败的回调
     */
    public EditTextDialog(Context context, InputField[] inputFields, 
            Callback<EditTextDialog> callback, Callback<EditTextDialog> callbackFailure) {
        // OK drives the success callback and Cancel the failure callback.
        this(context, inputFields, ResourceIds.StringRes.ok, callback, ResourceIds.StringRes.cancel, callbackFailure);
    }
    
    @Override
    protected View createContent(Context context) {
        // Kept so addInput can append rows to it.
        container = (ViewGroup) View.inflate(context, ResourceIds.LayoutRes.dialog_body_edittext, null);
        return container;
    }
    
	/**
	 * 已添加的输入框列表
	 */
    private List<EditText> inputViews = new ArrayList<EditText>();
    /**
     * Number of entries in the constructor's array, including null ones; compared with
     * inputViews.size() to find the last row.
     */
    private int inputCount;

    /**
     * 将输入区域加到容器视图里
     * @param inputField        输入字段
     */
    private void addInput(InputField inputField) {
        if (inputField == null)
            return;

        // Each row is inflated from its own layout and holds a label and an editor, plus a text
        // view and a copy button used only by copyable fields.
        View inputView = View.inflate(getContext(), ResourceIds.LayoutRes.dialog_body_edittext_item, null);
        TextView labelView = (TextView) inputView.findViewById(ResourceIds.IdRes.input_label);
        EditText editView = (EditText) inputView.findViewById(ResourceIds.IdRes.input_text);
        // The tag links the editor back to its InputField, so the lookups by id can find it.
        editView.setTag(inputField);
        // Added before bindInput, so the list size already counts this row when the last-row check
        // runs.
        inputViews.add(editView);

        bindInput(labelView, editView, inputField);
        // Copyable rows hide the editor but keep it in inputViews, so getInputView still finds it
        // by id.
        if (inputField.copyable) {
          editView.setVisibility(View.GONE);
          
          final TextView valueView = (TextView) inputView.findViewById(ResourceIds.IdRes.tv_text);
          valueView.setText(inputField.getText());
          valueView.setVisibility(View.VISIBLE);
          
          TextView copyView = (TextView) inputView.findViewById(ResourceIds.IdRes.tv_copy);
          copyView.setVisibility(View.VISIBLE);
          View.OnClickListener listener = new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Copies the displayed text through the application context, then confirms with
                  // a toast.
                  ClipboardUtils.copyText(AppContext.getContext(), valueView.getText());
                  ToastUtils.showText(AppContext.getContext(), "已复制到剪贴板");
              }
          };
          valueView.setOnClickListener(listener);
          copyView.setOnClickListener(listener);
        }
        container.addView(inputView);
    }

    private void bindInput(TextView labelView, EditText inputView, InputField inputField) {
        // 最后一个输入框使用“完成”动作，其余使用“下一项”
        int count = inputViews.size();
        // Example with three fields: the sizes at binding are 1, 2 and 3, so only the third row
        // gets Done and the first two get Next.
        boolean isLast = inputCount == count;
        inputView.setImeOptions(isLast ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        inputView.setText(inputField.getText());
        if (inputField.getText() != null) {
            // setSelection after setText places the cursor after the preset text; it is skipped
            // when the text is null.
            inputView.setSelection(inputField.getText().length());      //把光标移到最后
        }
        inputView.setHint(inputField.getHint());
        inputView.setInputType(inputField.getInputType());
        inputView.setGravity(inputField.getGravity());

        // setFilters replaces any filters from the layout; with maxLength 10, input stops at 10
        // characters.
        if (inputField.getMaxLength() > 0) {
            InputFilter[] filters = { new InputFilter.LengthFilter(inputField.getMaxLength()) };
            inputView.setFilters(filters);
        }

        CharSequence label = inputField.getLabel();
        // A null or empty label hides the label view.
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(View.GONE);
        }
        else {
            labelView.setText(label);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        
        // Clearing after super.dismiss means getInputView and getInputField return null once the
        // dialog is closed. Button callbacks run before the click handler dismisses, so they can
        // still read values.
        inputViews.clear();
    }
    
    @Override
    public void cancel() {
    	super.cancel();
    	// Calls dismiss explicitly so cancel also clears the input list; clearing an already empty
    	// list does nothing.
    	dismiss();
    }
    
    public EditText getInputView(int id) {
        for (EditText inputView : inputViews) {
            InputField inputField = (InputField) inputView.getTag();
            if (inputField.getId() == id) {
                // Side effect: the field's text is refreshed from the editor before returning, so
                // the InputField's getText stays current.
                inputField.setText(inputView.getText());
                return inputView;
            }
        }

        // Null for an unknown id, or after dismiss.
        return null;
    }
    
    public InputField getInputField(int id) {
        for (EditText inputView : inputViews) {
            InputField inputField = (InputField) inputView.getTag();
            if (inputField.getId() == id) {
                // Same lookup as getInputView, but returns the description, with its text synced
                // from the editor.
                inputField.setText(inputView.getText());
                return inputField;
            }
        }

        return null;
    }
}
