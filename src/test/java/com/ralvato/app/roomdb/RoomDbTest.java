package com.ralvato.app.roomdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.search.TopSearchPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules the app's local database holds, through RoomDb as the screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDbTest {

    private RoomDb db;

    @Before
    public void setUp() {
        db = RoomDb.getRoomDb(RuntimeEnvironment.getApplication());
        // The database is one instance per process; each test starts from empty tables.
        db.recentSearchDao().clearAll();
        db.setUploadDao().clearAll();
        db.followingDao().clearAll();
    }

    /**
     * SearchTabsActivity's rule: a query searched again moves to the top instead of being
     * stored twice; the list shows the ten newest.
     */
    @Test
    public void recentSearchesMoveToTopAndKeepTen() {
        RecentSearchDao dao = db.recentSearchDao();
        for (int i = 0; i < 12; i++) {
            search(dao, "query" + i);
        }
        search(dao, "QUERY3");

        List<TopSearchPojo> recent = dao.getAll();
        assertEquals(10, recent.size());
        assertEquals("QUERY3", recent.get(0).getName());
        assertEquals("query11", recent.get(1).getName());
        assertEquals(1, dao.isExist("query3"));

        // A tapped suggestion is found by its id; removing it by id or by row deletes one row.
        assertEquals(0, dao.findById("missing"));
        TopSearchPojo top = recent.get(0);
        dao.deleteRecord(top);
        assertEquals(0, dao.isExist("query3"));
        assertEquals(1, dao.deleterecord("id-query11"));
        assertEquals("query10", dao.getAll().get(0).getName());
    }

    /**
     * A look stays in set_upload as failed until published; deleteUploaded removes only the
     * published ones.
     */
    @Test
    public void setUploadsKeepFailedUntilPublished() {
        SetUploadDao dao = db.setUploadDao();
        dao.insert(upload("look1"), upload("look2"));

        assertEquals(1, dao.updatePublished("look1"));
        assertEquals(0, dao.updatePublished("unknown"));
        assertEquals(1, dao.getSuccessfulUploads().size());
        assertEquals("look2", dao.getFailedUploads().get(0).getLookId());

        dao.deleteUploaded();
        assertEquals(1, dao.count());
        assertNull(dao.getById("look1"));
        SetUploadPojo left = dao.getById("look2");
        assertNotNull(left);
        dao.delete(left);
        assertEquals(0, dao.count());
    }

    /**
     * Following an id twice stores two rows; unfollowing removes every row of that id only.
     */
    @Test
    public void unfollowRemovesEveryRowOfThatId() {
        FollowingDao dao = db.followingDao();
        dao.insertRecord(following("shop1"), following("shop1"), following("shop2"));

        assertEquals(3, dao.totalCount());
        assertEquals(2, dao.DeleteById("shop1"));
        assertNull(dao.findById("shop1"));
        assertEquals("shop2", dao.findById("SHOP2"));
    }

    private static void search(RecentSearchDao dao, String query) {
        TopSearchPojo pojo = new TopSearchPojo();
        pojo.setName(query);
        pojo.setId("id-" + query.toLowerCase());
        pojo.setType("keyword");
        if (dao.isExist(query) == 0) {
            dao.insertRecord(pojo);
        } else {
            int id = dao.getId(query);
            dao.deleteStringrecord(id + "");
            dao.insertRecord(pojo);
        }
    }

    private static SetUploadPojo upload(String lookId) {
        SetUploadPojo pojo = new SetUploadPojo();
        pojo.setLookId(lookId);
        pojo.setParams("{}");
        pojo.setType("look");
        return pojo;
    }

    private static FollowingIds following(String id) {
        FollowingIds ids = new FollowingIds();
        ids.setFollowuser(id);
        return ids;
    }
}
