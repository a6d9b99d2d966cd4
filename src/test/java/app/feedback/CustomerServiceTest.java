/*
 * Drives the customer service screens through SupportHost against the fake game server. The tests
 * click views, feed picked pictures to the fragments' static result handlers, wait for toasts and
 * then inspect both the requests that were recorded and the server's question state. Native
 * graphics mode lets the picked pictures decode into real previews.
 */
package app.feedback;

import static app.feedback.SupportHost.last;
import static app.feedback.SupportHost.row;
import static app.feedback.SupportHost.rows;
import static app.feedback.SupportHost.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.ui.FindBackDetailFragment;
import app.feedback.ui.FindCustomFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import gameserver.FeedbackEndpoints.Question;
import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import testsupport.SdkTest;

/** The pictures are decoded for their preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceTest extends SdkTest {

    /**
     * Sends a question with a picture, checks the upload and the question's fields on the server,
     * then opens the question from the record and closes it.
     */
    @Test
    public void questionWithPictureIsSentListedAndClosed() throws Exception {
        String token = SupportHost.login();
        SupportHost host = SupportHost.open(10010);
        host.click("ky_button_find_custom");
        host.type("ky_edit_question_input", "My gems are gone");
        host.click("ky_upload_pic");
        // The result is handed to the fragment directly with the same request code, 987, that the
        // pick used.
        Intent picked = host.pick(987, 2048);
        FindCustomFragment.handleActivityResult(987, Activity.RESULT_OK, picked);
        // The preview is a bitmap only if the 2048-byte picture actually decoded.
        assertTrue(host.<ImageView>view("ky_upload_pic").getDrawable() instanceof BitmapDrawable);
        host.click("ky_button_submit");
        toast("Sent, thank you.");

        // The picture went up as a file with signed, encrypted params; the question names its id.
        GameServer.Request upload = last("/sdk/account/customer/upload");
        // The uploaded bytes must equal the picked file's bytes, read back from the intent's data
        // path.
        assertArrayEquals(Files.readAllBytes(new File(picked.getData().getPath()).toPath()), upload.files.get("file"));
        assertTrue(upload.sent.containsKey("data") && server.accountSignOk(upload.params));
        Question question = server.feedback.questions.get(server.feedback.questions.size() - 1);
        assertEquals(token, question.token);
        assertEquals("My gems are gone", question.posted.get("content"));
        // The question's "images" value is the key the server stored the upload under, so the
        // picture and the question are linked.
        assertArrayEquals(upload.files.get("file"), server.feedback.pictures.get(question.posted.get("images")));

        // The question record lists it; its page shows it and closes it.
        row(host.rows("question_recyclerView", 1), 0).performClick();
        assertEquals("My gems are gone", host.text("ky_text_content"));
        // Waits until the detail page has requested the replies for this question's id before
        // closing it.
        idleUntil(() -> last("/sdk/account/customer/replyList") != null
                && String.valueOf(question.id).equals(last("/sdk/account/customer/replyList").params.get("id")));
        host.click("ky_button_close");
        toast("The question is closed.");
        // Closing sets the status to "2" and dismisses the screen.
        assertEquals("2", question.status);
        assertFalse(host.isShowing());
    }

    /**
     * The record lists the newest question first, so row 2 is "Waiting", row 1 is "Closed
     * elsewhere" and row 0 is "Answered".
     */
    @Test
    public void onlyAnAnsweredQuestionTakesAReplyWhichMayCarryAPicture() throws Exception {
        String token = SupportHost.login();
        SupportHost.question(token, "Waiting");
        Question closedElsewhere = SupportHost.question(token, "Closed elsewhere");
        Question answered = SupportHost.question(token, "Answered");
        server.feedback.answer(closedElsewhere.id, "Looking into it.");
        server.feedback.answer(answered.id, "We sent the gems back.");
        SupportHost host = SupportHost.open(10010, "ky_button_question_record");
        RecyclerView list = host.rows("question_recyclerView", 3);

        // A question with no answer refuses a reply on the client side.
        row(list, 2).performClick();
        host.type("ky_edit_question_input", "Any news?");
        host.click("ky_button_faq");
        toast("You can reply once support has answered.");
        host.click("ky_button_back");

        row(list, 1).performClick();
        // The question is closed on the server only after its page is open, so the refusal is
        // learned when the reply is sent.
        closedElsewhere.status = "2";
        host.type("ky_edit_question_input", "Thanks");
        host.click("ky_button_faq");
        toast("the question is closed");
        host.click("ky_button_back");

        row(list, 0).performClick();
        RecyclerView replies = host.rows("find_back_detail_recycleview", 1);
        // Support's reply has a type other than "2", so it gets the support label.
        assertEquals("Support", SupportHost.text(row(replies, 0), "feedback_detail_item_text_lable"));
        host.click("ky_upload_pic");
        // The detail page uses request code 988; its picture here is 512 bytes.
        FindBackDetailFragment.handleActivityResult(988, Activity.RESULT_OK, host.pick(988, 512));
        host.type("ky_edit_question_input", "Got them, thanks");
        host.click("ky_button_faq");
        toast("Sent, thank you.");
        // Index 1 is the user's reply, after support's answer at index 0.
        assertEquals("Got them, thanks", answered.replies.get(1).get("content"));
        assertEquals(512, server.feedback.pictures.get(answered.replies.get(1).get("images")).length);
        // A new reply from the user sets the status back to "0".
        assertEquals("0", answered.status);
        host.rows("question_recyclerView", 3);
    }

    /**
     * An empty question is refused. A picture one byte over 5 MB (5 × 1024 × 1024 + 1 = 5242881
     * bytes) is dropped, so the question is sent without images and nothing is uploaded.
     */
    @Test
    public void contactFormNeedsTextAndDropsAPictureOver5Mb() throws Exception {
        String token = SupportHost.login();
        SupportHost host = SupportHost.open(10010, "ky_button_find_custom");
        host.click("ky_button_submit");
        toast("Please describe your question.");

        host.click("ky_upload_pic");
        FindCustomFragment.handleActivityResult(987, Activity.RESULT_OK, host.pick(987, 5 * 1024 * 1024 + 1));
        toast("Please choose a picture of at most 5 MB.");
        int uploads = server.feedback.pictures.size();
        host.type("ky_edit_question_input", "No picture then");
        host.click("ky_button_submit");
        toast("Sent, thank you.");
        Question question = server.feedback.questions.get(server.feedback.questions.size() - 1);
        assertEquals(token, question.token);
        assertNull(question.posted.get("images"));
        assertEquals(uploads, server.feedback.pictures.size());
    }

    /**
     * With 31 questions, the first page shows 30 rows. Loading more asks for page 2 with pageSize
     * 30 and adds the 31st row; a further load asks for page 3 and the count stays 31.
     */
    @Test
    public void questionRecordPagesBy30() {
        String token = SupportHost.login();
        for (int i = 1; i <= 31; i++) {
            SupportHost.question(token, "Question " + i);
        }
        SupportHost host = SupportHost.open(10010, "ky_button_question_record");
        RecyclerView list = host.rows("question_recyclerView", 30);
        RefreshLayout refresh = host.view("refreshLayout");
        // autoRefresh reports false, so no refresh starts on this list.
        assertFalse(refresh.autoRefresh());

        assertTrue(refresh.autoLoadMore());
        rows(list, 31);
        assertEquals("2", last("/sdk/account/customer/feedbackList").params.get("page"));
        assertEquals("30", last("/sdk/account/customer/feedbackList").params.get("pageSize"));
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> "3".equals(last("/sdk/account/customer/feedbackList").params.get("page")));
        rows(list, 31);
    }

    /**
     * The FAQ list opens with no login. Its request carries valid account-signed params; the
     * second entry opens its detail, and back returns to the same list view object.
     */
    @Test
    public void faqListOpensAnEntry() {
        SupportHost host = SupportHost.open(10010);
        host.click("ky_button_faq");
        RecyclerView list = host.rows("question_recyclerView", 2);
        assertTrue(server.accountSignOk(last("/sdk/faq").params));
        row(list, 1).performClick();
        assertEquals("Where is my purchase?", host.text("faq_detail_text_title"));
        assertEquals("Purchases arrive within five minutes.", host.text("faq_detail_text_con"));
        host.click("ky_button_back");
        assertEquals(list, host.view("question_recyclerView"));
    }
}
