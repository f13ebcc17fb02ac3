/*
 * Shows reports from others as single-text rows, with the text set by
 * ReportPage.loadOtherReportContent.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCReportDetail;

import java.util.List;

import app.home.ReportPage;

public class ReportOtherAdapter extends RecyclerView.Adapter<ReportOtherAdapter.ReportOtherViewHolder> {

    private final LayoutInflater inflater;

    private final List<TLDCReportDetail> reports;// 存储举报数据

    public ReportOtherAdapter(Activity activity, List<TLDCReportDetail> reports) {
        this.reports = reports;
        // Only the inflater is fetched from the activity; the activity itself is not kept.
        inflater = activity.getLayoutInflater();
    }

    /**
     * ViewHolder持有控件，用于绑定数据
     */
    public static class ReportOtherViewHolder extends RecyclerView.ViewHolder {

        public TextView otherContent;// 举报内容

        public ReportOtherViewHolder(@NonNull View itemView) {
            super(itemView);
            otherContent = itemView.findViewById(R.id.reportOtherContent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReportOtherViewHolder holder, int position) {
        // Nothing is bound for a null or empty list, which getItemCount already reports as zero
        // rows.
        if (!(reports == null || reports.size() == 0)){
            TLDCReportDetail reportBean = reports.get(position);
            // 加载内容
            ReportPage.getInstance().loadOtherReportContent(holder, reportBean);
        }

    }

    @NonNull
    @Override
    public ReportOtherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.laiyuecom_report_centre_other_item, parent, false);
        return new ReportOtherViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }
}
