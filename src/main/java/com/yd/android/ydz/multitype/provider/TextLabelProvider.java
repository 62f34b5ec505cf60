/*
 * Binds a Rating into the TextView tv_text of provider_text. The constructor inflates the layout
 * and finds the view before any bind can happen. Each bind sets every property it touches again,
 * because a recycled holder still carries the previous row's line limit, colour and spacing.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.Rating;

public class TextLabelProvider extends BaseHolder<Rating> {

    private TextView textView;

    public TextLabelProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the layout
        // params still come from parent.
        super(inflater.inflate(R.layout.provider_text, parent, false));
        initViews();
    }

    @Override
    public void bind(Rating rating) {
        super.bind(rating);
        textView.setText(rating.comment);
        // stars of zero or less means unlimited lines, 1 means a single line, and n > 1 caps at n
        // lines with an ellipsis.
        if (rating.stars <= 0) {
            // setSingleLine(false) undoes a single-line mode left on this recycled view by an
            // earlier bind where stars was 1.
            textView.setSingleLine(false);
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } else if (rating.stars == 1) {
            textView.setSingleLine();
        } else {
            textView.setSingleLine(false);
            textView.setMaxLines(rating.stars);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // A color of 0 falls back to 0xFF666666.
        textView.setTextColor(rating.count != 0 ? rating.count : 0xFF666666);
        // The size is given in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rating.fontSize);
        // The line spacing multiplier is never below 1.0, e.g. a score of 0.8 gives 1.0.
        textView.setLineSpacing(0, rating.score > 1.0f ? rating.score : 1.0f);
    }

    private void initViews() {
        // Called from the constructor, so textView is set before the first bind.
        textView = itemView.findViewById(R.id.tv_text);
    }
}
