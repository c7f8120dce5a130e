/*
 * Lets the user pick people from a contacts list fetched from the server. onCreate reads
 * isChooseMore and sets up either a multiple-choice list with a confirm button or a plain list
 * where one tap returns; getData then posts the app id and stored token and fills dataPeople and
 * names in step. Both paths end in back, which returns the chosen SortModel objects, each marked
 * with isSelect 1.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_ContactsList;
import com.jw.sz.dataclass.Contacts;
import com.jw.sz.dataclass.ContactsItem;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.sortlistview.SortModel;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择人员：列出通讯录中的联系人。isChooseMore 为 true 时可多选，点“确定”返回；否则点一人即返回。
 * 返回 dataPeople（ArrayList&lt;SortModel&gt;，选中的人员，isSelect 为 1）
 */
public class ChoosePeopleCallBackActivity extends BaseActivity implements View.OnClickListener {
    @ID("iv_back")
    private ImageView iv_back;
    @ID("tv_top_title")
    private TextView tv_top_title;
    @ID("tv_right")
    private TextView tv_right;
    @ID("lv_people")
    private ListView lv_people;

    private boolean isChooseMore;
    /**
     * Parallel to names: row i of the list shows names.get(i) and stands for dataPeople.get(i).
     */
    private ArrayList<SortModel> dataPeople = new ArrayList<SortModel>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_people_act);
        isChooseMore = getIntent().getBooleanExtra("isChooseMore", false);
        iv_back.setOnClickListener(this);
        tv_top_title.setText("选择人员");
        if (isChooseMore) {
            tv_right.setText("确定");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(this);
            lv_people.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // In this mode the ListView keeps track of checked rows, and onClick reads them back
            // on confirm.
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
        } else {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
            lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<SortModel> chosen = new ArrayList<SortModel>();
                    // Marks the shared model and returns it in a one-element list.
                    dataPeople.get(position).setIsSelect(1);
                    chosen.add(dataPeople.get(position));
                    back(chosen);
                }
            });
        }
        lv_people.setAdapter(adapter);
        // Called once here; the response is appended to both lists without clearing them, so they
        // start empty only because this is the single call.
        getData();
    }

    private void getData() {
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams("https://api.sample.example/contacts/list.html");
        params.addBodyParameter("appId", Configs.appId);
        // With no stored user or token an empty token is sent.
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Back_ContactsList back = new Gson().fromJson(result, Back_ContactsList.class);
                    // A login-required code ends the handler silently and leaves the list empty.
                    if (back == null || back.code == Configs.WANT_LOGIN_CODE) {
                        return;
                    }
                    // Success needs code 0 and a data list; the contacts of every group are
                    // flattened into one list in server order.
                    if (back.code == 0 && back.data != null && back.data.dataList != null) {
                        for (Contacts group : back.data.dataList) {
                            for (ContactsItem item : group.contantsList) {
                                SortModel model = new SortModel();
                                model.setId(item.id);
                                model.setName(item.nickname);
                                model.setPhone(item.phone);
                                dataPeople.add(model);
                                // The row text is the nickname, two spaces and the phone, with an
                                // empty string in place of a missing phone.
                                names.add(item.nickname + "  " + (item.phone == null ? "" : item.phone));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other code shows the server's message.
                        showToast(back.message);
                    }
                } catch (Exception e) {
                    // Parse or data errors are only logged; the list keeps whatever was added
                    // before the error.
                    e.printStackTrace();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                BaseTools.closeActivityAnimation_RightOut(mContext);
                break;
            case R.id.tv_right:
                ArrayList<SortModel> chosen = new ArrayList<SortModel>();
                for (int i = 0; i < dataPeople.size(); i++) {
                    // Checked state is read from the ListView by row index, which is also the
                    // index in dataPeople.
                    if (lv_people.isItemChecked(i)) {
                        dataPeople.get(i).setIsSelect(1);
                        chosen.add(dataPeople.get(i));
                    }
                }
                back(chosen);
                break;
        }
    }

    /** 把选中的人员交回调用的页面 */
    private void back(ArrayList<SortModel> chosen) {
        Intent data = new Intent();
        data.putExtra("dataPeople", chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
