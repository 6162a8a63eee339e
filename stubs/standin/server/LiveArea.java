/*
 * Part of the server stand-in (see StandinServer): live streaming. A lawyer's room (one per user),
 * creating, closing and counting lives, the cover templates and share texts of the publish page,
 * the live list of the mini-program, gifts, and the room's messages: what a member sends
 * (sendBarrage) or gives (gift/send) reaches the live's host and present viewers over the
 * websocket as a LiveSocketMessage (SocketMessage type 3). Message types: -1 leave, 0 enter,
 * 1 text, 2 follow, 3 gift, 4 the live ended.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class LiveArea implements Area {

    static final int LIVING = 1;
    static final int ENDED = 2;

    /** A live as the app gets it: with its publisher. */
    static JsonObject view(Storage storage, JsonObject live) {
        JsonObject copy = live.deepCopy();
        JsonObject publisher = storage.find("users", "uId", live.get("publisherId").getAsLong());
        if (publisher != null) {
            copy.add("publisher", AccountArea.view(publisher));
            copy.addProperty("advisoringNick", AccountArea.text(publisher, "nickName"));
            copy.addProperty("advisoringAvatar", AccountArea.text(publisher, "avatar"));
        }
        return copy;
    }

    static JsonObject live(Storage storage, long liveId) throws Router.ApiException {
        JsonObject live = storage.find("lives", "liveId", liveId);
        if (live == null) {
            throw new Router.ApiException("1301", "直播不存在");
        }
        return live;
    }

    /** The user's room, made on first use. */
    static JsonObject room(Storage storage, long uid) {
        JsonObject room = storage.find("rooms", "uId", uid);
        if (room == null) {
            room = new JsonObject();
            room.addProperty("uId", uid);
            room.addProperty("status", 0);
            room.addProperty("livingId", 0);
            storage.insert("rooms", "roomId", room);
            long roomId = room.get("roomId").getAsLong();
            room.addProperty("chatRoomId", String.valueOf(roomId));
            room.addProperty("sourceAddress", "rtmp://localhost/live/" + roomId);
            room.addProperty("rtmpDownstreamAddress", "rtmp://localhost/live/" + roomId);
            room.addProperty("flvDownstreamAddress", "http://localhost/live/" + roomId + ".flv");
        }
        return room;
    }

    /** Everyone a room message goes to: the host and the viewers present. */
    static List<Long> members(Storage storage, JsonObject live) {
        List<Long> uids = new ArrayList<>();
        uids.add(live.get("publisherId").getAsLong());
        for (JsonObject viewer : storage.findAll("liveViewers", "liveId", live.get("liveId").getAsLong())) {
            long uid = viewer.get("uId").getAsLong();
            if (viewer.get("present").getAsBoolean() && !uids.contains(uid)) uids.add(uid);
        }
        return uids;
    }

    /** Sends a LiveSocketMessage from the sender to every member of the live (a gift message names the gift). */
    static void broadcast(Call call, JsonObject live, JsonObject sender, int type, int contentType, String content, JsonObject gift) {
        JsonObject from = new JsonObject();
        from.addProperty("uId", sender.get("uId").getAsLong());
        from.addProperty("nickName", AccountArea.text(sender, "nickName"));
        from.addProperty("avatar", AccountArea.text(sender, "avatar"));
        from.addProperty("verifiedStatus", sender.has("verifiedStatus") ? sender.get("verifiedStatus").getAsInt() : 0);
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("contentType", contentType);
        message.addProperty("content", content);
        message.addProperty("receiveUid", live.get("publisherId").getAsLong());
        message.addProperty("currentUser", from.toString());
        if (gift != null) {
            message.addProperty("giftName", AccountArea.text(gift, "giftName"));
            message.addProperty("picture", AccountArea.text(gift, "giftIcon"));
        }
        JsonObject record = message.deepCopy();
        record.addProperty("liveId", live.get("liveId").getAsLong());
        record.addProperty("created", System.currentTimeMillis());
        call.storage.table("liveMessages").add(record);
        for (long uid : members(call.storage, live)) {
            call.socket.push(uid, 3, message.toString());
        }
    }

    private static JsonObject viewer(Storage storage, long liveId, long uid) {
        for (JsonObject viewer : storage.findAll("liveViewers", "liveId", liveId)) {
            if (viewer.get("uId").getAsLong() == uid) return viewer;
        }
        return null;
    }

    private static JsonObject statistics(Storage storage, JsonObject live) {
        long liveId = live.get("liveId").getAsLong();
        long income = 0;
        for (JsonObject record : storage.findAll("giftRecords", "liveId", liveId)) {
            income += record.get("giftPrice").getAsLong();
        }
        int fans = 0;
        long since = live.has("created") ? live.get("created").getAsLong() : 0;
        for (JsonObject follow : storage.findAll("follows", "followedId", live.get("publisherId").getAsLong())) {
            if (follow.has("created") && follow.get("created").getAsLong() >= since) fans++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("watchTotal", storage.findAll("liveViewers", "liveId", liveId).size());
        data.addProperty("fansAddedNum", fans);
        data.addProperty("income", income);
        return data;
    }

    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    @Override
    public void register(Router router, final Storage storage) {
        // the room of a user (uid), asked for before publishing and by a lawyer's page
        router.on("/live/room", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longParam("uid", 0);
                if (uid == 0) uid = call.user().get("uId").getAsLong();
                return room(storage, uid);
            }
        });

        // a live opens in the publisher's room; only a certified lawyer may publish
        router.on("POST", "/live", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                long uid = user.get("uId").getAsLong();
                if (call.longParam("publisherId", uid) != uid) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                if (!user.has("verifiedStatus") || user.get("verifiedStatus").getAsInt() != 2) {
                    throw new Router.ApiException("2000", "认证律师才能直播");
                }
                JsonObject room = room(storage, uid);
                if (room.get("status").getAsInt() == LIVING) {
                    throw new Router.ApiException("2009", "当前直播间正在直播中");
                }
                JsonObject live = new JsonObject();
                live.addProperty("publisherId", uid);
                live.addProperty("roomId", room.get("roomId").getAsLong());
                live.addProperty("title", call.require("title"));
                for (String field : new String[]{"coverUrl", "location", "tagName", "parentTagName"}) {
                    live.addProperty(field, call.param(field));
                }
                for (String field : new String[]{"tagId", "parentTagId", "type", "screenState", "interactivePrice", "interactiveDuration"}) {
                    live.addProperty(field, call.longParam(field, 0));
                }
                live.addProperty("status", LIVING);
                live.addProperty("viewNum", 0);
                live.addProperty("created", System.currentTimeMillis());
                for (String field : new String[]{"chatRoomId", "sourceAddress", "rtmpDownstreamAddress", "flvDownstreamAddress"}) {
                    live.add(field, room.get(field));
                }
                storage.insert("lives", "liveId", live);
                room.addProperty("status", LIVING);
                room.addProperty("livingId", live.get("liveId").getAsLong());
                return view(storage, live);
            }
        });

        // the live (liveId) as a member opens it
        router.on("/live/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return view(storage, live(storage, call.longParam("liveId", 0)));
            }
        });

        // the id of the lawyer's live still open, 0 when none
        router.on("/live/wait-and-noti-consultants", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject room = room(storage, call.longParam("lawyerId", call.user().get("uId").getAsLong()));
                return room.get("status").getAsInt() == LIVING ? room.get("livingId").getAsLong() : 0;
            }
        });

        // the live a lawyer has open, for a consultant asking to watch (liveId 0: none yet)
        router.on("/live/noti-lawyer-open-live", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject room = room(storage, call.longParam("lawyerId", 0));
                JsonObject data = new JsonObject();
                data.addProperty("liveId", room.get("status").getAsInt() == LIVING ? room.get("livingId").getAsLong() : 0);
                return data;
            }
        });

        // the publisher's summary of an interactive live
        router.on("/live/summary", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject live = live(storage, call.longParam("liveId", 0));
                if (live.get("publisherId").getAsLong() != call.user().get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                live.addProperty("summary", call.require("summary"));
                return "";
            }
        });

        // the publisher closes the live: its members are told, the room is free again
        router.on("GET", "/live/{liveId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                JsonObject live = live(storage, call.longVar("liveId"));
                if (live.get("publisherId").getAsLong() != user.get("uId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                if (live.get("status").getAsInt() == LIVING) {
                    broadcast(call, live, user, 4, 4, "直播已结束", null);
                    live.addProperty("status", ENDED);
                    live.addProperty("closeTime", System.currentTimeMillis());
                    JsonObject room = room(storage, user.get("uId").getAsLong());
                    room.addProperty("status", 0);
                    room.addProperty("livingId", 0);
                }
                return statistics(storage, live);
            }
        });

        // what a live came to: viewers, new fans, gift income
        router.on("/live/{liveId}/statistics", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return statistics(storage, live(storage, call.longVar("liveId")));
            }
        });

        // the viewers present, newest first
        router.on("/live/{liveId}/viewers", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject live = live(storage, call.longVar("liveId"));
                List<JsonObject> users = new ArrayList<>();
                for (JsonObject viewer : storage.findAll("liveViewers", "liveId", live.get("liveId").getAsLong())) {
                    JsonObject user = storage.find("users", "uId", viewer.get("uId").getAsLong());
                    if (viewer.get("present").getAsBoolean() && user != null) users.add(AccountArea.view(user));
                }
                Collections.reverse(users);
                JsonObject data = new JsonObject();
                data.addProperty("totalCount", users.size());
                data.add("userList", Storage.array(users));
                return data;
            }
        });

        // how many people watched the live
        router.on("/live/watch-people-num", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject live = live(storage, call.longParam("liveId", 0));
                JsonObject data = new JsonObject();
                data.addProperty("watchPeopleNum", storage.findAll("liveViewers", "liveId", live.get("liveId").getAsLong()).size());
                return data;
            }
        });

        // a member's message to the room; entering and leaving also keep the viewer list
        router.on("/live/sendBarrage", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                JsonObject live = live(storage, call.longParam("liveId", 0));
                if (live.get("status").getAsInt() != LIVING) {
                    throw new Router.ApiException("1302", "直播已结束");
                }
                int type = call.intParam("type", 1);
                long uid = user.get("uId").getAsLong();
                if (uid != live.get("publisherId").getAsLong() && (type == 0 || type == -1)) {
                    JsonObject viewer = viewer(storage, live.get("liveId").getAsLong(), uid);
                    if (viewer == null) {
                        viewer = new JsonObject();
                        viewer.addProperty("liveId", live.get("liveId").getAsLong());
                        viewer.addProperty("uId", uid);
                        storage.table("liveViewers").add(viewer);
                    }
                    viewer.addProperty("present", type == 0);
                    live.addProperty("viewNum", members(storage, live).size() - 1);
                }
                broadcast(call, live, user, type, call.intParam("contentType", 1), call.require("content"), null);
                return "";
            }
        });

        // a gift to the host, paid from the sender's balance (in fen; the gift price is in yuan)
        router.on("/gift/send", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                JsonObject live = live(storage, call.longParam("liveId", 0));
                JsonObject gift = storage.find("gifts", "giftId", call.require("giftId"));
                if (gift == null) {
                    throw new Router.ApiException("1303", "礼物不存在");
                }
                long price = gift.get("giftPrice").getAsLong();
                long balance = user.has("balance") ? user.get("balance").getAsLong() : 0;
                if (balance < price * 100) {
                    throw new Router.ApiException("1005", "豆币不足");
                }
                JsonObject host = UserArea.find(storage, live.get("publisherId").getAsLong());
                user.addProperty("balance", balance - price * 100);
                host.addProperty("balance", (host.has("balance") ? host.get("balance").getAsLong() : 0) + price * 100);
                JsonObject record = new JsonObject();
                record.addProperty("liveId", live.get("liveId").getAsLong());
                record.addProperty("fromUid", user.get("uId").getAsLong());
                record.addProperty("toUid", host.get("uId").getAsLong());
                record.add("giftId", gift.get("giftId"));
                record.addProperty("giftPrice", price);
                record.addProperty("created", System.currentTimeMillis());
                storage.table("giftRecords").add(record);
                broadcast(call, live, user, 3, 2, "送出" + AccountArea.text(gift, "giftName"), gift);
                return "";
            }
        });

        // every gift, with how many of each the user got today and in all
        router.on("/gift/{uid}/today-gifts", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longVar("uid");
                long since = startOfToday();
                List<JsonObject> gifts = new ArrayList<>();
                for (JsonObject gift : storage.table("gifts")) {
                    int num = 0;
                    int totalNum = 0;
                    for (JsonObject record : storage.findAll("giftRecords", "toUid", uid)) {
                        if (!record.get("giftId").equals(gift.get("giftId"))) continue;
                        totalNum++;
                        if (record.get("created").getAsLong() >= since) num++;
                    }
                    JsonObject copy = gift.deepCopy();
                    copy.addProperty("num", num);
                    // what the user got of it in all (the income list)
                    copy.addProperty("totalNum", totalNum);
                    copy.addProperty("totalPrice", totalNum * gift.get("giftPrice").getAsLong());
                    gifts.add(copy);
                }
                JsonObject data = new JsonObject();
                data.add("giftList", Storage.array(gifts));
                return data;
            }
        });

        // cover templates of a tag (or every template when the tag has none)
        router.on("/law-tag/getCoverTemplateList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> templates = storage.findAll("coverTemplates", "tagId", call.longParam("tagId", 0));
                if (templates.isEmpty()) templates = storage.table("coverTemplates");
                JsonObject data = new JsonObject();
                data.addProperty("pageNum", call.intParam("pageNum", 1));
                data.addProperty("totalCount", templates.size());
                data.add("coverTemplateList", Storage.array(call.page(templates)));
                return data;
            }
        });

        // the share text of a live (type 1, params the liveId)
        router.on("/sharing-slogans/content-with-type", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject slogan = storage.find("shareSlogans", "type", call.require("type"));
                JsonObject data = new JsonObject();
                if (slogan != null && !AccountArea.text(slogan, "content").contains("%s")) {
                    // a slogan that names no live (the app, a video) goes as it is
                    data.addProperty("content", AccountArea.text(slogan, "content"));
                    return data;
                }
                JsonObject live = view(storage, live(storage, call.longParam("params", 0)));
                data.addProperty("content", slogan == null ? null : String.format(AccountArea.text(slogan, "content"),
                        AccountArea.text(live, "advisoringNick"), AccountArea.text(live, "title")));
                return data;
            }
        });

        // the lives of the mini-program: status "0,1" (coming and on air) or "2" (past)
        router.on("/live/getLiveList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<String> statuses = java.util.Arrays.asList(call.require("status").split(","));
                List<JsonObject> lives = new ArrayList<>();
                for (JsonObject live : storage.table("xcxLives")) {
                    if (statuses.contains(live.get("status").getAsString())) lives.add(live);
                }
                return StartArea.timePage(call, "liveList", lives);
            }
        });
    }
}
