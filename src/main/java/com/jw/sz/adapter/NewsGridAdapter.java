/*
 * Binds news items into grid cells, each showing an image loaded through the shared ImageLoader, a
 * title, a reply count and an online time. Cells are reused through a ViewHolderJiaoyan stored in
 * the view tag.
 */
package com.jw.sz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsGridAdapter  extends BaseAdapter {
	private Context mContext;
	private List<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private String columnitem;

	/**
	 * 构造函数：初始化数据
	 */
	public NewsGridAdapter(Context mContext,
			List<NewListItemDataClass.NewListInfo> mListArticleListInfo, String columnitem) {
		super();
		this.mContext = mContext;
		this.mListArticleListInfo = mListArticleListInfo;
		this.columnitem = columnitem;
	}

	@Override
	public int getCount() {
		// The list is used as passed, without a copy or null check, so it must not be null.
		return mListArticleListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListArticleListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderJiaoyan holder;
		if (convertView == null) {
			holder = new ViewHolderJiaoyan();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiaoyan, null);
			// The holder is tagged first and then handed, with the inflated view, to
			// BaseActivity.initComponents; the binding below reads its four fields.
			convertView.setTag(holder);
			BaseActivity.initComponents(mContext, convertView, holder);

		} else {
			holder = (ViewHolderJiaoyan) convertView.getTag();
		}

			// Every field is rebound on each call, so a recycled cell does not keep an earlier
			// item's text, and the image is requested again on every bind.
			ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, holder.lljiaoyanimage);
			holder.lljiaoyanmsg.setText(mListArticleListInfo.get(position).titlename);
			holder.lljiaoyancomount.setText(mListArticleListInfo.get(position).replyCount);
			holder.lljiaoyantime.setText(mListArticleListInfo.get(position).onlineTime);
		return convertView;
	}


	public static class ViewHolderJiaoyan {
		ImageView lljiaoyanimage;
		TextView lljiaoyanmsg;
		TextView lljiaoyancomount;
		TextView lljiaoyantime;
	}
}
