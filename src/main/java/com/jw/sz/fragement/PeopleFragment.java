/*
 * Shows the contact list as one flat list of people with letter headers. getData posts the stored
 * token, parses the reply with Gson and flattens each letter group into two parallel lists, people
 * and letters. Index i of letters is the group letter of person i, and MyAdapter reads both lists
 * by the same index. The inflated view is kept across onCreateView calls, but the data is fetched
 * again each time. Tapping a row opens the contact card for that person's id with a slide-in
 * animation.
 */
package com.jw.sz.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.ContactInfoActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_ContactsList;
import com.jw.sz.dataclass.Contacts;
import com.jw.sz.dataclass.ContactsItem;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通讯录·人员：按姓名拼音首字母分组的人员，点人员进入名片
 */
public class PeopleFragment extends BaseFragement {
    private View mView;
    private ListView listview;
    private MyAdapter adapter;
    // 逐个人员，和各自所在分组的字母
    private ArrayList<ContactsItem> people = new ArrayList<>();
    private ArrayList<String> letters = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the list and adapter survive when the fragment's
        // view is asked for again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.people_fragment, container, false);
            listview = (ListView) mView.findViewById(R.id.listView);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
        }
        // A view can have only one parent; detaching the cached view from its old container lets
        // the caller attach it again without an exception.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        getData();
        return mView;
    }

    private void getData() {
        String token = "";
        UserClass uc = new UserDao(mContext).queryForId(1);
        if (uc != null && uc.getToken() != null) {
            token = uc.getToken();
        }
        RequestParams params = new RequestParams("https://api.sample.example/contacts/list.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Back_ContactsList back = new Gson().fromJson(result, Back_ContactsList.class);
                    if (back != null && back.code == 0) {
                        // Both lists are cleared together and filled together so their indices
                        // stay aligned.
                        people.clear();
                        letters.clear();
                        for (Contacts group : back.data.dataList) {
                            for (ContactsItem item : group.contantsList) {
                                people.add(item);
                                // The letter is added once per person, not once per group: groups
                                // A:[An, Ai] and B:[Bo] give people [An, Ai, Bo] and letters [A,
                                // A, B].
                                letters.add(group.nicknamePy);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        BaseTools.getInstance().showToast(mContext, back.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public Object getItem(int i) {
            return people.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, so every field below is set again and no earlier person's
            // data shows through.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_people, viewGroup, false);
            }
            final ContactsItem item = people.get(i);
            TextView tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            // 每组第一个人上方显示分组字母
            if (i == 0 || !letters.get(i).equals(letters.get(i - 1))) {
                // With letters [A, A, B], the header shows at positions 0 and 2 only.
                tv_letter.setVisibility(View.VISIBLE);
                tv_letter.setText(letters.get(i));
            } else {
                // The header is hidden rather than left alone, because a recycled row may still
                // show a header from its earlier position.
                tv_letter.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.nickname);
            ((TextView) view.findViewById(R.id.tv_phone)).setText(item.phone);
            // A new listener on each bind captures this row's item, so a recycled row opens the
            // right person.
            view.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
                    intent.putExtra("id", item.id);
                    startActivity(intent);
                    // Called right after startActivity so that the new screen slides in from the
                    // right.
                    BaseTools.openActivityAnimation_RightIn(getActivity());
                }
            });
            return view;
        }
    }
}
