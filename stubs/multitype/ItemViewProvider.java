/*
 * Stand-in for the multitype list library's item view provider (the library isn't served). A
 * provider makes the holder for one model class.
 */
package multitype;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider {

    @NonNull
    protected abstract ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
}
