/*
 * Shows the organisation contacts in an expandable list that is refetched each time the view is
 * created. getData posts appId and the stored token. On success it points orgData at the reply's
 * list and attaches a new VisitPollcyTwoAdapter built over it. Server messages and parse failures
 * appear as toasts, while network errors pass silently.
 */
package com.jw.sz.fragement;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.BackOrg;
import com.jw.sz.dataclass.OrgItem;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.zuzhi.VisitPollcyTwoAdapter;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新的通讯录模块
 */
public class ZuzhiFragementNew extends BaseFragement {
    private View mView;
    /**
     * Empty until the first successful reply, then replaced by the reply's own list object.
     */
    private ArrayList<OrgItem> orgData = new ArrayList<>();
    private ExpandableListView listview;
    /**
     * Rebuilt on every successful reply rather than updated in place.
     */
    VisitPollcyTwoAdapter adapter;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.zuzhi_fragement_new, container, false);
            initView();
        }
        // Detaches a cached view still attached to an earlier container before it is returned
        // again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        getData();
        return mView;
    }

    private void getData() {
        RequestParams params = new RequestParams("https://api.sample.example/contacts/orgs.html");
        params.addBodyParameter("appId", Configs.appId);
        // The user record is looked up by the fixed id 1. A missing record sends an empty token.
        UserClass uc = new UserDao(getContext()).queryForId(1);
        params.addBodyParameter("token", uc == null ? "" : uc.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BackOrg backOrg = new Gson().fromJson(result, BackOrg.class);
                    if (backOrg != null && backOrg.code == 0) {
                        // A new adapter is built over the new list instead of notifying the old
                        // one, which was constructed with the previous list object.
                        orgData = backOrg.data.dataList;
                        adapter = new VisitPollcyTwoAdapter(getActivity(), orgData);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null parse result also reaches the catch below, so it shows the
                        // parse-error toast instead.
                        BaseTools.getInstance().showToast(mContext, backOrg.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during parsing or binding shows the same fixed parse-error
                    // toast.
                    BaseTools.getInstance().showToast(getContext(), "数据解析错误");
                }
            }

            // Network errors, cancellation and completion need no handling here, so the list keeps
            // its last content.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        listview = (ExpandableListView) mView.findViewById(R.id.listView);
        initAdapter();
    }

    /**
     * Attaches an adapter over the empty list so the view has one before the first reply replaces
     * it.
     */
    private void initAdapter() {
        adapter = new VisitPollcyTwoAdapter(getActivity(), orgData);
        listview.setAdapter(adapter);
    }
}
