/*
 * Part of the server stand-in (see StandinServer): questions (issues) and what hangs on them.
 * A question is published with a law tag and an optional earnest amount (hundredths, taken from
 * the sender's balance); it is listed by tag, by sender, by the lawyers who answered it, for the
 * question tab (a user's own questions; for a lawyer the open questions he has not ignored) and as
 * the official list (source "2"); its sender may add an earnest later. Comments (commentType 1),
 * replies (2, an answer) and supplements (3, by the sender) are kept per question; a lawyer who
 * comments or replies counts as having answered. Reports are kept as they come. Lists are taken at
 * a pageTime (the app sends back the one it got) and cut into pages.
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

public class QuestionArea implements Area {

    /** isShow of a question its sender deleted. */
    static final int DELETED = 4;

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/issue/postConsultations", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject sender = call.user();
                String content = call.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Router.ApiException("1030", "提问内容不能为空");
                }
                long amount = call.longParam("earnestMoneyAmount", 0);
                pay(sender, amount);
                long now = System.currentTimeMillis();
                JsonObject issue = new JsonObject();
                issue.addProperty("senderId", sender.get("uId").getAsLong());
                issue.addProperty("content", content);
                issue.addProperty("lawTag", call.param("lawTag"));
                issue.addProperty("lawTagId", call.longParam("lawTagId", 0));
                issue.addProperty("tag", call.param("tag"));
                issue.addProperty("tagId", call.longParam("tagId", 0));
                issue.addProperty("earnestMoneyAmount", amount);
                issue.addProperty("currentMoney", amount);
                issue.addProperty("location", call.param("location"));
                issue.addProperty("source", "1");
                issue.addProperty("isShow", 1);
                issue.addProperty("created", now);
                issue.addProperty("updated", now);
                storage.insert("issues", "issueId", issue);

                List<JsonObject> lawyers = new ArrayList<>();
                int open = 0;
                for (JsonObject user : storage.findAll("users", "verifiedStatus", 2)) {
                    if (!TagArea.hasTag(storage, user, issue.get("lawTagId").getAsLong(), false)) continue;
                    lawyers.add(AccountArea.view(user));
                    if (number(user, amount > 0 ? "isOpenPay" : "isOpenFree") == 1) open++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("isFreeOrPay", amount > 0 ? 1 : 0);
                data.addProperty("totalLawyerNum", lawyers.size());
                data.addProperty("openNum", open);
                data.add("lawyerList", Storage.array(lawyers));
                return data;
            }
        });

        // the balance is short of amount: a first recharge goes to the balance page, later ones
        // to the quick recharge of what is missing
        router.on("/issue/checkEarnestMoneyIssueMessage", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                long missing = Math.max(0, call.longParam("amount", 0) - (long) number(user, "balance"));
                JsonObject data = new JsonObject();
                if (number(user, "rechargeTotal") == 0) {
                    data.addProperty("alertCode", "forward:normal-recharge");
                    data.addProperty("alertMessage", "余额不足，首次充值请在余额页面充值");
                } else {
                    data.addProperty("alertCode", "forward:quick-recharge");
                    data.addProperty("alertMessage", "余额不足，还需充值" + missing / 100.0 + "元");
                }
                return data;
            }
        });

        // an earnest paid later by the sender, added to the question's earnest
        router.on("/message/updateFreeIssueToPayIssue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject sender = call.user();
                JsonObject issue = find(storage, call.longParam("issueId", 0));
                if (issue.get("senderId").getAsLong() != sender.get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                long amount = call.longParam("earnestMoneyAmount", 0);
                pay(sender, amount);
                issue.addProperty("earnestMoneyAmount", (long) number(issue, "earnestMoneyAmount") + amount);
                issue.addProperty("currentMoney", (long) number(issue, "currentMoney") + amount);
                issue.addProperty("updated", System.currentTimeMillis());
                return "ok";
            }
        });

        // issueCanAnswer 1: a lawyer who has answered the question (he took it)
        router.on("/issue/checkCanAnswer", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                JsonObject issue = find(storage, call.longParam("issueId", 0));
                JsonObject data = new JsonObject();
                data.addProperty("issueCanAnswer", number(user, "verifiedStatus") == 2 && answeredBy(issue, user.get("uId").getAsLong()) ? 1 : 0);
                return data;
            }
        });

        // every shown question of a tag: childTagId the tag itself (0 = all), parentTagId the tag
        // and its child tags
        router.on("/issue/list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long childTagId = call.longParam("childTagId", 0);
                long parentTagId = call.longParam("parentTagId", 0);
                List<JsonObject> issues = new ArrayList<>();
                for (JsonObject issue : shown(storage)) {
                    long tagId = issue.get("lawTagId").getAsLong();
                    if (call.param("parentTagId") != null) {
                        JsonObject tag = storage.find("tags", "tagId", tagId);
                        if (tagId != parentTagId && (tag == null || tag.get("parentId").getAsLong() != parentTagId)) continue;
                    } else if (childTagId != 0 && tagId != childTagId) {
                        continue;
                    }
                    issues.add(issue);
                }
                sort(issues, call.param("sortType"));
                return page(storage, call, issues, false);
            }
        });

        router.on("/issue/officialIssueList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> issues = new ArrayList<>();
                for (JsonObject issue : shown(storage)) {
                    if ("2".equals(AccountArea.text(issue, "source"))) issues.add(issue);
                }
                return page(storage, call, issues, false);
            }
        });

        Router.Handler sent = new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return page(storage, call, sentBy(storage, call.longVar("uid")), false);
            }
        };
        router.on("/issue/{uid}/list", sent);
        router.on("/issue/{uid}/getNewMyIssueList", sent);

        router.on("/issue/{uid}/getNewMyAnswerList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> issues = new ArrayList<>();
                for (JsonObject issue : shown(storage)) {
                    if (answeredBy(issue, call.longVar("uid"))) issues.add(issue);
                }
                return page(storage, call, issues, false);
            }
        });

        // the question tab of a user: his own questions (none for a guest)
        router.on("/issue/userIssueList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return page(storage, call, sentBy(storage, call.longParam("uId", 0)), true);
            }
        });

        // the question tab of a lawyer: questions of others he has neither answered nor ignored
        router.on("/issue/expertIssueList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return page(storage, call, openFor(storage, call.user()), true);
            }
        });

        router.on("/issue/getLatestIssueByExpert", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> issues = openFor(storage, call.user());
                JsonObject data = new JsonObject();
                if (!issues.isEmpty()) data.add("issue", view(storage, issues.get(0)));
                return data;
            }
        });

        router.on("/issue/ignoreIssue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject issue = find(storage, call.longParam("issueId", 0));
                list(issue, "ignoreUids").add(call.user().get("uId").getAsLong());
                return "";
            }
        });

        router.on("/issue/updateIssueIsShow", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject issue = find(storage, call.longParam("issueId", 0));
                if (issue.get("senderId").getAsLong() != call.user().get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                issue.addProperty("isShow", call.intParam("isShow", 1));
                return "";
            }
        });

        router.on("/issue/{issueId}/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject data = new JsonObject();
                data.add("consult", view(storage, find(storage, call.longVar("issueId"))));
                data.add("liveAudio", new JsonArray());
                return data;
            }
        });

        router.on("/issue/{issueId}/comment-list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long issueId = find(storage, call.longVar("issueId")).get("issueId").getAsLong();
                return MediaArea.commentPage(storage, call, storage.findAll("issueComments", "issueId", issueId));
            }
        });

        // commentType 1 a comment (repliedUid: to another comment's author), 2 a reply, 3 a
        // supplement of the sender
        router.on("/issue/comment", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                long uid = user.get("uId").getAsLong();
                JsonObject issue = find(storage, call.longParam("issueId", 0));
                String content = call.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Router.ApiException("1032", "内容不能为空");
                }
                String type = call.param("commentType") == null ? "1" : call.param("commentType");
                long now = System.currentTimeMillis();
                issue.addProperty("updated", now);
                if ("3".equals(type)) {
                    if (issue.get("senderId").getAsLong() != uid) {
                        throw new Router.ApiException("1015", "只有提问者可以补充");
                    }
                    JsonObject supply = new JsonObject();
                    supply.addProperty("content", content);
                    supply.addProperty("commentType", type);
                    list(issue, "supplyList").add(supply);
                } else if (number(user, "verifiedStatus") == 2 && issue.get("senderId").getAsLong() != uid
                        && !answeredBy(issue, uid)) {
                    list(issue, "answerUids").add(uid);
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("issueId", issue.get("issueId").getAsLong());
                comment.addProperty("publisherId", uid);
                comment.addProperty("content", content);
                comment.addProperty("commentType", type);
                comment.addProperty("repliedUid", call.longParam("repliedUid", 0));
                comment.addProperty("created", now);
                storage.insert("issueComments", "commentId", comment);
                return MediaArea.commentView(storage, comment);
            }
        });

        // a report: answered with the report itself when it came as JSON, else with its id
        router.on("/report/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject report = call.json() != null ? call.json().deepCopy() : new JsonObject();
                if (call.json() == null) {
                    report.addProperty("content", call.require("content"));
                    report.addProperty("uid", call.longParam("uid", 0));
                }
                report.addProperty("created", System.currentTimeMillis());
                storage.insert("reports", "reportId", report);
                return call.json() != null ? report : report.get("reportId").getAsString();
            }
        });
    }

    /** Takes the amount (hundredths) from the user's balance, refused when the balance is short. */
    private static void pay(JsonObject user, long amount) throws Router.ApiException {
        long balance = (long) number(user, "balance");
        if (amount > balance) {
            throw new Router.ApiException("1031", "余额不足，请先充值");
        }
        user.addProperty("balance", balance - amount);
    }

    private static JsonObject find(Storage storage, long issueId) throws Router.ApiException {
        JsonObject issue = storage.find("issues", "issueId", issueId);
        if (issue == null || number(issue, "isShow") == DELETED) {
            throw new Router.ApiException("1033", "问题不存在");
        }
        return issue;
    }

    /** The questions not deleted, newest first. */
    private static List<JsonObject> shown(Storage storage) {
        List<JsonObject> issues = new ArrayList<>();
        for (JsonObject issue : storage.table("issues")) {
            if (number(issue, "isShow") != DELETED) issues.add(issue);
        }
        return Storage.newest(issues);
    }

    private static List<JsonObject> sentBy(Storage storage, long uid) {
        List<JsonObject> issues = new ArrayList<>();
        for (JsonObject issue : shown(storage)) {
            if (issue.get("senderId").getAsLong() == uid) issues.add(issue);
        }
        return issues;
    }

    private static List<JsonObject> openFor(Storage storage, JsonObject lawyer) {
        long uid = lawyer.get("uId").getAsLong();
        List<JsonObject> issues = new ArrayList<>();
        for (JsonObject issue : shown(storage)) {
            if (issue.get("senderId").getAsLong() == uid || answeredBy(issue, uid)) continue;
            if (list(issue, "ignoreUids").contains(new JsonPrimitive(uid))) continue;
            issues.add(issue);
        }
        return issues;
    }

    private static boolean answeredBy(JsonObject issue, long uid) {
        for (JsonElement e : list(issue, "answerUids")) {
            if (e.getAsLong() == uid) return true;
        }
        return false;
    }

    /** sortType 1: latest reply first, 2: largest earnest first, else newest first. */
    private static void sort(List<JsonObject> issues, String sortType) {
        final String field = "1".equals(sortType) ? "updated" : "2".equals(sortType) ? "earnestMoneyAmount" : "created";
        Collections.sort(issues, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(number(b, field), number(a, field));
            }
        });
    }

    /**
     * One page of questions as an IssueList, taken at the pageTime. An empty page has a null list
     * when nullIfEmpty (the question tab then shows its tip).
     */
    private static JsonObject page(Storage storage, Call call, List<JsonObject> issues, boolean nullIfEmpty) throws Router.ApiException {
        long pageTime = TagArea.pageTime(call);
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject issue : issues) {
            if (issue.get("created").getAsLong() <= pageTime) taken.add(issue);
        }
        JsonArray list = new JsonArray();
        for (JsonObject issue : call.page(taken)) {
            list.add(view(storage, issue));
        }
        JsonObject data = new JsonObject();
        data.add("issueList", list.size() == 0 && nullIfEmpty ? null : list);
        data.addProperty("totalCount", taken.size());
        data.addProperty("pageNum", call.intParam("pageNum", 1));
        data.addProperty("pageTime", pageTime);
        return data;
    }

    /** A question as the app gets it: with its sender, supplements and numbers of comments. */
    private static JsonObject view(Storage storage, JsonObject issue) {
        JsonObject view = Storage.without(issue, "answerUids", "ignoreUids");
        JsonObject sender = storage.find("users", "uId", issue.get("senderId").getAsLong());
        view.add("sender", sender == null ? null : AccountArea.view(sender));
        view.add("supplyList", list(issue, "supplyList").deepCopy());
        view.addProperty("totalNum", storage.findAll("issueComments", "issueId", issue.get("issueId").getAsLong()).size());
        view.addProperty("hasAnswer", list(issue, "answerUids").size() > 0 ? 1 : 0);
        return view;
    }
}
