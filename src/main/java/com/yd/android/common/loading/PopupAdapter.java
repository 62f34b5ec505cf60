/*
 * Base ListView adapter for popup menus built from PopupItem models. getView inflates the layout
 * from getLayoutId only when no row is recycled, builds a ViewHolder stored as the row's tag and
 * calls the onHolderCreated hook. Every call then runs bindView, which fills the title and
 * subtitle and leaves the icon to bindIcon. Subclasses change the row look by overriding
 * getLayoutId and bindIcon.
 */
package com.yd.android.common.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds.DimenRes;
import com.yd.android.common.ResourceIds.IdRes;
import com.yd.android.common.ResourceIds.LayoutRes;
import com.yd.android.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopupAdapter<M extends PopupItem> extends BaseAdapter {
	private List<M> items;
	private Context context;
	
	public PopupAdapter(Context context, M[] items) {
		this(context, new ArrayList<M>(Arrays.asList(items)));
	}
	
	public PopupAdapter(Context context, List<M> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setItems(List<M> items) {this.items = items; notifyDataSetChanged();}
	
	/**
	 * Copies the array into a new ArrayList but, unlike the List overload, does not call
	 * notifyDataSetChanged.
	 */
	public void setItems(M[] items) {
		this.items = new ArrayList<M>(Arrays.asList(items));
	}

	public List<M> getItems() {return items;}
	
	public static class ViewHolder {
		private View root;
		private ImageView icon;
		private TextView title;
		private TextView subtitle;
		private TextView action;
		
		public ViewHolder(View root, ImageView icon, TextView title, TextView subtitle, TextView action) {
			this.root = root;
			this.icon = icon;
			this.title = title;
			this.subtitle = subtitle;
			this.action = action;
		}
		
		public View getRoot() {return root;}
		public TextView getAction() {return action;}
		public ImageView getIcon() {return icon;}
		public TextView getTitle() {return title;}
		public TextView getSubtitle() {return subtitle;}
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before items exist.
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns null for a null list; an out-of-range position throws, as List.get does.
	 */
	public M getItemAt(int position) { return items == null ? null : items.get(position);}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when earlier items are removed.
		return position;
	}
	
	protected int getLayoutId() {return LayoutRes.popups_list_item;}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			// Views and holders are created only for new rows; recycled rows reuse the holder from
			// their tag, so onHolderCreated runs once per row view.
			view = View.inflate(context, getLayoutId(), null);
			holder = new ViewHolder(
				view, 
				(ImageView)view.findViewById(IdRes.state_icon), 
				(TextView)view.findViewById(IdRes.title),
				(TextView)view.findViewById(IdRes.subtitle),
				(TextView) view.findViewById(IdRes.tv_action)
			);
			view.setTag(holder);
			onHolderCreated(holder);
		} else {
			view = convertView;
		}
		bindView(position, view);
		
		return view;
	}
	
	/**holder is created, do sth
	 * @param holder the {@link ViewHolder} used in this position
	 */
	protected void onHolderCreated(ViewHolder holder) {
		// nothing
	}
	
	private void bindView(int position, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (items != null) {
			M item = items.get(position);
			holder.getTitle().setText(item.getTitle());
			if (holder.getSubtitle() != null) {
				// Empty or null subtitles hide the subtitle view. It is made visible again on
				// rebind because rows are recycled.
				if (TextUtils.isEmpty(item.getSubtitle()))
					holder.getSubtitle().setVisibility(View.GONE);
				else {
					holder.getSubtitle().setVisibility(View.VISIBLE);
					holder.getSubtitle().setText(item.getSubtitle());
				}
			}
			bindIcon(holder, item);
		}
	}

	protected void bindIcon(ViewHolder holder, M item) {
		// subclasses should implement this method to initialize the state of the icon
		ImageView icon = holder.getIcon();
		if (icon == null)
			return;
		Drawable drawable = item.getIcon();
		// Without an icon, the title gets a left padding equal to the setting_left_margin
		// dimension; with one, the padding is zero. Layouts with no icon view return above and
		// skip this.
		holder.getTitle().setPadding(drawable == null ? DisplayUtils.getDimenPixelSize(DimenRes.setting_left_margin) : 0, 0, 0, 0);
		if (drawable == null)
			icon.setVisibility(View.GONE);
		else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(item.getIcon());
		}
	}
	
	
}
