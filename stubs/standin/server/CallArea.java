/*
 * Part of the server stand-in (see StandinServer): one-to-one calls and their bills. A call makes a
 * bill (status 0 calling, 1 connected, 2 finished, 3 never connected); the time a user may talk is
 * the free seconds (the first call of the day with a lawyer) and what the balance pays at the
 * lawyer's charge per minute. Money is in hundredths. Also the lawyer's details as a caller sees
 * them, the lawyer's online state and its time slots, the rating tags and the quick replies.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CallArea implements Area {

    /** Seconds free on the first call of the day between a user and a lawyer, unless the lawyer's record has its own freeSeconds. */
    static final int FREE_SECONDS = 60;

    static final int CALLING = 0, CONNECTED = 1, FINISHED = 2, UNCONNECTED = 3;

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/user/lawyerDetail/{lawyerId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject lawyer = UserArea.find(storage, call.longVar("lawyerId"));
                JsonObject view = LawyerArea.withFollowCounts(storage, AccountArea.view(lawyer));
                String current = call.param("currentUid");
                if (current != null) {
                    JsonObject user = UserArea.find(storage, Long.parseLong(current));
                    view.addProperty("balance", money(user, "balance"));
                    view.addProperty("frozen", money(user, "frozen"));
                    view.addProperty("freeConsult", String.valueOf(freeSeconds(storage, user, lawyer)));
                    view.addProperty("isFollowed", LawyerArea.follow(storage, user.get("uId").getAsLong(), lawyer.get("uId").getAsLong()) != null ? 1 : 0);
                    view.addProperty("isFavorite", LawyerArea.favorite(storage, user.get("uId").getAsLong(), lawyer.get("uId").getAsLong()) != null ? 1 : 0);
                }
                view.addProperty("onlineState", onlineState(storage, lawyer));
                return view;
            }
        });

        router.on("/bill/calcBillMaxTime", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = UserArea.find(storage, call.longParam("userId", 0));
                JsonObject lawyer = UserArea.find(storage, call.longParam("lawyerId", 0));
                return maxTime(storage, user, lawyer);
            }
        });

        router.on("/bill/createBill", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                call.user();
                JsonObject user = UserArea.find(storage, call.longParam("userId", 0));
                JsonObject lawyer = UserArea.find(storage, call.longParam("lawyerId", 0));
                if (onlineState(storage, lawyer) == 0) throw new Router.ApiException("1201", "律师当前不在线");
                JsonObject bill = new JsonObject();
                bill.addProperty("uId", user.get("uId").getAsLong());
                bill.addProperty("payerId", user.get("uId").getAsLong());
                bill.addProperty("lawyerId", lawyer.get("uId").getAsLong());
                bill.addProperty("callBack", call.intParam("callBack", 0));
                bill.addProperty("status", CALLING);
                bill.addProperty("created", System.currentTimeMillis());
                bill.addProperty("charge", money(lawyer, "charge"));
                bill.addProperty("freeSeconds", freeSeconds(storage, user, lawyer));
                bill.addProperty("billMaxTime", maxTime(storage, user, lawyer));
                bill.addProperty("duration", 0);
                bill.addProperty("totalBill", 0);
                bill.addProperty("frozen", 0);
                bill.addProperty("star", 0);
                storage.insert("bills", "billId", bill);
                return bill;
            }
        });

        // the call was answered: the bill between the two that is still calling is connected
        router.on("/bill/deleteBill", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject bill = latest(storage, call.longParam("userId", 0), call.longParam("lawyerId", 0), CALLING);
                if (bill != null) {
                    bill.addProperty("status", CONNECTED);
                    bill.addProperty("startTime", System.currentTimeMillis());
                }
                return null;
            }
        });

        // a call that never connected (cancelled, refused, not answered)
        router.on("/bill/{uid}/{lawyerId}/userCloseConnect", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject bill = latest(storage, call.longVar("uid"), call.longVar("lawyerId"), CALLING);
                if (bill != null) {
                    bill.addProperty("status", UNCONNECTED);
                    bill.addProperty("callTime", call.longParam("callTime", 0));
                    bill.addProperty("isUserClose", call.intParam("isUserClose", 0));
                    bill.addProperty("endTime", System.currentTimeMillis());
                }
                return null;
            }
        });

        router.on("/bill/callBack", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject bill = bill(storage, call.longParam("billId", 0));
                int status = bill.get("status").getAsInt();
                if (status == CALLING) bill.addProperty("status", UNCONNECTED);
                if (status == CONNECTED) bill.addProperty("status", FINISHED);
                if (!bill.has("endTime")) bill.addProperty("endTime", System.currentTimeMillis());
                return null;
            }
        });

        // each side reports the seconds it talked; the longer report counts and is paid for
        router.on("/bill/updateAPPDuration", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject bill = bill(storage, call.longParam("billId", 0));
                long duration = Math.max(bill.get("duration").getAsLong(), call.longParam("appDuration", 0));
                long paid = Math.max(0, duration - bill.get("freeSeconds").getAsLong());
                long total = (paid + 59) / 60 * bill.get("charge").getAsLong();
                long more = total - bill.get("totalBill").getAsLong();
                JsonObject user = UserArea.find(storage, bill.get("payerId").getAsLong());
                JsonObject lawyer = UserArea.find(storage, bill.get("lawyerId").getAsLong());
                user.addProperty("balance", money(user, "balance") - more);
                lawyer.addProperty("balance", money(lawyer, "balance") + more);
                bill.addProperty("duration", duration);
                bill.addProperty("chargeDuration", paid);
                bill.addProperty("totalBill", total);
                bill.addProperty("status", FINISHED);
                bill.addProperty("endTime", System.currentTimeMillis());
                return null;
            }
        });

        router.on("/bill/billInfo", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject bill = bill(storage, call.longParam("billId", 0));
                return info(storage, bill, bill.get("payerId").getAsLong());
            }
        });

        router.on("POST", "/bill/grade/{billId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject bill = bill(storage, call.longVar("billId"));
                if (call.user().get("uId").getAsLong() != bill.get("payerId").getAsLong()) {
                    throw new Router.ApiException("1015", "无权操作");
                }
                if (bill.get("status").getAsInt() != FINISHED) throw new Router.ApiException("1202", "通话未结束");
                if (bill.get("star").getAsInt() != 0) throw new Router.ApiException("1203", "已经评价过了");
                int star = call.intParam("star", 0);
                if (star < 1 || star > 5) throw new Router.ApiException("1001", "参数错误 star");
                bill.addProperty("star", star);
                bill.addProperty("tagIds", call.param("tagIds"));
                bill.addProperty("comment", call.param("comment"));
                return bill;
            }
        });

        router.on("/bill/billList/{lawyerId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return billList(call, storage, "lawyerId", call.longVar("lawyerId"));
            }
        });

        router.on("/bill/{uid}/billList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return billList(call, storage, "payerId", call.longVar("uid"));
            }
        });

        // the calls a lawyer missed, newest first
        router.on("/bill/{uid}/unConnectBillList", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                AccountArea.self(call);
                List<JsonObject> bills = new ArrayList<>();
                for (JsonObject bill : Storage.newest(storage.findAll("bills", "lawyerId", call.longVar("uid")))) {
                    if (bill.get("status").getAsInt() == UNCONNECTED) bills.add(bill);
                }
                JsonArray records = new JsonArray();
                for (JsonObject bill : call.page(bills)) {
                    JsonObject record = new JsonObject();
                    record.add("user", AccountArea.view(UserArea.find(storage, bill.get("payerId").getAsLong())));
                    record.addProperty("status", 0);
                    record.addProperty("callTime", bill.has("callTime") ? bill.get("callTime").getAsLong() : 0);
                    record.addProperty("created", bill.get("created").getAsLong());
                    records.add(record);
                }
                JsonObject data = new JsonObject();
                data.addProperty("unReadCount", bills.size());
                data.add("recordList", records);
                return data;
            }
        });

        router.on("/lawyer-comment-tag/comment-tag-list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject data = new JsonObject();
                data.add("lawTagList", Storage.array(storage.findAll("commentTags", "star", call.intParam("star", 0))));
                return data;
            }
        });

        router.on("/private-msg/privatemsg-config-all", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                JsonObject data = new JsonObject();
                data.add("privateMsgConfigList", Storage.array(storage.table("privateMsgConfig")));
                return data;
            }
        });

        // onlineSetState 0 off line, 1 on line, 2 on line in the time slots
        router.on("PUT", "/user/{uid}/setOnlineState", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                JsonObject user = AccountArea.self(call);
                int state = call.intParam("onlineSetState", 1);
                if (state < 0 || state > 2) throw new Router.ApiException("1001", "参数错误 onlineSetState");
                user.addProperty("onlineSetState", state);
                user.addProperty("onlineState", onlineState(storage, user));
                return null;
            }
        });

        router.on("POST", "/user/{uid}/onlineSet", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                AccountArea.self(call);
                JsonObject data = new JsonObject();
                data.add("onlineSetList", Storage.array(storage.findAll("onlineSets", "uId", call.longVar("uid"))));
                return data;
            }
        });

        router.on("DELETE", "/user/{uid}/onlineSet", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                AccountArea.self(call);
                JsonObject slot = new JsonObject();
                slot.addProperty("uId", call.longVar("uid"));
                slot(call, slot);
                return storage.insert("onlineSets", "oId", slot);
            }
        });

        router.on("PUT", "/user/{uid}/onlineSet/{oId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                AccountArea.self(call);
                return slot(call, ownSlot(call, storage));
            }
        });

        router.on("POST", "/user/{uid}/onlineSet/{oId}", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                AccountArea.self(call);
                storage.remove("onlineSets", ownSlot(call, storage));
                return "";
            }
        });
    }

    static JsonObject bill(Storage storage, long billId) throws Router.ApiException {
        JsonObject bill = storage.find("bills", "billId", billId);
        if (bill == null) throw new Router.ApiException("1204", "账单不存在");
        return bill;
    }

    /** The newest bill between the two in this status, or null. */
    private static JsonObject latest(Storage storage, long uid, long lawyerId, int status) {
        for (JsonObject bill : Storage.newest(storage.findAll("bills", "payerId", uid))) {
            if (bill.get("lawyerId").getAsLong() == lawyerId && bill.get("status").getAsInt() == status) return bill;
        }
        return null;
    }

    /** A bill with the lawyer and, as userInfo, the other party of the one who asks. */
    private static JsonObject info(Storage storage, JsonObject bill, long viewer) throws Router.ApiException {
        JsonObject lawyer = AccountArea.view(UserArea.find(storage, bill.get("lawyerId").getAsLong()));
        JsonObject payer = AccountArea.view(UserArea.find(storage, bill.get("payerId").getAsLong()));
        JsonObject info = new JsonObject();
        info.add("bill", bill);
        info.add("lawyer", lawyer);
        info.add("userInfo", viewer == bill.get("payerId").getAsLong() ? lawyer : payer);
        return info;
    }

    /** The finished bills of one side, newest first, a page at a time. */
    private static JsonObject billList(Call call, Storage storage, String side, long uid) throws Router.ApiException {
        if (call.user().get("uId").getAsLong() != uid) throw new Router.ApiException("1015", "无权操作");
        long pageTime = call.longParam("pageTime", 0);
        if (pageTime == 0) pageTime = System.currentTimeMillis();
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject bill : Storage.newest(storage.findAll("bills", side, uid))) {
            if (bill.get("status").getAsInt() == FINISHED && bill.get("created").getAsLong() <= pageTime) bills.add(bill);
        }
        JsonArray list = new JsonArray();
        for (JsonObject bill : call.page(bills)) {
            list.add(info(storage, bill, uid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", call.intParam("pageNum", 1));
        data.addProperty("pageTime", pageTime);
        data.addProperty("totalCount", bills.size());
        data.add("billList", list);
        return data;
    }

    private static int freeSeconds(Storage storage, JsonObject user, JsonObject lawyer) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        for (JsonObject bill : storage.findAll("bills", "payerId", user.get("uId").getAsLong())) {
            if (bill.get("lawyerId").getAsLong() == lawyer.get("uId").getAsLong()
                    && bill.get("status").getAsInt() == FINISHED
                    && bill.get("created").getAsLong() >= today.getTimeInMillis()) return 0;
        }
        return lawyer.has("freeSeconds") ? lawyer.get("freeSeconds").getAsInt() : FREE_SECONDS;
    }

    /** Seconds the user may talk with the lawyer: the free ones and what the balance pays. */
    private static long maxTime(Storage storage, JsonObject user, JsonObject lawyer) {
        long charge = money(lawyer, "charge");
        long balance = Math.max(0, money(user, "balance") - money(user, "frozen"));
        long paid = charge <= 0 ? 24 * 3600 : balance / charge * 60;
        return freeSeconds(storage, user, lawyer) + paid;
    }

    /** 0 off line, 1 in a call, 2 on line. */
    static int onlineState(Storage storage, JsonObject lawyer) {
        int set = lawyer.has("onlineSetState") ? lawyer.get("onlineSetState").getAsInt()
                : lawyer.has("onlineState") && lawyer.get("onlineState").getAsInt() == 0 ? 0 : 1;
        if (set == 0) return 0;
        if (set == 2) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean inSlot = false;
            for (JsonObject slot : storage.findAll("onlineSets", "uId", lawyer.get("uId").getAsLong())) {
                inSlot |= hour >= slot.get("startTime").getAsInt() && hour < slot.get("endTime").getAsInt();
            }
            if (!inSlot) return 0;
        }
        long uid = lawyer.get("uId").getAsLong();
        for (JsonObject bill : storage.findAll("bills", "lawyerId", uid)) {
            if (bill.get("status").getAsInt() == CONNECTED) return 1;
        }
        return 2;
    }

    private static long money(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsLong() : 0;
    }

    private static JsonObject ownSlot(Call call, Storage storage) throws Router.ApiException {
        JsonObject slot = storage.find("onlineSets", "oId", call.longVar("oId"));
        if (slot == null || slot.get("uId").getAsLong() != call.longVar("uid")) {
            throw new Router.ApiException("1205", "时间段不存在");
        }
        return slot;
    }

    private static JsonObject slot(Call call, JsonObject slot) throws Router.ApiException {
        int start = call.intParam("startTime", -1);
        int end = call.intParam("endTime", -1);
        if (start < 0 || end > 24 || start >= end) throw new Router.ApiException("1001", "时间段错误");
        slot.addProperty("startTime", start);
        slot.addProperty("endTime", end);
        return slot;
    }
}
