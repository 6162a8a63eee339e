/*
 * Part of the server stand-in (see StandinServer): the law tags (a tree: the root named by the
 * system config zhanglvTagId, its tags and their child tags), a tag's children, all of them or
 * one; and the lawyers of an elite column or of a tag (lawyers list their tags in lawyerTagIds,
 * e.g. "11,12"), a page at a time.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagArea implements Area {

    @Override
    public void register(Router router, final Storage storage) {
        // children of parentId, or of the law-tag root
        router.on("/law-tag/tag/showlist", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long parentId = call.longParam("parentId", root(storage, "zhanglvTagId"));
                return tagList(children(storage, parentId, false));
            }
        });

        // the tags under the law-tag root, each with its child tags
        router.on("/law-tag/tag/showAllList", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                return tagList(children(storage, root(storage, "zhanglvTagId"), true));
            }
        });

        router.on("/law-tag/{tagId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject tag = storage.find("tags", "tagId", call.longVar("tagId"));
                if (tag == null) {
                    throw new Router.ApiException("1020", "标签不存在");
                }
                return tag;
            }
        });

        // lawyers of the elite column whose programValue is rId, else of the tag rId (or of any
        // tag under parentTagId); without either, every lawyer
        router.on("/lawyer-users/getLawyeListByCloumnValue", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long tagId = call.longParam("rId", 0);
                JsonObject column = storage.find("eliteColumns", "programValue", call.param("rId"));
                if (column != null || storage.find("tags", "tagId", tagId) == null) tagId = 0;
                long parentTagId = call.longParam("parentTagId", 0);
                List<JsonObject> lawyers = new ArrayList<>();
                for (JsonObject user : storage.findAll("users", "verifiedStatus", 2)) {
                    if (column != null && !column.getAsJsonArray("lawyerIds").contains(user.get("uId"))) continue;
                    if (tagId != 0 && !hasTag(storage, user, tagId, false)) continue;
                    if (parentTagId != 0 && !hasTag(storage, user, parentTagId, true)) continue;
                    lawyers.add(user);
                }
                long pageTime = pageTime(call);
                JsonArray list = new JsonArray();
                for (JsonObject user : call.page(lawyers)) {
                    JsonObject detail = new JsonObject();
                    detail.add("lawyer", lawyerRow(user));
                    detail.add("audiovisualList", new JsonArray());
                    list.add(detail);
                }
                JsonObject data = new JsonObject();
                data.add("lawyerList", list);
                data.addProperty("totalCount", lawyers.size());
                data.addProperty("pageNum", call.intParam("pageNum", 1));
                data.addProperty("pageTime", pageTime);
                return data;
            }
        });
    }

    /** A lawyer as the lawyer lists show one: the rows read its tag names from "tags". */
    static JsonObject lawyerRow(JsonObject user) {
        JsonObject lawyer = AccountArea.view(user);
        lawyer.add("tags", lawyer.get("lawyerTags"));
        return lawyer;
    }

    /** The tag id a system config program names (0 when it is not set). */
    static long root(Storage storage, String program) {
        JsonObject config = storage.find("systemConfig", "program", program);
        return config == null ? 0 : Long.parseLong(AccountArea.text(config, "programValue"));
    }

    static List<JsonObject> children(Storage storage, long parentId, boolean withChildren) {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject tag : storage.findAll("tags", "parentId", parentId)) {
            JsonObject copy = tag.deepCopy();
            if (withChildren) {
                copy.add("childLawTag", Storage.array(children(storage, tag.get("tagId").getAsLong(), false)));
            }
            tags.add(copy);
        }
        return tags;
    }

    /** Whether a lawyer has the tag (or, withChildren, one of its child tags). */
    static boolean hasTag(Storage storage, JsonObject user, long tagId, boolean withChildren) {
        String ids = AccountArea.text(user, "lawyerTagIds");
        if (ids == null) return false;
        for (String id : Arrays.asList(ids.split(","))) {
            if (id.trim().equals(String.valueOf(tagId))) return true;
            JsonObject tag = withChildren && !id.trim().isEmpty() ? storage.find("tags", "tagId", Long.parseLong(id.trim())) : null;
            if (tag != null && tag.get("parentId").getAsLong() == tagId) return true;
        }
        return false;
    }

    /** The time a paged list is taken at: the one the app sends back, or now for a first page. */
    static long pageTime(Call call) throws Router.ApiException {
        long pageTime = call.longParam("pageTime", 0);
        return pageTime > 0 ? pageTime : System.currentTimeMillis();
    }

    private static JsonObject tagList(List<JsonObject> tags) {
        JsonObject data = new JsonObject();
        data.add("lawTagList", Storage.array(tags));
        return data;
    }
}
