package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCReportDetail;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.ReportMyAdapter;
import app.adapter.ReportOtherAdapter;
import app.media.BorderPosition;
import app.media.DebugLog;
import app.media.ImageLoader;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ReportDetailActivity;
import zyxd.ycm.live.ui.activity.ReportPageImpl;
import zyxd.ycm.live.ui.fragment.ReportMyFra;
import zyxd.ycm.live.ui.fragment.ReportOtherFra;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 举报中心业务逻辑：两个标签页（我的举报 / 他人的举报处理结果）、列表、已读状态和详情入口。
 * 已读状态按举报 id 存在 CacheData 的三个偏好里，id 之间用 "," 分隔。
 */
public class ReportPage implements ReportPageImpl {

    /** getReportInfo 的举报类型：1 我发起的举报，2 他人对我的举报的处理结果。 */
    private static final int TYPE_MY = 1;
    private static final int TYPE_OTHER = 2;

    private static ReportPage instance;

    public static ReportPage getInstance() {
        if (instance == null) {
            synchronized (ReportPage.class) {
                instance = new ReportPage();
            }
        }
        return instance;
    }

    private ReportPage() {
    }

    @Override
    public void initViewPaper(Activity act) {
        ViewPager pager = act.findViewById(R.id.reportViewPager);
        List<Fragment> pages = Arrays.asList(new ReportMyFra(), new ReportOtherFra());
        pager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) act).getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(act, position);
            }
        });
        selectTab(act, 0);
    }

    @Override
    public void onBack(Activity act) {
        act.findViewById(R.id.reportCentreBack).setOnClickListener(v -> act.finish());
    }

    /** 选中的标签加粗变黑，另一个变灰。 */
    private void selectTab(Activity act, int position) {
        TextView my = act.findViewById(R.id.reportMyTab);
        TextView other = act.findViewById(R.id.reportOtherTab);
        my.setTextColor(position == 0 ? Color.BLACK : Color.parseColor("#999999"));
        my.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);
        other.setTextColor(position == 1 ? Color.BLACK : Color.parseColor("#999999"));
        other.setTypeface(null, position == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void initMyReportTab(Activity act) {
        act.findViewById(R.id.reportMyTab).setOnClickListener(v ->
                ((ViewPager) act.findViewById(R.id.reportViewPager)).setCurrentItem(0));
    }

    @Override
    public void initOtherReportTab(Activity act) {
        act.findViewById(R.id.reportOtherTab).setOnClickListener(v ->
                ((ViewPager) act.findViewById(R.id.reportViewPager)).setCurrentItem(1));
    }

    /** 打开详情即把这条举报记为已读。 */
    @Override
    public void checkReportDetail(Activity act, ImageView notNetTag, TLDCReportDetail reportBean) {
        notNetTag.setOnClickListener(v -> {
            cacheReadInfo(reportBean);
            cacheMyReportReadInfo(reportBean);
            Intent intent = new Intent(act, ReportDetailActivity.class);
            intent.putExtra("ReportDetailKey", reportBean);
            act.startActivity(intent);
        });
    }

    /** 回到“他人”标签：重新加载，显示过的处理结果都记为已读。 */
    @Override
    public void checkOtherReportTab(Activity act) {
        if (act == null) return;
        getOtherReportData(act, datas -> {
            showList(act, act.findViewById(R.id.reportOtherPage), new ReportOtherAdapter(act, datas), datas);
            cacheOtherReportReadInfo(datas);
            updateOtherReportBg(act.findViewById(R.id.reportOtherUnRead), datas);
        });
        getMyReportData(act, datas -> updateMyReportBg(act.findViewById(R.id.reportMyUnRead), datas));
    }

    @Override
    public void checkMyReportTab(Activity act) {
        if (act == null) return;
        getMyReportData(act, datas -> {
            showList(act, act.findViewById(R.id.reportMyPage), new ReportMyAdapter(act, datas), datas);
            updateMyReportBg(act.findViewById(R.id.reportMyUnRead), datas);
        });
        getOtherReportData(act, datas -> updateOtherReportBg(act.findViewById(R.id.reportOtherUnRead), datas));
    }

    private void showList(Activity act, View page, RecyclerView.Adapter<?> adapter, List<TLDCReportDetail> datas) {
        if (page == null || act.isFinishing()) return;
        RecyclerView list = page.findViewById(R.id.reportRecyclerView);
        list.setAdapter(adapter);
        page.findViewById(R.id.reportEmptyView).setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasRead(TLDCReportDetail reportBean) {
        return readIds(CacheData.INSTANCE.getReadReportInfo()).contains(String.valueOf(reportBean.getA()));
    }

    @Override
    public void cacheReadInfo(TLDCReportDetail reportBean) {
        CacheData.INSTANCE.setReadReportInfo(addId(CacheData.INSTANCE.getReadReportInfo(), reportBean));
    }

    /** 状态 0 处理中，其余为已处理；已处理但没看过详情的显示为红色。 */
    @Override
    public void loadMyReportState(ReportMyAdapter.ReportMyViewHolder viewHolder, TLDCReportDetail reportBean) {
        boolean dealing = reportBean.getC() == 0;
        viewHolder.reportState.setText(dealing ? "处理中" : "已处理");
        viewHolder.reportState.setTextColor(Color.parseColor(
                dealing ? "#3C7AF7" : hasRead(reportBean) ? "#999999" : "#FF4D4D"));
    }

    @Override
    public void loadOtherReportContent(ReportOtherAdapter.ReportOtherViewHolder viewHolder, TLDCReportDetail bean) {
        viewHolder.otherContent.setText(bean.getH());
    }

    /** f 为 "#" 分隔的图片路径，最多显示三张；没有图片时隐藏图片行。 */
    @Override
    public void loadMyReportImage(Activity act, ReportMyAdapter.ReportMyViewHolder vh, TLDCReportDetail reportBean) {
        String images = reportBean.getF();
        String[] paths = TextUtils.isEmpty(images) ? new String[0] : images.split("#");
        vh.reportImageParent.setVisibility(paths.length == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < vh.reportImages.size(); i++) {
            ImageView imageView = vh.reportImages.get(i);
            if (i < paths.length && !TextUtils.isEmpty(paths[i])) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadByCornerType(imageView, AppUtil.getUrlPath(act, paths[i]), BorderPosition.ALL, 8);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMyReportTime(ReportMyAdapter.ReportMyViewHolder viewHolder, TLDCReportDetail bean) {
        viewHolder.reportTime.setText(bean.getE());
    }

    @Override
    public void loadMyReportName(ReportMyAdapter.ReportMyViewHolder vh, TLDCReportDetail bean) {
        vh.reportName.setText(bean.getB());
    }

    @Override
    public void loadMyReportContent(ReportMyAdapter.ReportMyViewHolder vh, TLDCReportDetail bean) {
        vh.reportContent.setText(TextUtils.isEmpty(bean.getD()) ? bean.getG() : bean.getD());
    }

    @Override
    public void hasUnReadReport(Activity act, CallbackBoolean callback) {
        getMyReportData(act, my -> {
            for (TLDCReportDetail bean : my) {
                if (hasUnReadMyReport(bean)) {
                    callback.onBack(true);
                    return;
                }
            }
            getOtherReportData(act, other -> {
                for (TLDCReportDetail bean : other) {
                    if (hasUnReadOtherReport(bean)) {
                        callback.onBack(true);
                        return;
                    }
                }
                callback.onBack(false);
            });
        });
    }

    @Override
    public void getOtherReportData(Activity act, CallbackReportData callback) {
        requestReports(act, TYPE_OTHER, callback);
    }

    @Override
    public void getMyReportData(Activity act, CallbackReportData callback) {
        requestReports(act, TYPE_MY, callback);
    }

    /** 请求失败时回调一个空列表，页面显示为空。 */
    private void requestReports(Activity act, int type, CallbackReportData callback) {
        ApiRequests.requestReportInfo(act, 0, type, new CallbackAdapter(new CallbackObjectStrIntInt() {
            @Override
            public void onCallback(Object o, String msg, int code, int request) {
                List<TLDCReportDetail> list = null;
                if (o != null) {
                    Gson gson = new Gson();
                    list = gson.fromJson(gson.toJson(o), new TypeToken<List<TLDCReportDetail>>() {
                    }.getType());
                } else {
                    DebugLog.flowError("获取举报信息失败：" + msg);
                }
                callback.onBack(list != null ? list : new ArrayList<>());
            }
        }));
    }

    @Override
    public void initMyReportRecycleView(Activity act, View view) {
        view.setId(R.id.reportMyPage);
        initRecycleView(act, view);
    }

    @Override
    public void initOtherReportRecycleView(Activity act, View view) {
        view.setId(R.id.reportOtherPage);
        initRecycleView(act, view);
    }

    private void initRecycleView(Activity act, View view) {
        RecyclerView list = view.findViewById(R.id.reportRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    public boolean hasUnReadOtherReport(TLDCReportDetail v) {
        return !readIds(CacheData.INSTANCE.getReadOtherReportInfo()).contains(String.valueOf(v.getA()));
    }

    /** 自己的举报在处理完之后才有新消息。 */
    @Override
    public boolean hasUnReadMyReport(TLDCReportDetail reportBean) {
        return reportBean.getC() != 0
                && !readIds(CacheData.INSTANCE.getReadMyReportInfo()).contains(String.valueOf(reportBean.getA()));
    }

    @Override
    public void cacheMyReportReadInfo(TLDCReportDetail reportBean) {
        if (reportBean.getC() == 0) return;
        CacheData.INSTANCE.setReadMyReportInfo(addId(CacheData.INSTANCE.getReadMyReportInfo(), reportBean));
    }

    @Override
    public void cacheOtherReportReadInfo(List<TLDCReportDetail> reportBean) {
        String ids = CacheData.INSTANCE.getReadOtherReportInfo();
        for (TLDCReportDetail bean : reportBean) {
            ids = addId(ids, bean);
        }
        CacheData.INSTANCE.setReadOtherReportInfo(ids);
    }

    @Override
    public void updateMyReportBg(View unReadTag, List<TLDCReportDetail> list) {
        if (unReadTag == null) return;
        boolean unRead = false;
        for (TLDCReportDetail bean : list) {
            unRead |= hasUnReadMyReport(bean);
        }
        unReadTag.setVisibility(unRead ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateOtherReportBg(View unReadTag, List<TLDCReportDetail> list) {
        if (unReadTag == null) return;
        boolean unRead = false;
        for (TLDCReportDetail bean : list) {
            unRead |= hasUnReadOtherReport(bean);
        }
        unReadTag.setVisibility(unRead ? View.VISIBLE : View.GONE);
    }

    private static Set<String> readIds(String ids) {
        return new HashSet<>(Arrays.asList(TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")));
    }

    private static String addId(String ids, TLDCReportDetail bean) {
        String id = String.valueOf(bean.getA());
        if (readIds(ids).contains(id)) return ids;
        return TextUtils.isEmpty(ids) ? id : ids + "," + id;
    }
}
