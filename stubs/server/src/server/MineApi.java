/*
 * Serves the Mine tab's routes from the in-memory tables, most through Server.me, which requires
 * the Bearer user's id as the first path segment. Orders are stored unpaid, with payment info
 * assembled locally: a JSON object of app-payment fields for payType 1, otherwise a query string
 * of trade number, amount and subject. Paid orders and redeemed codes both go through vip, which
 * leaves a forever member (vipState 1) unchanged and otherwise extends from the later of now and
 * the current end. Answers carry a copy of the user without the password.
 */
package server;

import static server.Server.me;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The Mine tab's endpoints: VIP packages (payInfo.json) and orders (orders.json), points records
 * (pointsRecords.json), the redeem list (redeemTypes.json) and redeem codes (redeemCodes.json, shipped
 * empty), invite codes (a user's id). No order is paid and no code is valid unless a test adds one
 * through the /test/ routes below.
 */
public class MineApi {
    static final int INVITE_POINTS = 100;

    public static void register() {
        Server.on("/v1/jp/vipPayInfo", r -> Server.table("payInfo"));
        Server.on("/v1/jp/users/order/create", r -> createOrder(r, me(r)));
        Server.on("/v1/jp/users/myPoints", r -> {
            JsonObject u = me(r);
            JsonObject answer = new JsonObject();
            answer.add("records", records(text(u, "objectId")));
            answer.add("user", out(u));
            return answer;
        });
        Server.on("/v1/jp/redeem/list", r -> Server.table("redeemTypes"));
        Server.on("/v1/jp/users/redeemCode", r -> redeem(me(r), r.param("redeemCodeId")));
        Server.on("/v1/jp/users/inviteCode", r -> invite(me(r), r.param("inviteUserId")));
        // Test control, called by tests alone (nothing in the app calls it): a redeem code worth days of VIP.
        Server.on("/test/redeemCode", r -> {
            JsonObject code = new JsonObject();
            code.addProperty("code", r.param("code"));
            code.addProperty("days", Integer.parseInt(r.param("days")));
            code.addProperty("used", false);
            Server.table("redeemCodes").add(code);
            return code;
        });
        // Test control, called by tests alone: the Bearer user's newest order is paid; its package applies.
        Server.on("/test/order/paid", r -> {
            JsonObject u = r.user();
            JsonObject order = null;
            for (JsonElement e : Server.table("orders")) {
                order = text(e.getAsJsonObject(), "userId").equals(text(u, "objectId")) ? e.getAsJsonObject() : order;
            }
            if (order == null) {
                throw new Server.Fail(1, "没有订单");
            }
            order.addProperty("state", "paid");
            JsonObject pack = Server.find("payInfo", "objectId", text(order, "payInfoId"));
            vip(u, pack.get("vipType").getAsInt(), pack.get("days").getAsInt());
            return out(u);
        });
    }

    private static Object createOrder(Server.Request r, JsonObject u) {
        JsonObject pack = Server.find("payInfo", "objectId", String.valueOf(r.param("payInfoId")));
        if (pack == null) {
            throw new Server.Fail(1, "请先选择VIP会员套餐");
        }
        String payType = String.valueOf(r.param("payType"));
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject order = new JsonObject();
        order.addProperty("objectId", id);
        order.addProperty("userId", text(u, "objectId"));
        order.addProperty("payInfoId", text(pack, "objectId"));
        order.addProperty("payType", payType);
        order.addProperty("state", "unpaid");
        Server.table("orders").add(order);
        String info;
        if (payType.equals("1")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx_test_app");
            wx.addProperty("partnerid", "1900000001");
            wx.addProperty("prepayid", "wx" + id);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", id.substring(0, 16));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", id.substring(16));
            info = wx.toString();
        } else {
            info = "out_trade_no=" + id + "&total_amount=" + text(pack, "discPrice") + "&subject=" + text(pack, "typeDesc");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("objectId", id);
        answer.addProperty("info", info);
        return answer;
    }

    private static Object redeem(JsonObject u, String code) {
        JsonObject found = code == null ? null : Server.find("redeemCodes", "code", code.trim());
        if (found == null || found.get("used").getAsBoolean()) {
            throw new Server.Fail(1, "兑换码无效或已被使用~");
        }
        found.addProperty("used", true);
        vip(u, 2, found.get("days").getAsInt());
        record(text(u, "objectId"), "兑换码：" + found.get("days").getAsInt() + "天VIP会员", 0);
        return out(u);
    }

    private static Object invite(JsonObject u, String inviterId) {
        JsonObject inviter = inviterId == null ? null : Server.find("users", "objectId", inviterId.trim());
        if (inviter == null || inviter == u) {
            throw new Server.Fail(1, "邀请码不存在~");
        }
        if (!text(u, "inviteUser").isEmpty()) {
            throw new Server.Fail(1, "你已经填写过邀请码了~");
        }
        for (JsonObject one : new JsonObject[]{u, inviter}) {
            one.addProperty("points", one.get("points").getAsInt() + INVITE_POINTS);
            one.addProperty("invitePoints", one.get("invitePoints").getAsInt() + INVITE_POINTS);
        }
        u.addProperty("inviteUser", text(inviter, "nickname"));
        u.addProperty("canBeInvited", false);
        record(text(u, "objectId"), "填写邀请码奖励", INVITE_POINTS);
        record(text(inviter, "objectId"), "邀请好友奖励", INVITE_POINTS);
        return out(u);
    }

    /** vipType 1 = forever; 2 = timed, extended by days from now or from the current end. */
    private static void vip(JsonObject u, int vipType, int days) {
        if (u.get("vipState").getAsInt() == 1) {
            return;
        }
        long end = Math.max(System.currentTimeMillis(), u.get("vipEndTime").getAsLong());
        u.addProperty("vipState", vipType);
        u.addProperty("vipEndTime", vipType == 1 ? 0 : end + days * 86400000L);
    }

    private static void record(String userId, String desc, int points) {
        JsonObject rec = new JsonObject();
        rec.addProperty("objectId", UUID.randomUUID().toString().replace("-", ""));
        rec.addProperty("userId", userId);
        rec.addProperty("goodsId", "");
        rec.addProperty("goodsDesc", desc);
        rec.addProperty("recordType", points > 0 ? 0 : 1);
        rec.addProperty("points", points);
        rec.addProperty("goodsType", 0);
        Server.table("pointsRecords").add(rec);
    }

    private static JsonArray records(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Server.table("pointsRecords")) {
            if (text(e.getAsJsonObject(), "userId").equals(userId)) {
                list.add(e);
            }
        }
        return list;
    }

    private static JsonObject out(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }
}
