/*
 * Tests the feedback page (login type 10009) by driving a SupportHost through view ids and
 * checking what the game server recorded. Most tests first call SupportHost.login, which stores a
 * user whose id is "u-" plus the token, and only then open the page. The page reads that stored
 * user, so the order matters. The tests then type and tap, wait for toasts or list rows, and
 * compare the server's questions and requests with what was entered. One test needs no user: it
 * counts taps on the title and watches the ky_sdk_debug flag flip.
 */
package app.login.feedback;

import static app.feedback.SupportHost.last;
import static app.feedback.SupportHost.row;
import static app.feedback.SupportHost.rows;
import static app.feedback.SupportHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigReader;
import app.feedback.SupportHost;
import app.util.ResUtil;

import gameserver.FeedbackEndpoints.Question;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.SdkTest;

public class FeedbackTest extends SdkTest {

    @Test
    public void feedbackOfAChosenTypeIsSubmitted() throws Exception {
        // Logging in before opening matters: the page shows the stored user id, which is checked
        // against "u-" plus this token below.
        String token = SupportHost.login();
        SupportHost host = SupportHost.open(10009);
        // Waiting for the default type label also waits for the page to finish loading, so later
        // taps hit a ready page.
        idleUntil(() -> host.text("question_type_tv").equals("Account"));
        assertEquals("u-" + token, host.text("feedback_fragment_text_userId"));
        host.click("question_type_fl");
        // The type picker is a PopupWindow, not a view of the host, so its list is reached through
        // the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(ResUtil.getId("account_list_recyclerView"));
        // rows waits for the 3 types and lays them out, so view holders exist. Tapping position 1
        // picks "Payment", which is posted later as type "2".
        row(rows(types, 3), 1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Payment", host.text("question_type_tv"));

        host.type("title_feed_back_et", "Shop");
        host.type("desc_feed_back_tv", "The shop does not open");
        host.type("contact_feed_back_et", "me@example.com");
        // The guarded submit needs half a second since the last guarded tap, so a plain click here
        // could be ignored.
        host.clickAfterPause("submit_bt");
        toast("Sent, thank you.");
        assertFalse(host.isShowing());
        // The newest question is the last one in the server's list, so this is the one just
        // submitted.
        Question question = server.feedback.questions.get(server.feedback.questions.size() - 1);
        assertEquals(token, question.token);
        assertEquals("2", question.posted.get("type"));
        assertEquals("Shop", question.posted.get("title"));
        // The page's field ids differ from the posted keys: the desc field is sent as
        // "description" and the contact field as "contact".
        assertEquals("The shop does not open", question.posted.get("description"));
        assertEquals("me@example.com", question.posted.get("contact"));
    }

    @Test
    public void titleAndDescriptionAreNeeded() throws Exception {
        SupportHost.login();
        SupportHost host = SupportHost.open(10009);
        // The count is taken before either submit, so the final check proves that neither rejected
        // submit reached the server.
        int questions = server.feedback.questions.size();
        host.type("desc_feed_back_tv", "Text");
        host.clickAfterPause("submit_bt");
        toast("Please enter a title.");
        host.type("title_feed_back_et", "Title");
        // A lone space is typed after a real title: a blank description is refused like an empty
        // one, with its own toast.
        host.type("desc_feed_back_tv", " ");
        // Each submit pauses again, because the first submit was a guarded tap less than half a
        // second earlier.
        host.clickAfterPause("submit_bt");
        toast("Please describe your question.");
        assertEquals(questions, server.feedback.questions.size());
    }

    @Test
    public void everyTwentiethTapOnTheTitleSwitchesTheLog() {
        SupportHost host = SupportHost.open(10009);
        boolean before = ConfigReader.getBoolean("ky_sdk_debug", false);
        // This loop gives 19 taps and leaves the flag unchanged; the single tap after it is the
        // 20th and flips it. The next loop adds 20 more, 40 in all, which flips it back.
        for (int tap = 1; tap < 20; tap++) {
            host.view("feedback_fragment_text_submit").performClick();
        }
        assertEquals(before, ConfigReader.getBoolean("ky_sdk_debug", false));
        host.view("feedback_fragment_text_submit").performClick();
        assertNotEquals(before, ConfigReader.getBoolean("ky_sdk_debug", false));
        for (int tap = 1; tap <= 20; tap++) {
            host.view("feedback_fragment_text_submit").performClick();
        }
        assertEquals(before, ConfigReader.getBoolean("ky_sdk_debug", false));
    }

    @Test
    public void historyPagesBy10() {
        String token = SupportHost.login();
        // Eleven questions with a page size of 10 give a first page of 10 rows and a second page
        // of 1.
        for (int i = 1; i <= 11; i++) {
            SupportHost.question(token, "Question " + i);
        }
        SupportHost host = SupportHost.open(10009);
        host.click("feedback_fragment_text_check_fb");
        RecyclerView list = host.rows("question_recyclerView", 10);
        // Scrolled to its end, the list loads the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Shrinking the list to 100 pixels makes the 10 rows overflow, so scrollBy can reach the
        // end and trigger the next page; rows then lays it out tall again.
        list.layout(0, 0, 600, 100);
        list.scrollBy(0, 10000);
        rows(list, 11);
        // The last history request asked for page 2 with pageSize 10. Both come from the same
        // recorded request.
        assertEquals("2", last("/sdk/account/customer/feedbackList").params.get("page"));
        assertEquals("10", last("/sdk/account/customer/feedbackList").params.get("pageSize"));
    }

    @Test
    public void answeredFeedbackShowsItsRepliesAndTakesAFollowUp() throws Exception {
        String token = SupportHost.login();
        Question question = SupportHost.question(token, "The shop does not open");
        // Answering before the page opens means the detail page loads with the support reply
        // already there.
        server.feedback.answer(question.id, "Please update the game.");
        // The extra id is tapped straight after the page shows, which opens the history list.
        SupportHost host = SupportHost.open(10009, "feedback_fragment_text_check_fb");
        row(host.rows("question_recyclerView", 1), 0).performClick();
        // Two rows are expected: row 0 holds the reply, and row 1 holds the footer whose button
        // opens the follow-up form.
        RecyclerView replies = host.rows("feec_back_detail_recycleview", 2);
        assertEquals("About The shop does not open", host.text("feec_back_detail_text_title"));
        assertEquals("The shop does not open", host.text("feec_back_detail_text_content"));
        assertEquals("Please update the game.", SupportHost.text(row(replies, 0), "feedback_detail_item_text_content"));
        // The detail request for this question id must carry parameters that pass the server's
        // account signature check.
        assertTrue(server.accountSignOk(last("/sdk/account/customer/feedbackList/" + question.id).params));

        row(replies, 1).findViewById(ResUtil.getId("feedback_reply_foot_btn_contion")).performClick();
        // This first submit is empty and is refused with the describe toast; the second submit
        // then waits out the half second.
        host.click("feedback_contion_btn_submit");
        toast("Please describe your question.");
        host.type("feedback_contion_edit_content", "It still does not open");
        host.clickAfterPause("feedback_contion_btn_submit");
        // Sent: a fresh detail page shows the follow-up, with no footer until support answers.
        replies = host.rows("feec_back_detail_recycleview", 2);
        // After the follow-up, row 1 is the user's own message, labelled "Me", instead of the
        // footer.
        assertEquals("It still does not open", SupportHost.text(row(replies, 1), "feedback_detail_item_text_content"));
        assertEquals("Me", SupportHost.text(row(replies, 1), "feedback_detail_item_text_lable"));
        // The question is read from the server object, so its status shows what the follow-up did
        // to it there.
        assertEquals("0", question.status);
    }
}
