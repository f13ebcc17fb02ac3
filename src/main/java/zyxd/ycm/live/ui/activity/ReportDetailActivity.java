/*
 * Shows one report passed in through the intent extra "ReportDetailKey": a state title and icon,
 * the name, reason, description, time and up to three images. The back button is bound first, so
 * it works even when the extra is missing or of another type; in that case the page keeps its
 * layout defaults. loadData fills the text views and passes the three image views to loadImage,
 * which loads each picture and makes it open a viewer.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCReportDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.BorderPosition;
import app.media.ImageLoader;
import app.media.DebugLog;
import app.media.ActivityUtils;

import app.home.ReportDetailHelper;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class ReportDetailActivity extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_report_detail_layout);
        ReportDetailHelper.getInstance().bindBackButton(this);
        Intent intent = getIntent();
        if (intent == null) return;
        Serializable reportDetailKey = intent.getSerializableExtra("ReportDetailKey");
        if (reportDetailKey != null && reportDetailKey instanceof TLDCReportDetail) {
            DebugLog.flowError("获取到举报的详情信息");
            loadData((TLDCReportDetail) reportDetailKey);
        }
    }

    private void loadData(TLDCReportDetail data) {
        ImageView stateIcon = findViewById(R.id.reportDetailStateIcon);
        TextView stateTitle = findViewById(R.id.reportDetailStateTitle);
        TextView stateContent = findViewById(R.id.reportDetailStateContent);

        // A getC() of 0 shows the in-progress title and icon, and any other value shows the
        // handled ones. Both cases use getH() as the state text.
        if (data.getC() == 0) {
            stateTitle.setText("处理中");
            stateContent.setText(data.getH());
            stateIcon.setBackgroundResource(R.mipmap.laiyuecom_lib_ui3_report_dealing);
        }else {
            stateTitle.setText("已处理");
            stateContent.setText(data.getH());
            stateIcon.setBackgroundResource(R.mipmap.laiyuecom_lib_ui3_report_finish);
        }

        //举报名称
        TextView nameTv = findViewById(R.id.reportDetailName);
        nameTv.setText(data.getB());
        //举报理由
        TextView reasonTv = findViewById(R.id.reportDetailReason);
        ActivityUtils.highlightTextWithColor(reasonTv, "举报原因：" + data.getG(),
                "举报原因：", "#BBBBBB");
        //文字描述
        TextView descTv = findViewById(R.id.reportDetailDesc);
        descTv.setText(data.getD());
        //图片
        ImageView imageView1 = findViewById(R.id.reportDetailImage1);
        ImageView imageView2 = findViewById(R.id.reportDetailImage2);
        ImageView imageView3 = findViewById(R.id.reportDetailImage3);
        // The list order decides which image goes into which slot. It is also the index passed to
        // the viewer.
        List<ImageView> imageViews = Arrays.asList(imageView1, imageView2, imageView3);
        LinearLayout imageParent = findViewById(R.id.reportImageParent);
        loadImage(imageParent, data, imageViews);
        //举报时间
        TextView timeTv = findViewById(R.id.reportDetailTime);
        timeTv.setText(data.getE());



    }

    private void loadImage(LinearLayout imageParent, TLDCReportDetail data, List<ImageView> imageViews) {
        String reportImage = data.getF();
        // An empty image string hides the whole image row.
        if (TextUtils.isEmpty(reportImage)) {
            imageParent.setVisibility(View.GONE);
            return;
        }
        imageParent.setVisibility(View.VISIBLE);
        List<String> image = new ArrayList<>();
        // Example: "a#b" fills the first two views and leaves the third as laid out. A string with
        // more than three parts stops after the third.
        String[] split = reportImage.split("#");
        for (int i = 0; i < split.length; i++) {
            if (i >= 3) return;
            ImageView imageView = imageViews.get(i);
            String urlPath = AppUtil.getUrlPath(this, split[i]);
            // Each URL is added before the empty check, so positions in the image list stay
            // aligned with the views even when a slot is skipped.
            image.add(urlPath);
            if (TextUtils.isEmpty(urlPath) || imageView == null) continue;
            ImageLoader.loadByCornerType(imageView, urlPath, BorderPosition.ALL, 8);
            // The listener finds the tapped view's position by id and opens the viewer at that
            // index. The image list is complete by then, because the loop ends before any tap can
            // happen.
            imageView.setOnClickListener(v -> {
                for (int j = 0; j < imageViews.size(); j++) {
                    if (imageViews.get(j).getId() == v.getId()) {
                        ActivityUtils.showImages(image,j);
                    }
                }
            });
        }

    }
}
