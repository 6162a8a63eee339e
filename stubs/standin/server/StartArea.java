/*
 * Part of the server stand-in (see StandinServer): what the main screen's first pages show. The
 * home tab: banners, the tags under a parent, the elite columns with their lawyers, the paged
 * lawyer list, the live list, the user's location and the live freeze report. The questions tab:
 * the question lists (everyone's, or a lawyer's to answer) and their news. The messages tab: the
 * viewer's conversations.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class StartArea implements Area {

    /** A lawyer as the lists show one: the user without the password, its tags under "tags". */
    static JsonObject lawyer(JsonObject user) {
        JsonObject lawyer = AccountArea.view(user);
        if (!lawyer.has("tags") && lawyer.has("lawyerTags")) {
            lawyer.add("tags", lawyer.get("lawyerTags"));
        }
        return lawyer;
    }

    /** Every certified lawyer (verifiedStatus 2), in id order. */
    static List<JsonObject> lawyers(Storage storage) {
        return storage.findAll("users", "verifiedStatus", 2);
    }

    /**
     * A page of a list that the app pages by time: the first page sets the time, later pages send
     * it back. A pageSize of 0 (or none) means the usual page size.
     */
    static JsonObject timePage(Call call, String listName, List<JsonObject> all) throws Router.ApiException {
        long pageTime = call.longParam("pageTime", 0);
        int pageNum = Math.max(1, call.intParam("pageNum", 1));
        int pageSize = call.intParam("pageSize", 0);
        if (pageSize <= 0) pageSize = Call.DEFAULT_PAGE_SIZE;
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageTime", pageTime > 0 ? pageTime : System.currentTimeMillis());
        data.addProperty("totalCount", all.size());
        data.add(listName, Storage.array(all.subList(from, Math.min(all.size(), from + pageSize))));
        return data;
    }

    /** An issue as the lists show it: with its sender. */
    static JsonObject issue(Storage storage, JsonObject row) {
        JsonObject issue = row.deepCopy();
        JsonObject sender = storage.find("users", "uId", row.get("senderId").getAsLong());
        if (sender != null) issue.add("sender", AccountArea.view(sender));
        return issue;
    }

    /** The questions a lawyer is asked: those in the lawyer's fields (all when none is set), less the ignored ones, newest first. */
    static List<JsonObject> expertIssues(Storage storage, JsonObject lawyer) {
        String tagIds = AccountArea.text(lawyer, "lawyerTagIds");
        List<String> fields = tagIds == null || tagIds.isEmpty() ? null : java.util.Arrays.asList(tagIds.split(","));
        List<JsonObject> issues = new ArrayList<>();
        for (JsonObject row : storage.table("issues")) {
            if (fields != null && !fields.contains(AccountArea.text(row, "lawTagId"))) continue;
            boolean ignored = false;
            for (JsonObject ignore : storage.findAll("ignoredIssues", "issueId", row.get("issueId").getAsLong())) {
                ignored |= ignore.get("uId").getAsLong() == lawyer.get("uId").getAsLong();
            }
            if (!ignored) issues.add(0, issue(storage, row));
        }
        return issues;
    }

    /** A conversation as the viewer's message list shows it: the other party's name and avatar on it. */
    static JsonObject conversation(Storage storage, JsonObject row, long viewer) {
        JsonObject item = row.deepCopy();
        long other = row.get("userUid").getAsLong() == viewer ? row.get("lawyerUid").getAsLong() : row.get("userUid").getAsLong();
        JsonObject user = storage.find("users", "uId", other);
        if (user != null) {
            for (String field : new String[]{"nickName", "realName", "avatar", "gender", "verifiedStatus"}) {
                if (user.has(field)) item.add(field, user.get(field));
            }
        }
        return item;
    }

    @Override
    public void register(Router router, final Storage storage) {
        // banners of one position (1: home)
        router.on("/banner/bannerList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                String position = call.param("position");
                List<JsonObject> banners = new ArrayList<>();
                for (JsonObject banner : storage.table("banners")) {
                    if (position == null || position.equals(AccountArea.text(banner, "position"))) {
                        banners.add(banner);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageNum", 1);
                data.addProperty("pageTime", System.currentTimeMillis());
                data.addProperty("totalCount", banners.size());
                data.add("bannerList", Storage.array(banners));
                return data;
            }
        });

        // the tags under a parent tag
        router.on("/law-tag/tag/showlist", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject data = new JsonObject();
                data.add("lawTagList", Storage.array(storage.findAll("tags", "parentId", call.require("parentId"))));
                return data;
            }
        });

        // the elite columns, each with its lawyers
        router.on("/lawyer-users/getCloumnAndLawyerList", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                JsonArray columns = new JsonArray();
                for (JsonObject column : storage.table("eliteColumns")) {
                    JsonObject info = Storage.without(column, "lawyerIds");
                    JsonArray lawyerList = new JsonArray();
                    for (JsonElement id : column.getAsJsonArray("lawyerIds")) {
                        JsonObject user = storage.find("users", "uId", id.getAsLong());
                        if (user == null) continue;
                        JsonObject item = new JsonObject();
                        item.add("lawyer", lawyer(user));
                        item.add("audiovisualList", new JsonArray());
                        lawyerList.add(item);
                    }
                    info.add("lawyerList", lawyerList);
                    info.addProperty("lawyerCount", lawyerList.size());
                    columns.add(info);
                }
                JsonObject data = new JsonObject();
                data.add("structuredConfigInfoList", columns);
                return data;
            }
        });

        // the lawyers of an elite column (rId), of the tag rId names, of the tags under parentTagId,
        // or of the home list, a page at a time
        router.on("/lawyer-users/getLawyeListByCloumnValue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> users = lawyers(storage);
                JsonObject column = call.param("rId") == null ? null : storage.find("eliteColumns", "rId", call.param("rId"));
                if (column != null) {
                    users = new ArrayList<>();
                    for (JsonElement id : column.getAsJsonArray("lawyerIds")) {
                        JsonObject user = storage.find("users", "uId", id.getAsLong());
                        if (user != null) users.add(user);
                    }
                }
                long tagId = column != null || storage.find("tags", "tagId", call.longParam("rId", 0)) == null ? 0 : call.longParam("rId", 0);
                long parentTagId = call.longParam("parentTagId", 0);
                List<JsonObject> details = new ArrayList<>();
                for (JsonObject user : users) {
                    if (tagId != 0 && !TagArea.hasTag(storage, user, tagId, false)) continue;
                    if (parentTagId != 0 && !TagArea.hasTag(storage, user, parentTagId, true)) continue;
                    JsonObject detail = new JsonObject();
                    detail.add("lawyer", lawyer(user));
                    detail.add("audiovisualList", new JsonArray());
                    details.add(detail);
                }
                return timePage(call, "lawyerList", details);
            }
        });

        // the questions tab: everyone's questions, newest first
        router.on("/issue/userIssueList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> issues = new ArrayList<>();
                for (JsonObject row : storage.table("issues")) {
                    issues.add(0, issue(storage, row));
                }
                return timePage(call, "issueList", issues);
            }
        });

        // the questions tab of a lawyer
        router.on("/issue/expertIssueList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return timePage(call, "issueList", expertIssues(storage, call.user()));
            }
        });

        router.on("/issue/getLatestIssueByExpert", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> issues = expertIssues(storage, call.user());
                JsonObject data = new JsonObject();
                if (!issues.isEmpty()) data.add("issue", issues.get(0));
                return data;
            }
        });

        router.on("/issue/ignoreIssue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject ignore = new JsonObject();
                ignore.addProperty("uId", call.user().get("uId").getAsLong());
                ignore.addProperty("issueId", Long.parseLong(call.require("issueId")));
                storage.table("ignoredIssues").add(ignore);
                return null;
            }
        });

        // news for users (receiverType 1) or for one lawyer (2)
        router.on("/message/consult-news-feed", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> feeds = new ArrayList<>();
                for (JsonObject feed : storage.findAll("newsFeeds", "receiverType", call.require("receiverType"))) {
                    if (call.param("uId") == null || call.param("uId").equals(AccountArea.text(feed, "receiverUid"))) {
                        feeds.add(feed);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("newsFeedList", Storage.array(feeds));
                return data;
            }
        });

        // a lawyer takes paid and free questions or not
        router.on("/user/updatePushNotificationSwitch", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                for (String field : new String[]{"isOpenPay", "isOpenFree"}) {
                    if (call.param(field) != null) user.addProperty(field, call.intParam(field, 0));
                }
                return "ok";
            }
        });

        // the messages tab: the viewer's conversations, latest first (guests have none)
        Router.Handler conversations = new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longVar("uid");
                List<JsonObject> items = new ArrayList<>();
                if (uid != 0) {
                    AccountArea.self(call);
                    for (JsonObject row : storage.table("commonMessages")) {
                        if (row.get("userUid").getAsLong() == uid || row.get("lawyerUid").getAsLong() == uid) {
                            items.add(conversation(storage, row, uid));
                        }
                    }
                    java.util.Collections.sort(items, new java.util.Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Long.compare(b.get("updated").getAsLong(), a.get("updated").getAsLong());
                        }
                    });
                }
                return timePage(call, "messageList", items);
            }
        };
        router.on("/message/getCommonMessage/{uid}", conversations);
        router.on("/message/getLawyerCommonMessage/{uid}", conversations);

        // lives on air or coming, newest first
        router.on("/live/home-page", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> lives = new ArrayList<>(storage.table("lives"));
                java.util.Collections.reverse(lives);
                return timePage(call, "liveList", lives);
            }
        });

        // the city the user picked
        router.on("/user/updateLocation", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                for (String field : new String[]{"provinceCode", "cityCode", "coordinate"}) {
                    if (call.param(field) != null) user.addProperty(field, call.param(field));
                }
                return "";
            }
        });

        // a publisher's own live seen on the home page; nothing is frozen here
        router.on("/report/user-status", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                call.require("liveId");
                return null;
            }
        });
    }
}
