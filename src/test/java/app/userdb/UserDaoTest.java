package app.userdb;

import static org.junit.Assert.assertEquals;

import app.pay.model.UserInfo;

import com.zenvono.pay.ZenvoNoSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void savedAccountsComeBackNewestFirstAndOneCanBeDeleted() throws Exception {
        ZenvoNoSDK.init(RuntimeEnvironment.getApplication());
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveUser(new UserInfo("100000001", "alice", "token-a", ""));
        Thread.sleep(5);
        dao.saveUser(new UserInfo("100000002", "bob", "token-b", ""));

        List<UserInfo> users = dao.getAllUsers();
        assertEquals(2, users.size());
        assertEquals("bob", users.get(0).getUsername());
        assertEquals("token-b", users.get(0).getToken());
        assertEquals(1, users.get(0).getStatus());
        assertEquals("alice", users.get(1).getUsername());
        assertEquals(0, users.get(1).getStatus());

        dao.deleteUser("100000002", "bob");
        users = dao.getAllUsers();
        assertEquals(1, users.size());
        assertEquals("100000001", users.get(0).getUid());
    }
}
