/*
 * Fills a grid of convenience services. Each cell shows the service name and, when an icon URL is
 * present, the icon loaded through ImageLoader. Cells are recycled through ViewHolderGrid, which
 * BaseActivity.initComponents fills. Tapping a cell that has a link opens WebUrlActivity with the
 * service name as title and the link as intentUrl.
 */
package com.jw.sz.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.webview.WebUrlActivity;
import com.jw.sz.dataclass.ConvenienceDataClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 便民服务一类里的服务格子：图标、名称，点开服务的网页
 */
public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ConvenienceDataClass.ConvenienceInfo> list;

	public MyGridViewAdapter(Context context, List<ConvenienceDataClass.ConvenienceInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderGrid holder;
		if (convertView == null) {
			holder = new ViewHolderGrid();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_convenience, null);
			BaseActivity.initComponents(context, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGrid) convertView.getTag();
		}
		// The item is final so the click listener below captures the service bound at this
		// position.
		final ConvenienceDataClass.ConvenienceInfo info = list.get(position);
		holder.tv_gridview_convenience.setText(info.name);
		if (!TextUtils.isEmpty(info.iconMinUrl)) {
			ImageLoader.getInstance().displayImage(info.iconMinUrl, holder.iv_gridview_convenience);
		}
		// The listener is set again on each bind, so a recycled cell opens the service at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty linkUrl leaves the tap without effect.
				if (!TextUtils.isEmpty(info.linkUrl)) {
					Intent intent = new Intent(context, WebUrlActivity.class);
					intent.putExtra("title", info.name);
					intent.putExtra("intentUrl", info.linkUrl);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Views of one cell, kept as the cell's tag between binds.
	 */
	public static class ViewHolderGrid {
		ImageView iv_gridview_convenience;
		TextView tv_gridview_convenience;
	}
}
