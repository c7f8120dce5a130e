/*
 * Lists the user's political inquiry items, colours each row by its status text, shows an
 * edit/delete operation area for some statuses, and sends edit and delete requests through xUtils
 * HTTP. Both click paths post appId plus the session id and token of the user returned by
 * queryForId(1), or blank strings when none is found. They route the reply into a CallBack tagged
 * with the operation type and item id. CallBack shows a shared LoadingDialog when a request starts
 * and dismisses it when the request finishes. A successful delete removes the item and refreshes
 * the list, while an edit reply opens PoliticsIssueActivity for result.
 */
package com.jw.sz.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.PoliticsIssueActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.PoliticsHomeVo;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.WzAdd_back;
import com.jw.sz.view.LoadingDialog;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPoliticsAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private List<PoliticsHomeVo> politicsHomeVos;
    private LoadingDialog progressDialog = null;
    /**
     * Request code passed to startActivityForResult when opening the edit screen, so the result
     * arrives at the hosting Activity.
     */
    private final int WANTPOLIT_BACK_SUCCESS = 291;
    /**
     * The context must be an Activity, since the dialog and the edit screen both cast it. The
     * layoutId is inflated for every row and must contain every view id looked up in getView.
     */
    public MyPoliticsAdapter(Context context, List<PoliticsHomeVo> politicsHomeVos, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.politicsHomeVos = politicsHomeVos;
    }


    @Override
    public int getCount() {
        return politicsHomeVos.size();
    }

    @Override
    public Object getItem(int i) {
        return politicsHomeVos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.politics_home_title);
            viewHolder.tvStatus = (TextView) view.findViewById(R.id.plitics_home_status);
            viewHolder.tvReadCount = (TextView) view.findViewById(R.id.plitics_home_read_count);
            viewHolder.tvComentCount = (TextView) view.findViewById(R.id.plitics_home_coment_count);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.pliticts_home_times);
            viewHolder.tvUpdate = (TextView) view.findViewById(R.id.politics_update);
            viewHolder.tvDelete = (TextView) view.findViewById(R.id.politics_delete);
            viewHolder.rlOperation = (RelativeLayout) view.findViewById(R.id.politics_operation);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            // A recycled row starts with its operation area hidden, so only the status branches
            // below turn it back on.
            resetViewHolder(viewHolder);
        }
        final PoliticsHomeVo politicsHomeVo = politicsHomeVos.get(position);
        // The status must not be null, since it is compared with equals below.
        String status = politicsHomeVo.getStatus();
        viewHolder.tvTitle.setText(politicsHomeVo.getTitle());
        viewHolder.tvStatus.setText(status);
        // Each known status string gets its own colour. "待审核" and "已拒绝" show the operation area,
        // and "已受理" hides it together with the edit button. Any other text leaves colour and
        // visibility as the layout or an earlier binding set them.
        if (status.equals("已回复")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_replied));
        } else if (status.equals("待审核")) {
            //待审核 的列表项 显示操作区域 的布局
            viewHolder.rlOperation.setVisibility(View.VISIBLE);
            viewHolder.tvUpdate.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_pending_audit));
        } else if (status.equals("已转交")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_forwarded));

        } else if (status.equals("已受理")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_accepted));
            //已受理 的列表项  不显示操作区域 的布局
            viewHolder.rlOperation.setVisibility(View.GONE);
            viewHolder.tvUpdate.setVisibility(View.GONE);
        } else if (status.equals("删除")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.politics_ttitle_backgroup));
        } else if (status.equals("已拒绝")) {
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.politics_refuse_tv_font));
            viewHolder.rlOperation.setVisibility(View.VISIBLE);
        }
        // Concatenating with "" hands setText a String; an int argument would be taken as a
        // resource id.
        viewHolder.tvReadCount.setText(politicsHomeVo.getViewCount() + "");
        viewHolder.tvComentCount.setText(politicsHomeVo.getReplyCount() + "");
        viewHolder.tvTime.setText(politicsHomeVo.getCreateTime());

        //修改
        viewHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取收藏人收藏内容
                UserDao userDao = new UserDao(context);
                UserClass uc = userDao.queryForId(1);
                RequestParams params = new RequestParams("https://api.transit-portal.example/wz/add.html");
                params.addBodyParameter("appId", Configs.appId);
                if (uc == null) {
                    params.addBodyParameter("sessionId", "");
                    params.addBodyParameter("token", "");
                } else {
                    params.addBodyParameter("sessionId", uc.getSessionId());
                    params.addBodyParameter("token", uc.getToken());
                }
                // The edit request carries no item id; the id travels in the type 2 CallBack and
                // is put into the Intent once the reply arrives.
                x.http().post(params, new CallBack(2, politicsHomeVo.getId()));
            }
        });
        // 删除我的问政请求
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMyPolitics(String.valueOf(politicsHomeVo.getId()));
            }
        });
        return view;
    }

    /**
     * 从新初始化MyPoliticsAdapter 用到的 ViewHolder
     */
    private void resetViewHolder(ViewHolder viewHolder) {
        // 隐藏操作区域
        viewHolder.rlOperation.setVisibility(View.GONE);
    }

    /**
     * 根据ID删除我的问政
     */
    private void deleteMyPolitics(String id) {
        UserDao userDao = new UserDao(context);
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.transit-portal.example/wz/del.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("id", id);
        // The id makes a round trip through String and back to long for the CallBack. It comes
        // only from getId in the delete listener, so it is always numeric here.
        x.http().post(params, new CallBack(1, Long.valueOf(id)));
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvReadCount;
        TextView tvComentCount;
        TextView tvTime;
        TextView tvUpdate;
        TextView tvDelete;
        RelativeLayout rlOperation;
    }

    /**
     * One instance per request. type selects the success handling, with 1 meaning delete and 2
     * meaning edit, and politcsId names the affected item.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private int type;
        private long politcsId;

        public CallBack(int type, long politcsId) {
            this.type = type;
            this.politcsId = politcsId;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // onStarted and onFinished bracket every request with the same dialog field, so
            // overlapping requests share a single dialog.
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            // Both operations decode the reply as WzAdd_back and decide by its code field.
            WzAdd_back add_back = new Gson().fromJson(result, WzAdd_back.class);
            // 1: 删除, 2: 修改
            if (type == 1) {
                if (add_back.code == 0) {
                    // The removal inside the for-each is followed at once by break, so the
                    // iterator is never advanced after the change and no
                    // ConcurrentModificationException is raised.
                    for (PoliticsHomeVo vo : politicsHomeVos) {
                        if (vo.getId() == politcsId) {
                            politicsHomeVos.remove(vo);
                            break;
                        }
                    }
                    // Runs only for a code of 0; any other code leaves the list and the rows
                    // unchanged.
                    notifyDataSetChanged();
                }
            } else if (type == 2) {
                // Any code other than Configs.WANT_LOGIN_CODE opens the edit screen. The raw reply
                // string is forwarded as "collectUserString" only when its data list is non-empty.
                if (add_back.code != Configs.WANT_LOGIN_CODE) {
                    Intent intent = new Intent(context, PoliticsIssueActivity.class);
                    intent.putExtra("politics_id", politcsId);
                    intent.putExtra("update_issue", "update_issue");
                    if (add_back.data != null && add_back.data.size() > 0)
                        intent.putExtra("collectUserString", result);
                    ((Activity) context).startActivityForResult(intent, WANTPOLIT_BACK_SUCCESS);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialog();
        }
    }


    /**
     * 展示进度框
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
        }
        // Shows the dialog only if it is not already added, visible or being removed, so a second
        // request starting early does not add it twice. Any fragment still tagged "loading" is
        // removed in the same transaction, which is also placed on the back stack.
        if (!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving()) {
            FragmentTransaction ft = ((Activity)context).getFragmentManager().beginTransaction();
            Fragment prev = ((Activity)context).getFragmentManager().findFragmentByTag("loading");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            progressDialog.show(ft, "loading");
        }
    }


    /**
     * 取消进度框
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dismissProgressDialog() {
        // Errors from dismissing are caught and printed, so onFinished does not throw from here.
        if (progressDialog != null && !progressDialog.isHidden()) {
            try {
                progressDialog.isRemoving();
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
