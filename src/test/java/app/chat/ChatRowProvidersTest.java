package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import app.media.AppContextHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.fish.chat.data.bean.TLCFMsgBean;

/** Chat rows: a call row's icon (in this build's light skin) and a card's background image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRowProvidersTest {

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(application);
        AppContextHolder.Companion.setApplication(application);
        com.blankj.utilcode.util.Utils.init(application);
        com.tencent.mmkv.MMKV.initialize(application);
    }

    @Test
    public void aVoiceCallRowShowsTheVoiceIcon() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        V2TIMMessage call = V2TIMManager.getMessageManager().createCustomMessage(
                "{\"calledType\":1,\"calledVideo\":false,\"callDesc\":\"已取消\"}".getBytes(StandardCharsets.UTF_8));
        call.setLocalCustomInt(5);
        ChatMessageMultiAdapter rows = new ChatMessageMultiAdapter(event -> { });
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(rows);
        page.setContentView(list);
        rows.setList(Collections.singletonList(TLCFMsgBean.Companion.createMsg(call, false, false)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = list.getChildAt(0).findViewById(zyxd.fish.chat.R.id.chatTextTv);
        assertEquals(zyxd.fish.chat.R.mipmap.laiyuecom_chat_voice_icon_left,
                shadowOf(text.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void aCardsLateImageIsNotPutOnARowBoundToAnotherCard() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CardMsgProvider provider = new CardMsgProvider();
        ImageView background = new ImageView(page);
        background.setLayoutParams(new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(0, 0));
        Method load = CardMsgProvider.class.getDeclaredMethod("loadCardImage", ImageView.class, String.class);
        load.setAccessible(true);
        Bitmap cached = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CardMsgProvider.Companion.putBitmap("https://example.invalid/b.png", cached);
        load.invoke(provider, background, "https://example.invalid/a.png"); // still loading when the row is recycled
        load.invoke(provider, background, "https://example.invalid/b.png");
        new CardImageCallback("https://example.invalid/a.png", provider, background)
                .onSuccess(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertSame(cached, ((BitmapDrawable) background.getDrawable()).getBitmap());
    }
}
