package zyxd.fish.chat.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.fish.chat.data.TLCFApiDataViewModel;

/**
 * Chat GIFs against the backend stand-in: a GIF found by its text is collected as the chat page's
 * "add to my faces" does, shows in the collected-faces tab, and is removed again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatGifBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aGifFoundByTextIsCollectedShownInMyFacesAndRemoved() throws Exception {
        backend.login("13600000520");
        List<?> hits = search("喵");
        assertEquals(1, hits.size());
        String id = ((TLDCEmoteHotImgData) hits.get(0)).getId();
        int[] code = {-99};
        RequestManagerNew.collectGifFace(id, false, (data, msg, c, request) -> code[0] = c);
        TestBackend.waitUntil(() -> code[0] != -99);
        assertEquals(0, code[0]);

        org.robolectric.android.controller.ActivityController<FragmentActivity> opened = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = opened.get();
        FaceGifFragment mine = FaceGifFragment.Companion.newInstance(null, true);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        RecyclerView.Adapter<?> shown = ((RecyclerView) mine.requireView().findViewById(zyxd.fish.chat.R.id.mRecyclerView)).getAdapter();
        TestBackend.waitUntil(() -> shown.getItemCount() > 0);
        assertEquals(id, ((adapters.FaceGifAdapter) shown).getItem(0).getId());

        AtomicReference<Boolean> removed = new AtomicReference<>();
        new TLCFApiDataViewModel().collectGif(id, true).observeForever(removed::set);
        TestBackend.waitUntil(() -> removed.get() != null);
        assertEquals(true, removed.get());
        // The tab reloads my faces each time it shows again.
        opened.pause().resume();
        TestBackend.waitUntil(() -> shown.getItemCount() == 0);
        assertEquals(0, shown.getItemCount());
    }

    /** A GIF search, the first since the app started, keeps the searches stored before in its history. */
    @Test
    public void aSearchKeepsTheSearchesStoredBefore() {
        app.auction.SearchHistoryCache.INSTANCE.getSearchHistory().clear(); // nothing read yet, as after a start
        app.media.KvStore.INSTANCE.putString("key_cache_gif_Search", "[\"喵\"]");
        app.auction.SearchHistoryCache.INSTANCE.addSearchKeyword("汪");
        assertEquals("[\"喵\",\"汪\"]", app.media.KvStore.INSTANCE.getString("key_cache_gif_Search", ""));
    }

    @Test
    public void myFacesStillLoadAfterTheTabsViewIsMadeAgain() throws Exception {
        backend.login("13600000521");
        String id = ((TLDCEmoteHotImgData) search("喵").get(0)).getId();
        org.robolectric.android.controller.ActivityController<FragmentActivity> opened = Robolectric.buildActivity(FragmentActivity.class).setup();
        FaceGifFragment mine = FaceGifFragment.Companion.newInstance(null, true);
        opened.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The tab's view goes and is made again, as a pager does with a page it leaves and comes back to.
        opened.get().getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        opened.get().getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        int[] code = {-99};
        RequestManagerNew.collectGifFace(id, false, (data, msg, c, request) -> code[0] = c);
        TestBackend.waitUntil(() -> code[0] != -99);
        opened.pause().resume();
        RecyclerView.Adapter<?> shown = ((RecyclerView) mine.requireView().findViewById(zyxd.fish.chat.R.id.mRecyclerView)).getAdapter();
        TestBackend.waitUntil(() -> shown.getItemCount() > 0);
        assertEquals(id, ((adapters.FaceGifAdapter) shown).getItem(0).getId());
    }

    @Test
    public void bothGifTabsHearThatTheirListsFailedTogether() throws Exception {
        // The backend can't be reached; the face panel's two tabs load at once.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        boolean[] failed = {false, false};
        for (int i = 0; i < 2; i++) {
            int tab = i;
            RequestManagerNew.getEmoJiGif(new XRequestBack() {
                @Override
                public void onFail(String msg, int code, int index) {
                    failed[tab] = true;
                }
            }, tab == 0, 1);
        }
        TestBackend.waitUntil(() -> failed[0] && failed[1]);
    }

    private static List<?> search(String text) throws Exception {
        AtomicReference<Object> hits = new AtomicReference<>();
        RequestManagerNew.getemoteSearch(text, 1, new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                hits.set(data);
            }
        });
        TestBackend.waitUntil(() -> hits.get() != null);
        return (List<?>) hits.get();
    }
}
