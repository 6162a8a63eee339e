/*
 * Part of the server stand-in (see StandinServer): live notices (prevues). A lawyer publishes a
 * notice (title, live time in seconds, cover, tag, intro), edits or deletes his own; anyone logged
 * in books one or takes the booking back. A notice is over time once its live time has passed.
 * The list of a user's notices is asked with setFlag 0 (those to come) or 1 (those over time);
 * without setFlag every notice to come is listed. Also: whether a user may publish (a certified
 * lawyer) and the tags a notice can carry.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrevueArea implements Area {

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/prevue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject sender = call.user();
                JsonObject prevue = new JsonObject();
                prevue.addProperty("senderUid", sender.get("uId").getAsLong());
                fill(call, prevue);
                prevue.addProperty("created", System.currentTimeMillis());
                prevue.add("orderUids", new JsonArray());
                storage.insert("prevues", "prevueId", prevue);
                return view(storage, prevue, sender.get("uId").getAsLong());
            }
        });

        router.on("/prevue/{uid}/prevue-list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = call.longVar("uid");
                String flag = call.param("setFlag");
                long pageTime = TagArea.pageTime(call);
                List<JsonObject> prevues = new ArrayList<>();
                for (JsonObject prevue : storage.table("prevues")) {
                    if (flag != null && prevue.get("senderUid").getAsLong() != uid) continue;
                    if (overTime(prevue) != "1".equals(flag)) continue;
                    if (prevue.get("created").getAsLong() <= pageTime) prevues.add(prevue);
                }
                final int order = "1".equals(flag) ? -1 : 1;
                Collections.sort(prevues, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return order * Long.compare(a.get("liveTime").getAsLong(), b.get("liveTime").getAsLong());
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject prevue : call.page(prevues)) {
                    list.add(view(storage, prevue, uid));
                }
                JsonObject data = new JsonObject();
                data.add("prevueList", list);
                data.addProperty("totalCount", prevues.size());
                data.addProperty("pageNum", call.intParam("pageNum", 1));
                data.addProperty("pageTime", pageTime);
                return data;
            }
        });

        router.on("GET", "/prevue/{uid}/prevue-list/{prevueId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return view(storage, find(storage, call.longVar("prevueId")), call.longVar("uid"));
            }
        });

        router.on("POST", "/prevue/{uid}/prevue-list/{prevueId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                storage.remove("prevues", own(storage, call));
                return "";
            }
        });

        router.on("/prevue/{uid}/prevue-list/{prevueId}/update", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject prevue = own(storage, call);
                fill(call, prevue);
                return view(storage, prevue, prevue.get("senderUid").getAsLong());
            }
        });

        router.on("/prevue/{uid}/order-prevue/{prevueId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonPrimitive uid = new JsonPrimitive(call.user().get("uId").getAsLong());
                JsonObject prevue = find(storage, call.longVar("prevueId"));
                if (prevue.get("senderUid").equals(uid)) {
                    throw new Router.ApiException("1036", "不能预约自己的直播");
                }
                if (!prevue.getAsJsonArray("orderUids").contains(uid)) prevue.getAsJsonArray("orderUids").add(uid);
                return "";
            }
        });

        router.on("/prevue/{uid}/cancel-prevue/{prevueId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonPrimitive uid = new JsonPrimitive(call.user().get("uId").getAsLong());
                find(storage, call.longVar("prevueId")).getAsJsonArray("orderUids").remove(uid);
                return "";
            }
        });

        router.on("/user/{uid}/permission", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return UserArea.find(storage, call.longVar("uid")).get("verifiedStatus").getAsInt() == 2;
            }
        });

        router.on("/law-tag/profession/showList", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                JsonObject data = new JsonObject();
                data.add("lawTagList", Storage.array(TagArea.children(storage, TagArea.root(storage, "zhanglvTagId"), false)));
                // the professions: the one the system config names (zhanglvProfessionId) and those beside it
                JsonObject profession = storage.find("tags", "tagId", TagArea.root(storage, "zhanglvProfessionId"));
                data.add("lawyerTagList", Storage.array(TagArea.children(storage, profession.get("parentId").getAsLong(), false)));
                return data;
            }
        });
    }

    private static JsonObject find(Storage storage, long prevueId) throws Router.ApiException {
        JsonObject prevue = storage.find("prevues", "prevueId", prevueId);
        if (prevue == null) {
            throw new Router.ApiException("1037", "直播预告不存在");
        }
        return prevue;
    }

    /** The notice of the path, which must be the logged-in user's own. */
    private static JsonObject own(Storage storage, Call call) throws Router.ApiException {
        JsonObject prevue = find(storage, call.longVar("prevueId"));
        if (prevue.get("senderUid").getAsLong() != call.user().get("uId").getAsLong()) {
            throw new Router.ApiException("1015", "无权操作");
        }
        return prevue;
    }

    private static void fill(Call call, JsonObject prevue) throws Router.ApiException {
        String title = call.require("title");
        long liveTime = call.longParam("liveTime", 0);
        if (liveTime * 1000 < System.currentTimeMillis()) {
            throw new Router.ApiException("1038", "直播时间已过");
        }
        prevue.addProperty("title", title);
        prevue.addProperty("liveTime", liveTime);
        prevue.addProperty("content", call.param("content"));
        prevue.addProperty("cover", call.param("cover") == null ? "" : call.param("cover"));
        prevue.addProperty("tagName", call.param("tagName"));
    }

    private static boolean overTime(JsonObject prevue) {
        return prevue.get("liveTime").getAsLong() * 1000 < System.currentTimeMillis();
    }

    /** A notice as the viewer gets it: with its sender, bookings and whether it is over time. */
    static JsonObject view(Storage storage, JsonObject prevue, long viewerUid) {
        JsonObject view = Storage.without(prevue, "orderUids");
        JsonArray orders = prevue.getAsJsonArray("orderUids");
        JsonObject sender = storage.find("users", "uId", prevue.get("senderUid").getAsLong());
        view.add("sender", sender == null ? null : AccountArea.view(sender));
        view.addProperty("prevueNumber", orders.size());
        view.addProperty("isOrdered", orders.contains(new JsonPrimitive(viewerUid)) ? 1 : 0);
        view.addProperty("isOvertime", overTime(prevue) ? 1 : 0);
        return view;
    }
}
