package zyxd.ycm.live.ui.cryptolalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainData;
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.Answer;
import testsupport.TestBackend;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

/**
 * Relations (secret notes): one user throws a note into the tree-hole, another sees it floating on the main
 * page and catches it, and the writer's main page then counts one receiver. Through ApiRequests, the calls
 * CryptolaliaActivity and CryptolaliaSendActivity make, against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptolaliaBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private TLDCCryptolaliaMainData main() throws Exception {
        Answer a = Answer.of(ApiRequests::getSecretPaperMain);
        assertTrue(a.failure, a.data instanceof TLDCCryptolaliaMainData);
        return (TLDCCryptolaliaMainData) a.data;
    }

    @Test
    public void aNoteThrownByOneUserIsCaughtByAnother() throws Exception {
        long writer = backend.login("13600000051");
        Answer wrote = Answer.of(cb -> ApiRequests.writePaper2(new TLDCWritePaperReq(writer, "Anyone up for stargazing?", 1), cb));
        assertTrue(wrote.failure, wrote.failure == null);
        assertEquals(0, main().getReceivePaper());

        backend.login("13600000052");
        TLDCCryptolaliaMainData seen = main();
        assertEquals(1, seen.getSecretPaperVOS().size());
        HashMap<String, Object> ask = new HashMap<>();
        ask.put("type", 1);
        Answer caught = Answer.of(cb -> ApiRequests.getSecretPaper2(ask, cb));
        assertTrue(caught.failure, caught.failure == null);
        assertTrue(main().getSecretPaperVOS().isEmpty());

        backend.login("13600000051");
        assertEquals(1, main().getReceivePaper());
    }

    @Test
    public void aNoteWrittenOnItsPageIsThrownAndThenDeletedFromMyNotes() throws Exception {
        backend.login("13600000053");
        CryptolaliaActivity tree = Robolectric.buildActivity(CryptolaliaActivity.class).setup().get();
        tree.findViewById(com.laiyue.hu.R.id.sendOneLayout).performClick();
        CryptolaliaSendActivity write = Robolectric.buildActivity(CryptolaliaSendActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(com.laiyue.hu.R.id.paperEt)).setText("Stars tonight?");
        write.findViewById(com.laiyue.hu.R.id.paperSendTv).performClick();
        TestBackend.waitUntil(write::isFinishing);

        tree.findViewById(com.laiyue.hu.R.id.myTagList).performClick();
        CryptolaliaMyListActivity mine = Robolectric.buildActivity(CryptolaliaMyListActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        RecyclerView list = mine.findViewById(com.laiyue.hu.R.id.paperListView);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Stars tonight?", ((TextView) row.findViewById(com.laiyue.hu.R.id.paperContentTv)).getText().toString());
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(((List<?>) Answer.of(ApiRequests::getUserSecretPaper2).data).isEmpty());
    }
}
