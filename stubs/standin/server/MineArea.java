/*
 * Part of the server stand-in (see StandinServer): the "mine" side of an account: notice switches,
 * feedback, coupons, the wallet (balance and income, the records built from gifts and the account's
 * own records, withdrawals, recharge amounts and WeChat orders, which stay unpaid: only the WeChat
 * app could pay them) and the app version, whose file is served from files/app/.
 * Money is kept in fen; records show yuan.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class MineArea implements Area {

    static long fen(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }

    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /** An account record as the app lists it: name, 0 income / 1 expense, yuan, time. */
    private static JsonObject record(String name, int moneyType, long fen, long created) {
        JsonObject record = new JsonObject();
        record.addProperty("recordName", name);
        record.addProperty("moneyType", moneyType);
        record.addProperty("money", fen / 100.0);
        record.addProperty("frozen", 0);
        record.addProperty("created", created);
        record.addProperty("updated", 0);
        return record;
    }

    /** Gift income of the user (in fen) since the given time. */
    private static long giftIncome(Storage storage, long uid, long since) {
        long income = 0;
        for (JsonObject gift : storage.findAll("giftRecords", "toUid", uid)) {
            if (fen(gift, "created") >= since) income += fen(gift, "giftPrice") * 100;
        }
        return income;
    }

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/user/updatePushNotificationSwitch", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                user.addProperty("isOpenFree", call.intParam("isOpenFree", 0));
                user.addProperty("isOpenPay", call.intParam("isOpenPay", 0));
                return "设置成功";
            }
        });

        router.on("POST", "/feedback/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject feedback = new JsonObject();
                feedback.addProperty("uid", call.user().get("uId").getAsLong());
                feedback.addProperty("content", call.require("content"));
                feedback.addProperty("contact", call.param("contact"));
                feedback.addProperty("imgs", call.param("imgs"));
                feedback.addProperty("created", System.currentTimeMillis());
                storage.table("feedback").add(feedback);
                return "提交成功";
            }
        });

        // state / type -1: all
        router.on("/coupon/{uid}/coupon-list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = AccountArea.self(call);
                int state = call.intParam("state", -1);
                int type = call.intParam("type", -1);
                List<JsonObject> coupons = new ArrayList<>();
                for (JsonObject coupon : storage.findAll("coupons", "uId", user.get("uId").getAsLong())) {
                    if (state != -1 && fen(coupon, "state") != state) continue;
                    if (type != -1 && fen(coupon, "type") != type) continue;
                    coupons.add(coupon);
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageTime", System.currentTimeMillis());
                data.addProperty("totalCount", coupons.size());
                data.add("couponList", Storage.array(call.page(coupons)));
                return data;
            }
        });

        router.on("/user/account/{uid}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = AccountArea.self(call);
                long uid = user.get("uId").getAsLong();
                JsonObject data = new JsonObject();
                data.addProperty("uId", uid);
                data.addProperty("balance", fen(user, "balance"));
                data.addProperty("incomeToday", giftIncome(storage, uid, startOfToday()));
                data.addProperty("incomeTotal", giftIncome(storage, uid, 0));
                data.addProperty("exchangeRate", 1);
                return data;
            }
        });

        // gifts given and received, withdrawals and paid recharges, newest first
        router.on("/user-account/{uid}/accountRecord", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                long uid = AccountArea.self(call).get("uId").getAsLong();
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject gift : storage.findAll("giftRecords", "toUid", uid)) {
                    records.add(record("收到礼物", 0, fen(gift, "giftPrice") * 100, fen(gift, "created")));
                }
                for (JsonObject gift : storage.findAll("giftRecords", "fromUid", uid)) {
                    records.add(record("送出礼物", 1, fen(gift, "giftPrice") * 100, fen(gift, "created")));
                }
                for (JsonObject order : storage.findAll("orders", "uId", uid)) {
                    if (fen(order, "payStatus") == 1) {
                        records.add(record("微信充值", 0, fen(order, "totalFee"), fen(order, "created")));
                    }
                }
                for (JsonObject cash : storage.findAll("cashOrders", "uId", uid)) {
                    records.add(record("提现", 1, fen(cash, "amount"), fen(cash, "created")));
                }
                records.sort((a, b) -> Long.compare(fen(b, "created"), fen(a, "created")));
                JsonObject data = new JsonObject();
                data.addProperty("pageTime", System.currentTimeMillis());
                data.add("transactionRecordList", Storage.array(call.page(records)));
                return data;
            }
        });

        router.on("/cashOrder/{uid}/createCashOrder", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = AccountArea.self(call);
                long amount = call.longParam("amount", 0);
                if (amount < 10000) {
                    throw new Router.ApiException("1401", "提现金额不能低于100元");
                }
                if (amount > fen(user, "balance")) {
                    throw new Router.ApiException("1402", "提现金额不能超过账户余额");
                }
                user.addProperty("balance", fen(user, "balance") - amount);
                JsonObject cash = new JsonObject();
                cash.addProperty("uId", user.get("uId").getAsLong());
                cash.addProperty("amount", amount);
                cash.addProperty("accountNo", call.require("accountNo"));
                cash.addProperty("accountName", call.require("accountName"));
                cash.addProperty("accountType", call.intParam("accountType", 1));
                cash.addProperty("created", System.currentTimeMillis());
                storage.table("cashOrders").add(cash);
                return cash;
            }
        });

        router.on("/recharge-amount/all", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                return storage.table("rechargeAmounts");
            }
        });

        // a WeChat order: the app hands it to the WeChat app, which alone could pay it
        router.on("/order-pay/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = call.user();
                long totalFee = call.longParam("totalFee", 0);
                if (totalFee <= 0) {
                    throw new Router.ApiException("1403", "充值金额错误");
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", UUID.randomUUID().toString().replace("-", ""));
                order.addProperty("uId", user.get("uId").getAsLong());
                order.addProperty("totalFee", totalFee);
                order.addProperty("payType", call.intParam("payType", 1));
                order.addProperty("payStatus", 0);
                order.addProperty("created", System.currentTimeMillis());
                storage.table("orders").add(order);
                JsonObject pay = new JsonObject();
                // Unlike a real WeChat Pay request, every field here is made up: the partner id is
                // a fixed word, the prepay id is built from the local order number instead of
                // being issued by WeChat Pay, and the sign is empty. The WeChat app only pays a
                // request whose prepay id WeChat issued and whose sign matches, so this order
                // stays at payStatus 0 and never shows in the account records.
                pay.addProperty("wechatPartnerid", "standin");
                pay.addProperty("wechatPrepayid", "wx" + AccountArea.text(order, "orderNo"));
                pay.addProperty("wechatPackage", "Sign=WXPay");
                pay.addProperty("wechatNoncestr", UUID.randomUUID().toString().replace("-", ""));
                pay.addProperty("wechatTimestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("wechatSign", "");
                return pay;
            }
        });

        // the newest version for the system; its file is on this server
        router.on("/public/version/{os}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject newest = null;
                for (JsonObject version : storage.findAll("versions", "deviceOs", call.var("os"))) {
                    if (newest == null || fen(version, "versionCode") > fen(newest, "versionCode")) newest = version;
                }
                if (newest == null) {
                    throw new Router.ApiException("1404", "没有版本信息");
                }
                JsonObject info = new JsonObject();
                info.addProperty("version", AccountArea.text(newest, "version"));
                info.addProperty("description", AccountArea.text(newest, "description"));
                info.addProperty("filePath", "http://" + call.host() + FileArea.PREFIX + AccountArea.text(newest, "file"));
                return info;
            }
        });
    }
}
