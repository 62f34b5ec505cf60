package com.yd.android.common.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickAction popup, shows the action list as a column of items.
 * Use {@link ActionItem} to add new action items
 * 
 */
public class QuickAction extends BasePopup implements PopupWindow.OnDismissListener {

	public static final int ANIM_STYLE_1 = 1;

	public static final int ANIM_STYLE_2 = 2;

	public static final int ANIM_STYLE_3 = 3;

	public static final int ANIM_STYLE_4 = 4;

	private LayoutInflater inflater;
	private ViewGroup tracks;
	private int animationStyle;
	private boolean animated;
	private boolean actionClicked;
	private Animation trackAnimation;
	private DismissCallback dismissCallback;

	private List<ActionItem> actions = new ArrayList<ActionItem>();
	private int itemCount;
	private OnActionItemClickListener actionListener;
	private Object tag;

	/**
	 * Constructor for default quickaction.
	 * 
	 * @param context Context
	 */
	public QuickAction(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		trackAnimation = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.rail);
		trackAnimation.setInterpolator(new Interpolator() {

			@Override
			public float getInterpolation(float input) {
				// overshoots up to 1.2 before settling near 1
				final float inner = (1.55F * input) - 1.1F;
				// Worked values: input 0 gives -0.01, the peak 1.2 comes at input 0.71 (1.1 /
				// 1.55), and input 1 gives 0.9975.
				return 1.2F - (inner * inner);
			}
		});
		setLayoutRes(ResourceIds.LayoutRes.quickaction);

		animationStyle = ANIM_STYLE_4;
		animated = false;
		itemCount = 0;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public ActionItem getAction(int index) {
		return actions.get(index);
	}

	/**
	 * Set popup layout.
	 * 
	 * @param layoutRes LayoutResource
	 */
	public void setLayoutRes(int layoutRes) {
		// Replaces both the content and the tracks container. Call it before addAction, because
		// items go into the current tracks view. The layout must contain a ViewGroup with id
		// tracks.
		contentView = (ViewGroup) inflater.inflate(layoutRes, null);

		tracks = (ViewGroup) contentView.findViewById(ResourceIds.IdRes.tracks);

		// auto measure
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	/**
	 * Enable or disable animation.
	 * 
	 * @param animated true to animate, false otherwise.
	 */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/**
	 * Set animation style.
	 * 
	 * @param animationStyle animation style, default is ANIM_STYLE_4.
	 */
	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	/**
	 * Add action item.
	 * @param action {@link ActionItem} object.
	 */
	public void addAction(ActionItem action) {
		this.actions.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();

		View container = inflater.inflate(ResourceIds.LayoutRes.action_item, tracks, false);

		ImageView img = (ImageView) container.findViewById(ResourceIds.IdRes.iv_icon);
		TextView text = (TextView) container.findViewById(ResourceIds.IdRes.tv_title);

		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}

		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}

		// Captured when the item is added. It equals this item's index in actions, because both
		// grow by one per add, so getAction(position) finds this item.
		final int position = itemCount;
		final int actionId = action.getId();

		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				if (actionListener != null) {
					actionListener.onActionItemClick(QuickAction.this, position, actionId);
				}

				// Setting actionClicked stops onDismiss from firing the dismiss callback when a
				// click closes the popup.
				if (!getAction(position).isKeepOpen()) {
					actionClicked = true;
					// Dismiss later on the UI thread, after the click has been handled
					view.post(new Runnable() {

						@Override
						public void run() {
							dismiss();
						}
					});
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);
		// Inserts at the current count and then increments, so view order matches the actions
		// list.
		tracks.addView(container, itemCount++);
	}

	/**
	 * Set listener on an item selected.
	 * @param listener Listener for item selected events.
	 */
	public void setActionListener(OnActionItemClickListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Show quickaction popup. Popup is placed near the right edge of the screen,
	 * vertically centred on the anchor view.
	 * 
	 * @param anchor Anchor view
	 */
	public void show(View anchor) {
		prepareWindow();

		int[] location = new int[2];

		// Reset on every show so that a plain dismissal after this show still reaches the
		// callback.
		actionClicked = false;
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ anchor.getHeight());

		// 根据anchor位置确定Quickaction显示位置
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootWidth = contentView.getMeasuredWidth();
		int rootHeight = contentView.getMeasuredHeight();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// The popup's right edge ends an anchor width plus 2dp short of the screen's right edge,
		// whatever the anchor's x. Example: screen 1080, popup 400, anchor 100, 2dp = 6 px gives x
		// = 574.
		int xPos = screenWidth - rootWidth - anchor.getWidth() - DisplayUtils.dipToPx(2);

		// Centres vertically on the anchor. With top 500, height 100 and popup height 300: y = 550
		// - 150 = 400.
		int yPos = anchorRect.centerY() - rootHeight / 2;
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
		if (animated) tracks.startAnimation(trackAnimation);
	}

	public void setDismissCallback(DismissCallback callback) {
		// PopupWindow keeps only one dismiss listener, so this replaces any listener passed to
		// setOnDismissListener.
		setOnDismissListener(this);
		this.dismissCallback = callback;
	}

	@Override
	public void onDismiss() {
		if (!actionClicked && dismissCallback != null) {
			dismissCallback.onDismissed();
		}
	}

	/**
	 * Listener for item click
	 */
	public interface OnActionItemClickListener {

		public abstract void onActionItemClick(QuickAction source, int pos, int actionId);
	}

	/**
	 * Callback for when the quick action is dismissed
	 */

	public interface DismissCallback {

		/**
		 * Called when the popup is dismissed without an action item having been clicked.
		 */
		public void onDismissed();
	}
}
