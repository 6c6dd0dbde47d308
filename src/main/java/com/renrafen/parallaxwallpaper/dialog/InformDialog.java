/*
 * Lets the user report a wallpaper for any of three reasons, each toggled by tapping its row.
 * isSelected holds the three toggles, and refreshState repaints every row's icon and text color
 * from it. Indexes 0, 1 and 2 match the string resources in selectAction. On submit, getInformMsg
 * builds the list of chosen reason strings. An empty list shows a Toast and keeps the dialog open.
 * Otherwise it opens InformResultDialog and calls sendInform, which formats a report from the item
 * given to setWallPaperName, logs it and dismisses. setWallPaperName must therefore be called
 * before a submit.
 */
package com.renrafen.parallaxwallpaper.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.utils.AppUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class InformDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Reason strings in the same order as isSelected and the indexes used by changeState in
     * onClick.
     */
    private int[] selectAction =new int[]{R.string.this_wallpaper_contains_harmful_information,R.string.this_wallpaper_has_tort,R.string.the_wallpaper_has_religious_or_political_implications};
    private View informHarm;
    private View informTort;
    private View religionOrPolitics;
    private ImageView mImgClose;
    /**
     * One flag per reason, and its length 3 matches selectAction.
     */
    private boolean[] isSelected;
    private StoreItemBean informData;
    /**
     * Holds the last list built by getInformMsg and stays null until the first submit.
     */
    private List<String> msg;
    public InformDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inform_event);
        initWindowSize();
        initSelection();
        initViews();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inform_harm:
                changeState(0);
                break;
            case R.id.inform_tort:
                changeState(1);
                break;
            case R.id.inform_religion_or_politics:
                changeState(2);
                break;
            case R.id.inform_msg:
                List<String> list = getInformMsg();
                // An empty list means no reason is selected, so the Toast asks the user to add
                // report content and the dialog stays open.
                if (list==null||list.size()==0){
                    Toast.makeText(mContext,"请添加举报内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result dialog is shown before sendInform dismisses this one.
                new InformResultDialog(mContext).show();
                sendInform(list);
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * Stores the item whose title and promotion image URL go into the report, and returns this so
     * the call can be chained before show().
     */
    public InformDialog setWallPaperName(StoreItemBean informData){
        this.informData=informData;
        return this;
    }

    private void initWindowSize(){
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.width = AppUtils.getPhoneScreenWidth(mContext) - ToolUtils.dip2px(mContext, 60);
            // Height is a third of the screen height times 1.7, minus ToolUtils.dip2px(60) pixels,
            // and the cast truncates it. For example, a 1920px-tall screen gives 1920/3*1.7 = 1088
            // before the subtraction.
            lp.height= (int) (AppUtils.getPhoneScreenHeight(mContext)/3*1.7f - ToolUtils.dip2px(mContext,60));
            window.setAttributes(lp);
        }
    }
    private void initSelection(){
        // All three reasons start unselected each time the dialog is created.
        isSelected=new boolean[3];
        for (int i=0;i<isSelected.length;i++){
            isSelected[i]=false;
        }
    }

    private void initViews(){
        informHarm = findViewById(R.id.inform_harm);
        informTort=findViewById(R.id.inform_tort);
        religionOrPolitics = findViewById(R.id.inform_religion_or_politics);
        mImgClose = findViewById(R.id.img_close);
    }
    private void initListeners(){
        informHarm.setOnClickListener(this);
        informTort.setOnClickListener(this);
        religionOrPolitics.setOnClickListener(this);
        findViewById(R.id.inform_msg).setOnClickListener(this);
        mImgClose.setOnClickListener(this);
    }
    private void changeState(int type){
        // Flips only the tapped reason. For example, tapping the harm row twice returns index 0 to
        // false.
        isSelected[type]=!isSelected[type];
        refreshState();
    }
    /**
     * Repaints all three rows rather than only the changed one, so the views always mirror
     * isSelected.
     */
    private void refreshState(){
        if (isSelected[0]){
            ((ImageView)findViewById(R.id.img_harm)).setImageResource(R.mipmap.icon_selected);
            ((TextView)findViewById(R.id.tv_harm)).setTextColor(mContext.getResources().getColor(R.color.inform_text_selected_color));
        }else {
            ((ImageView)findViewById(R.id.img_harm)).setImageResource(R.mipmap.icon_unselected);
            ((TextView)findViewById(R.id.tv_harm)).setTextColor(mContext.getResources().getColor(R.color.inform_text_unselected_color));
        }
        if (isSelected[1]){
            ((ImageView)findViewById(R.id.img_tort)).setImageResource(R.mipmap.icon_selected);
            ((TextView)findViewById(R.id.tv_tort)).setTextColor(mContext.getResources().getColor(R.color.inform_text_selected_color));
        }else {
            ((ImageView)findViewById(R.id.img_tort)).setImageResource(R.mipmap.icon_unselected);
            ((TextView)findViewById(R.id.tv_tort)).setTextColor(mContext.getResources().getColor(R.color.inform_text_unselected_color));
        }
        if (isSelected[2]){
            ((ImageView)findViewById(R.id.img_religion_or_politics)).setImageResource(R.mipmap.icon_selected);
            ((TextView)findViewById(R.id.tv_religion_or_politics)).setTextColor(mContext.getResources().getColor(R.color.inform_text_selected_color));
        }else {
            ((ImageView)findViewById(R.id.img_religion_or_politics)).setImageResource(R.mipmap.icon_unselected);
            ((TextView)findViewById(R.id.tv_religion_or_politics)).setTextColor(mContext.getResources().getColor(R.color.inform_text_unselected_color));
        }
    }

    private List<String> getInformMsg(){
        // Rebuilt on every submit, and a capacity of 4 covers the at most three reasons.
        msg=new ArrayList<>(4);
        for (int i=0;i<isSelected.length;i++){
            // Order follows the array. For example, selecting tort and politics gives [tort text,
            // politics text].
            if (isSelected[i]) msg.add(mContext.getResources().getString(selectAction[i]));
        }
        return msg;
    }

    private void sendInform(List<String> msg){
        String wp_msg;
        // msg.toString() renders the list in bracketed, comma-separated form such as [a, b]. A
        // null informData throws a NullPointerException here.
        wp_msg="\n视差内容举报：\n内容：\n\ttitle：" + informData.getTitle()+"\n\tpromotionImageUrl："+ informData.getPromotion_image_url()+ "\n举报理由：\n\t" + msg.toString();
        // Writes the report to the error log under the tag GFZY, then closes this dialog.
        Log.e("GFZY","sendInform: "+wp_msg);
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (msg!=null)msg.size();
    }

}
