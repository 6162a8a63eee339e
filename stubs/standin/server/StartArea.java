/*
 * Part of the server stand-in (see StandinServer): what the main screen's first pages show. The
 * home tab: banners, the elite columns with their lawyers, the live list, the user's location and
 * the live freeze report (its tags and lawyer list are TagArea's). The questions tab: the news
 * above the list and a lawyer's question switches (the lists are QuestionArea's).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class StartArea implements Area {

    /**
     * A lawyer as the elite columns show one: the user without the password, its tags under
     * "tags", its times in seconds (the column's lawyer keeps them in an int) and banner fields.
     */
    static JsonObject lawyer(JsonObject user) {
        JsonObject lawyer = AccountArea.view(user);
        if (!lawyer.has("tags") && lawyer.has("lawyerTags")) {
            lawyer.add("tags", lawyer.get("lawyerTags"));
        }
        for (String time : new String[]{"created", "updated"}) {
            if (lawyer.has(time)) lawyer.addProperty(time, lawyer.get(time).getAsLong() / 1000);
        }
        // a lawyer shown with a banner has these set; the rows read them either way
        for (String banner : new String[]{"bannerUrl", "bannerSkipUrl"}) {
            if (!lawyer.has(banner)) lawyer.addProperty(banner, "");
        }
        return lawyer;
    }

    /** A page of a list that the app pages by time: the first page sets the time, later pages send it back. */
    static JsonObject timePage(Call call, String listName, List<JsonObject> all) throws Router.ApiException {
        long pageTime = call.longParam("pageTime", 0);
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", Math.max(1, call.intParam("pageNum", 1)));
        data.addProperty("pageTime", pageTime > 0 ? pageTime : System.currentTimeMillis());
        data.addProperty("totalCount", all.size());
        data.add(listName, Storage.array(call.page(all)));
        return data;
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
