package zyxd.ycm.live.ui.exchangepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import app.chat2.ActivityRouter;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusReq;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusRsp;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.laiyue.hu.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import im.ImStatusHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.fish.chat.widget.ChatMessageLayout;
import zyxd.ycm.live.data.CacheData;

/**
 * Exchange pictures in the 1:1 chat (P05 J7): from an exchange picture's detail page the user answers with a picture
 * picked on the picture page; the chat page sends it as an exchange-picture message, which the server then reports
 * as waiting. Seed user 100001 is the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangePicturesBackendTest {
    private static final long HER = 100001;
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void aPictureAnsweredFromTheDetailPageIsSentByTheChatAndRecorded() throws Exception {
        long me = backend.login("13600000701");
        CacheData.INSTANCE.setMUserId(me);
        Answer sig = Answer.of(cb -> ApiRequests.fetchImSignature(me, null, cb));
        CacheData.INSTANCE.setMSig(((TLDCImSig) sig.data).getA());
        boolean[] imReady = {false};
        ImStatusHelper.observeImStatus(code -> imReady[0] = true);
        TestBackend.waitFor(imReady);

        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                new Intent().putExtra("chat_user_id", HER)).setup().get();
        ActivityRouter.INSTANCE.openExchangePicturesDetail("m1", false, "", 0, null, true);
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ExchangePicturesDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ExchangePicturesDetailActivity detail = Robolectric.buildActivity(ExchangePicturesDetailActivity.class, detailIntent).setup().get();
        assertEquals("回拍一张照片即可查看", ((TextView) detail.findViewById(R.id.exchangeStateTv)).getText().toString());

        detail.findViewById(R.id.exchangeBackTv).performClick();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ExchangePicturesActivity.class.getName(), pickerIntent.intent.getComponent().getClassName());
        ExchangePicturesActivity picker = Robolectric.buildActivity(ExchangePicturesActivity.class, pickerIntent.intent).setup().get();
        picker.findViewById(R.id.exchangePickTv).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        picker.findViewById(R.id.exchangeSendTv).performClick();
        shadowOf(detail).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        TLCFMsgBean sent = null;
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            for (TLCFMsgBean bean : ((ChatMessageLayout) chat.findViewById(R.id.msgLayout)).getAdapter().getData()) {
                if (bean.getMsgType() == 65 && bean.getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) sent = bean;
            }
            if (sent != null) break;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("the answered picture was not sent", sent);
        String id = sent.getMsgCustomInfoBean().getUuid();
        Object[] status = new Object[1];
        boolean[] done = {false};
        RequestManagerNew.getPictureMsgStatus(new TLDCPictureStatusReq(Collections.singletonList(id)),
                new XRequestBack((data, msg, code, index) -> {
                    status[0] = data;
                    done[0] = true;
                }));
        TestBackend.waitFor(done);
        List<?> list = (List<?>) status[0];
        assertEquals(1, list.size());
        assertEquals(0, ((TLDCPictureStatusRsp) list.get(0)).getStatus());
    }
}
