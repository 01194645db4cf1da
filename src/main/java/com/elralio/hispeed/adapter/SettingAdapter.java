/*
 * Binds SettingBean rows to recycled row views. getView inflates a row only when no convertView
 * comes in, caches its child views in a ViewHolder tag and sizes them once through setSizes, then
 * sets every per-row property on each call. Because views are reused, each branch sets both the
 * shown and the hidden state; dropping one branch's setVisibility would carry a previous row's
 * look into the next. The beans are read on every getView, so changes to them show once the list
 * redraws.
 */
package com.elralio.hispeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.hispeed.R;
import com.elralio.hispeed.bean.SettingBean;
import com.elralio.hispeed.ui.DensityUtil;
import com.elralio.hispeed.ui.SwitchButton;
import com.elralio.hispeed.utils.LayoutParamsSetter;
import com.elralio.hispeed.utils.LayoutUtils;

import java.util.List;

/**
 * Rows of the settings list (layout_setting_item). A type 1 row shows its switch, any other row
 * its text on the right. The selected row is shown at full alpha with its arrow and subtitle; the
 * others are dimmed with both hidden. Only the last row shows the closing line below it.
 */
public class SettingAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself, not a copy; getCount and getView read it on each call.
	 */
	private List<SettingBean> mDataList;
	private LayoutInflater inflater;

	public SettingAdapter(Context context, List<SettingBean> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as id, so ids follow the list order and change when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Sizes are set only on a fresh inflate; a recycled view keeps the sizes it got then.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_setting_item, parent, false);
			holder = new ViewHolder();
			holder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_item_parent);
			holder.iv_trangle = (ImageView) convertView.findViewById(R.id.iv_item_trangle);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_item_subtitle);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_item_text);
			holder.sb_switch = (SwitchButton) convertView.findViewById(R.id.sb_item_switch);
			holder.tv_bottomline = (TextView) convertView.findViewById(R.id.tv_item_bottomline);
			// The list's rows take the clicks and the D-pad; a focusable switch inside a row
			// would take them instead.
			holder.sb_switch.setFocusable(false);
			holder.sb_switch.setClickable(false);
			// Runs once per inflated row, before the holder is stored and before any binding.
			setSizes(holder);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the holder set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		SettingBean bean = mDataList.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_subtitle.setText(bean.getSubtitle());

		if (bean.getType() == 1) {
			holder.tv_text.setVisibility(View.GONE);
			holder.sb_switch.setVisibility(View.VISIBLE);
			holder.sb_switch.setState(bean.isChecked());
			// Requests a redraw, so the switch's drawing follows the new state.
			holder.sb_switch.invalidate();
		} else {
			holder.sb_switch.setVisibility(View.GONE);
			holder.tv_text.setVisibility(View.VISIBLE);
			holder.tv_text.setText(bean.getText());
		}

		if (bean.isSelected()) {
			// The other rows are drawn at 0.4, i.e. 40 percent opacity.
			holder.rl_parent.setAlpha(1.0f);
			holder.iv_trangle.setVisibility(View.VISIBLE);
			holder.tv_subtitle.setVisibility(View.VISIBLE);
		} else {
			holder.rl_parent.setAlpha(0.4f);
			// INVISIBLE, unlike GONE, keeps the arrow's and the subtitle's space, so the row's
			// layout does not shift when the selection moves.
			holder.iv_trangle.setVisibility(View.INVISIBLE);
			holder.tv_subtitle.setVisibility(View.INVISIBLE);
		}

		// E.g. with 7 rows only position 6 shows the line; INVISIBLE keeps every row the same
		// height.
		holder.tv_bottomline.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

	/**
	 * Sizes in units of a 1080-pixel-high screen, like the rest of the settings page.
	 */
	private void setSizes(final ViewHolder holder) {
		// The row gets MATCH_PARENT and 100 in 1080-based units, with no extra setter.
		LayoutUtils.setViewGetParams(mContext, holder.rl_parent, true, ViewGroup.LayoutParams.MATCH_PARENT, false, 100, null);
		// The setter casts to MarginLayoutParams, which holds only while the parent's LayoutParams
		// extend it; any other kind throws ClassCastException.
		LayoutUtils.setViewGetParams(mContext, holder.iv_trangle, false, 20, false, 30, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams lp) {
				((ViewGroup.MarginLayoutParams) lp).leftMargin = DensityUtil.px41080p(mContext, 100);
			}
		});
		LayoutUtils.setViewGetParams(mContext, holder.tv_title, true, ViewGroup.LayoutParams.WRAP_CONTENT, true, ViewGroup.LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams lp) {
				((ViewGroup.MarginLayoutParams) lp).leftMargin = DensityUtil.px41080p(mContext, 50);
				// setTextSize(float) takes sp, so the 1080-based size 40 goes through px2dip41080p
				// rather than px41080p.
				holder.tv_title.setTextSize(DensityUtil.px2dip41080p(mContext, 40));
			}
		});
		LayoutUtils.setViewGetParams(mContext, holder.tv_subtitle, true, ViewGroup.LayoutParams.WRAP_CONTENT, true, ViewGroup.LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams lp) {
				((ViewGroup.MarginLayoutParams) lp).leftMargin = DensityUtil.px41080p(mContext, 30);
				holder.tv_subtitle.setTextSize(DensityUtil.px2dip41080p(mContext, 30));
			}
		});
		// The switch and the text each take their own right margin, 150 and 100 units, so the two
		// right-hand views end at different insets.
		LayoutUtils.setViewGetParams(mContext, holder.sb_switch, false, 170, false, 100, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams lp) {
				((ViewGroup.MarginLayoutParams) lp).rightMargin = DensityUtil.px41080p(mContext, 150);
			}
		});
		LayoutUtils.setViewGetParams(mContext, holder.tv_text, false, 250, true, ViewGroup.LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {

			@Override
			public void setLayoutParams(ViewGroup.LayoutParams lp) {
				((ViewGroup.MarginLayoutParams) lp).rightMargin = DensityUtil.px41080p(mContext, 100);
				holder.tv_text.setTextSize(DensityUtil.px2dip41080p(mContext, 40));
			}
		});
	}

	/**
	 * Holds the child views found once per inflated row, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		RelativeLayout rl_parent;
		ImageView iv_trangle;
		TextView tv_title;
		TextView tv_subtitle;
		TextView tv_text;
		SwitchButton sb_switch;
		TextView tv_bottomline;
	}
}
