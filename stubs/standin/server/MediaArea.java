/*
 * Part of the server stand-in (see StandinServer): audio-visual items (audiovisuals) and their
 * comments. A detail is read per user (isLiked), counts plays and likes, and is deleted by its
 * publisher only (deleted 1, the app then closes it). Comments are listed newest first at a
 * pageTime; the app sends a new comment without its item (the body's keys name none), so it goes
 * to the item its sender opened last, or to that of the comment it replies to. A comment is deleted
 * by its author (the app sends its id as the parameter commentId).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaArea implements Area {

    /** The item each user opened last, by user id. */
    private final Map<Long, Long> opened = new HashMap<>();

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/audiovisual/{avId}/detail", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject media = find(storage, call.longVar("avId"));
                JsonObject user = call.userOrNull();
                long uid = user == null ? 0 : user.get("uId").getAsLong();
                if (user != null) opened.put(uid, media.get("avId").getAsLong());
                JsonObject publisher = UserArea.find(storage, media.get("publisherId").getAsLong());
                JsonObject data = new JsonObject();
                data.add("audiovisual", view(storage, media));
                data.add("publisher", AccountArea.view(publisher));
                data.addProperty("isLiked", likes(media).contains(new JsonPrimitive(uid)) ? 1 : 0);
                data.addProperty("isFollowed", 0);
                data.addProperty("isCollected", 0);
                data.addProperty("tagName", AccountArea.text(media, "tagName"));
                data.addProperty("redPacket", -1);
                return data;
            }
        });

        router.on("/audiovisual/{avId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject media = find(storage, call.longVar("avId"));
                if (media.get("publisherId").getAsLong() != call.user().get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                media.addProperty("deleted", 1);
                return "";
            }
        });

        router.on("/audiovisual/play", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject media = find(storage, call.longParam("avId", 0));
                media.addProperty("playTotal", media.get("playTotal").getAsInt() + 1);
                return "";
            }
        });

        // a like (POST) or its taking back (DELETE) of the item targetId
        router.on("/like/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonPrimitive uid = new JsonPrimitive(call.user().get("uId").getAsLong());
                JsonArray likes = likes(find(storage, call.longParam("targetId", 0)));
                if (call.method.equals("DELETE")) {
                    likes.remove(uid);
                } else if (!likes.contains(uid)) {
                    likes.add(uid);
                }
                return "";
            }
        });

        router.on("/comment/{avId}/all", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long avId = find(storage, call.longVar("avId")).get("avId").getAsLong();
                return commentPage(storage, call, storage.findAll("avComments", "avId", avId));
            }
        });

        router.on("/comment/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.user().get("uId").getAsLong();
                String content = call.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Router.ApiException("1032", "内容不能为空");
                }
                JsonObject replied = storage.find("avComments", "commentId", call.longParam("repliedId", 0));
                Long avId = replied != null ? Long.valueOf(replied.get("avId").getAsLong()) : opened.get(uid);
                JsonObject media = find(storage, avId == null ? 0 : avId);
                JsonObject comment = new JsonObject();
                comment.addProperty("avId", media.get("avId").getAsLong());
                comment.addProperty("publisherId", uid);
                comment.addProperty("content", content);
                comment.addProperty("repliedUid", call.longParam("repliedUid", 0));
                comment.addProperty("created", System.currentTimeMillis());
                storage.insert("avComments", "commentId", comment);
                return commentView(storage, comment);
            }
        });

        router.on("/comment/{path}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject comment = storage.find("avComments", "commentId", call.longParam("commentId", 0));
                if (comment == null) {
                    throw new Router.ApiException("1034", "评论不存在");
                }
                if (comment.get("publisherId").getAsLong() != call.user().get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                storage.remove("avComments", comment);
                return "";
            }
        });
    }

    private static JsonObject find(Storage storage, long avId) throws Router.ApiException {
        JsonObject media = storage.find("audiovisuals", "avId", avId);
        if (media == null) {
            throw new Router.ApiException("1035", "视频不存在");
        }
        return media;
    }

    /** An item as the app gets it: with its publisher and numbers of likes and comments. */
    static JsonObject view(Storage storage, JsonObject media) {
        JsonObject view = Storage.without(media, "likeUids");
        JsonObject publisher = storage.find("users", "uId", media.get("publisherId").getAsLong());
        view.add("publisher", publisher == null ? null : AccountArea.view(publisher));
        view.addProperty("likeTotal", likes(media).size());
        view.addProperty("commentTotal", storage.findAll("avComments", "avId", media.get("avId").getAsLong()).size());
        return view;
    }

    private static JsonArray likes(JsonObject media) {
        if (!media.has("likeUids")) media.add("likeUids", new JsonArray());
        return media.getAsJsonArray("likeUids");
    }

    /** A page of comments (TextCommentInfo) taken at the pageTime, the newest first. */
    static JsonObject commentPage(Storage storage, Call call, List<JsonObject> all) throws Router.ApiException {
        long pageTime = TagArea.pageTime(call);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : all) {
            if (comment.get("created").getAsLong() <= pageTime) comments.add(comment);
        }
        Collections.reverse(comments);
        JsonArray list = new JsonArray();
        for (JsonObject comment : call.page(comments)) {
            list.add(commentView(storage, comment));
        }
        JsonObject data = new JsonObject();
        data.add("commentList", list);
        data.addProperty("totalCount", comments.size());
        data.addProperty("pageTime", pageTime);
        return data;
    }

    static JsonObject commentView(Storage storage, JsonObject comment) {
        JsonObject view = comment.deepCopy();
        JsonObject publisher = storage.find("users", "uId", comment.get("publisherId").getAsLong());
        view.add("publisher", publisher == null ? null : AccountArea.view(publisher));
        JsonElement repliedUid = comment.get("repliedUid");
        JsonObject replied = storage.find("users", "uId", repliedUid.getAsLong());
        view.add("repliedUser", replied == null ? null : AccountArea.view(replied));
        return view;
    }
}
