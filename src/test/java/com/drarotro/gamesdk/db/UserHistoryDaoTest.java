/*
 * Exercises UserHistoryDao on a database opened fresh for each test. It covers saving and updating
 * accounts, where the newest login time decides the last user, and tickets that can be cleared
 * while the account stays. It checks the account list joined with game rows that are removed
 * together with their user, mobile binding, renames, and a repeated column upgrade. It also checks
 * ApiUrls.fillParams, which fills URL placeholders from the stored ticket and the game meta-data.
 */
package com.drarotro.gamesdk.db;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.SdkTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.GameRecord;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserHistoryDaoTest extends SdkTestBase {
    private UserHistoryDao dao;

    @Before
    public void openDao() {
        // The database folder is created before getInstance opens the store in it.
        new File(SdkUtils.DB_DIR).mkdirs();
        dao = UserHistoryDao.getInstance(app);
        // The user-name column is added before any test writes a name into it.
        dao.addUserNameColumn();
    }

    @Test
    public void savesUpdatesAndFindsTheLastUser() throws Exception {
        assertNull(dao.getLastUser());
        dao.saveUser(new UserHistoryEntity("1", "alice", "", UserHistoryEntity.userNameKey, "t1"));
        // The short sleep gives the second save a later login time, so getLastUser returns user
        // "2" and not "1".
        Thread.sleep(5);
        dao.saveUser(new UserHistoryEntity("2", "", "13800000002", UserHistoryEntity.mobileKey, "t2"));
        assertEquals(2, dao.countUsers());
        assertEquals("2", dao.getLastUser().userId);

        Thread.sleep(5);
        // An empty name keeps the stored one; the ticket and login time are always written.
        dao.updateUser(new UserHistoryEntity("1", "", "13800000001", "", "t1b"));
        // User "1" is last again because updateUser rewrote its login time after the sleep.
        AccountInfo last = dao.getLastUser();
        assertEquals("1", last.userId);
        assertEquals("alice", last.userName);
        assertEquals("13800000001", last.mobile);
        assertEquals(UserHistoryEntity.userNameKey, last.category);
        assertEquals("t1b", last.ticket);
        assertTrue(dao.hasUser("1"));
        assertFalse(dao.hasUser("3"));
        assertEquals("2", dao.getUserByMobile("13800000002").getUserId());
        // An unknown mobile returns an entity whose user id is "0", not null.
        assertEquals("0", dao.getUserByMobile("13900000000").getUserId());
    }

    @Test
    public void keepsAndClearsTheTicket() {
        dao.saveUser(new UserHistoryEntity("7", "", "", UserHistoryEntity.tempKey, "ticket7"));
        assertEquals("ticket7", dao.getTicket("7"));
        // An unknown id gives an empty ticket, not null.
        assertEquals("", dao.getTicket("8"));
        // clearTicket returns true for an existing row and false for "8", which has none; the row
        // for "7" is kept, with only its ticket emptied.
        assertTrue(dao.clearTicket("7"));
        assertEquals("", dao.getTicket("7"));
        assertTrue(dao.hasUser("7"));
        assertFalse(dao.clearTicket("8"));
    }

    @Test
    public void listsUsersWithTheirGamesAndDeletesBoth() throws Exception {
        dao.saveUser(new UserHistoryEntity("1", "alice", "", UserHistoryEntity.userNameKey, "t1"));
        dao.saveGame(new GameRecord("1", "1001", "Game A"));
        Thread.sleep(5);
        dao.saveUser(new UserHistoryEntity("2", "", "", UserHistoryEntity.tempKey, "t2"));

        // Newest first: user "2" is at index 0 with no game row, so its gameName is null. User "1"
        // is at index 1 and carries the game row saved for it.
        ArrayList<AccountInfo> list = dao.listUsers();
        assertEquals(2, list.size());
        assertEquals("2", list.get(0).userId);
        assertNull(list.get(0).gameName);
        assertEquals("Game A", list.get(1).gameName);
        assertEquals("1001", list.get(1).gameId);

        // Even with an empty string and 0L as the other arguments, the game name is replaced.
        dao.updateGame("1", "", "Game B", 0L);
        assertEquals("Game B", dao.listUsers().get(1).gameName);

        dao.deleteUser("1");
        assertEquals(1, dao.countUsers());
        dao.saveUser(new UserHistoryEntity("1", "alice", "", UserHistoryEntity.userNameKey, "t1"));
        // The game rows went with the user, so the account comes back without a game.
        for (AccountInfo info : dao.listUsers()) {
            assertNull(info.gameName);
        }
    }

    @Test
    public void bindingMakesAMobileAccountAndNamesChange() {
        dao.saveUser(new UserHistoryEntity("5", "", "", UserHistoryEntity.tempKey, "t5"));
        // Binding a mobile turns the trial-category account into a mobile account with that
        // number.
        dao.bindMobile("5", "13800000005");
        AccountInfo info = dao.getLastUser();
        assertEquals(UserHistoryEntity.mobileKey, info.category);
        assertEquals("13800000005", info.mobile);
        assertTrue(dao.updateUserName("5", "bob"));
        assertEquals("bob", dao.getLastUser().userName);
        // Renaming an id that has no row returns false.
        assertFalse(dao.updateUserName("6", "carol"));
    }

    @Test
    public void addingTheUserNameColumnTwiceDoesNoHarm() {
        // Further calls after the one in openDao must not throw, and a name saved afterwards still
        // reads back.
        dao.addUserNameColumn();
        dao.addUserNameColumn();
        dao.saveUser(new UserHistoryEntity("1", "alice", "", UserHistoryEntity.userNameKey, "t1"));
        assertEquals("alice", dao.getLastUser().userName);
    }

    @Test
    public void fillParamsReplacesEveryPlaceholder() {
        // The saved user supplies the ticket "tok" that fills {LOGIN_TOKEN}.
        dao.saveUser(new UserHistoryEntity("", "", "", UserHistoryEntity.tempKey, "tok"));
        String url = ApiUrls.fillParams(app, "http://h/x?{LOGIN_TOKEN}&{GAME_ID}&{VERSION}&{GAME_ID}&{OTHER}");
        // Both {GAME_ID} occurrences take the "1001" meta-data set by resetSdk, and {VERSION}
        // becomes 2.2.2. The unknown {OTHER} is left as it is.
        assertEquals("http://h/x?login_token=tok&game_id=1001&version=2.2.2&game_id=1001&{OTHER}", url);
        assertEquals("", ApiUrls.fillParams(app, null));
    }
}
