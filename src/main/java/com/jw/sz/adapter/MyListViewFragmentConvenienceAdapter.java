/*
 * Turns a list of convenience-service groups into list rows, one row per group. Each row shows a
 * heading, an optional logo and a grid of that group's entries. getView reuses rows through a
 * holder kept in the view tag. It reads the heading from the first entry's typeName, loads any
 * logo asynchronously through the shared ImageLoader, and gives each row's grid a new
 * MyGridViewAdapter over that group's dataList.
 */
package com.jw.sz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dataclass.ConvenienceDataClass;
import com.jw.sz.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务中的listView的Adapter
 */
public class MyListViewFragmentConvenienceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ConvenienceDataClass.ConvenienceDataInfo> dataInfos = new ArrayList<>();
	private List<ConvenienceDataClass.ConvenienceInfo> list;
	private ConvenienceDataClass.ConvenienceDataInfo firstDataInfo;
	private ConvenienceDataClass.ConvenienceDataInfo secondDataInfo;
	private ConvenienceDataClass.ConvenienceDataInfo thirdDataInfo;
	/**
	 * Reassigned on every bound row, so it refers only to the grid adapter of the most recently
	 * bound row.
	 */
	private MyGridViewAdapter gridAdapter;
	private String classification = "";
	private boolean isEnabled = true;
	private boolean isSelected = false;
	private boolean isLoaded = false;

	public MyListViewFragmentConvenienceAdapter(Context context,
			List<ConvenienceDataClass.ConvenienceDataInfo> dataInfos) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dataInfos = dataInfos;
		firstDataInfo = new ConvenienceDataClass.ConvenienceDataInfo();
		firstDataInfo.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
		secondDataInfo = new ConvenienceDataClass.ConvenienceDataInfo();
		secondDataInfo.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
		thirdDataInfo = new ConvenienceDataClass.ConvenienceDataInfo();
		thirdDataInfo.dataList = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();

	}

	@Override
	public int getCount() {
		return dataInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is empty; a position past the end of a
		// non-empty list still throws from List.get.
		if (dataInfos != null && dataInfos.size() > 0) {
			return dataInfos.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemListViewConvenienceHolder holder;
		// First use of a row: inflate without a parent, look up the three views once and keep them
		// in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ItemListViewConvenienceHolder();
			convertView = inflater.inflate(
					R.layout.item_adapter_listview_convenience, null);
			holder.tvItemListViewConvenience = (TextView) convertView
					.findViewById(R.id.tv_item_adapter_listview_convenience);
			holder.gridViewItemListViewConvenience = (MyGridView) convertView
					.findViewById(R.id.mygridview_item_adapter_listview_convenience);
			holder.ivItemListViewConvenience = (ImageView) convertView.findViewById(R.id.iv_item_adapter_listview_convenience);
			convertView.setTag(holder);
		} else {
			holder = (ItemListViewConvenienceHolder) convertView.getTag();
		}
		if ((dataInfos != null) && (dataInfos.size() > 0)) {
			if (dataInfos.get(position).dataList != null) {
				if (dataInfos.get(position).dataList.size() > 0) {
					// The first entry's typeName holds the heading and, after a comma, the logo
					// location: "Bus,logo.png" splits into ["Bus", "logo.png"], so "Bus" is shown
					// and the image is loaded from "logo.png". A name with no comma yields one
					// element and takes the else branch.
					String[] data = dataInfos.get(position).dataList.get(0).typeName.split(",");
					if (data != null && data.length > 1) {   //客户端逻辑: 有频道logo的
						holder.tvItemListViewConvenience.setText(data[0]);
						// A final copy lets the anonymous listener reach the row's views when the
						// load ends.
						final ItemListViewConvenienceHolder finalHolder = holder;
						ImageLoader.getInstance().displayImage(data[1], holder.ivItemListViewConvenience, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								finalHolder.ivItemListViewConvenience.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Visibility is restored here because a recycled row may have
								// hidden the image view for an earlier position.
								finalHolder.ivItemListViewConvenience.setVisibility(View.VISIBLE);
								finalHolder.ivItemListViewConvenience.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
					} else {    //客户端逻辑: 没有频道logo的
						// Without a logo the whole typeName is the heading, and the image view is
						// hidden so a recycled row does not keep an earlier logo.
						holder.ivItemListViewConvenience.setVisibility(View.GONE);

						holder.tvItemListViewConvenience.setText(dataInfos.get(position).dataList.get(0).typeName);
					}
					// The grid receives every entry of the group, including the first one whose
					// typeName supplied the heading.
					gridAdapter = new MyGridViewAdapter(context, dataInfos.get(position).dataList);
					holder.gridViewItemListViewConvenience.setAdapter(gridAdapter);
				}
			}
		}
		return convertView;
	}

	public class ItemListViewConvenienceHolder {
		TextView tvItemListViewConvenience;
		MyGridView gridViewItemListViewConvenience;
		ImageView ivItemListViewConvenience;
	}
}
