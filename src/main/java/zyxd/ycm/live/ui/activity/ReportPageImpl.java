/*
 * Declares the operations of a report page with two tabs, one for the user's own reports and one
 * for reports from others. Rows are bound through ReportMyAdapter and ReportOtherAdapter view
 * holders, one TLDCReportDetail at a time. Read state is tracked per report through the hasRead,
 * hasUnRead and cache methods. updateMyReportBg and updateOtherReportBg take an unread marker view
 * together with a list. Data queries return nothing and hand their results to CallbackReportData
 * or CallbackBoolean.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jaltavel.baselibrary.bean.TLDCReportDetail;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;

import app.adapter.ReportMyAdapter;
import app.adapter.ReportOtherAdapter;

import java.util.List;

public interface ReportPageImpl {

  void initViewPaper(Activity act);

  void onBack(Activity act);

  void checkReportDetail(Activity act, ImageView notNetTag, TLDCReportDetail reportBean);

  void checkOtherReportTab(Activity act);

  void checkMyReportTab(Activity act);

  boolean hasRead(TLDCReportDetail reportBean);

  void cacheReadInfo(TLDCReportDetail reportBean);

  void loadMyReportState(ReportMyAdapter.ReportMyViewHolder viewHolder, TLDCReportDetail reportBean);

  void loadOtherReportContent(ReportOtherAdapter.ReportOtherViewHolder viewHolder, TLDCReportDetail bean);

  void loadMyReportImage(Activity act, ReportMyAdapter.ReportMyViewHolder vh, TLDCReportDetail reportBean);

  void loadMyReportTime(ReportMyAdapter.ReportMyViewHolder viewHolder, TLDCReportDetail bean);

  void loadMyReportName(ReportMyAdapter.ReportMyViewHolder vh, TLDCReportDetail bean);

  void loadMyReportContent(ReportMyAdapter.ReportMyViewHolder vh, TLDCReportDetail bean);

  /**
   * Answers whether any unread report exists through the callback instead of a return value.
   */
  void hasUnReadReport(Activity act, CallbackBoolean callback);

  void getOtherReportData(Activity act, CallbackReportData callback);

  void getMyReportData(Activity act, CallbackReportData callback);

  void initMyReportRecycleView(Activity act, View view);

  void initOtherReportRecycleView(Activity act, View view);

  boolean hasUnReadOtherReport(TLDCReportDetail v);

  boolean hasUnReadMyReport(TLDCReportDetail reportBean);

  void cacheMyReportReadInfo(TLDCReportDetail reportBean);

  /**
   * Takes a whole list, unlike cacheMyReportReadInfo, which takes a single report.
   */
  void cacheOtherReportReadInfo(List<TLDCReportDetail> reportBean);

  void updateMyReportBg(View unReadTag, List<TLDCReportDetail> list);

  void updateOtherReportBg(View unReadTag, List<TLDCReportDetail> list);

  void initMyReportTab(Activity act);

  void initOtherReportTab(Activity act);
}
