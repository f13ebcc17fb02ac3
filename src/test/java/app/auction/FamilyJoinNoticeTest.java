package app.auction;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import app.media.AppContextHolder;
import com.blankj.utilcode.util.Utils;
import com.jaltavel.baselibrary.bean.TLDCFamilyJoinBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.fish.chat.R;

/** A join notice that finds no screen to show on leaves the queue free for the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyJoinNoticeTest {
    @Test
    public void aNoticeWithNoScreenLetsTheNextOneShow() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(app);
        Utils.init(app);
        FamilyJoinNotice notice = new FamilyJoinNotice(false);
        notice.getQueue().add(new TLDCFamilyJoinBody()); // no screen open yet
        notice.processNext();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        notice.getQueue().add(new TLDCFamilyJoinBody());
        notice.processNext();
        assertNotNull(page.findViewById(R.id.nicknameTv));
    }
}
