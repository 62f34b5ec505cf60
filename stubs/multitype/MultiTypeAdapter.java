/*
 * Stand-in for the multitype list library's adapter (the library isn't served). A RecyclerView
 * adapter over a list of models of any classes: each item's provider comes from the adapter's own
 * registrations, else from the pool (MultiTypePool), looked up by the item's class and then its
 * superclasses; one view type per provider.
 */
package multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /** Receives what the rows report about their models. */
    public interface Listener {
        void onItemAction(Object item, String action);

        void onItemChanged(Object item, String newValue);
    }

    private final Map<Class<?>, ItemViewProvider> providers = new HashMap<>();
    private final List<ItemViewProvider> viewTypes = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    Listener listener;

    /** Registers a provider for this adapter only; it wins over the pool's. */
    public void register(Class<?> modelClass, ItemViewProvider provider) {
        providers.put(modelClass, provider);
    }

    /** The shown models, in display order; notify the adapter after changing them. */
    public List<Object> getItems() {
        return items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private ItemViewProvider providerFor(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
            ItemViewProvider provider = providers.get(c);
            if (provider == null) {
                provider = MultiTypePool.find(c);
            }
            if (provider != null) {
                return provider;
            }
        }
        throw new IllegalStateException("no provider registered for " + modelClass.getName());
    }

    @Override
    public int getItemViewType(int position) {
        ItemViewProvider provider = providerFor(items.get(position).getClass());
        int type = viewTypes.indexOf(provider);
        if (type < 0) {
            viewTypes.add(provider);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = viewTypes.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindModel(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
