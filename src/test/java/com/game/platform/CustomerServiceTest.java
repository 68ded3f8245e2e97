/*
 * Tests the customer centre through the host script: the FAQ's categories, questions and answers,
 * with their full-size pictures and the per-question yes and no feedback the backend stores. It
 * also tests the chat, whose socket frames the backend records. Chat steps wait with until, which
 * advances the host in zero-length waits until a text turns up on screen, in the backend's
 * received frames or in Lua's messages. Lua gets show on the global broadcastReceiver when an
 * agent's message arrives while the chat is closed, and hide when the chat opens. Other tests
 * cover rating, picture upload, a single socket across a relogin, the heartbeat stopping on
 * destroy, and refusals.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.CustomerService;

import android.widget.TextView;

import com.zenvono.pay.R;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.QuestionDetailsActivity;
import com.zenvono.pay.activity.TaskBigImgActivity;
import com.zenvono.pay.activity.WebScoketIMActivity;
import com.zenvono.pay.service.JWebSocketClientService;

import java.util.Collections;

import host.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 and 19: the customer centre's FAQ, and the chat with its background service and red dot. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends HostTest {

    /** Lets the socket's frames come and go until the text shows, reaches the server or Lua. */
    private void until(String text) throws Exception {
        // Gives up silently after 50 steps, leaving the real check to the caller's next assertion;
        // it stops early as soon as the text appears in any of the three places.
        for (int i = 0; i < 50 && !host.screen().contains(text) && !String.valueOf(host.backend.received).contains(text)
                && !String.valueOf(Cocos2dxLuaJavaBridge.RECEIVED).contains(text); i++) {
            // host.run rather than run, so the click times are left alone while waiting.
            host.run("wait 0");
        }
    }

    /**
     * Looks up the chat by the current SDK user's uid, so it belongs after a login.
     */
    private CustomerService.Chat chat() {
        return host.backend.service.chat(ZenvoNoPaySDK.getInstance().getUser().getUid());
    }

    @Test
    public void faqDownToAnAnswerWithItsPictureAndFeedback() throws Exception {
        // The FAQ opens on its category list, shown as names separated by bars.
        run("login 1", "contactUs faq");
        assertTrue(host.screen().contains("Account and login | Payment | Game problems"));
        run("tap Account and login", "tap How do I keep my guest account?");
        assertTrue(host.screen().contains("A guest account is kept on this device only."));
        // item_img opens the answer's picture full size in its own activity.
        run("tap item_img");
        assertTrue(host.top() instanceof TaskBigImgActivity);
        // Goes back from the picture and then from the answer, answers Yes to the feedback prompt,
        // and ends up on the question list.
        run("tap ll_back", "tap back_img", "tap Yes");
        assertTrue(host.top() instanceof QuestionDetailsActivity);
        // The same question answered No opens the chat instead.
        run("tap How do I keep my guest account?", "tap back_img", "tap No");
        assertTrue(host.top() instanceof WebScoketIMActivity);
        // After one Yes and one No, both entries of question 101's record are 1.
        int[] solved = host.backend.service.feedback.get(101);
        assertEquals(1, solved[0]);
        assertEquals(1, solved[1]);
    }

    @Test
    public void supportOpensTheFaqAndAsksForMessenger() throws Exception {
        // fl_rg shows a toast asking for the app to be installed, and fl_ss opens the first FAQ
        // category's screen.
        run("login 1", "open SupportActivity", "tap fl_rg");
        assertEquals("Please install Messenger.", ShadowToast.getTextOfLatestToast());
        run("tap fl_ss");
        assertTrue(host.screen().contains("ProblemFirstActivity: Account and login"));
    }

    @Test
    public void chatWithTheAgentThenItsMessageReachesLuaWhileTheChatIsClosed() throws Exception {
        // server socket_conn 1 lets the login open the socket; until then waits for a frame whose
        // t is 1.
        run("server socket_conn 1", "login 1");
        until("\"t\":\"1\"");
        // Opening the chat this way sends hide to Lua.
        run("contactUs showRed");
        assertEquals("lua global broadcastReceiver <- hide", lastLua());
        // The typed question is sent, and the agent's reply brings the matching refund answer into
        // the chat.
        run("type et_content How do I get a refund?", "tap btn_send");
        until("Request a refund");
        assertTrue(host.screen().contains("Refunds are handled by Google Play"));
        // ll_it_works likes the matched answer. Message 1 carries faq_id 202 and like_status 1,
        // and the backend received that message's id as cust_id.
        run("tap ll_it_works");
        JSONObject answer = chat().messages.get(1);
        assertEquals(202, answer.getInt("faq_id"));
        assertEquals(1, answer.getInt("like_status"));
        assertTrue(String.valueOf(host.backend.received).contains("cust_id=" + answer.getInt("id")));

        // Rating with the second star stores a score of 2 in message 2 and closes the session,
        // which the backend then holds as null.
        run("tap Rate", "tap img_xing2", "tap bt_star");
        until("The session is closed");
        assertEquals(2, chat().messages.get(2).getInt("service_score"));
        assertNull(chat().session);

        // A picked picture is sent as msg_type 2 as message 4. Removing the backend URL's length
        // from the front of msg leaves the key the uploaded file is stored under.
        run("tap btn_multimedia", "pick example/picture.png");
        until("We have received your picture");
        JSONObject picture = chat().messages.get(4);
        assertEquals(2, picture.getInt("msg_type"));
        assertTrue(host.backend.files.containsKey(picture.getString("msg").substring(host.backend.url().length())));

        // With the chat left, an agent message sends show to Lua; reopening the chat displays that
        // message and sends hide.
        run("tap back_img");
        host.backend.service.say(ZenvoNoPaySDK.getInstance().getUser().getUid(), "Your refund is on its way.");
        until("<- show");
        assertEquals("lua global broadcastReceiver <- show", lastLua());
        run("contactUs showRed");
        until("Your refund is on its way.");
        assertEquals("lua global broadcastReceiver <- hide", lastLua());
    }

    @Test
    public void aSecondLoginKeepsOneSocketSoTheAgentsMessageReachesLuaOnce() throws Exception {
        // The first login's socket sends its t 1 frame, and clearing received makes the next until
        // wait for the second login's frame.
        run("server socket_conn 1", "login 1");
        until("\"t\":\"1\"");
        host.backend.received.clear();
        run("changeAccount", "login 2", "tap btn_login");
        until("\"t\":\"1\"");
        // Lua's list is cleared so only deliveries of the agent's next message are counted.
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        host.backend.service.say(ZenvoNoPaySDK.getInstance().getUser().getUid(), "Hello again.");
        until("<- show");
        // The extra one-second wait lets any duplicate arrive before exactly one show is required.
        run("wait 1");
        assertEquals(1, Collections.frequency(Cocos2dxLuaJavaBridge.RECEIVED, "lua global broadcastReceiver <- show"));
    }

    @Test
    public void theDestroyedSocketServiceBeatsNoMore() throws Exception {
        // While the chat is open, the socket service's handler has heartbeatTask pending, and
        // onDestroy must remove it.
        run("server socket_conn 1", "login 1", "contactUs showRed");
        JWebSocketClientService service = ((WebScoketIMActivity) host.top()).socketService;
        assertTrue(service.handler.hasCallbacks(service.heartbeatTask));
        service.onDestroy();
        assertFalse(service.handler.hasCallbacks(service.heartbeatTask));
    }

    @Test
    public void notLoggedInNeitherTheFaqNorTheChatOpens() throws Exception {
        // Without a login, neither entry leaves the game activity, and no FAQ request reaches the
        // backend.
        run("contactUs faq", "contactUs showRed");
        assertTrue(host.top() instanceof GameActivity);
        assertFalse(String.valueOf(host.backend.received).contains("api/tool/faq"));
    }

    @Test
    public void anEmptyMessageIsNotSentAndARefusedTokenGetsNoChat() throws Exception {
        // Without socket_conn, the chat socket only opens with the chat, and until waits for its t
        // 2 frame.
        run("login 1", "contactUs showRed");
        until("\"t\":\"2\"");
        ((TextView) host.top().findViewById(R.id.et_content)).setText("   ");
        // Text that is only spaces is not sent: there is no t 3 frame and nothing is stored in the
        // chat.
        run("tap btn_send");
        assertFalse(String.valueOf(host.backend.received).contains("\"t\":\"3\""));
        assertTrue(chat().messages.isEmpty());

        run("back");
        // Expiring the guest's tokens makes the reopened chat be refused. The loop waits up to 50
        // steps for that, and the frame count taken beforehand shows nothing further arrived.
        host.backend.accounts.expireTokens("guest100000001");
        int frames = host.backend.received.size();
        run("contactUs showRed");
        for (int i = 0; i < 50 && host.backend.service.refused.isEmpty(); i++) {
            run("wait 0");
        }
        assertEquals(1, host.backend.service.refused.size());
        assertEquals(frames, host.backend.received.size());
    }

    @Test
    public void anEmptyFaqCategoryListsNoQuestions() throws Exception {
        // Empties the third category's questions; tapping it still opens the question screen,
        // which holds no text.
        JSONArray directories = host.backend.service.faq.getJSONArray("directories");
        directories.getJSONObject(2).put("questions", new JSONArray());
        run("login 1", "contactUs faq", "tap Game problems");
        assertTrue(host.top() instanceof QuestionDetailsActivity);
        assertEquals("screen QuestionDetailsActivity: ", host.screen());
    }
}
