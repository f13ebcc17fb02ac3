package zyxd.ycm.live.ui.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.FamilyDialogOptAdapter;
import app.home.ReportPage;
import com.jaltavel.baselibrary.bean.TLDCReport;
import com.jaltavel.baselibrary.bean.TLDCReportDetail;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.TestBackend;
import zyxd.ycm.live.mvp.model.ReportModel;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * Reports: a report about a user shows in the reporter's "my reports" tab of the report centre
 * (ReportPage, as ReportMyFra / ReportOtherFra load it), and not in the reported user's tab while nobody has
 * handled it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportCentreBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static List<TLDCReportDetail> tab(boolean mine) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] got = {null};
        boolean[] done = {false};
        if (mine) ReportPage.getInstance().getMyReportData(page, list -> { got[0] = list; done[0] = true; });
        else ReportPage.getInstance().getOtherReportData(page, list -> { got[0] = list; done[0] = true; });
        TestBackend.waitFor(done);
        @SuppressWarnings("unchecked") List<TLDCReportDetail> list = (List<TLDCReportDetail>) got[0];
        return list;
    }

    @Test
    public void aReportIsListedForItsReporterAndWaitsUnhandledForTheReported() throws Exception {
        long me = backend.login("13600001701");
        assertEquals(0, TestBackend.await(new ReportModel().e(new TLDCReport(me, 100002, "广告骚扰", "spam", "", 1))).getCode());
        List<TLDCReportDetail> mine = tab(true);
        assertEquals(1, mine.size());
        assertEquals("晨光", mine.get(0).getB());
        assertEquals(0, mine.get(0).getC());
        assertEquals(0, tab(false).size());
        backend.login("13800000002");
        assertEquals(0, tab(false).size());
        assertEquals(0, tab(true).size());
    }

    /** On a profile, 举报 in the blacklist-or-report dialog offers the server's reasons; the one picked is filed
     * about that user and shows under 我的举报. */
    @Test
    public void aReasonPickedOnAProfileIsFiledAndShowsUnderMyReports() throws Exception {
        long me = backend.login("13600001702");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        app.media.ScreenUtils.INSTANCE.init(page); // as the app's start does, for the dialog's page dots
        new DialogHelper().showReportDialog(page, me, obj -> { }, 0, 100004, "", null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.laiyue.hu.R.id.btn_cancel).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != ask);
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(zyxd.fish.chat.R.id.optListView);
        FamilyDialogOptAdapter rows = (FamilyDialogOptAdapter) reasons.getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, reasons, rows.getData().indexOf("虚假资料"));
        List<TLDCReportDetail> mine = tab(true);
        for (long end = System.currentTimeMillis() + 30_000; mine.isEmpty() && System.currentTimeMillis() < end; ) mine = tab(true);
        assertEquals(1, mine.size());
        assertEquals("远山", mine.get(0).getB());
        assertEquals("虚假资料", mine.get(0).getG());
    }
}
