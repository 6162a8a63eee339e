/*
 * Part of the server stand-in (see StandinServer): sign-up and log-in. Verification codes are
 * "sent" by keeping them (and printing them); phone log-in checks the password, third-party log-in
 * finds or creates the account; devices (push tokens) are recorded per user.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

public class AccountArea implements Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The user an Authorization header names: phone:password, "1":unionid (WeChat) or
     * "type":thirdAuthId (other third-party logins), as ApiRequests.buildHeaders builds it.
     */
    public static JsonObject authenticate(Storage storage, String name, String password) {
        JsonObject user = storage.find("users", "phoneNumber", name);
        if (user != null && password.equals(text(user, "password"))) return user;
        if (!name.matches("\\d{1,2}")) return null;
        for (JsonObject u : storage.findAll("users", "thirdAuthType", Integer.parseInt(name))) {
            String id = name.equals("1") ? text(u, "unionid") : text(u, "thirdAuthId");
            if (password.equals(id)) return u;
        }
        return null;
    }

    /** A user as others see it: without the password and the IM signature. */
    public static JsonObject view(JsonObject user) {
        return withTags(Storage.without(user, "password", "tencentYunSig"));
    }

    /** A user who has chosen no lawyer tags has them empty. */
    private static JsonObject withTags(JsonObject user) {
        for (String field : new String[]{"lawyerTagIds", "lawyerTags"}) {
            if (!user.has(field) || user.get(field).isJsonNull()) user.addProperty(field, "");
        }
        return user;
    }

    /**
     * A user as the user sees it: with the IM signature (sigName is the IM id), and whether it has
     * a password and a phone.
     */
    public static JsonObject own(JsonObject user) {
        JsonObject own = withTags(Storage.without(user, "password"));
        own.addProperty("isHasPassWord", text(user, "password") != null ? 1 : 0);
        own.addProperty("isBindedRegistedPhone", text(user, "phoneNumber") != null ? 1 : 0);
        return own;
    }

    /** Logged in on a device: a new IM signature; the answer carries the user's follow counts. */
    private static JsonObject signedIn(Storage storage, Call call, JsonObject user) {
        user.addProperty("sigName", "lvdou_" + user.get("uId").getAsLong());
        // The IM signature is two random longs in hex rather than one signed with the IM service's
        // secret key, so an IM service that checks signatures would not accept it.
        user.addProperty("tencentYunSig", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        saveDevice(storage, call, user);
        return LawyerArea.withFollowCounts(storage, own(user));
    }

    static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    @Override
    public void register(Router router, final Storage storage) {
        // condition 2: a phone not yet registered (sign-up, new phone); 3: any (binding after a
        // third-party log-in); none: a registered phone (password reset or change)
        router.on("/public/vericode", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                String phone = call.require("phoneNum");
                String condition = call.param("condition");
                boolean registered = storage.find("users", "phoneNumber", phone) != null;
                if ("2".equals(condition) && registered) {
                    throw new Router.ApiException("1010", "该手机号已注册");
                }
                if (condition == null && !registered) {
                    throw new Router.ApiException("1011", "该手机号未注册");
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                storage.putCode(phone, code);
                System.out.println("standin: verification code for " + phone + ": " + code);
                return null;
            }
        });

        router.on("/public/signup", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                String phone = call.require("phoneNum");
                String password = call.require("password");
                checkCode(storage, phone, call.require("veriCode"));
                if (storage.find("users", "phoneNumber", phone) != null) {
                    throw new Router.ApiException("1010", "该手机号已注册");
                }
                JsonObject user = new JsonObject();
                user.addProperty("phoneNumber", phone);
                user.addProperty("password", password);
                user.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                user.addProperty("avatar", "");
                user.addProperty("gender", 0);
                user.addProperty("thirdAuthType", 0);
                user.addProperty("verifiedStatus", 0);
                user.addProperty("isFirstSignin", 1);
                user.addProperty("signUpSysterm", call.intParam("systerm", 1));
                user.addProperty("location", call.param("location"));
                user.addProperty("locationCity", call.param("locationCity"));
                user.addProperty("locationProvince", call.param("locationProvince"));
                user.addProperty("created", System.currentTimeMillis());
                storage.insert("users", "uId", user);
                return signedIn(storage, call, user);
            }
        });

        router.on("/public/signin", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = storage.find("users", "phoneNumber", call.require("phoneNum"));
                if (user == null) {
                    throw new Router.ApiException("1011", "该手机号未注册");
                }
                if (!call.require("password").equals(text(user, "password"))) {
                    throw new Router.ApiException("1012", "密码错误");
                }
                JsonObject answer = signedIn(storage, call, user);
                user.addProperty("isFirstSignin", 0);
                return answer;
            }
        });

        router.on("/public/third-part-signin", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                int type = call.intParam("thirdAuthType", 0);
                String authId = call.param("thirdAuthId");
                String unionid = call.param("wechatUnionId");
                if (type == 0 || (type == 1 ? unionid == null : authId == null)) {
                    throw new Router.ApiException("1001", "第三方登录信息不完整");
                }
                JsonObject user = null;
                for (JsonObject u : storage.findAll("users", "thirdAuthType", type)) {
                    if (type == 1 ? unionid.equals(text(u, "unionid")) : authId.equals(text(u, "thirdAuthId"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("thirdAuthType", type);
                    user.addProperty("thirdAuthId", authId);
                    user.addProperty("unionid", unionid);
                    user.addProperty("nickName", call.param("nickName"));
                    user.addProperty("avatar", call.param("avatar"));
                    user.addProperty("gender", call.intParam("gender", 0));
                    user.addProperty("verifiedStatus", 0);
                    user.addProperty("isFirstSignin", 1);
                    user.addProperty("signUpSysterm", call.intParam("signUpSysterm", 1));
                    user.addProperty("created", System.currentTimeMillis());
                    storage.insert("users", "uId", user);
                } else {
                    user.addProperty("isFirstSignin", 0);
                }
                user.addProperty("thirdAuthToken", call.param("thirdAuthToken"));
                return signedIn(storage, call, user);
            }
        });

        router.on("/public/phoneNumber", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = storage.find("users", "uId", call.require("uId"));
                if (user == null) {
                    throw new Router.ApiException("1013", "用户不存在");
                }
                String phone = call.require("phoneNumber");
                checkCode(storage, phone, call.require("veriCode"));
                JsonObject owner = storage.find("users", "phoneNumber", phone);
                if (owner != null && owner != user) {
                    throw new Router.ApiException("1014", "该手机号已绑定其他账号");
                }
                user.addProperty("phoneNumber", phone);
                return own(user);
            }
        });

        router.on("POST", "/public/resetpassword", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                String phone = call.require("phoneNum");
                JsonObject user = storage.find("users", "phoneNumber", phone);
                if (user == null) {
                    throw new Router.ApiException("1011", "该手机号未注册");
                }
                checkCode(storage, phone, call.require("veriCode"));
                user.addProperty("password", call.require("password"));
                return null;
            }
        });

        router.on("/user/{uid}/updatePassWord", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = self(call);
                String code = call.param("veriCode");
                if (code != null) {
                    checkCode(storage, text(user, "phoneNumber"), code);
                } else if (!call.require("oldPassword").equals(text(user, "password"))) {
                    throw new Router.ApiException("1012", "原密码错误");
                }
                user.addProperty("password", call.require("password"));
                return own(user);
            }
        });

        router.on("POST", "/user/{uid}/updatePhoneNumber", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = self(call);
                String phone = call.require("phoneNum");
                checkCode(storage, phone, call.require("veriCode"));
                JsonObject owner = storage.find("users", "phoneNumber", phone);
                if (owner != null && owner != user) {
                    throw new Router.ApiException("1014", "该手机号已绑定其他账号");
                }
                user.addProperty("phoneNumber", phone);
                if (call.param("password") != null) {
                    user.addProperty("password", call.param("password"));
                }
                return own(user);
            }
        });

        router.on("/user/signin-info", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                saveDevice(storage, call, call.user());
                return null;
            }
        });

        // log-out: the device no longer gets this user's pushes
        router.on("/user/{uid}/signin-info", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                for (JsonObject device : storage.findAll("devices", "uId", call.longVar("uid"))) {
                    String token = call.param("deviceToken");
                    if (token == null || token.equals(text(device, "deviceToken"))) {
                        storage.remove("devices", device);
                    }
                }
                return null;
            }
        });
    }

    /** The logged-in user, who must be the one the path names. */
    static JsonObject self(Call call) throws Router.ApiException {
        JsonObject user = call.user();
        if (user.get("uId").getAsLong() != call.longVar("uid")) {
            throw new Router.ApiException("1015", "无权操作");
        }
        return user;
    }

    static void checkCode(Storage storage, String phone, String code) throws Router.ApiException {
        if (phone == null || !code.equals(storage.code(phone))) {
            throw new Router.ApiException("1016", "验证码错误");
        }
        storage.removeCode(phone);
    }

    private static void saveDevice(Storage storage, Call call, JsonObject user) {
        String token = call.param("deviceToken");
        if (token == null) return;
        JsonObject device = null;
        for (JsonObject d : storage.findAll("devices", "uId", user.get("uId").getAsLong())) {
            if (token.equals(text(d, "deviceToken"))) device = d;
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("uId", user.get("uId").getAsLong());
            device.addProperty("deviceToken", token);
            storage.table("devices").add(device);
        }
        for (String field : new String[]{"systerm", "deviceModel", "systemVersion", "manufacturers", "appVersion"}) {
            if (call.param(field) != null) device.addProperty(field, call.param(field));
        }
    }
}
