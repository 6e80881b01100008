/*
 * Checks the user DAO against a Robolectric application context: adding a user whose uid already
 * exists replaces that row instead of adding one, the user whose online flag is the string "true"
 * is the one reported online, and deleting that uid leaves no online user and a single row.
 */
package com.milara.incomemachine.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milara.incomemachine.model.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUserDaoTest {

    @Test
    public void keepsOneRowPerUidAndFindsTheOnlineUser() {
        AppUserDao dao = new AppUserDao(RuntimeEnvironment.getApplication());
        dao.addAppUser(user("101", "张老板", "false"));
        dao.addAppUser(user("102", "王姐", "true"));
        dao.addAppUser(user("101", "张总", "false"));
        List<AppUser> users = dao.getAllAppUsers();
        assertEquals(2, users.size());
        // The first row returned for uid 101 carries the nickname from the later add, so the
        // second write for that uid changed the stored row.
        assertEquals("张总", users.get(0).getNickname());
        assertEquals("102", dao.getUserOnLine().getUid());
        dao.deleteAppUser("102");
        assertNull(dao.getUserOnLine());
        assertEquals(1, dao.getAllAppUsers().size());
        dao.closeDB();
    }

    private static AppUser user(String uid, String nickname, String onLine) {
        AppUser user = new AppUser();
        user.setUid(uid);
        user.setNickname(nickname);
        user.setIsOnLine(onLine);
        return user;
    }
}
