/*
 * Part of the server stand-in (see StandinServer): a user's profile, read by anyone (POST or GET,
 * as the app sends it) and changed by its owner (PUT), with its follow counts.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class UserArea implements Area {

    /** Fields a profile update never touches. */
    private static final List<String> FIXED = Arrays.asList("uId", "password", "phoneNumber",
            "thirdAuthType", "thirdAuthId", "unionid", "thirdAuthToken", "verifiedStatus", "sigName", "tencentYunSig");

    public static JsonObject find(Storage storage, long uid) throws Router.ApiException {
        JsonObject user = storage.find("users", "uId", uid);
        if (user == null) {
            throw new Router.ApiException("1013", "用户不存在");
        }
        return user;
    }

    @Override
    public void register(Router router, final Storage storage) {
        Router.Handler info = new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = find(storage, call.longVar("uid"));
                return LawyerArea.withFollowCounts(storage, user == call.userOrNull() ? AccountArea.own(user) : AccountArea.view(user));
            }
        };
        router.on("/user/{uid}", info);
        router.on("/user/{uid}/detail", info);

        router.on("PUT", "/user/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = AccountArea.self(call);
                for (String field : call.params().keySet()) {
                    String value = call.param(field);
                    if (FIXED.contains(field) || value == null) continue;
                    // the lawyer's tags are sent as tagIds and tags
                    String name = field.equals("tagIds") ? "lawyerTagIds" : field.equals("tags") ? "lawyerTags" : field;
                    boolean number = user.has(name) && user.get(name).isJsonPrimitive()
                            && user.get(name).getAsJsonPrimitive().isNumber();
                    if (number && value.matches("-?\\d+")) {
                        user.addProperty(name, Long.parseLong(value));
                    } else if (number && value.matches("-?\\d*\\.\\d+")) {
                        user.addProperty(name, Double.parseDouble(value));
                    } else {
                        user.addProperty(name, value);
                    }
                }
                return LawyerArea.withFollowCounts(storage, AccountArea.own(user));
            }
        });
    }
}
