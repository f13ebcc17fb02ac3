/*
 * Lists the current user's own reports, one row per TLDCReportDetail. The adapter only inflates
 * rows. It hands each holder and report to the ReportPage singleton, which fills the name, state,
 * content, images, detail button and time through the holder's public fields. The list is held by
 * reference, so changes the caller makes to it appear after a notify.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCReportDetail;

import java.util.Arrays;
import java.util.List;

import app.home.ReportPage;
import app.media.Logger;

public class ReportMyAdapter extends RecyclerView.Adapter<ReportMyAdapter.ReportMyViewHolder> {

    private final Activity activity;
    private final List<TLDCReportDetail> reports;// 存储举报数据
    private final LayoutInflater inflater;
    private final String logTag;// 日志标签

    {
        // The instance initializer assigns this final tag before the constructor body runs;
        // onCreateViewHolder logs it on each inflation.
        logTag = "ReportMyAdapter_";
    }

    public ReportMyAdapter(Activity activity, List<TLDCReportDetail> reports) {
        this.activity = activity;
        this.reports = reports;
        // The inflater is taken from the activity once and reused for every row.
        inflater = activity.getLayoutInflater();
        Logger.flowError("ReportMyAdapter_");// 打印日志
    }


    /**
     * ViewHolder持有控件，用于绑定数据
     */
    public static class ReportMyViewHolder extends RecyclerView.ViewHolder {

        public TextView reportName;// 举报名称

        public TextView reportState;// 举报状态

        public TextView reportContent;// 举报内容

        public ImageView reportImage1;// 举报图片1

        public ImageView reportImage2;// 举报图片2

        public ImageView reportImage3;// 举报图片3

        public TextView reportTime;// 举报时间

        public ImageView reportDetailButton;// 举报详情按钮

        public List<ImageView> reportImages;// 存储图片的集合

        public LinearLayout reportImageParent;// 图片父布局

        public ReportMyViewHolder(@NonNull View itemView) {
            super(itemView);
            reportName = itemView.findViewById(R.id.reportName);
            reportState = itemView.findViewById(R.id.reportState);
            reportContent = itemView.findViewById(R.id.reportContent);
            reportImage1 = itemView.findViewById(R.id.reportImage1);
            reportImage2 = itemView.findViewById(R.id.reportImage2);
            reportImage3 = itemView.findViewById(R.id.reportImage3);
            reportTime = itemView.findViewById(R.id.reportTimeTv);
            reportDetailButton = itemView.findViewById(R.id.reportDetailBt);
            // Fixed-size list in slot order 1, 2, 3, so index 0 is the first image view;
            // ReportPage reaches it through the holder.
            reportImages = Arrays.asList(reportImage1, reportImage2, reportImage3);
            reportImageParent = itemView.findViewById(R.id.reportImageParent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReportMyViewHolder holder, int position) {
        // Skips binding for a null or empty list; getItemCount already returns 0 then, so rows
        // bind only with data.
        if (!(reports == null || reports.size() == 0)) {
            TLDCReportDetail reportBean = reports.get(position);
            // 加载举报名称
            ReportPage.getInstance().loadMyReportName(holder, reportBean);
            // 加载举报状态
            ReportPage.getInstance().loadMyReportState(holder, reportBean);
            // 加载举报内容
            ReportPage.getInstance().loadMyReportContent(holder, reportBean);
            // 加载举报图片
            ReportPage.getInstance().loadMyReportImage(activity, holder, reportBean);
            // 举报详情
            ReportPage.getInstance().checkReportDetail(activity, holder.reportDetailButton, reportBean);
            // 举报时间
            ReportPage.getInstance().loadMyReportTime(holder, reportBean);
        }
    }

    @NonNull
    @Override
    public ReportMyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.flowError(logTag);// 打印日志
        View view = inflater.inflate(R.layout.laiyuecom_report_centre_my_item, parent, false);
        return new ReportMyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return reports != null ? reports.size() : 0;
    }
}
