/*
 * The stand-in server's customer service and feedback (see GameServer): question types, questions
 * with an optional uploaded picture, their replies, follow-ups and closing, and the FAQ, all kept
 * in memory. A question belongs to the token that posted it. Status "0" waits for support, "1" is
 * answered (the user may reply), "2" is closed; answer(id, text) plays the support desk.
 */
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackEndpoints {
    public final List<Map<String, String>> types = new ArrayList<>(List.of(
            Map.of("id", "1", "name", "Account"), Map.of("id", "2", "name", "Payment"), Map.of("id", "3", "name", "Bug")));
    public final List<Map<String, String>> faqs = new ArrayList<>(List.of(
            Map.of("title", "How do I bind my phone?", "content", "Open the user center and choose bind phone."),
            Map.of("title", "Where is my purchase?", "content", "Purchases arrive within five minutes.")));
    /** Uploaded pictures, by the id the upload returned. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** The questions, oldest first. */
    public final List<Question> questions = new CopyOnWriteArrayList<>();

    private final GameServer server;

    public static class Question {
        public final int id;
        public final String token;
        /** What the question was posted with (content or description, images, type ...). */
        public final Map<String, String> posted;
        public volatile String status = "0";
        public final List<Map<String, String>> replies = new CopyOnWriteArrayList<>();
        final String createdAt = String.valueOf(System.currentTimeMillis() / 1000);

        Question(int id, Map<String, String> posted) {
            this.id = id;
            this.token = posted.get("token");
            this.posted = posted;
        }

        Map<String, Object> item() {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("type", posted.getOrDefault("type", ""));
            item.put("status", status);
            item.put("content", content());
            item.put("created_at", createdAt);
            item.put("app_name", posted.get("app_name"));
            item.put("server", posted.get("server"));
            item.put("role_name", posted.get("role_name"));
            return item;
        }

        String content() {
            return posted.containsKey("content") ? posted.get("content") : posted.get("description");
        }

        void addReply(String type, String content, String images) {
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("type", type);
            reply.put("content", content);
            reply.put("images", images);
            reply.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            replies.add(reply);
        }
    }

    FeedbackEndpoints(GameServer server) {
        this.server = server;
        server.on("/sdk/feedback/type", request -> GameServer.ok(types));
        server.on("/sdk/faq", request -> GameServer.ok(faqs));
        server.on("/sdk/account/customer/upload", request -> {
            byte[] file = request.files.get("file");
            if (file == null) {
                return GameServer.fail(2001, "no picture");
            }
            String id = String.valueOf(pictures.size() + 1);
            pictures.put(id, file);
            return GameServer.ok(Map.of("id", id));
        });
        server.on("/sdk/account/customer/post", this::post);
        // A listed question's detail is at feedbackList/{id}.
        server.on("/sdk/account/customer/feedbackList", request -> {
            List<Object> mine = new ArrayList<>();
            for (int i = questions.size() - 1; i >= 0; i--) {
                Question question = questions.get(i);
                if (question.token.equals(request.params.get("token"))) {
                    mine.add(question.item());
                    server.on("/sdk/account/customer/feedbackList/" + question.id, asked -> detail(question, asked));
                }
            }
            int size = Integer.parseInt(request.params.get("pageSize"));
            int from = Math.min((Integer.parseInt(request.params.get("page")) - 1) * size, mine.size());
            return GameServer.ok(Map.of("items", mine.subList(from, Math.min(from + size, mine.size()))));
        });
        // The feedback page asks with feedback_id and reads a list; customer service asks with id.
        server.on("/sdk/account/customer/replyList", request -> {
            boolean list = request.params.containsKey("feedback_id");
            Question question = mine(request, list ? "feedback_id" : "id");
            if (question == null) {
                return GameServer.fail(2002, "no such question");
            }
            return GameServer.ok(list ? question.replies : Map.of("replies", question.replies));
        });
        server.on("/sdk/account/customer/reply", request -> reply(request, "content"));
        server.on("/sdk/account/replyFeedback", request -> reply(request, "reply"));
        server.on("/sdk/account/customer/close", request -> {
            Question question = mine(request, "id");
            if (question == null) {
                return GameServer.fail(2002, "no such question");
            }
            question.status = "2";
            return GameServer.ok(null);
        });
    }

    private Object post(GameServer.Request request) {
        add(new LinkedHashMap<>(request.params));
        return GameServer.ok(null);
    }

    /** Keeps a question posted with these params. */
    public synchronized Question add(Map<String, String> posted) {
        Question question = new Question(questions.size() + 1, posted);
        questions.add(question);
        return question;
    }

    private Object detail(Question question, GameServer.Request request) {
        if (!question.token.equals(request.params.get("token"))) {
            return GameServer.fail(2002, "no such question");
        }
        return GameServer.ok(Map.of("title", question.posted.getOrDefault("title", ""),
                "description", question.content(), "can_reply", question.status.equals("1") ? "1" : "0"));
    }

    private Object reply(GameServer.Request request, String textKey) {
        Question question = mine(request, "id");
        if (question == null || question.status.equals("2")) {
            return GameServer.fail(2003, "the question is closed");
        }
        question.addReply("2", request.params.get(textKey), request.params.get("images"));
        question.status = "0";
        return GameServer.ok(null);
    }

    private Question mine(GameServer.Request request, String idKey) {
        for (Question question : questions) {
            if (String.valueOf(question.id).equals(request.params.get(idKey))
                    && question.token.equals(request.params.get("token"))) {
                return question;
            }
        }
        return null;
    }

    /** Support answers a question: its reply is listed and the user may reply again. */
    public void answer(int id, String text) {
        Question question = questions.get(id - 1);
        question.addReply("1", text, null);
        question.status = "1";
    }
}
