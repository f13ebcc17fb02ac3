package zyxd.ycm.live.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zyxd.ycm.live.ui.activity.PhoneLoginTest.latestToastText;
import static zyxd.ycm.live.ui.activity.PhoneLoginTest.waitFor;

import android.app.Application;
import android.app.Activity;
import android.view.View;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCAliSdkRequest;
import com.jaltavel.baselibrary.bean.TLDCAnchorApprove;
import com.jaltavel.baselibrary.bean.TLDCCertifiInfo;
import com.jaltavel.baselibrary.bean.TLDCMapLocation;
import com.jaltavel.baselibrary.bean.TLDCRealNameVerifyRequest;
import com.jaltavel.baselibrary.bean.TLDCUploadUserAuthData;
import com.jaltavel.baselibrary.bean.TLDCUserAuthInfoRespond;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import com.laiyue.hu.R;
import zyxd.ycm.live.data.CacheData;
import app.chat3.PersonaHomeHelper;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import zyxd.ycm.live.mvp.model.ApproveModel;
import zyxd.ycm.live.mvp.model.FindModel;

/**
 * Verification: the centre's states (VerifyCentrePageManager's getCertifyInfo / getUserAuthInfo2) and the
 * real-name, face, real-person and video submissions the verify pages send through ApprovePresenter,
 * DailyRewardPresenter (FindModel) and ApiRequests.submitAliYunAuth. Nobody reviews: a submission stays in review (2); a face check never passes.
 * Also the profile page's reminder to verify (PersonaHomeHelper's certification row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static TLDCCertifiInfo centre() throws Exception {
        return (TLDCCertifiInfo) Answer.of(ApiRequests::getCertifyInfo).data;
    }

    private static TLDCUserAuthInfoRespond auth() throws Exception {
        return (TLDCUserAuthInfoRespond) Answer.of(ApiRequests::getUserAuthInfo2).data;
    }

    @Test
    public void theCentreShowsTheBoundPhoneAndNothingVerifiedYet() throws Exception {
        backend.login("13600001401");
        TLDCCertifiInfo c = centre();
        assertEquals("13600001401", c.getA());
        assertEquals(0, c.getB());
        assertEquals(0, c.getC());
        assertEquals(1, c.getAuthPageEntrance().getShowRealNameAuth());
        assertEquals(0, auth().getC());
    }

    @Test
    public void aRealNameNeedsAValidIdAndThenWaitsForReview() throws Exception {
        long me = backend.login("13600001402");
        ApproveModel model = new ApproveModel();
        assertEquals(1, TestBackend.await(model.submitRealNameVerify(new TLDCRealNameVerifyRequest(me, "李明", "1234", "f.jpg", "b.jpg"))).getCode());
        assertEquals(0, centre().getB());
        assertEquals(0, TestBackend.await(model.submitRealNameVerify(
                new TLDCRealNameVerifyRequest(me, "李明", "11010119900307123X", "f.jpg", "b.jpg"))).getCode());
        assertEquals(2, centre().getB());
        assertEquals("李明", auth().getD());
    }

    @Test
    public void aFaceScanGetsACertifyIdForTheFaceSdkAndVerifiesNothingYet() throws Exception {
        long me = backend.login("13600001403");
        Answer scan = Answer.of(cb -> ApiRequests.submitAliYunAuth(new TLDCAliSdkRequest(me, "meta", 1, "王芳", "11010119900307123X", "", ""), cb));
        assertTrue(((TLDCMapLocation) scan.data).getA().startsWith("certify-"));
        assertEquals(0, auth().getL().getA());
    }

    @Test
    public void aRealPersonPhotoWithTheAvatarWaitsForReview() throws Exception {
        long me = backend.login("13600001404");
        assertEquals(1, TestBackend.await(new FindModel().uploadUserAuthData(new TLDCUploadUserAuthData(me, "", "a.jpg"))).getCode());
        assertEquals(0, auth().getE());
        assertEquals(0, TestBackend.await(new FindModel().uploadUserAuthData(new TLDCUploadUserAuthData(me, "me.jpg", "a.jpg"))).getCode());
        assertEquals(2, auth().getE());
        assertEquals(2, centre().getC());
    }

    @Test
    public void aVideoVerificationNeedsPhotoAndVideoAndThenWaitsForReview() throws Exception {
        long me = backend.login("13600001405");
        assertEquals(1, TestBackend.await(new ApproveModel().submitAnchorApprove(new TLDCAnchorApprove(me, "p.jpg", ""))).getCode());
        assertEquals(0, TestBackend.await(new ApproveModel().submitAnchorApprove(new TLDCAnchorApprove(me, "p.jpg", "v.mp4"))).getCode());
        assertEquals(2, centre().getC());
    }

    @Test
    public void aVisitorRemindsTheProfileOwnerToVerifyOnceADay() throws Exception {
        CacheData.INSTANCE.setMUserId(backend.login("13600001406"));
        TLDCPersonaRespond her = (TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(100001L, cb)).data;
        // The profile page's certification row (PersonaHomeActivity binds it the same way).
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(R.layout.laiyuecom_persona_home_layout_ui7);
        new PersonaHomeHelper().bindCertifications(page, her, 100001L);
        View realMan = page.findViewById(R.id.personalRealMan);
        realMan.performClick();
        waitFor(() -> "已成功邀请ta去真人认证".equals(latestToastText()));
        assertEquals("已成功邀请ta去真人认证", latestToastText());
        realMan.performClick();
        waitFor(() -> "今天已经提醒过ta了".equals(latestToastText()));
        assertEquals("今天已经提醒过ta了", latestToastText());
    }
}
