/*
 * Shows the report centre by setting its layout and passing the activity to the ReportPage
 * singleton, which sets up the pager, the back action, and the user's and other reports tabs, in
 * that order.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.laiyue.hu.R;

import app.home.ReportPage;

import zyxd.ycm.live.base.BasePage;

public class ReportCentreActivity extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_report_centre_layout);
        initView();
    }


    private void initView() {
        ReportPage.getInstance().initViewPaper(this);
        ReportPage.getInstance().onBack(this);
        ReportPage.getInstance().initMyReportTab(this);
        ReportPage.getInstance().initOtherReportTab(this);
    }

}
