package zyxd.ycm.live.ui.exchangepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chat2.ActivityRouter;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusReq;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusRsp;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.laiyue.hu.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.File;
import java.io.FileOutputStream;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import java.util.ArrayList;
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
import testsupport.TestBackend;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.fish.chat.widget.ChatMessageLayout;
import zyxd.ycm.live.data.CacheData;

/**
 * Exchange pictures in the 1:1 chat: the chat's more panel offers them; from an exchange picture's detail page
 * the user answers with a picture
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
    public void theChatsMorePanelOffersExchangePicturesAndOpensThePicturePage() throws Exception {
        long me = backend.login("13600000702");
        CacheData.INSTANCE.setMUserId(me);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                new Intent().putExtra("chat_user_id", HER)).setup().get();
        chat.findViewById(R.id.moreFuncIv).performClick();
        RecyclerView more = chat.findViewById(R.id.moreLayout);
        View entry = null;
        for (long end = System.currentTimeMillis() + 30_000; entry == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            more.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
            more.layout(0, 0, 320, more.getMeasuredHeight());
            for (int i = 0; i < more.getChildCount(); i++) {
                TextView title = more.getChildAt(i).findViewById(R.id.titleTv);
                if ("以图换图".contentEquals(title.getText())) entry = more.getChildAt(i);
            }
        }
        assertNotNull("the more panel offers no 以图换图", entry);
        entry.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ExchangePicturesActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("key_is_me", false));
    }

    @Test
    public void aPictureAnsweredFromTheDetailPageIsSentByTheChatAndRecorded() throws Exception {
        long me = backend.imLogin("13600000701");

        SingleChatActivity chat = zyxd.fish.chat.ui.SingleChatBackendTest.openChat(HER);
        ActivityRouter.INSTANCE.openExchangePicturesDetail("m1", false, "", 0, null, true);
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ExchangePicturesDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ExchangePicturesDetailActivity detail = Robolectric.buildActivity(ExchangePicturesDetailActivity.class, detailIntent).setup().get();
        assertEquals("回拍一张照片即可查看", ((TextView) detail.findViewById(R.id.exchangeStateTv)).getText().toString());

        detail.findViewById(R.id.exchangeBackTv).performClick();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ExchangePicturesActivity.class.getName(), pickerIntent.intent.getComponent().getClassName());
        ExchangePicturesActivity picker = Robolectric.buildActivity(ExchangePicturesActivity.class, pickerIntent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the picker refuses a second tap within a moment
        picker.findViewById(R.id.exchangePickTv).performClick();
        // The app's picture picker opens; the user's choice goes back through its result listener.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(LocalMedia.generateLocalMedia(picker, photo.getPath()));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
        // Send uploads the photo and answers its file-store key.
        picker.findViewById(R.id.exchangeSendTv).performClick();
        TestBackend.waitUntil(picker::isFinishing);
        String key = shadowOf(picker).getResultIntent().getStringExtra("key_bundle_data");
        assertTrue(key, key.startsWith("client/im/img/" + me + "_"));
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
