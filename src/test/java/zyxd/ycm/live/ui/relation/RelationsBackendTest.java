package zyxd.ycm.live.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList;
import com.jaltavel.baselibrary.bean.TLDCRelationList;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.MemorialWall;

/**
 * Relations (P11), through the app's own requests and pages against the backend stand-in: J1 the relation tabs
 * (friends, liked, likes me, close friends) with their remove actions, J2 the relationship space page, J4 the
 * memorial gift wall. (J5 secret notes: CryptolaliaBackendTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelationsBackendTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private long loginAs(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        return me;
    }

    /** The people on one IntimateItemFragment tab (1 friends, 2 I like, 3 like me, 5 close friends). */
    private static int tab(int type) throws Exception {
        Answer a = Answer.of(cb -> ApiRequests.fetchRelationList(type, 1, cb));
        assertTrue(a.failure, a.data instanceof TLDCRelationList);
        return a.data == null ? -1 : ((TLDCRelationList) a.data).getA().size();
    }

    @Test
    public void eachRelationTabListsItsPeopleAndItsRemoveActionTakesThemOff() throws Exception {
        long ann = loginAs("13600000501");
        long bob = loginAs("13600000502");
        assertNull(Answer.of(cb -> ApiRequests.followUser(null, new TLDCFollow(bob, Collections.singletonList(ann)), 0, cb)).failure);
        assertEquals(0, tab(1));
        loginAs("13600000501");
        assertEquals(1, tab(3));
        assertNull(Answer.of(cb -> ApiRequests.followUser(null, new TLDCFollow(ann, Collections.singletonList(bob)), 0, cb)).failure);
        assertEquals(1, tab(1));
        assertEquals(1, tab(2));
        assertEquals(1, tab(5));
        // Close friends: taken off that list only.
        assertNull(Answer.of(cb -> ApiRequests.removeIntimacyFriends(Collections.singletonList(String.valueOf(bob)), null, cb)).failure);
        assertEquals(0, tab(5));
        assertEquals(1, tab(1));
        // "Likes me": the remove action cancels the other's follow (IntimateItemFragment's isLoveMeMode).
        assertNull(Answer.of(cb -> ApiRequests.cancelFollow(null, new TLDCCancelFollow(bob, ann), 3, cb)).failure);
        assertEquals(0, tab(3));
        assertEquals(0, tab(1));
        assertEquals(1, tab(2));
    }

    @Test
    public void theRelationshipSpaceIsTitledForWhoseItIs() throws Exception {
        loginAs("13600000503");
        RelationShipActivity mine = Robolectric.buildActivity(RelationShipActivity.class).setup().get();
        assertEquals("我的亲密关系空间", ((TextView) mine.findViewById(com.laiyue.hu.R.id.topViewTitle)).getText().toString());
        RelationShipActivity hers = Robolectric.buildActivity(RelationShipActivity.class,
                new Intent().putExtra("key_user_id", 10001L).putExtra("key_user_name", "Ann")).setup().get();
        assertEquals("Ann的亲密关系空间", ((TextView) hers.findViewById(com.laiyue.hu.R.id.topViewTitle)).getText().toString());
    }

    @Test
    public void aGiftSentLightsItOnThePairsMemorialWall() throws Exception {
        long ann = loginAs("13600000504");
        long bob = loginAs("13600000505");
        // Coins to send with: today's sign-in reward.
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        assertNull(Answer.of(cb -> ApiRequests.sendGift2(new TLDCSendGift(bob, Collections.singletonList("2:1"), ann, 1), null, 0, cb)).failure);
        loginAs("13600000504");
        Answer a = Answer.of(cb -> ApiRequests.getIntimacyMedal(new TLDCWishListRequest(ann, bob), cb));
        assertTrue(a.failure, a.data instanceof MemorialWall);
        MemorialWall wall = (MemorialWall) a.data;
        assertEquals("1", wall.getAchieveNum());
        for (TLDCGiftWallVOList g : wall.getGiftWallVOList()) {
            assertEquals(g.getGiftId() == 2 ? 1 : 0, g.getNum());
            assertEquals(g.getGiftId() == 2 ? 1 : 0, g.getStatus());
        }
    }
}
