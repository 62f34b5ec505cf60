/*
 * Stand-in for the multitype list library's view holder (the library isn't served). It keeps the
 * bound model, applies the model's row attributes (Item) to the row, and reports actions and
 * changes to its adapter's listener.
 */
package multitype;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    /** The bound model. */
    public T model;

    MultiTypeAdapter adapter;

    private boolean defaultsKept;
    private int defaultHeight;
    private int[] defaultPadding;
    private int[] defaultMargins;
    private Drawable defaultBackground;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /** Binds the model; subclasses show its fields after calling this. */
    public void bindModel(T model) {
        this.model = model;
        if (model instanceof Item) {
            applyRowAttributes((Item) model);
        }
    }

    /** Reports an action on the bound model (such as "cancel") to the adapter's listener. */
    public void reportAction(String action) {
        if (adapter != null && adapter.listener != null) {
            adapter.listener.onItemAction(model, action);
        }
    }

    /** Reports that the row changed the bound model. */
    protected void notifyChanged(String newValue) {
        if (adapter != null && adapter.listener != null) {
            adapter.listener.onItemChanged(model, newValue);
        }
    }

    private void applyRowAttributes(Item item) {
        View view = itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A recycled row gets back what its layout gave it wherever the item sets nothing.
        if (!defaultsKept) {
            defaultsKept = true;
            defaultHeight = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            defaultPadding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
                defaultMargins = new int[]{mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin};
            }
            defaultBackground = view.getBackground();
        }
        if (params != null) {
            params.height = item.height > 0 ? item.height : defaultHeight;
            if (params instanceof ViewGroup.MarginLayoutParams && defaultMargins != null) {
                int[] m = item.margins != null ? item.margins : defaultMargins;
                ((ViewGroup.MarginLayoutParams) params).setMargins(m[0], m[1], m[2], m[3]);
            }
        }
        int[] p = item.padding != null ? item.padding : defaultPadding;
        view.setPadding(p[0], p[1], p[2], p[3]);
        if (item.backgroundColor != 0) {
            view.setBackgroundColor(item.backgroundColor);
        } else {
            view.setBackground(defaultBackground);
        }
    }
}
