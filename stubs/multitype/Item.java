/*
 * Stand-in for the multitype list library's item model base (the library isn't served). Written
 * from the app's callers: an item carries the action key the presenters test (actionKey) and the
 * row attributes that ItemViewHolder applies when it binds the item.
 */
package multitype;

public class Item {

    /** Action key of the row, e.g. "refund". */
    public String actionKey;

    /** Row height in pixels; 0 keeps the layout's own height. */
    public int height;

    /** Row background colour; 0 keeps the layout's own background. */
    public int backgroundColor;

    int[] padding;

    int[] margins;

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins = new int[]{left, top, right, bottom};
    }
}
