/*
 * Stand-in for the multitype list library's item view provider, known to the app only by its
 * shrunk name b.a.a.g (the library isn't served). A provider makes the holder for one model class.
 */
package b.a.a;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class g {

    @NonNull
    protected abstract ItemViewHolder b(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
}
