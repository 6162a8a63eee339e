/*
 * Part of the server stand-in (see StandinServer): search by a word (condition). Users match on
 * their nickname, real name, tags or company; questions (queryType 0) on their content and
 * audio-visual items (queryType 1) on their title. The first search answers at most limitNum of
 * each with the totals; the paged ones answer a page of questions and items, or of users.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SearchArea implements Area {

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/search/getNewQuery", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                String word = call.param("condition");
                int limit = call.intParam("limitNum", 10);
                List<JsonObject> users = users(storage, word);
                List<JsonObject> issues = issues(storage, word);
                JsonObject data = new JsonObject();
                data.addProperty("userTotal", users.size());
                data.addProperty("issueTotal", issues.size());
                data.add("userList", Storage.array(users.subList(0, Math.min(limit, users.size()))));
                data.add("issueList", Storage.array(issues.subList(0, Math.min(limit, issues.size()))));
                data.addProperty("pageTime", System.currentTimeMillis());
                return data;
            }
        });

        router.on("/search/getNewQueryByPaging", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> issues = issues(storage, call.param("condition"));
                JsonObject data = new JsonObject();
                data.addProperty("issueTotal", issues.size());
                data.add("issueList", Storage.array(call.page(issues)));
                data.addProperty("pageTime", TagArea.pageTime(call));
                return data;
            }
        });

        router.on("/search/users", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                List<JsonObject> users = users(storage, call.param("condition"));
                JsonObject data = new JsonObject();
                data.addProperty("userTotal", users.size());
                data.add("userList", Storage.array(call.page(users)));
                data.addProperty("pageTime", TagArea.pageTime(call));
                return data;
            }
        });
    }

    private static List<JsonObject> users(Storage storage, String word) {
        List<JsonObject> found = new ArrayList<>();
        if (word == null) return found;
        for (JsonObject user : storage.table("users")) {
            if (contains(user, "nickName", word) || contains(user, "realName", word)
                    || contains(user, "lawyerTags", word) || contains(user, "company", word)) {
                found.add(AccountArea.view(user));
            }
        }
        return found;
    }

    private static List<JsonObject> issues(Storage storage, String word) {
        List<JsonObject> found = new ArrayList<>();
        if (word == null) return found;
        for (JsonObject issue : storage.table("issues")) {
            if (issue.get("isShow").getAsInt() == QuestionArea.DELETED || !contains(issue, "content", word)) continue;
            JsonObject view = issue.deepCopy();
            view.addProperty("queryType", 0);
            JsonObject sender = storage.find("users", "uId", issue.get("senderId").getAsLong());
            view.add("sender", sender == null ? null : AccountArea.view(sender));
            view.addProperty("liveNum", storage.findAll("issueComments", "issueId", issue.get("issueId").getAsLong()).size());
            found.add(view);
        }
        for (JsonObject media : storage.table("audiovisuals")) {
            if (media.get("deleted").getAsInt() == 1 || !contains(media, "avTitle", word)) continue;
            JsonObject view = new JsonObject();
            view.addProperty("queryType", 1);
            view.addProperty("avId", media.get("avId").getAsLong());
            view.addProperty("avTitle", AccountArea.text(media, "avTitle"));
            view.addProperty("avCreate", media.get("created").getAsLong() / 1000);
            view.addProperty("lawTag", AccountArea.text(media, "tagName"));
            found.add(view);
        }
        return found;
    }

    private static boolean contains(JsonObject row, String field, String word) {
        String value = AccountArea.text(row, field);
        return value != null && value.contains(word);
    }
}
