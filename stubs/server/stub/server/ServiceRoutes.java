// Part of the tracker server stand-in (see TrackerServer): the web host's recharge and sharing
// endpoints. A recharge is pre-paid (an order number for the device and plan), then placed (the
// order info the payment SDK is handed); it stays unpaid unless a test's own call pays it
// (TrackerState.payOrder). A share asks for a link that shows the device for some hours.
// Answers use the {"code","msg","data"} envelope.
package stub.server;

import com.google.gson.JsonArray;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class ServiceRoutes implements TrackerServer.Routes {

    private final TrackerState state;

    ServiceRoutes(TrackerServer server) {
        this.state = server.state;
    }

    @Override
    public MockResponse answer(Request r) {
        if (!r.path.startsWith("api/traccar/chongzhi/") && !r.path.equals("api/traccar/device/preShareDevice")) {
            return null;
        }
        synchronized (state) {
            TrackerState.User user = state.authenticate(r.header("Authorization"));
            if (user == null) {
                return Json.envelope(1, "未登录", null);
            }
            Map<String, String> form = r.form();
            switch (r.method + " " + r.path) {
                case "GET api/traccar/chongzhi/feeCallPerCount":
                    return Json.envelope(0, "", Json.GSON.toJsonTree(state.feePerCall));
                case "POST api/traccar/chongzhi/appPrePay": {
                    TrackerState.Device device = bound(user, form.get("imei"));
                    String ctype = form.get("ctype");
                    if (device == null) {
                        return Json.envelope(1, "设备不存在", null);
                    }
                    TrackerState.Order order = new TrackerState.Order();
                    order.outTradeNo = "T" + state.nextId();
                    order.imei = device.imei;
                    order.ctype = ctype;
                    order.amount = ctype.equals("year") ? device.yearFee : ctype.equals("forever") ? device.foreverFee
                            : state.feePerCall * Integer.parseInt(ctype.substring("phoneCall-".length()));
                    state.orders.add(order);
                    return Json.envelope(0, "", Json.GSON.toJsonTree(order.outTradeNo));
                }
                case "POST api/traccar/chongzhi/appPay": {
                    TrackerState.Order order = state.order(form.get("outTradeNo"));
                    if (order == null || bound(user, order.imei) == null) {
                        return Json.envelope(1, "订单不存在", null);
                    }
                    order.tradeNo = "P" + state.nextId();
                    order.orderInfo = "out_trade_no=" + order.outTradeNo + "&total_amount=" + order.amount + "&subject=" + order.ctype;
                    return Json.envelope(0, "", Json.GSON.toJsonTree(order.orderInfo));
                }
                case "GET api/traccar/chongzhi/chongZhiRecords": {
                    JsonArray records = new JsonArray();
                    for (TrackerState.Order order : state.orders) {
                        if (order.imei.equals(r.query("imei")) && bound(user, order.imei) != null) {
                            records.add(order.toJson());
                        }
                    }
                    return Json.envelope(0, "", records);
                }
                case "POST api/traccar/device/preShareDevice": {
                    // The form field "phone" holds the device's IMEI.
                    TrackerState.Device device = bound(user, form.get("phone"));
                    if (device == null) {
                        return Json.envelope(1, "设备不存在", null);
                    }
                    TrackerState.Share share = new TrackerState.Share();
                    share.imei = device.imei;
                    share.duration = Integer.parseInt(form.get("duration"));
                    share.url = r.url.newBuilder("/s/" + state.nextId()).build().toString();
                    state.shares.add(share);
                    return Json.envelope(0, "", Json.GSON.toJsonTree(share.url));
                }
                default:
                    return null;
            }
        }
    }

    private TrackerState.Device bound(TrackerState.User user, String imei) {
        TrackerState.Device device = imei == null ? null : state.deviceByImei(imei);
        return device != null && device.users.contains(user.id) ? device : null;
    }
}
