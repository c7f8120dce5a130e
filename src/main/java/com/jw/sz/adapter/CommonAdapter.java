/*
 * Generic list adapter that inflates one layout per row and builds a holder object by reflection.
 * Each View-typed field of the holder class is matched to the view whose resource id has the same
 * name. The holder is cached as the row's tag, so reflection runs only when a new row is inflated.
 * All binding is left to HandleCallBack, which receives the position, the row view, the parent,
 * the holder and the data item on each getView.
 */
package com.jw.sz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 通用列表适配器：按 layoutId 生成条目，holderClass 的每个字段按同名 id 取条目里的 View，
 * 再把位置、条目 View、holder 和该位置的数据交给 HandleCallBack 绑定
 */
public class CommonAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> mList;
    private int mLayoutId;
    private Class<?> mHolderClass;
    private HandleCallBack mHandleCallBack;

    public CommonAdapter(Context context, List<?> list, int layoutId, Class<?> holderClass, HandleCallBack handleCallBack) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
        this.mHolderClass = holderClass;
        this.mHandleCallBack = handleCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Without a callback the row is returned unbound.
        if (mHandleCallBack != null) {
            mHandleCallBack.handle(position, convertView, parent, holder, getItem(position));
        }
        return convertView;
    }

    /** 新建 holder，字段名即条目布局里的 id 名 */
    private Object createHolder(View convertView) {
        try {
            // The holder class needs an accessible no-argument constructor; otherwise the checked
            // exception is rethrown unchecked.
            Object holder = mHolderClass.newInstance();
            // Only fields declared by the holder class itself are scanned, not inherited ones, and
            // non-View fields are skipped.
            for (Field field : mHolderClass.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = mContext.getResources().getIdentifier(field.getName(), "id", mContext.getPackageName());
                // getIdentifier returns 0 when no id has that name, and the field then stays null.
                if (id != 0) {
                    field.setAccessible(true);
                    field.set(holder, convertView.findViewById(id));
                }
            }
            return holder;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** 绑定一个条目 */
    public interface HandleCallBack {
        void handle(int position, View convertView, ViewGroup parent, Object holder, Object data);
    }
}
