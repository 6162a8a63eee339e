/*
 * Part of the server stand-in (see StandinServer): a lawyer's page and the relations between users.
 * Follows (POST to follow, DELETE to stop) and the lists of fans and followed users; favourite
 * lawyers ("我的律师") and the users who have a lawyer among theirs, each with the calls between
 * the two; the lawyer page's media, notices, and the tags and comments users left on the calls;
 * real-name certification (the application waits for review: verifiedStatus 1).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LawyerArea implements Area {

    public static JsonObject follow(Storage storage, long uid, long followedId) {
        for (JsonObject follow : storage.findAll("follows", "uId", uid)) {
            if (follow.get("followedId").getAsLong() == followedId) return follow;
        }
        return null;
    }

    /** A user's profile with its counts from the stored follows: whom the user follows, who follows the user. */
    public static JsonObject withFollowCounts(Storage storage, JsonObject profile) {
        long uid = profile.get("uId").getAsLong();
        profile.addProperty("followingNum", storage.findAll("follows", "uId", uid).size());
        profile.addProperty("fansNum", storage.findAll("follows", "followedId", uid).size());
        return profile;
    }

    public static JsonObject favorite(Storage storage, long uid, long lawyerId) {
        for (JsonObject favorite : storage.findAll("favorites", "uId", uid)) {
            if (favorite.get("lawyerId").getAsLong() == lawyerId) return favorite;
        }
        return null;
    }

    /** A favourite as the app lists it: both sides and how often the user called the lawyer. */
    private static JsonObject favoriteView(Storage storage, JsonObject favorite) throws Router.ApiException {
        long uid = favorite.get("uId").getAsLong();
        long lawyerId = favorite.get("lawyerId").getAsLong();
        int calls = 0, connected = 0;
        for (JsonObject bill : storage.findAll("bills", "payerId", uid)) {
            if (bill.get("lawyerId").getAsLong() != lawyerId) continue;
            calls++;
            int status = bill.get("status").getAsInt();
            if (status == CallArea.CONNECTED || status == CallArea.FINISHED) connected++;
        }
        JsonObject view = new JsonObject();
        view.add("user", AccountArea.view(UserArea.find(storage, uid)));
        view.add("lawyer", AccountArea.view(UserArea.find(storage, lawyerId)));
        view.addProperty("directConnectedNum", calls);
        view.addProperty("connectSuccessNum", connected);
        return view;
    }

    private static JsonObject favorites(Call call, Storage storage, String field, long uid, String listName) throws Router.ApiException {
        long pageTime = TagArea.pageTime(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject favorite : Storage.newest(storage.findAll("favorites", field, uid))) {
            if (favorite.get("created").getAsLong() <= pageTime) rows.add(favorite);
        }
        JsonArray list = new JsonArray();
        for (JsonObject favorite : call.page(rows)) {
            list.add(favoriteView(storage, favorite));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageTime", pageTime);
        data.addProperty("totalCount", rows.size());
        data.add(listName, list);
        return data;
    }

    private static long self(Call call) throws Router.ApiException {
        return AccountArea.self(call).get("uId").getAsLong();
    }

    @Override
    public void register(Router router, final Storage storage) {
        router.on("POST", "/follow/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.user().get("uId").getAsLong();
                long followedId = UserArea.find(storage, call.longParam("followedId", 0)).get("uId").getAsLong();
                if (followedId == uid) throw new Router.ApiException("1016", "不能关注自己");
                if (follow(storage, uid, followedId) == null) {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("uId", uid);
                    follow.addProperty("followedId", followedId);
                    follow.addProperty("created", System.currentTimeMillis());
                    storage.insert("follows", "followId", follow);
                }
                return null;
            }
        });

        router.on("DELETE", "/follow/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject follow = follow(storage, call.user().get("uId").getAsLong(), call.longParam("followedId", 0));
                if (follow != null) storage.remove("follows", follow);
                return null;
            }
        });

        router.on("/follow/isfollowed", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longParam("userId", call.user().get("uId").getAsLong());
                JsonObject data = new JsonObject();
                data.addProperty("isFollowed", follow(storage, uid, call.longParam("followedId", 0)) != null ? 1 : 0);
                return data;
            }
        });

        // followFalg 1: the user's fans, 0: those the user follows
        router.on("/user/{uid}/followinges-4", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longVar("uid");
                boolean fans = "1".equals(call.param("followFalg"));
                long pageTime = TagArea.pageTime(call);
                List<JsonObject> follows = new ArrayList<>();
                for (JsonObject follow : Storage.newest(storage.findAll("follows", fans ? "followedId" : "uId", uid))) {
                    if (follow.get("created").getAsLong() <= pageTime) follows.add(follow);
                }
                JsonArray users = new JsonArray();
                for (JsonObject follow : call.page(follows)) {
                    users.add(AccountArea.view(UserArea.find(storage, follow.get(fans ? "uId" : "followedId").getAsLong())));
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageTime", pageTime);
                data.add("userList", users);
                return data;
            }
        });

        // the lawyer's page POSTs here, the message list's swipe menu sends a DELETE
        router.on("/favorite/{uid}/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = self(call);
                JsonObject lawyer = UserArea.find(storage, call.longParam("lawyerId", 0));
                if (!lawyer.has("verifiedStatus") || lawyer.get("verifiedStatus").getAsInt() != 2) {
                    throw new Router.ApiException("1017", "只能指定认证律师");
                }
                long lawyerId = lawyer.get("uId").getAsLong();
                if (favorite(storage, uid, lawyerId) == null) {
                    JsonObject favorite = new JsonObject();
                    favorite.addProperty("uId", uid);
                    favorite.addProperty("lawyerId", lawyerId);
                    favorite.addProperty("created", System.currentTimeMillis());
                    storage.insert("favorites", "favoriteId", favorite);
                }
                return null;
            }
        });

        router.on("POST", "/favorite/{uid}/{lawyerId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject favorite = favorite(storage, self(call), call.longVar("lawyerId"));
                if (favorite != null) storage.remove("favorites", favorite);
                return "";
            }
        });

        router.on("/favorite/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return favorites(call, storage, "uId", self(call), "favoriteList");
            }
        });

        router.on("/lawyer-users/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return favorites(call, storage, "lawyerId", self(call), "lawyerUsersList");
            }
        });

        router.on("/audiovisual/audio-content", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longParam("uId", 0);
                // pageTime in seconds (the app keeps it as an int)
                long pageTime = call.longParam("pageTime", 0) > 0 ? call.longParam("pageTime", 0) : System.currentTimeMillis() / 1000;
                List<JsonObject> media = new ArrayList<>();
                for (JsonObject item : Storage.newest(storage.findAll("audiovisuals", "publisherId", uid))) {
                    if (item.get("deleted").getAsInt() == 0 && item.get("created").getAsLong() / 1000 <= pageTime) media.add(item);
                }
                JsonArray list = new JsonArray();
                for (JsonObject item : call.page(media)) {
                    list.add(MediaArea.view(storage, item));
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageTime", pageTime);
                data.addProperty("totalCount", media.size());
                data.add("liveReplList", list);
                return data;
            }
        });

        router.on("/prevue/{uid}/lawyer-prevue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject viewer = call.userOrNull();
                long viewerUid = viewer == null ? 0 : viewer.get("uId").getAsLong();
                List<JsonObject> prevues = new ArrayList<>();
                for (JsonObject prevue : storage.findAll("prevues", "senderUid", call.longVar("uid"))) {
                    if (prevue.get("liveTime").getAsLong() * 1000 >= System.currentTimeMillis()) prevues.add(prevue);
                }
                JsonArray list = new JsonArray();
                for (JsonObject prevue : call.page(prevues)) {
                    list.add(PrevueArea.view(storage, prevue, viewerUid));
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageTime", TagArea.pageTime(call));
                data.addProperty("totalCount", prevues.size());
                data.add("prevueList", list);
                return data;
            }
        });

        // the tags users gave the lawyer's calls (with how often) and their comments
        router.on("/lawyer-comment-tag/{lawyerId}/lawyer-comment-tag-list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                Map<String, Integer> counts = new LinkedHashMap<>();
                JsonArray comments = new JsonArray();
                for (JsonObject bill : Storage.newest(storage.findAll("bills", "lawyerId", call.longVar("lawyerId")))) {
                    String tagIds = AccountArea.text(bill, "tagIds");
                    if (tagIds != null) {
                        for (String id : tagIds.split(",")) {
                            JsonObject tag = id.trim().isEmpty() ? null : storage.find("commentTags", "tagId", Long.parseLong(id.trim()));
                            if (tag == null) continue;
                            String name = tag.get("tagName").getAsString();
                            counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
                        }
                    }
                    String content = AccountArea.text(bill, "comment");
                    if (content != null && !content.isEmpty()) {
                        JsonObject payer = storage.find("users", "uId", bill.get("payerId").getAsLong());
                        JsonObject comment = new JsonObject();
                        comment.addProperty("commentId", bill.get("billId").getAsLong());
                        comment.addProperty("content", content);
                        comment.addProperty("created", bill.get("created").getAsLong());
                        comment.addProperty("lawyerId", bill.get("lawyerId").getAsLong());
                        comment.addProperty("uId", bill.get("payerId").getAsLong());
                        comment.addProperty("userNickName", payer == null ? null : AccountArea.text(payer, "nickName"));
                        comments.add(comment);
                    }
                }
                JsonArray tags = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tagName", e.getKey());
                    tag.addProperty("tagCount", e.getValue());
                    tags.add(tag);
                }
                JsonObject data = new JsonObject();
                data.add("lawTagList", tags);
                data.add("lawyerCommentList", comments);
                return data;
            }
        });

        router.on("/real-name-auth/new", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                if (call.longParam("applicantId", 0) != user.get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                String realName = call.require("realName");
                String tagIds = call.require("tagIds");
                if (user.get("verifiedStatus").getAsInt() != 2) {
                    call.require("idCardUrl");
                    call.require("professionProofUrl");
                }
                JsonObject auth = new JsonObject();
                for (Map.Entry<String, String> e : call.params().entrySet()) {
                    auth.addProperty(e.getKey(), e.getValue());
                }
                auth.addProperty("status", 0);
                auth.addProperty("created", System.currentTimeMillis());
                storage.insert("realNameAuths", "authId", auth);
                if (user.get("verifiedStatus").getAsInt() != 2) user.addProperty("verifiedStatus", 1);
                user.addProperty("realName", realName);
                user.addProperty("lawyerTagIds", tagIds);
                user.addProperty("lawyerTags", call.param("tagNames"));
                for (String field : new String[]{"company", "location", "locationCity", "locationProvince", "resume"}) {
                    if (call.param(field) != null) user.addProperty(field, call.param(field));
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", 0);
                data.addProperty("realName", realName);
                return data;
            }
        });
    }
}
