/*
 * Part of the server stand-in (see StandinServer): messages. A conversation ("groups") is either
 * one-to-one (groupType 0, a user and a lawyer) or the group of a question (groupType 1: its sender
 * and the lawyers who answered, the question itself being its first message); each keeps an unread
 * number per member and the members who deleted it (it comes back on the next message). The
 * lawyers' answers in a question group (text, voice, video) count as answers of the question.
 * System notices ("notifications") are kept per receiver. Times of messages are in seconds; a
 * first page is taken now and later pages at the pageTime (milliseconds) the app sends back. A
 * message sent reaches the members online over the websocket as a user message (type 1).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.server.Storage.list;
import static standin.server.Storage.number;

public class MessageArea implements Area {

    static final int ONE_TO_ONE = 0, QUESTION = 1, SYSTEM = 2;
    /** type of a message: text, image, voice answer, video answer */
    static final int TEXT = 0, IMAGE = 1, VOICE = 9, VIDEO = 6;

    @Override
    public void register(Router router, final Storage storage) {
        Router.Handler conversations = new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = AccountArea.self(call);
                return conversations(storage, call, user);
            }
        };
        router.on("/message/getCommonMessage/{uid}", conversations);
        router.on("/message/getLawyerCommonMessage/{uid}", conversations);

        // the free questions a lawyer answered, one row each
        router.on("/message/getLawyerFreedomCommonMessage/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = AccountArea.self(call).get("uId").getAsLong();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject group : visibleGroups(storage, uid)) {
                    JsonObject issue = issueOf(storage, group);
                    if (issue != null && number(issue, "earnestMoneyAmount") <= 0 && isLawyerOf(issue, uid)) {
                        rows.add(row(storage, group, uid));
                    }
                }
                return listOf(call, rows);
            }
        });

        // one-to-one messages, found by group or by the two people
        router.on("/message/getCommonMessageDetailList/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = AccountArea.self(call).get("uId").getAsLong();
                JsonObject group = storage.find("groups", "groupId", call.longParam("groupId", 0));
                if (group == null) {
                    group = pair(storage, call.longParam("senderUid", 0), call.longParam("receiverUid", 0));
                }
                List<JsonObject> messages = new ArrayList<>();
                if (group != null) {
                    member(group, uid);
                    messages.addAll(storage.findAll("groupMessages", "groupId", group.get("groupId").getAsLong()));
                }
                return messagePage(storage, call, messages);
            }
        });

        // the group of a question: its messages, the question and how many lawyers take it
        router.on("/message/getCommonMessageDetailList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject group = storage.find("groups", "groupId", call.longParam("groupId", 0));
                JsonObject issue = group != null ? issueOf(storage, group) : storage.find("issues", "issueId", call.longParam("issueId", 0));
                if (issue == null) {
                    throw new Router.ApiException("1041", "问题不存在");
                }
                if (group == null) {
                    group = questionGroup(storage, issue, false);
                }
                List<JsonObject> messages = new ArrayList<>();
                JsonObject question = new JsonObject();
                question.addProperty("commonMessageId", 0);
                question.addProperty("senderUid", issue.get("senderId").getAsLong());
                question.addProperty("type", TEXT);
                question.addProperty("content", AccountArea.text(issue, "content"));
                question.addProperty("created", issue.get("created").getAsLong() / 1000);
                messages.add(question);
                if (group != null) {
                    messages.addAll(storage.findAll("groupMessages", "groupId", group.get("groupId").getAsLong()));
                }
                JsonObject data = messagePage(storage, call, messages);
                JsonObject view = issue.deepCopy();
                view.addProperty("groupId", group == null ? 0 : group.get("groupId").getAsLong());
                view.addProperty("created", issue.get("created").getAsLong() / 1000);
                view.addProperty("consultingStates", list(issue, "answerUids").size() > 0 ? 2 : 1);
                data.add("Issue", view);
                data.addProperty("earnestMoneyAmount", number(issue, "earnestMoneyAmount"));
                data.addProperty("openFreeNum", openLawyers(storage, issue, "isOpenFree"));
                data.addProperty("openPayNum", openLawyers(storage, issue, "isOpenPay"));
                return data;
            }
        });

        // a one-to-one conversation between a user (sender) and a lawyer (receiver)
        router.on("/message/addNewGroupForOneToOne", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.user().get("uId").getAsLong();
                long userUid = Long.parseLong(call.require("senderUid"));
                long lawyerUid = Long.parseLong(call.require("receiverUid"));
                if (uid != userUid && uid != lawyerUid) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                JsonObject group = pair(storage, userUid, lawyerUid);
                if (group == null) {
                    group = oneToOne(storage, userUid, lawyerUid);
                }
                JsonObject data = new JsonObject();
                data.addProperty("groupId", group.get("groupId").getAsLong());
                data.addProperty("groupType", ONE_TO_ONE);
                data.addProperty("isSuccess", 1);
                data.addProperty("senderUid", userUid);
                data.addProperty("receiverUid", lawyerUid);
                return data;
            }
        });

        router.on("/message/pushMessageToGroup", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                long uid = user.get("uId").getAsLong();
                long groupId = call.longParam("groupId", 0);
                if (groupId == 0) {
                    groupId = (long) number(entered(storage, uid), "groupId");
                }
                JsonObject group = storage.find("groups", "groupId", groupId);
                if (group == null) {
                    throw new Router.ApiException("1042", "会话不存在");
                }
                member(group, uid);
                String content = call.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Router.ApiException("1040", "消息内容不能为空");
                }
                JsonObject message = new JsonObject();
                message.addProperty("type", call.intParam("messageType", TEXT));
                message.addProperty("content", content);
                message.addProperty("imageWidth", call.param("imageWidth"));
                message.addProperty("imageHeight", call.param("imageHeight"));
                post(call, storage, group, uid, message);
                return "ok";
            }
        });

        // read: one conversation (by group, or by its two people). Opening a talk with someone
        // (groupType -1) enters it, made if new: a text sent with no group goes there.
        router.on("/message/updateCommonMessageUnReadNum", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.user().get("uId").getAsLong();
                JsonObject group = storage.find("groups", "groupId", call.longParam("groupId", 0));
                if (group == null) {
                    long userUid = call.longParam("userUid", 0);
                    long lawyerUid = call.longParam("lawyerUid", 0);
                    group = pair(storage, userUid, lawyerUid);
                    if (group == null && call.intParam("groupType", 0) == -1 && (uid == userUid || uid == lawyerUid)) {
                        group = oneToOne(storage, userUid, lawyerUid);
                    }
                }
                if (group != null) {
                    unread(group).addProperty(String.valueOf(uid), 0);
                    if (call.intParam("groupType", 0) == -1) {
                        entered(storage, uid).addProperty("groupId", group.get("groupId").getAsLong());
                    }
                }
                return "ok";
            }
        });

        router.on("/message/updateFreeCommonMessageAllUnReadNum", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.user().get("uId").getAsLong();
                for (JsonObject group : storage.findAll("groups", "groupType", QUESTION)) {
                    JsonObject issue = issueOf(storage, group);
                    if (issue != null && number(issue, "earnestMoneyAmount") <= 0) {
                        unread(group).addProperty(String.valueOf(uid), 0);
                    }
                }
                return "ok";
            }
        });

        router.on("/message/userDeleteMessage", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.user().get("uId").getAsLong();
                JsonObject group = storage.find("groups", "groupId", call.longParam("groupId", 0));
                if (group == null) {
                    throw new Router.ApiException("1042", "会话不存在");
                }
                member(group, uid);
                JsonArray deleted = list(group, "deletedBy");
                if (!deleted.contains(new JsonPrimitive(uid))) deleted.add(uid);
                unread(group).addProperty(String.valueOf(uid), 0);
                return "ok";
            }
        });

        // system notices: newest page first, each page oldest first
        router.on("/message/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = AccountArea.self(call).get("uId").getAsLong();
                long pageTime = pageTime(call);
                List<JsonObject> taken = new ArrayList<>();
                for (JsonObject notice : Storage.newest(storage.findAll("notifications", "receiverUid", uid))) {
                    if (notice.get("created").getAsLong() * 1000 <= pageTime) taken.add(notice);
                }
                List<JsonObject> page = call.page(taken);
                Collections.reverse(page);
                JsonObject data = new JsonObject();
                data.add("messageList", Storage.array(page));
                data.addProperty("totalCount", taken.size());
                data.addProperty("pageNum", call.intParam("pageNum", 1));
                data.addProperty("pageTime", pageTime);
                return data;
            }
        });

        router.on("/message/{uid}/unread-num", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = AccountArea.self(call).get("uId").getAsLong();
                for (JsonObject notice : storage.findAll("notifications", "receiverUid", uid)) {
                    notice.addProperty("read", 1);
                }
                return "ok";
            }
        });

        router.on("/message/{uid}/deleteAll", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = AccountArea.self(call).get("uId").getAsLong();
                for (JsonObject notice : storage.findAll("notifications", "receiverUid", uid)) {
                    storage.remove("notifications", notice);
                }
                return "ok";
            }
        });

        // an answer in the group of a question: answerType 1 text, 2 voice, 3 video
        router.on("/issue/answerIssue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                long uid = user.get("uId").getAsLong();
                JsonObject issue = storage.find("issues", "issueId", call.longParam("issueId", 0));
                if (issue == null) {
                    throw new Router.ApiException("1041", "问题不存在");
                }
                boolean lawyer = number(user, "verifiedStatus") == 2;
                if (!lawyer && issue.get("senderId").getAsLong() != uid) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                JsonObject message = new JsonObject();
                // every answer carries its media (avType 0 text, 1 voice, 2 video)
                JsonObject media = new JsonObject();
                media.addProperty("avId", nextMediaId(storage));
                media.addProperty("playTotal", 0);
                int answerType = call.intParam("answerType", 1);
                if (answerType == 1) {
                    String content = call.param("content");
                    if (content == null || content.trim().isEmpty()) {
                        throw new Router.ApiException("1040", "回答内容不能为空");
                    }
                    message.addProperty("type", TEXT);
                    message.addProperty("content", content);
                    media.addProperty("avType", 0);
                } else {
                    media.addProperty("avType", answerType == 2 ? 1 : 2);
                    media.addProperty("avUrl", call.require(answerType == 2 ? "audioUrl" : "videoUrl"));
                    media.addProperty("avDuration", call.longParam(answerType == 2 ? "audioDuration" : "videoDuration", 0));
                    media.addProperty("coverUrl", call.param("coverUrl"));
                    message.addProperty("type", answerType == 2 ? VOICE : VIDEO);
                }
                message.add("answer", media);
                if (lawyer) {
                    JsonArray answered = list(issue, "answerUids");
                    if (!answered.contains(new JsonPrimitive(uid))) answered.add(uid);
                }
                issue.addProperty("updated", System.currentTimeMillis());
                post(call, storage, questionGroup(storage, issue, true), uid, message);
                return "ok";
            }
        });
    }

    /** The conversation list of a user or a lawyer: system notices, one-to-one talks, questions. */
    private static JsonObject conversations(Storage storage, Call call, JsonObject user) throws Router.ApiException {
        long uid = user.get("uId").getAsLong();
        boolean lawyer = number(user, "verifiedStatus") == 2;
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> notices = Storage.newest(storage.findAll("notifications", "receiverUid", uid));
        if (!notices.isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("groupType", SYSTEM);
            row.addProperty("content", AccountArea.text(notices.get(0), "content"));
            row.addProperty("updated", notices.get(0).get("created").getAsLong());
            int unread = 0;
            for (JsonObject notice : notices) {
                if (number(notice, "read") == 0) unread++;
            }
            row.addProperty("unReadNum", unread);
            rows.add(row);
        }
        JsonObject free = null;
        for (JsonObject group : visibleGroups(storage, uid)) {
            JsonObject issue = issueOf(storage, group);
            if (lawyer && issue != null && number(issue, "earnestMoneyAmount") <= 0) {
                // a lawyer's free questions are one row, opening the free-question list
                JsonObject row = row(storage, group, uid);
                if (free == null) {
                    free = row;
                    free.addProperty("content", "");
                    rows.add(free);
                } else {
                    free.addProperty("unReadNum", free.get("unReadNum").getAsInt() + row.get("unReadNum").getAsInt());
                }
                continue;
            }
            rows.add(row(storage, group, uid));
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("updated").getAsLong(), a.get("updated").getAsLong());
            }
        });
        return listOf(call, rows);
    }

    /** A conversation as a list row, seen by uid. */
    private static JsonObject row(Storage storage, JsonObject group, long uid) {
        JsonObject row = new JsonObject();
        long groupId = group.get("groupId").getAsLong();
        row.addProperty("groupId", groupId);
        row.addProperty("groupType", group.get("groupType").getAsInt());
        row.addProperty("issueId", group.get("issueId").getAsLong());
        row.addProperty("userUid", group.get("userUid").getAsLong());
        long lawyerUid = group.get("lawyerUid").getAsLong();
        row.addProperty("lawyerUid", lawyerUid);
        row.addProperty("updated", group.get("updated").getAsLong());
        row.addProperty("favoriteLawyerId", LawyerArea.favorite(storage, uid, lawyerUid) != null ? lawyerUid : 0);
        row.addProperty("unReadNum", unread(group).has(String.valueOf(uid)) ? unread(group).get(String.valueOf(uid)).getAsInt() : 0);
        List<JsonObject> messages = storage.findAll("groupMessages", "groupId", groupId);
        if (!messages.isEmpty()) {
            JsonObject latest = messages.get(messages.size() - 1);
            int type = latest.get("type").getAsInt();
            row.addProperty("latestMessageType", type);
            row.addProperty("latestMessage", type == VOICE ? "[语音]" : type == VIDEO ? "[视频]" : AccountArea.text(latest, "content"));
        }
        JsonObject other;
        JsonObject issue = issueOf(storage, group);
        if (issue != null) {
            long amount = (long) number(issue, "earnestMoneyAmount");
            row.addProperty("content", AccountArea.text(issue, "content"));
            row.addProperty("earnestMoneyAmount", amount);
            row.addProperty("earnestMoneyAmountSum", amount / 100);
            row.addProperty("consultingStates", list(issue, "answerUids").size() > 0 ? 2 : 1);
            other = storage.find("users", "uId", issue.get("senderId").getAsLong());
        } else {
            long otherUid = group.get("userUid").getAsLong() == uid ? group.get("lawyerUid").getAsLong() : group.get("userUid").getAsLong();
            other = storage.find("users", "uId", otherUid);
        }
        if (other != null) {
            for (String field : new String[]{"nickName", "realName", "avatar"}) {
                row.addProperty(field, AccountArea.text(other, field));
            }
            row.addProperty("gender", (int) number(other, "gender"));
            row.addProperty("verifiedStatus", (int) number(other, "verifiedStatus"));
        }
        return row;
    }

    private static JsonObject listOf(Call call, List<JsonObject> rows) throws Router.ApiException {
        JsonObject data = new JsonObject();
        data.add("messageList", Storage.array(call.page(rows)));
        data.addProperty("totalCount", rows.size());
        data.addProperty("pageNum", call.intParam("pageNum", 1));
        data.addProperty("pageTime", pageTime(call));
        return data;
    }

    /** Messages taken at the pageTime, newest page first, each page oldest first, with senders. */
    private static JsonObject messagePage(Storage storage, Call call, List<JsonObject> messages) throws Router.ApiException {
        long pageTime = pageTime(call);
        List<JsonObject> taken = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).get("created").getAsLong() * 1000 <= pageTime) taken.add(messages.get(i));
        }
        JsonArray list = new JsonArray();
        List<JsonObject> page = call.page(taken);
        Collections.reverse(page);
        for (JsonObject message : page) {
            JsonObject view = message.deepCopy();
            JsonObject sender = storage.find("users", "uId", message.get("senderUid").getAsLong());
            view.add("user", sender == null ? null : AccountArea.view(sender));
            list.add(view);
        }
        JsonObject data = new JsonObject();
        data.add("messageList", list);
        data.addProperty("totalCount", taken.size());
        data.addProperty("pageNum", call.intParam("pageNum", 1));
        data.addProperty("pageTime", pageTime);
        return data;
    }

    /**
     * Adds a message from uid: the others get it as unread, and a deleted talk comes back. Those
     * online get it over the websocket too, as a user message (type 1).
     */
    private static void post(Call call, Storage storage, JsonObject group, long uid, JsonObject message) {
        long now = now();
        message.addProperty("groupId", group.get("groupId").getAsLong());
        message.addProperty("issueId", group.get("issueId").getAsLong());
        message.addProperty("senderUid", uid);
        message.addProperty("created", now);
        storage.insert("groupMessages", "commonMessageId", message);
        group.addProperty("updated", now);
        group.add("deletedBy", new JsonArray());
        JsonObject unread = unread(group);
        JsonObject sender = storage.find("users", "uId", uid);
        for (long member : members(storage, group)) {
            if (member == uid) continue;
            String key = String.valueOf(member);
            unread.addProperty(key, (unread.has(key) ? unread.get(key).getAsInt() : 0) + 1);
            JsonObject receiver = storage.find("users", "uId", member);
            JsonObject userMessage = new JsonObject();
            userMessage.addProperty("type", 0);
            userMessage.addProperty("fromUid", uid);
            userMessage.addProperty("fromNickName", sender == null ? null : AccountArea.text(sender, "nickName"));
            userMessage.addProperty("toUid", member);
            userMessage.addProperty("toNickName", receiver == null ? null : AccountArea.text(receiver, "nickName"));
            userMessage.addProperty("content", AccountArea.text(message, "content"));
            call.socket.push(member, 1, userMessage.toString());
        }
    }

    private static JsonObject oneToOne(Storage storage, long userUid, long lawyerUid) throws Router.ApiException {
        UserArea.find(storage, userUid);
        UserArea.find(storage, lawyerUid);
        JsonObject group = new JsonObject();
        group.addProperty("groupType", ONE_TO_ONE);
        group.addProperty("userUid", userUid);
        group.addProperty("lawyerUid", lawyerUid);
        group.addProperty("issueId", 0);
        group.addProperty("updated", now());
        return storage.insert("groups", "groupId", group);
    }

    /** The talk a user last opened with someone ("enteredGroups", one row per user). */
    private static JsonObject entered(Storage storage, long uid) {
        JsonObject row = storage.find("enteredGroups", "uId", uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uId", uid);
            storage.table("enteredGroups").add(row);
        }
        return row;
    }

        /** The group of a question, made when asked for. */
    private static JsonObject questionGroup(Storage storage, JsonObject issue, boolean create) {
        JsonObject group = storage.find("groups", "issueId", issue.get("issueId").getAsLong());
        if (group == null && create) {
            group = new JsonObject();
            group.addProperty("groupType", QUESTION);
            group.addProperty("userUid", issue.get("senderId").getAsLong());
            JsonArray answered = list(issue, "answerUids");
            group.addProperty("lawyerUid", answered.size() > 0 ? answered.get(0).getAsLong() : 0);
            group.addProperty("issueId", issue.get("issueId").getAsLong());
            group.addProperty("updated", now());
            storage.insert("groups", "groupId", group);
        }
        return group;
    }

    private static JsonObject issueOf(Storage storage, JsonObject group) {
        return group.get("groupType").getAsInt() == QUESTION
                ? storage.find("issues", "issueId", group.get("issueId").getAsLong()) : null;
    }

    private static List<Long> members(Storage storage, JsonObject group) {
        List<Long> members = new ArrayList<>();
        JsonObject issue = issueOf(storage, group);
        if (issue == null) {
            members.add(group.get("userUid").getAsLong());
            members.add(group.get("lawyerUid").getAsLong());
        } else {
            members.add(issue.get("senderId").getAsLong());
            for (JsonElement e : list(issue, "answerUids")) {
                members.add(e.getAsLong());
            }
        }
        return members;
    }

    private static boolean isLawyerOf(JsonObject issue, long uid) {
        return list(issue, "answerUids").contains(new JsonPrimitive(uid));
    }

    private static void member(JsonObject group, long uid) throws Router.ApiException {
        if (group.get("groupType").getAsInt() == ONE_TO_ONE
                && group.get("userUid").getAsLong() != uid && group.get("lawyerUid").getAsLong() != uid) {
            throw new Router.ApiException("1015", "无权操作");
        }
    }

    /** The conversations of uid that it has not deleted and that hold a message. */
    private static List<JsonObject> visibleGroups(Storage storage, long uid) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : storage.table("groups")) {
            if (!members(storage, group).contains(uid) || list(group, "deletedBy").contains(new JsonPrimitive(uid))) continue;
            if (storage.findAll("groupMessages", "groupId", group.get("groupId").getAsLong()).isEmpty()) continue;
            groups.add(group);
        }
        return groups;
    }

    private static JsonObject pair(Storage storage, long a, long b) {
        for (JsonObject group : storage.findAll("groups", "groupType", ONE_TO_ONE)) {
            long user = group.get("userUid").getAsLong();
            long lawyer = group.get("lawyerUid").getAsLong();
            if ((user == a && lawyer == b) || (user == b && lawyer == a)) return group;
        }
        return null;
    }

    /** Lawyers of the question's tag who take free (isOpenFree) or paid (isOpenPay) questions. */
    private static int openLawyers(Storage storage, JsonObject issue, String field) {
        int open = 0;
        for (JsonObject user : storage.findAll("users", "verifiedStatus", 2)) {
            if (TagArea.hasTag(storage, user, issue.get("lawTagId").getAsLong(), false) && number(user, field) == 1) open++;
        }
        return open;
    }

    private static long nextMediaId(Storage storage) {
        long max = 0;
        for (JsonObject message : storage.table("groupMessages")) {
            if (message.has("answer")) max = Math.max(max, message.getAsJsonObject("answer").get("avId").getAsLong());
        }
        return max + 1;
    }

    private static JsonObject unread(JsonObject group) {
        if (!group.has("unread") || !group.get("unread").isJsonObject()) group.add("unread", new JsonObject());
        return group.getAsJsonObject("unread");
    }

    /** Page 1 is taken now (a reload after sending sees the new message), later pages at pageTime. */
    private static long pageTime(Call call) throws Router.ApiException {
        return call.intParam("pageNum", 1) > 1 ? TagArea.pageTime(call) : System.currentTimeMillis();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
