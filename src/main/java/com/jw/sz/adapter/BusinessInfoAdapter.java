/*
 * Binds shop rows to a list. Each row shows the shop image (or a default drawable), name, address,
 * a formatted distance, and favourite and comment counts. Rows are recycled through ViewHolder,
 * which BaseActivity.initComponents fills from the inflated row. Tapping a row repackages the shop
 * as a news item and opens NewDetailActivity with the column id, the row position and the source
 * label 商情.
 */
package com.jw.sz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.ShopInfoDataclass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商家列表：点击进入商家详情（新闻详情页，来自“商情”）
 */
public class BusinessInfoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mList;
	/**
	 * Column id handed through to the detail page; it is not used for display.
	 */
	private String columnsId;

	public BusinessInfoAdapter(Context context, ArrayList<ShopInfoDataclass.ShopInfoDataInfo> list, String columnsId) {
		this.mContext = context;
		this.mList = list;
		this.columnsId = columnsId;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		ImageView ivshopimg;
		TextView tvshopname;
		TextView tvshopaddress;
		TextView tvshopdistance;
		TextView tvshopcount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_info, parent, false);
			holder = new ViewHolder();
			// The holder is filled once, when the row is inflated; on reuse the tag gives back the
			// same holder.
			BaseActivity.initComponents(mContext, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopInfoDataclass.ShopInfoDataInfo info = mList.get(position);
		// An empty image URL falls back to load_default, so a recycled row does not keep the
		// previous shop's image.
		if (!TextUtils.isEmpty(info.shopImg)) {
			ImageLoader.getInstance().displayImage(info.shopImg, holder.ivshopimg);
		} else {
			holder.ivshopimg.setImageResource(R.drawable.load_default);
		}
		holder.tvshopname.setText(info.shopName);
		holder.tvshopaddress.setText(info.address);
		holder.tvshopdistance.setText(distance(info.distance));
		// Missing counts show as 0, e.g. a null collectCount and a replyCount of "5" give 收藏 0  评论
		// 5.
		holder.tvshopcount.setText("收藏 " + count(info.collectCount) + "  评论 " + count(info.replyCount));
		// The listener is set on every bind, so a recycled row opens the shop now at this
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewListItemDataClass.NewListInfo newsInfo = new NewListItemDataClass.NewListInfo();
				// The shop id fills both id and informationId of the news item, which the detail
				// page receives under the key newscontent.
				newsInfo.id = info.id;
				newsInfo.informationId = info.id;
				newsInfo.sourceType = info.sourceType;
				newsInfo.title = info.shopName;
				newsInfo.url = info.url;
				newsInfo.shareUrl = info.shareUrl;
				newsInfo.synopsis = info.synopsis;
				newsInfo.images = info.shopImg;
				newsInfo.replyCount = info.replyCount;
				Intent intent = new Intent(mContext, NewDetailActivity.class);
				intent.putExtra("columnsId", columnsId);
				intent.putExtra("position", position);
				intent.putExtra("fromactivity", "商情");
				Bundle bundle = new Bundle();
				bundle.putSerializable("newscontent", newsInfo);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private static String count(String count) {
		return TextUtils.isEmpty(count) ? "0" : count;
	}

	/** 距离（米）：不足 1 公里显示米，否则显示公里 */
	private static String distance(String meters) {
		try {
			double d = Double.parseDouble(meters);
			// Example: "850.7" gives 850m because the int cast truncates, and "1234" gives 1.2km.
			// Null or non-numeric input throws, and the catch returns an empty string.
			return d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000);
		} catch (Exception e) {
			return "";
		}
	}
}
