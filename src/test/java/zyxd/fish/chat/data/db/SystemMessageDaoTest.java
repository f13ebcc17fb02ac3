package zyxd.fish.chat.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import androidx.room.Room;
import app.media.AppContextHolder;
import dao.SystemMessageDao;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.fish.chat.data.bean.TLCFSystemMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessageDaoTest {

    private AppDataBase db;
    private SystemMessageDao dao;

    // One database serves the whole process (as in the app), so each test keeps to its own user ids.
    @Before
    public void open() {
        AppContextHolder.Companion.setContext(RuntimeEnvironment.getApplication());
        db = AppDataBase.Companion.getInstance();
        dao = db.systemMessageDao();
    }

    private static TLCFSystemMessage message(String uid, long userId, int type, long time) {
        TLCFSystemMessage m = new TLCFSystemMessage();
        m.setUid(uid);
        m.setReplyMessage("reply " + uid);
        m.setUserId(userId);
        m.setType(type);
        m.setTimeStamp(time);
        m.setBody("{\"content\":\"hello " + uid + "\",\"noticeType\":" + type + ",\"timeStamp\":" + time + "}");
        return m;
    }

    @Test
    public void writtenMessageReadsBack() {
        dao.insert(message("u-1", 7L, 1, 100L));

        List<TLCFSystemMessage> all = dao.queryAll(7L);
        assertEquals(1, all.size());
        TLCFSystemMessage read = all.get(0);
        assertEquals("u-1", read.getUid());
        assertEquals("reply u-1", read.getReplyMessage());
        assertEquals(1, read.getType());
        assertEquals(0, read.getState());
        assertEquals(100L, read.getTimeStamp());
        assertEquals("hello u-1", read.getBodyData().getContent());
        assertEquals(0, dao.queryAll(8L).size());
    }

    @Test
    public void latestUnreadAndUpdateFollowTheirRules() {
        dao.insert(message("a", 17L, 1, 100L));
        dao.insert(message("b", 17L, 1, 200L));
        dao.insert(message("c", 17L, 0, 300L));

        assertEquals("b", dao.queryLatest(17L, 1).getUid());
        assertEquals("c", dao.queryLatest(17L, 0).getUid());
        assertNull(dao.queryLatest(19L, 0));
        assertEquals(2, dao.queryUnreadTypeOne(17L).size());

        TLCFSystemMessage b = dao.queryLatest(17L, 1);
        b.setState(1);
        dao.update(b);
        List<TLCFSystemMessage> unread = dao.queryUnreadTypeOne(17L);
        assertEquals(1, unread.size());
        assertEquals("a", unread.get(0).getUid());
        assertEquals(1, dao.queryUnreadTypeZero(17L).size());
    }

    @Test
    public void sameUidReplacesTheStoredRow() {
        dao.insert(message("dup", 27L, 0, 100L));
        TLCFSystemMessage again = message("dup", 27L, 0, 150L);
        dao.insert(again);

        List<TLCFSystemMessage> all = dao.queryAll(27L);
        assertEquals(1, all.size());
        assertEquals(150L, all.get(0).getTimeStamp());
        assertNotNull(all.get(0).getBody());
    }
}
