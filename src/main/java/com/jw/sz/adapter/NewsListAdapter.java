/*
 * Turns a list of news items into ListView rows in six layouts: no picture, one picture, big
 * picture, three pictures, a big-picture list variant and a snippet row (item_satin).
 * getItemViewType picks each row's layout from the hosting-screen tag (columnitem), the template
 * code and the item's sourceType and listViewType. getView then inflates a matching holder or
 * recycles one, and binds text, images and listeners into it. Row taps go through JumpEvent to a
 * detail activity, and the swipe delete button hands the list, position and adapter to
 * DeleteSouCang. The delete checkbox records favoriteIds and positions in two lists that
 * getIdsList exposes and setIdsList resets. Tick state lives on each item's isCheckState rather
 * than in the views, so recycled rows show the right state after rebinding.
 */
package com.jw.sz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BigPicActivity;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.NewDetailZhuanTiActivity;
import com.jw.sz.activity.SatinDetailActivity;
import com.jw.sz.common.DeleteSouCang;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SatinDataClass;
import com.jw.sz.fragement.NewListFragement;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.util.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * As a BaseAdapter it is driven by the ListView through getCount, getViewTypeCount,
 * getItemViewType and getView. Each call reads the shared item list afresh, with no cached copy.
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * Values 0 to 5 are also the literal case labels in getItemViewType and getView, and they must
     * stay below getViewTypeCount's 6, because ListView keeps one recycle pool per type.
     */
    private final int TYPE_ITEM0=0;
    private final int TYPE_ITEM1=1;
    private final int TYPE_ITEM2=2;
    private final int TYPE_ITEM3=3;
    private final int TYPE_ITEM4=4;
    private final int TYPE_ITEM5=5;
    // 数据集
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    // 上下文
    private Context mContext;
    /**
     * Read once in the constructor and never refreshed. Every width and height that getView sets
     * on a row is derived from it.
     */
    private int screenWidth ;
    /**
     * favoriteIds of rows whose delete checkbox is ticked. A tick appends an id, an untick removes
     * the first equal entry, and getIdsList hands out this same list object.
     */
    private  ArrayList<String> mFavoriteIdList ;
    /**
     * Positions that have been ticked. Unticking leaves the entry in place, and setIdsList walks
     * these positions to clear isCheckState on those items.
     */
    private ArrayList<Integer> mFavoriteIdRecordList ;
    private boolean onePicFlag = true;
    /**
     * Template code of the column. The value NEWS_NORMAL_NOTOP_PLF forces type 4 in
     * getItemViewType and widens the picture-count badge rule for type 2 rows.
     */
    private String templetCode;
    /**
     * Tag for the hosting screen. 'MyCollection' turns on swipe delete, picks layouts by
     * sourceType and hides labels on big-picture rows. 'NewsSearchActivity' also maps listViewType
     * '4' to the big-picture layout.
     */
    private String columnitem;
    private String columnsId;
    /**
     * Lets the anonymous click listeners in getView pass the adapter itself to DeleteSouCang;
     * inside a listener a bare this would mean the listener.
     */
    private NewsListAdapter adapter = this;
    /**
     * The item list is stored by reference. DeleteSouCang, JumpEvent and
     * NewListFragement.mListArticleListInfoTemp therefore all work on the caller's own list, and
     * changes the caller makes show on the next bind.
     */
    public NewsListAdapter(Context context, ArrayList<NewListItemDataClass.NewListInfo> ListArticleListInfo, String Columnitem,String ColumnsId,String TempletCode) {
        mContext = context;
        this.mListArticleListInfo = ListArticleListInfo;
        this.columnitem=Columnitem;
        this.columnsId = ColumnsId;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        this.templetCode = TempletCode;
        // Both selection lists start empty for each new adapter. Items passed in keep whatever
        // isCheckState they already carry, and getView shows that as a tick.
        mFavoriteIdList=new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Row count follows the shared list on every call, so items removed elsewhere drop out as
        // soon as the ListView asks again.
        return mListArticleListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mListArticleListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when items before it are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 to 5), because
        // ListView sizes its recycle pools by this count.
        return 6;
    }

    /**
     * Chooses a layout by checking in this order. A MyCollection item whose sourceType is set and
     * not '1' gets 5 for sourceType '5' and 3 otherwise. Otherwise, an item with a listViewType
     * gets 4 under template NEWS_NORMAL_NOTOP_PLF, gets 2 for listViewType '4' on MyCollection or
     * NewsSearchActivity, or else gets its parsed listViewType. Everything else, including an
     * empty listViewType, stays 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM0;
        // Example: on MyCollection, sourceType '5' gives 5 and sourceType '2' gives 3. A
        // sourceType of '1', or an empty one, skips this branch and is typed by listViewType
        // below.
        if (!TextUtils.isEmpty(columnitem)&&columnitem.equals("MyCollection")&&!TextUtils.isEmpty(mListArticleListInfo.get(position).sourceType)&&!mListArticleListInfo.get(position).sourceType.equals("1")){
            if (mListArticleListInfo.get(position).sourceType.equals("5")){
                viewType = TYPE_ITEM5;
            }else {
                viewType = TYPE_ITEM3;
            }
        }else if (mListArticleListInfo.get(position) != null
                && !TextUtils.isEmpty(mListArticleListInfo.get(position).listViewType)){
            try{
                // The template overrides the per-item value. Every item with a non-empty
                // listViewType becomes 4 here, while items with an empty one still fall to 0.
                if(!TextUtils.isEmpty(templetCode)&&templetCode.equals("NEWS_NORMAL_NOTOP_PLF")){
                    viewType=TYPE_ITEM4;
                }else if (!TextUtils.isEmpty(columnitem) && (columnitem.equals("MyCollection") || columnitem.equals("NewsSearchActivity")) &&
                        "4".equals(mListArticleListInfo.get(position).listViewType)){
                    viewType= TYPE_ITEM2;
                }
                else {
                    // For example, listViewType '3' becomes 3 and '9' becomes 9, which the switch
                    // below turns into 0.
                    viewType = Integer.parseInt(mListArticleListInfo.get(position).listViewType);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        // Clamps the result into the 0 to 5 range that getViewTypeCount declares. Any other
        // number, negative ones included, becomes 0, because ListView expects every type to be
        // below that count.
        switch (viewType){
            case 0:
                viewType=TYPE_ITEM0;
                break;
            case 1:
                viewType=TYPE_ITEM1;
                break;
            case 2:
                viewType=TYPE_ITEM2;
                break;
            case 3:
                viewType=TYPE_ITEM3;
                break;
            case 4:
                viewType=TYPE_ITEM4;
                break;
            case 5:
                viewType=TYPE_ITEM5;
                break;
            default:
                viewType=TYPE_ITEM0;
                break;
        }
        return viewType;
    }

    /**
     * Works in three passes. It computes the type, then gets a holder (inflating and tagging a new
     * view, or reading the tag of the recycled one), then binds the item at position. Listeners
     * are attached again on every bind, so each one captures the position of its current item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed before convertView is touched, because ListView only hands back a recycled view
        // of the same type, and that is what makes the casts in the reuse branch hold.
        int viewType = getItemViewType(position);
        ViewHolderNo holderNo = null;
        // Keeps the incoming view to decide between inflating and reusing. convertView is
        // reassigned to a freshly inflated view and is what gets returned.
        View contentView = convertView;
        ViewHolderOne holderOne = null;
        ViewHolderBig holderBig = null;
        ViewHolderthree holderthree=null;
        ViewHolderSatin holderSatin=null;
        // A null view means ListView has nothing to recycle for this type, so the layout for the
        // type is inflated and tagged with a new holder.
        if (contentView == null) {
            switch (viewType) {
                case 0:
                    holderNo = new ViewHolderNo();
                    // Inflated with no parent. The holder is stored as the view's tag so a later
                    // reuse of this view fetches it without searching the children again.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                    convertView.setTag(holderNo);
                    // The binding code below reads holder fields that nothing in this class
                    // assigns, so it relies on this call having filled them from the inflated
                    // view.
                    BaseActivity.initComponents(mContext, convertView, holderNo);
                    break;
                case 1:
                    holderOne = new ViewHolderOne();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_onepicture, null);
                    convertView.setTag(holderOne);
                    BaseActivity.initComponents(mContext, convertView, holderOne);
                    break;
                case 2:
                    holderBig = new ViewHolderBig();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicture, null);
                    convertView.setTag(holderBig);
                    BaseActivity.initComponents(mContext, convertView, holderBig);
                    break;
                case 3:
                    holderthree = new ViewHolderthree();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_threepicture, null);
                    convertView.setTag(holderthree);
                    BaseActivity.initComponents(mContext, convertView, holderthree);
                    break;
                // Type 4 uses ViewHolderBig with the item_bigpicturelist layout, so both
                // big-picture layouts are bound through the same holder fields.
                case 4:
                    holderBig = new ViewHolderBig();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicturelist, null);
                    convertView.setTag(holderBig);
                    BaseActivity.initComponents(mContext, convertView, holderBig);
                    break;
                case 5:
                    holderSatin=new ViewHolderSatin();
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.item_satin,null);
                    convertView.setTag(holderSatin);
                    BaseActivity.initComponents(mContext, convertView, holderSatin);
                    break;
                default:
                    holderNo = new ViewHolderNo();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                    convertView.setTag(holderNo);
                    BaseActivity.initComponents(mContext, convertView, holderNo);
                    break;
            }
        } else {
            // Reuse path: the tag set at inflation is cast back to the holder class for this type.
            // That cast only holds because recycled views come back by type.
            switch (viewType) {
                case 0:
                    holderNo = (ViewHolderNo) convertView.getTag();
                    break;
                case 1:
                    holderOne = (ViewHolderOne) convertView.getTag();
                    break;
                case 2:
                    holderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case 3:
                    holderthree=(ViewHolderthree) convertView.getTag();
                    break;
                case 4:
                    holderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case 5:
                    holderSatin=(ViewHolderSatin) convertView.getTag();
                    break;
                default:
                    holderNo = (ViewHolderNo) convertView.getTag();
                    break;
            }
        }
        // Each case follows the same pattern. It enables swipe on MyCollection, wires the swipe
        // delete button and sizes views from screenWidth. It binds text and images, shows or hides
        // the checkbox from the 'isdeleteitem' preference, restores the tick from isCheckState,
        // and wires the row and checkbox clicks.
        switch (viewType) {
            case 0:
                // Final copy so the anonymous listener can close this row's swipe menu.
                final ViewHolderNo finalViewHolderNo = holderNo;
                isOpenSwipe(holderNo.swipeMenuLayout);
                // Closes the swipe menu first and shows a toast. It then hands the shared list,
                // the position captured at this bind and the adapter to DeleteSouCang.
                holderNo.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalViewHolderNo.swipeMenuLayout.quickClose();
                        BaseTools.getInstance().showToast(mContext, "删除");
                        DeleteSouCang.getInstance().DeleteNewsSouCang(mContext,mListArticleListInfo,position,adapter);
                    }
                });
                // An empty or null viewCount shows '0'. JumpEvent later increments this same
                // field, so the next bind of the row shows the raised count.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    holderNo.tvnoviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    holderNo.tvnoviewCount.setText("0");
                }
                // The source line is set GONE, taking no space, when infoSource is empty. It is
                // made visible again on rebind, because the view may have been hidden for another
                // item.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    holderNo.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    holderNo.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    holderNo.tvinfosource.setVisibility(View.GONE);
                }
                // Title, replyCount and onlineDate are set as given, with no empty-value fallback,
                // unlike viewCount.
                holderNo.tvnopicturetitle.setText(mListArticleListInfo.get(position).title);
                holderNo.tvnopicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                holderNo.tvnopictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                RelativeLayout.LayoutParams nopicturelayout = (RelativeLayout.LayoutParams) holderNo.llonepictureview.getLayoutParams();
                nopicturelayout.width = screenWidth;
                holderNo.llonepictureview.setLayoutParams(nopicturelayout);
                // Edit mode is read from the 'isdeleteitem' preference on every bind. '1' shows
                // the checkbox; any other value, or none, hides it and unticks it.
                if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString())
                        && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")){
                    holderNo.cbisdelete.setVisibility(View.VISIBLE);
                }else {
                    holderNo.cbisdelete.setChecked(false);
                    holderNo.cbisdelete.setVisibility(View.GONE);
                }
                // Shows only the first non-empty label in a comma-separated list. ',hot,new'
                // splits to ['', 'hot', 'new'] and shows 'hot'. ',,,' splits to an empty array, so
                // token stays null and the label shows as blank but visible.
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    String[] list = mListArticleListInfo.get(position).infoLabel.split(",");
                    String   token = null;
                    for(int  i=0;i<list.length;i++){
                        if(!"".equals(list[i])){
                            token = list[i];
                            break;
                        }
                    }
                    holderNo.tvinfoLabel.setText(token);
                    holderNo.tvinfoLabel.setVisibility(View.VISIBLE);
                }else{
                    holderNo.tvinfoLabel.setVisibility(View.GONE);
                }
                // A tap on the row body opens the detail screen through JumpEvent with this bind's
                // position.
                holderNo.nopicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpEvent(position);
                    }
                });
                // The tick is restored from the item, not the view: isCheckState '1' ticks it and
                // anything else unticks it. A recycled checkbox therefore never carries the
                // previous item's tick.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState)){
                    if (mListArticleListInfo.get(position).isCheckState.equals("1")){
                        holderNo.cbisdelete.setChecked(true);
                    }else {
                        holderNo.cbisdelete.setChecked(false);
                    }
                }else {
                    holderNo.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxno=holderNo.cbisdelete;
                // When onClick runs, the CheckBox has already toggled, so isChecked is the new
                // state. A tick appends the favoriteId and position and marks the item '1'. An
                // untick removes one equal favoriteId and clears the mark, but leaves the position
                // in mFavoriteIdRecordList.
                holderNo.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxno.isChecked()){
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        }else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case 1:
                final ViewHolderOne finalViewHolderOne = holderOne;
                // Same swipe and delete wiring as the no-picture row, bound to this holder's menu
                // and button.
                isOpenSwipe(holderOne.swipeMenuLayout);
                holderOne.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalViewHolderOne.swipeMenuLayout.quickClose();
                        BaseTools.getInstance().showToast(mContext, "删除");
                        DeleteSouCang.getInstance().DeleteNewsSouCang(mContext,mListArticleListInfo,position,adapter);
                    }
                });
                // The thumbnail is a quarter of the screen wide at 4:3. With screenWidth 1080 that
                // is 270 wide and 1080 / 4 * 3 / 4 = 202 high, since integer division rounds down.
                LinearLayout.LayoutParams onepicturelayout = (LinearLayout.LayoutParams) holderOne.ivonpictureimages.getLayoutParams();
                onepicturelayout.width = screenWidth / 4;
                onepicturelayout.height = screenWidth / 4 * 3 / 4;
                holderOne.ivonpictureimages.setLayoutParams(onepicturelayout);

                RelativeLayout.LayoutParams llonepictureviewlayout = (RelativeLayout.LayoutParams) holderOne.llonepictureview.getLayoutParams();
                llonepictureviewlayout.width = screenWidth;
                holderOne.llonepictureview.setLayoutParams(llonepictureviewlayout);

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    holderOne.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    holderOne.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    holderOne.tvinfosource.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(mListArticleListInfo.get(position).images)){
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderOne.ivonpictureimages);
                }else {
                    try {
                        // Reads the no-picture setting from the SettingDao row with id 1 on every
                        // bind. 0 loads the item's URL and any other value shows the placeholder.
                        // Any exception from the query or the load call is printed, and no image
                        // is set for this bind.
                        int isNoPic=new SettingDao(mContext).queryForId(1).getIsNoPic();
                        if(isNoPic==0){
                            ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, holderOne.ivonpictureimages);
                        }else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderOne.ivonpictureimages);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Same first-non-empty-label rule as the no-picture row: ',a,b' shows 'a'.
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    String[] list = mListArticleListInfo.get(position).infoLabel.split(",");
                    String   token = null;
                    for(int  i=0;i<list.length;i++){
                        if(!"".equals(list[i])){
                            token = list[i];
                            break;
                        }
                    }
                    holderOne.tvinfoLabel.setText(token);
                    holderOne.tvinfoLabel.setVisibility(View.VISIBLE);
                }else{
                    holderOne.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    holderOne.tvoneviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    holderOne.tvoneviewCount.setText("0");
                }
                holderOne.tvonpicturetitle.setText(mListArticleListInfo.get(position).title);
                holderOne.tvonpicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                holderOne.tvonpictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                // Same 'isdeleteitem' edit-mode check as the other rows: only '1' shows the
                // checkbox.
                if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString())
                        && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")){
                    holderOne.cbisdelete.setVisibility(View.VISIBLE);
                }else {
                    holderOne.cbisdelete.setChecked(false);
                    holderOne.cbisdelete.setVisibility(View.GONE);
                }
                holderOne.onepicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState)){
                    if (mListArticleListInfo.get(position).isCheckState.equals("1")){
                        holderOne.cbisdelete.setChecked(true);
                    }else {
                        holderOne.cbisdelete.setChecked(false);
                    }
                }else {
                    holderOne.cbisdelete.setChecked(false);
                }
                final CheckBox mBox=holderOne.cbisdelete;
                // Same tick bookkeeping as the no-picture row. A tick appends the id and position;
                // an untick removes the id but keeps the position.
                holderOne.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBox.isChecked()){
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        }else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case 2:
                final ViewHolderBig finalViewHolderBig = holderBig;
                isOpenSwipe(holderBig.swipeMenuLayout);
                holderBig.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalViewHolderBig.swipeMenuLayout.quickClose();
                        BaseTools.getInstance().showToast(mContext, "删除");
                        DeleteSouCang.getInstance().DeleteNewsSouCang(mContext,mListArticleListInfo,position,adapter);
                    }
                });
                FrameLayout.LayoutParams bigpicturelayout = (FrameLayout.LayoutParams) holderBig.ivbigpicture.getLayoutParams();
                // The banner height is 3/7 of the screen width, e.g. 1080 * 3 / 7 = 462, while its
                // width comes from the layout.
                bigpicturelayout.height = (screenWidth * 3 / 7);
                holderBig.ivbigpicture.setLayoutParams(bigpicturelayout);

                RelativeLayout.LayoutParams bigpictureviewlayout = (RelativeLayout.LayoutParams) holderBig.llonepictureview.getLayoutParams();
                bigpictureviewlayout.width = screenWidth;
                holderBig.llonepictureview.setLayoutParams(bigpictureviewlayout);

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    holderBig.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    holderBig.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    holderBig.tvinfosource.setVisibility(View.GONE);
                }
                // The picture-count badge applies to contextType '1' items, or to any item under
                // NEWS_NORMAL_NOTOP_PLF. A multipleImgCount of '0' hides it, and any other value
                // is shown with '图' appended, e.g. '6' shows '6图'.
                if ("1".equals(mListArticleListInfo.get(position).contextType) || "NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) {
                    if("0".equals(mListArticleListInfo.get(position).multipleImgCount)){
                        holderBig.multpicture.setVisibility(View.GONE);
                        holderBig.img_num.setVisibility(View.GONE);
                    }else{
                        holderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");
                        holderBig.multpicture.setVisibility(View.VISIBLE);
                        holderBig.img_num.setVisibility(View.VISIBLE);
                    }
                } else {
                    holderBig.multpicture.setVisibility(View.GONE);
                    holderBig.img_num.setVisibility(View.GONE);
                }
                // The play icon shows for contextType '5', or for contextType '2' when the title
                // contains '视频'. Otherwise it is INVISIBLE, so it still keeps its space in the
                // layout.
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {
                    holderBig.news_more_play.setVisibility(View.VISIBLE);
                } else if ("2".equals(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).title.contains("视频")) {
                    holderBig.news_more_play.setVisibility(View.VISIBLE);
                } else {
                    holderBig.news_more_play.setVisibility(View.INVISIBLE);
                }
                if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)){
                    holderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
                }
                // Empty images shows load_default_bigpicture, the banner-sized placeholder,
                // instead of the small one.
                if(TextUtils.isEmpty(mListArticleListInfo.get(position).images)){
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default_bigpicture, holderBig.ivbigpicture);
                }else {
                    try {
                        int isNoPic=new SettingDao(mContext).queryForId(1).getIsNoPic();
                        if(isNoPic==0){
                            // A comma-separated list shows only its first URL: 'a.jpg,b.jpg' shows
                            // 'a.jpg'. A lone ',' splits to an empty array, so the length check
                            // skips loading.
                            if(mListArticleListInfo.get(position).images.indexOf(",")!=-1){
                                String[] ImagesBigpic=mListArticleListInfo.get(position).images.split(",");
                                if (ImagesBigpic.length>0){
                                    ImageLoader.getInstance().displayImage(ImagesBigpic[0], holderBig.ivbigpicture);
                                }
                            }else {
                                // A value without a comma is passed to the loader whole.
                                ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, holderBig.ivbigpicture);
                            }
                        }else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default_bigpicture, holderBig.ivbigpicture);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    String[] list = mListArticleListInfo.get(position).infoLabel.split(",");
                    String   token = null;
                    for(int  i=0;i<list.length;i++){
                        if(!"".equals(list[i])){
                            token = list[i];
                            break;
                        }
                    }
                    // On the collection screen, the label of a big-picture row is always hidden,
                    // even when infoLabel is set.
                    if (!TextUtils.isEmpty(columnitem)&&columnitem.equals("MyCollection")){
                        holderBig.tvinfoLabel.setVisibility(View.GONE);
                    }else {
                        holderBig.tvinfoLabel.setText(token);
                        holderBig.tvinfoLabel.setVisibility(View.VISIBLE);
                    }
                }else{
                    holderBig.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    holderBig.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    holderBig.tvbigviewCount.setText("0");
                }
                holderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
                holderBig.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                holderBig.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString())
                        && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")){
                    holderBig.cbisdelete.setVisibility(View.VISIBLE);
                }else {
                    holderBig.cbisdelete.setChecked(false);
                    holderBig.cbisdelete.setVisibility(View.GONE);
                }
                // The whole big-picture block is the tap target and leads to JumpEvent with this
                // position.
                holderBig.bigpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState)){
                    if (mListArticleListInfo.get(position).isCheckState.equals("1")){
                        holderBig.cbisdelete.setChecked(true);
                    }else {
                        holderBig.cbisdelete.setChecked(false);
                    }
                }else {
                    holderBig.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxbig=holderBig.cbisdelete;
                // Same tick bookkeeping as the other rows, keyed by the item's favoriteId.
                holderBig.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxbig.isChecked()){
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        }else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case 3:
                final ViewHolderthree finalViewHolderthree = holderthree;
                isOpenSwipe(holderthree.swipeMenuLayout);
                holderthree.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalViewHolderthree.swipeMenuLayout.quickClose();
                        BaseTools.getInstance().showToast(mContext, "删除");
                        DeleteSouCang.getInstance().DeleteNewsSouCang(mContext,mListArticleListInfo,position,adapter);
                    }
                });
                // The first picture is a third of the screen wide at 4:3: 1080 / 3 = 360 wide and
                // 360 * 3 / 4 = 270 high.
                LinearLayout.LayoutParams threepicturelayout = (LinearLayout.LayoutParams) holderthree.tvthreepictureone.getLayoutParams();
                threepicturelayout.height = (screenWidth / 3 * 3 / 4);
                threepicturelayout.width = (screenWidth / 3) ;
                holderthree.tvthreepictureone.setLayoutParams(threepicturelayout);
                LinearLayout.LayoutParams threepicturetwolayout = (LinearLayout.LayoutParams) holderthree.tvthreepicturetwo.getLayoutParams();
                threepicturetwolayout.height = ((screenWidth - 20) / 3 * 3 / 4);
                threepicturetwolayout.width = ((screenWidth - 20) / 3) ;
                holderthree.tvthreepicturetwo.setLayoutParams(threepicturelayout);
                LinearLayout.LayoutParams threepicturethreelayout = (LinearLayout.LayoutParams) holderthree.tvthreepicturethree.getLayoutParams();
                threepicturethreelayout.height = ((screenWidth - 20) / 3 * 3 / 4);
                threepicturethreelayout.width = ((screenWidth - 20) / 3) ;
                holderthree.tvthreepicturethree.setLayoutParams(threepicturelayout);
                RelativeLayout.LayoutParams llthreepictureviewlayout = (RelativeLayout.LayoutParams) holderthree.llonepictureview.getLayoutParams();
                llthreepictureviewlayout.width = screenWidth;
                holderthree.llonepictureview.setLayoutParams(llthreepictureviewlayout);

                holderthree.tvthreepicturetitle.setText(mListArticleListInfo.get(position).title);
                holderthree.tvthreepicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                holderthree.tvthreepictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    holderthree.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    holderthree.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    holderthree.tvinfosource.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString())
                        && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")){
                    holderthree.cbisdelete.setVisibility(View.VISIBLE);
                }else {
                    holderthree.cbisdelete.setChecked(false);
                    holderthree.cbisdelete.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    holderthree.tvthreeviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    holderthree.tvthreeviewCount.setText("0");
                }
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    String[] list = mListArticleListInfo.get(position).infoLabel.split(",");
                    String   token = null;
                    for(int  i=0;i<list.length;i++){
                        if(!"".equals(list[i])){
                            token = list[i];
                            break;
                        }
                    }
                    holderthree.tvinfoLabel.setText(token);
                    holderthree.tvinfoLabel.setVisibility(View.VISIBLE);
                }else{
                    holderthree.tvinfoLabel.setVisibility(View.GONE);
                }
                // imageUrls stays null for an empty images field, and the null checks below treat
                // that the same as zero URLs.
                String[] imageUrls = null;
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).images)){
                    imageUrls = mListArticleListInfo.get(position).images.split(",");
                }
                try {
                    // With the no-picture setting on (any value but 0), all three slots show the
                    // placeholder, whatever the URLs.
                    int isNoPic=new SettingDao(mContext).queryForId(1).getIsNoPic();
                    if(isNoPic==0){
                        // Fills the slots in order and pads with load_default. 'a,b' shows a and b
                        // plus one placeholder, and four or more URLs show only the first three.
                        if (imageUrls!=null&&imageUrls.length>2){
                            ImageLoader.getInstance().displayImage(imageUrls[0], holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage(imageUrls[1], holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage(imageUrls[2], holderthree.tvthreepicturethree);
                        }else if (imageUrls!=null&&imageUrls.length>1){
                            ImageLoader.getInstance().displayImage(imageUrls[0], holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage(imageUrls[1], holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturethree);
                        }else if (imageUrls!=null&&imageUrls.length>0){
                            ImageLoader.getInstance().displayImage(imageUrls[0], holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturethree);
                        }else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturethree);
                        }
                    }else {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepictureone);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturetwo);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, holderthree.tvthreepicturethree);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                holderthree.threepicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState)){
                    if (mListArticleListInfo.get(position).isCheckState.equals("1")){
                        holderthree.cbisdelete.setChecked(true);
                    }else {
                        holderthree.cbisdelete.setChecked(false);
                    }
                }else {
                    holderthree.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxthree=holderthree.cbisdelete;
                // Same tick bookkeeping as the other rows. Here the mark is cleared before the id
                // is removed, which gives the same end state.
                holderthree.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxthree.isChecked()){
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        }else {
                            mListArticleListInfo.get(position).setIsCheckState("");
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                        }
                    }
                });
                break;
            case 4:
                final ViewHolderBig finalViewHolderBiglist = holderBig;
                // Same swipe and delete wiring as type 2, on the holder inflated from
                // item_bigpicturelist.
                isOpenSwipe(holderBig.swipeMenuLayout);
                holderBig.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalViewHolderBiglist.swipeMenuLayout.quickClose();
                        BaseTools.getInstance().showToast(mContext, "删除");
                        DeleteSouCang.getInstance().DeleteNewsSouCang(mContext,mListArticleListInfo,position,adapter);
                    }
                });
                FrameLayout.LayoutParams bigpicturelayout1 = (FrameLayout.LayoutParams) holderBig.ivbigpicture.getLayoutParams();
                // Same 3/7 banner height as type 2: 1080 gives 462.
                bigpicturelayout1.height = (screenWidth * 3 / 7);
                holderBig.ivbigpicture.setLayoutParams(bigpicturelayout1);

                RelativeLayout.LayoutParams bigpictureviewlayout1 = (RelativeLayout.LayoutParams) holderBig.llonepictureview.getLayoutParams();
                bigpictureviewlayout1.width = screenWidth;
                holderBig.llonepictureview.setLayoutParams(bigpictureviewlayout1);
                if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString())
                        && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")){
                    holderBig.cbisdelete.setVisibility(View.VISIBLE);
                }else {
                    holderBig.cbisdelete.setChecked(false);
                    holderBig.cbisdelete.setVisibility(View.GONE);
                }
                // Unlike type 2, the badge ignores the template and shows only for contextType '1'
                // with a count other than '0'.
                if ("1".equals(mListArticleListInfo.get(position).contextType) && !"0".equals(mListArticleListInfo.get(position).multipleImgCount)){
                    holderBig.multpicture.setVisibility(View.VISIBLE);
                    holderBig.img_num.setVisibility(View.VISIBLE);
                    holderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount+"图");
                }else{
                    holderBig.multpicture.setVisibility(View.GONE);
                    holderBig.img_num.setVisibility(View.GONE);
                }
                // Only contextType '5' gets the play icon here. When hidden it is GONE rather than
                // INVISIBLE, so the space closes up.
                if ("5".equals(mListArticleListInfo.get(position).contextType)){
                    holderBig.news_more_play.setVisibility(View.VISIBLE);
                }else{
                    holderBig.news_more_play.setVisibility(View.GONE);
                }
                if ("NEWS_NORMAL_NOTOP_PLF".equals(templetCode)){
                    holderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
                }
                if(TextUtils.isEmpty(mListArticleListInfo.get(position).images)){
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default_bigpicture, holderBig.ivbigpicture);
                }else {
                    try {
                        int isNoPic=new SettingDao(mContext).queryForId(1).getIsNoPic();
                        if(isNoPic==0){
                            // Same first-URL rule as type 2 for comma-separated images.
                            if(mListArticleListInfo.get(position).images.indexOf(",")!=-1){
                                String[] ImagesBiglist=mListArticleListInfo.get(position).images.split(",");
                                if (ImagesBiglist.length>0){
                                    ImageLoader.getInstance().displayImage(ImagesBiglist[0], holderBig.ivbigpicture);
                                }
                            }else {
                                ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, holderBig.ivbigpicture);
                            }
                        }else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default_bigpicture, holderBig.ivbigpicture);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)){
                    // This layout strips the commas and joins every label instead of taking the
                    // first: 'hot,new' shows 'hotnew'. It also shows on MyCollection, where type 2
                    // hides it.
                    holderBig.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",",""));
                    holderBig.tvinfoLabel.setVisibility(View.VISIBLE);
                }else{
                    holderBig.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    holderBig.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    holderBig.tvbigviewCount.setText("0");
                }
                holderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
                holderBig.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                holderBig.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                holderBig.bigpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpEvent(position);
                    }
                });
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState)){
                    if (mListArticleListInfo.get(position).isCheckState.equals("1")){
                        holderBig.cbisdelete.setChecked(true);
                    }else {
                        holderBig.cbisdelete.setChecked(false);
                    }
                }else {
                    holderBig.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxbiglist=holderBig.cbisdelete;
                // Same tick bookkeeping as the other rows.
                holderBig.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxbiglist.isChecked()){
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        }else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case 5:
                // The snippet row shows only the synopsis, with no images, and opens its own
                // detail screen instead of going through JumpEvent.
                final ViewHolderSatin finalViewHolderSatin = holderSatin;
                isOpenSwipe(holderSatin.swipeMenuLayout);
                holderSatin.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalViewHolderSatin.swipeMenuLayout.quickClose();
                        BaseTools.getInstance().showToast(mContext, "删除");
                        DeleteSouCang.getInstance().DeleteNewsSouCang(mContext,mListArticleListInfo,position,adapter);
                    }
                });
                // The synopsis is the body text; a null synopsis shows an empty text view.
                holderSatin.item_satin_content.setText(mListArticleListInfo.get(position).synopsis);
                // Hides the row holding the zan and cai views and the thick divider, and shows the
                // thin divider instead.
                holderSatin.llZanAndCaiView.setVisibility(View.GONE);
                holderSatin.tvDivLineCrude.setVisibility(View.GONE);
                holderSatin.tvDivLineThin.setVisibility(View.VISIBLE);
                // Same 'isdeleteitem' edit-mode check: only '1' shows the checkbox.
                if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString())
                        && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")){
                    holderSatin.cbisdelete.setVisibility(View.VISIBLE);
                }else {
                    holderSatin.cbisdelete.setChecked(false);
                    holderSatin.cbisdelete.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState)){
                    if (mListArticleListInfo.get(position).isCheckState.equals("1")){
                        holderSatin.cbisdelete.setChecked(true);
                    }else {
                        holderSatin.cbisdelete.setChecked(false);
                    }
                }else {
                    holderSatin.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxSatin=holderSatin.cbisdelete;
                holderSatin.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxSatin.isChecked()){
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        }else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                // Copies the list item into a SatinInfo field by field: priseCount becomes
                // praiseCount, and synopsis fills both content and synopsis. It then starts
                // SatinDetailActivity with the serialized object and a 'MyCollectionActivity'
                // marker extra. This path neither raises viewCount nor writes the preferences that
                // JumpEvent sets.
                holderSatin.nopicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SatinDataClass.SatinInfo satinInfo = new SatinDataClass.SatinInfo();
                        satinInfo.id = mListArticleListInfo.get(position).id;
                        satinInfo.content = mListArticleListInfo.get(position).synopsis;
                        satinInfo.replyCount = mListArticleListInfo.get(position).replyCount;
                        satinInfo.praiseCount = mListArticleListInfo.get(position).priseCount;
                        satinInfo.onlineTime = mListArticleListInfo.get(position).onlineTime;
                        satinInfo.isPraised = mListArticleListInfo.get(position).isPraised;
                        satinInfo.url = mListArticleListInfo.get(position).url;
                        satinInfo.shareUrl = mListArticleListInfo.get(position).shareUrl;
                        satinInfo.detailViewType=mListArticleListInfo.get(position).detailViewType;
                        satinInfo.sourceType= mListArticleListInfo.get(position).sourceType;
                        satinInfo.title=mListArticleListInfo.get(position).title;
                        satinInfo.synopsis = mListArticleListInfo.get(position).synopsis;
                        satinInfo.commentType = mListArticleListInfo.get(position).commentType;
                        Intent detailIntent = new Intent(mContext, SatinDetailActivity.class);
                        detailIntent.putExtra("MyCollectionActivity", "MyCollectionActivity");
                        Bundle bundleSatin = new Bundle();
                        bundleSatin.putSerializable("SatinInfo", satinInfo);
                        detailIntent.putExtras(bundleSatin);
                        mContext.startActivity(detailIntent);
                    }
                });
                break;
            default:
                break;
        }
        // Returns either the newly inflated view or the recycled one, now carrying this position's
        // data and listeners.
        return convertView;
    }
    /**
     * Holds the views of item_nopicture and is kept in the row's tag, so a recycled row skips
     * looking up its children.
     */
    public static class ViewHolderNo {
        TextView tvnopicturereplyCount, tvnopictureonlineDate, tvinfosource, tvinfoLabel, tvnoviewCount;
        TextView tvnopicturetitle;
        // 删除时 的 checkbox
        public CheckBox cbisdelete;
        LinearLayout llonepictureview;
        // 无图布局
        LinearLayout nopicture;
        public SwipeMenuLayout swipeMenuLayout;
        public Button btnDelete;
    }
    /**
     * Serves both the item_bigpicture (type 2) and item_bigpicturelist (type 4) layouts, which
     * getView binds through these same fields.
     */
    public static class ViewHolderBig {
        public SwipeMenuLayout swipeMenuLayout;
        public Button btnDelete;
        ImageView multpicture;
        TextView img_num;
        TextView tvbigcomment, tvbigtime, tvinfosource, tvinfoLabel,tvbigviewCount;
        ImageView news_more_play;
        TextView tvbigtitle;
        // 删除时 的 checkbox
        public CheckBox cbisdelete;
        LinearLayout bigpicture,llonepictureview;
        // 图
        ImageView ivbigpicture;
    }
    /**
     * Holds the views of item_onepicture, used for type 1.
     */
    public static class ViewHolderOne {
        public SwipeMenuLayout swipeMenuLayout;
        public Button btnDelete;
        TextView tvonpicturereplyCount, tvonpictureonlineDate, tvinfosource, tvinfoLabel,tvoneviewCount;
        TextView tvonpicturetitle;
        // 删除时 的 checkbox
        public CheckBox cbisdelete;
        // 一图布局
        LinearLayout onepicture,llonepictureview;
        // 左图
        ImageView ivonpictureimages;
    }
    /**
     * Holds the views of item_threepicture, used for type 3. Its three image slots are filled in
     * URL order.
     */
    public static class ViewHolderthree {
        TextView tvthreepicturereplyCount, tvinfosource, tvthreepictureonlineDate, tvinfoLabel,tvthreeviewCount;
        public SwipeMenuLayout swipeMenuLayout;
        public Button btnDelete;
        ImageView tvthreepictureone, tvthreepicturetwo, tvthreepicturethree;
        TextView tvthreepicturetitle;
        // 删除时 的 checkbox
        public CheckBox cbisdelete;
        // 三图布局
        LinearLayout threepicture,llonepictureview;
    }
    /**
     * Holds the views of item_satin, used for type 5. getView binds the content text, the zan and
     * cai row, the dividers, the checkbox, the swipe parts and the row click.
     */
    public static class ViewHolderSatin{
        public SwipeMenuLayout swipeMenuLayout;
        public Button btnDelete;
        TextView item_satin_content;
        LinearLayout nopicture;
        ImageView item_satin_comment;
        TextView item_satin_comment_count;
        ImageView item_satin_zan;
        TextView item_satin_zan_count;
        ImageView item_satin_cai;
        TextView item_satin_cai_count;
        LinearLayout llZanAndCaiView;
        TextView tvDivLineCrude;
        TextView tvDivLineThin;
        public CheckBox cbisdelete;

    }
    /**
     * 获取选中的收藏ID
     */
    public ArrayList<String> getIdsList() {
        // Returns the live list, not a copy. The caller sees later ticks and setIdsList's clear,
        // and anything the caller removes is also gone from the adapter.
        return mFavoriteIdList;
    }
    public void intentToSpecialNewsAct() {
    }
    /**
     * Ends a selection round. It empties the selected favoriteIds and clears isCheckState on every
     * recorded position still inside the list. The record list itself is left as it is, and the
     * checkboxes change only when rows are next bound.
     */
    public void setIdsList(){
        mFavoriteIdList.clear();
        if (mFavoriteIdRecordList!=null&&mFavoriteIdRecordList.size()>0){
            for (int i=0;i<mFavoriteIdRecordList.size();i++){
                // Skips positions past the current list end. For example, recorded positions [2,
                // 5] on a list of 4 items clear item 2 and skip 5.
                if (mFavoriteIdRecordList!=null&&mFavoriteIdRecordList.size()>i&&mFavoriteIdRecordList.get(i)!=null&&mListArticleListInfo!=null&&mListArticleListInfo.size()>mFavoriteIdRecordList.get(i))
                    mListArticleListInfo.get(mFavoriteIdRecordList.get(i)).setIsCheckState("");
            }
        }
    }
    /**
     * 根据点击进入各类新闻详情界面
     *
     * @param position
     */
    private void JumpEvent(int position) {
        // 阅读数增加
        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
            // The local view count goes up by one before the detail screen opens, e.g. '12'
            // becomes '13'. A value that parseInt rejects, such as 'abc', throws; the exception is
            // swallowed and the value stays as it was.
            try {
                mListArticleListInfo.get(position).setViewCount((Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1) + "");
            } catch (Exception e) {
            }
        }

        // 图集
        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).contextType.equals("1")) {
            // Before the gallery opens, 'ischangereplycount' is written as true, the clicked
            // position as 'listdatatypeindex', and this very list is put in
            // NewListFragement.mListArticleListInfoTemp. The other branch writes the same three
            // values.
            SPreferencesmyy.setData(mContext, "ischangereplycount", true);
            SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
            NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
            Intent intent = new Intent(mContext, BigPicActivity.class);
            intent.putExtra("informationId", mListArticleListInfo.get(position).informationId);
            intent.putExtra("columnsId", columnsId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mListArticleListInfo.get(position));
            intent.putExtras(bundle);
            // Needs an Activity context. The next line casts mContext to Activity for the
            // transition animations, as the other branch does for startActivityForResult, so any
            // other Context throws ClassCastException on a tap.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
        } else {
            // 普通新闻跳转--部分特殊化
            Intent mIntent = null;
            // detailViewType '3' opens NewDetailZhuanTiActivity, and anything else, empty
            // included, opens NewDetailActivity.
            if(mListArticleListInfo != null && mListArticleListInfo.size() > position && mListArticleListInfo.get(position) != null && !TextUtils.isEmpty(mListArticleListInfo.get(position).detailViewType) && mListArticleListInfo.get(position).detailViewType.equals("3")) {
                mIntent = new Intent(mContext, NewDetailZhuanTiActivity.class);
            }else {
                mIntent = new Intent(mContext, NewDetailActivity.class);
            }
            SPreferencesmyy.setData(mContext, "ischangereplycount", true);
            SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
            NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
            mIntent.putExtra("columnsId", columnsId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mListArticleListInfo.get(position));
            // Type '2' adds isHideComment as true; other types leave the flag out of the bundle.
            if ("2".equals(mListArticleListInfo.get(position).type)) {
                bundle.putBoolean("isHideComment", true);
            }
            // This branch passes columnsId and the serialized item, but unlike the gallery branch
            // no informationId extra. It opens for result with request code 291, so the outcome
            // returns to the hosting Activity's onActivityResult.
            mIntent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(mIntent, 291);
        }
    }
    /**
     * Only ever turns swipe on, and only for the MyCollection screen. Elsewhere it leaves the
     * SwipeMenuLayout's swipe setting untouched.
     */
    public void isOpenSwipe(SwipeMenuLayout swipeMenuLayout){
        if (!TextUtils.isEmpty(columnitem)&&columnitem.equals("MyCollection")){
            swipeMenuLayout.setSwipeEnable(true);
        }

    }
}
