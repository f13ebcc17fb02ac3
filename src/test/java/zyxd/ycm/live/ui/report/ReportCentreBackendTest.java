package zyxd.ycm.live.ui.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import app.home.ReportPage;
import com.jaltavel.baselibrary.bean.TLDCReport;
import com.jaltavel.baselibrary.bean.TLDCReportDetail;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.mvp.model.ReportModel;

/**
 * Reports (P17): a report about a user shows in the reporter's "my reports" tab of the report centre
 * (ReportPage, as ReportMyFra / ReportOtherFra load it), and not in the reported user's tab while nobody has
 * handled it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportCentreBackendTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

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
}
