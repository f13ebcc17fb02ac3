/*
 * Shows the reports tab for the user's own reports by inflating the report-centre layout and
 * handing list setup and tab checks to the ReportPage singleton.
 */
package zyxd.ycm.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.laiyue.hu.R;

import app.home.ReportPage;

public class ReportMyFra extends Fragment {


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so returning to this tab checks it again.
        ReportPage.getInstance().checkMyReportTab(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has inflated the layout, so ReportPage receives the real
        // view to find its list in.
        ReportPage.getInstance().initMyReportRecycleView(getActivity(), view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.laiyuecom_report_centre_fra_view, container, false);
    }
}
