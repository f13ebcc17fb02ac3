/*
 * Shows the reports tab for reports about others; it inflates the same layout as ReportMyFra and
 * differs only in calling ReportPage's other-report methods.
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

public class ReportOtherFra extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // This repeats on each resume, so coming back to this tab rechecks it through the shared
        // singleton.
        ReportPage.getInstance().checkOtherReportTab(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed here is the one inflated in onCreateView, so the other-report list is
        // set up inside this fragment's own layout.
        ReportPage.getInstance().initOtherReportRecycleView(getActivity(), view);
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
