/*
 * Binds UserIgnoreAppBean entries to recycled cells. A fresh cell is inflated, its views looked up
 * and sized once, and every call then sets the icon, the name and the check box from the bean. The
 * box is brought in line with isIgnored by toggling, not by setting, so the binding relies on
 * MCheckBox keeping its own state between binds.
 */
package com.elralio.hispeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.hispeed.R;
import com.elralio.hispeed.bean.UserIgnoreAppBean;
import com.elralio.hispeed.ui.DensityUtil;
import com.elralio.hispeed.ui.MCheckBox;
import com.elralio.hispeed.utils.LayoutUtils;

import java.util.List;

/**
 * Cells of the white-list popup (layout_ignore_item): an app's icon and name, and a check box that
 * is ticked while the app is on the white list. The cells are in list order, so a click's
 * position is the bean's index.
 */
public class UserIgnoreAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself; getCount and getView read it live, so edits to its beans show at
	 * the next redraw.
	 */
	private List<UserIgnoreAppBean> mDataList;
	private LayoutInflater inflater;

	public UserIgnoreAdapter(Context context, List<UserIgnoreAppBean> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Sizes and text size are set only here, so recycled cells keep them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_ignore_item, parent, false);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.ignore_iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.ignore_tv_name);
			holder.cb_ignore = (MCheckBox) convertView.findViewById(R.id.ignore_checkbox);
			// Sizes in units of a 1080-pixel-high screen, like the rest of the settings page.
			LayoutUtils.setViewGetParams(mContext, holder.iv_icon, false, 100, false, 100, null);
			LayoutUtils.setViewGetParams(mContext, holder.cb_ignore, false, 40, false, 40, null);
			// setTextSize(float) takes sp, hence px2dip41080p for the 1080-based size 30.
			holder.tv_name.setTextSize(DensityUtil.px2dip41080p(mContext, 30));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserIgnoreAppBean bean = mDataList.get(position);
		// A package that was not found has neither icon nor name.
		holder.iv_icon.setImageDrawable(bean.getAppIcon());
		holder.tv_name.setText(bean.getAppName());
		// onCheck flips the box with its tick animation; it runs only when the box shows the
		// other state than the bean.
		if (holder.cb_ignore.isCheck() != bean.isIgnored()) {
			// E.g. a recycled cell still ticked for the previous app, bound to a bean that is not
			// ignored, flips once to unticked; a matching state leaves the box and its animation
			// alone.
			holder.cb_ignore.onCheck();
		}

		return convertView;
	}

	/**
	 * Cached child views of one cell, stored as the cell's tag.
	 */
	private static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		MCheckBox cb_ignore;
	}
}
