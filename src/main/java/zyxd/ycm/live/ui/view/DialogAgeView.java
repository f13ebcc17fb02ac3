/*
 * Builds an age picker dialog with five birth-decade sections, each filled with rows of up to four
 * age cells computed from the current year. Tapping a cell restores the default border on the
 * previously highlighted cell, highlights the tapped one, and passes its parsed number and text to
 * the callback when one is set. The current selection is tracked only through a weak reference to
 * the highlighted cell. addAge computes the margins and stroke width before any row is built,
 * because row building and cell styling read them.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.widget.MyBaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.ActivityUtils;
import app.media.ScreenUtils;

import zyxd.ycm.live.utils.CornerViewUtil;

/**
 * 描述：年龄选择
 */
public class DialogAgeView extends MyBaseDialog {
    /**
     * The highlighted age cell, or null when nothing is selected.
     */
    private WeakReference<TextView> tvRef;
    private int widthADDmargin = 0;
    private int playMargin = 0;
    private int strokeWidth = 0;

    public DialogAgeView(Activity context) {
        super(context);
        init(context);
    }

    /**
     * Returns up to ten ages: currAge - yearInt, then one less each step, stopping at the first
     * age under 18, sorted ascending. Example: if currAge - yearInt is 20, the loop adds 20, 19
     * and 18, breaks at 17, and returns [18, 19, 20]; if it starts under 18 the list is empty.
     */
    private List<Integer> getRecentTenYearLimit( int currAge,int yearInt ){
        List<Integer> ageList = new ArrayList<>();
        for(int i= 0;i<10;i++){
            int age = currAge-yearInt;
            if(age < 18){
                break;
            }else{
                ageList.add(age);
                yearInt = yearInt+1;
            }
        }
        Collections.sort(ageList);//排序一下
        return ageList;
    }

    /**
     * The old highlight must be cleared first, because tvRef is then overwritten with the tapped
     * cell.
     */
    private void popAgeStart(TextView textView, View v ){
        clearTextView();
        String currAge = ActivityUtils.getTextViewString(textView);

        int age  = ActivityUtils.toIntSafe(currAge);
        tvRef = new WeakReference<>(textView);
        CornerViewUtil.setRadius(textView,"#D8C6FF","#D8C6FF",strokeWidth,10);
        if (callback != null) {
            callback.onResult(age,currAge,null);
        }
    }
    private void addAge(Activity context,LinearLayout out){
        // currAge holds the current four-digit year parsed from the formatted date, not an age;
        // birth years are subtracted from it later.
        int currAge = ActivityUtils.toIntSafe(ScreenUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy"));
        String[] yearTexts = {"00后","90后","80后","70后","60后"};
        widthADDmargin = (ScreenUtils.getCachedScreenWidth(context) - ActivityUtils.dpToPxWithContext(context, 71f) - ActivityUtils.dpToPxWithContext(context, 50f))/12;
        playMargin = ActivityUtils.dpToPxWithContext(context,20f);
        strokeWidth = ActivityUtils.dpToPxWithContext(context,1f);
        // The index i selects the birth-year range in changeException, so the label order must
        // match the 2000 to 1960 order there.
        for(int i=0;i<yearTexts.length;i++){
            View item = RelativeLayout.inflate(context, R.layout.laiyuecom_dialog_birthday_item_view_one, null);
            TextView titleView = item.findViewById(R.id.ageItemTitle);
            LinearLayout view = item.findViewById(R.id.ageContainer);
            titleView.setText(yearTexts[i]);
            changeException(context,view,i,currAge);
            out.addView(item);
        }
    }

    //用来处理出来 操作选择数据的差异性章节
    private void changeException(Activity context,LinearLayout out,int whichYearGroup,int currAge){
        // Group indices 0 to 4 map to birth years starting at 2000, 1990, 1980, 1970 and 1960; any
        // other index adds no cells.
        if(whichYearGroup==0) {
            List<Integer> list = getRecentTenYearLimit(currAge, 2000);
            addAgeTwo(context, out, list, whichYearGroup);
        }else if(whichYearGroup==1){
            addAgeTwo(context,out,getRecentTenYearLimit(currAge,1990),whichYearGroup);
        }else if(whichYearGroup==2){
            addAgeTwo(context,out,getRecentTenYearLimit(currAge,1980),whichYearGroup);
        }else if(whichYearGroup==3){
            addAgeTwo(context,out,getRecentTenYearLimit(currAge,1970),whichYearGroup);
        }else if(whichYearGroup==4){
            addAgeTwo(context,out,getRecentTenYearLimit(currAge,1960),whichYearGroup);
        }
    }

    private void addAgeTwo(Context context,LinearLayout out,List<Integer> ageList,int whichYearGroup){
        int dataLength = ageList.size();  //数组长度
        // remainder decides which rows get a bottom margin: rows with an index below remainder,
        // plus the row whose index equals remainder in group 4. Example: 10 ages give remainder 2,
        // so rows 0 and 1 get the margin and row 2 gets it only in group 4.
        int remainder = dataLength % 4;   //用来判断 他为几组
        for(int i=0;i< dataLength;i+=4) {
            // Building stops at the first row whose first age is 61 or more.
            if( i >=dataLength||ageList.get(i).intValue() >= 61){
                break;
            }
            LinearLayout.LayoutParams layoutParams = null;
            View one = null;
            one = RelativeLayout.inflate(context, R.layout.laiyuecom_dialog_birthday_item_two_view_one, null);
            if ((i / 4) < remainder||(whichYearGroup ==4&&i/4 ==remainder)){
                //为该行设置底部间距
                LinearLayout yearItemParent = one.findViewById(R.id.yearItemParent);
                LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) yearItemParent.getLayoutParams();
                itemLayoutParams.bottomMargin = playMargin;
                yearItemParent.setLayoutParams(itemLayoutParams);
            }
            TextView one_item = one.findViewById(R.id.birthAgeOne);

            one_item.setText(String.valueOf(ageList.get(i)));
            one_item.setVisibility(View.VISIBLE);
            setListener(one_item);
            //其他可选数据
            if (i + 1 < dataLength) {
                TextView two_item = one.findViewById(R.id.birthAgeTwo);
                // These params are reused for the third and fourth cells; those cells are filled
                // only when the second one is, so layoutParams is set by then.
                layoutParams = (LinearLayout.LayoutParams) two_item.getLayoutParams();
                layoutParams.leftMargin = widthADDmargin;
                two_item.setLayoutParams(layoutParams);
                two_item.setText(String.valueOf(ageList.get(i + 1)));
                two_item.setVisibility(View.VISIBLE);
                setListener(two_item);
            }
            if (i + 2 < dataLength) {
                TextView three_item = one.findViewById(R.id.birthAgeThree);
                three_item.setText(String.valueOf(ageList.get(i + 2)));
                three_item.setLayoutParams(layoutParams);
                three_item.setVisibility(View.VISIBLE);
                setListener(three_item);
            }
            if (i + 3 < dataLength) {
                TextView four_item = one.findViewById(R.id.birthAgeFour);
                four_item.setText(String.valueOf(ageList.get(i + 3)));
                four_item.setLayoutParams(layoutParams);
                four_item.setVisibility(View.VISIBLE);
                setListener(four_item);
            }
            out.addView(one);
        }
    }

    private void clearTextView(){
        if (tvRef == null) return;
        TextView textView = tvRef.get();
        // Restores the unselected white fill and grey border before the reference is dropped.
        CornerViewUtil.setRadius(textView,"#ffffff","#979797",strokeWidth,10);
        tvRef.clear();
        tvRef = null;
    }
    private void setListener(TextView textView){
        textView.setOnClickListener(v -> popAgeStart(textView, v));
        CornerViewUtil.setRadius(textView,"#ffffff","#979797",strokeWidth,10);
    }

    @Override
    public void init(Activity context) {
        View out = RelativeLayout.inflate(context, R.layout.laiyuecom_dialog_birthday_view_one, null);
        cacheContentView(out);
        initClose(out, R.id.ageClose);
        //内容数据开始
        LinearLayout linearLayout = out.findViewById(R.id.ageParentView);
        addAge(context,linearLayout);
        RelativeLayout ageViewBg = out.findViewById(R.id.ageViewBg);
        // Tapping the background dismisses the dialog without a selection callback.
        ageViewBg.setOnClickListener(v -> dismiss());
        addView(out);
    }
}
