// Part of the tracker server stand-in (see TrackerServer): the account endpoints (sign-in, SMS
// codes with their captcha, registration, password reset, profile update, WeChat sign-in and bind).
package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class AccountRoutes implements TrackerServer.Routes {

    /** A phone that got a code this recently must pass the captcha for the next one. */
    static final long SMS_INTERVAL = 60 * 1000;

    private final TrackerState state;

    AccountRoutes(TrackerServer server) {
        this.state = server.state;
    }

    @Override
    public MockResponse answer(Request r) {
        switch (r.method + " " + r.path) {
            case "GET api/traccar/users/get": {
                TrackerState.User user = state.authenticate(r.header("Authorization"));
                return user == null ? Json.status(401) : Json.envelope(0, "", user.toJson());
            }
            case "GET api/rongyun/sendRegisterSMSCode":
                if (state.users.containsKey(r.query("phone"))) {
                    return Json.envelope(2, "该手机号已注册", null);
                }
                return sendSms(r);
            case "GET api/rongyun/sendFindBackPasswordSMSCode":
                if (!state.users.containsKey(r.query("phone"))) {
                    return Json.envelope(1, "该手机号未注册", null);
                }
                return sendSms(r);
            case "GET api/rongyun/sendCommonSMSCode":
                return sendSms(r);
            case "GET api/rongyun/getSMSImage":
            case "GET api/rongyun/refreshSMSImage":
                state.newCaptcha();
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(CAPTCHA_PNG));
            case "POST api/traccar/users/register": {
                Map<String, String> f = r.form();
                if (!state.checkSms(f.get("sessionId"), f.get("phone"), f.get("code"))) {
                    return Json.envelope(1, "验证码错误", null);
                }
                if (state.users.containsKey(f.get("phone"))) {
                    return Json.envelope(2, "该手机号已注册", null);
                }
                return Json.envelope(0, "", state.addUser(f.get("phone"), f.get("password")).toJson());
            }
            case "POST api/traccar/users/resetPassword": {
                Map<String, String> f = r.form();
                TrackerState.User user = state.users.get(f.get("phone"));
                if (user == null || !state.checkSms(f.get("sessionId"), f.get("phone"), f.get("code"))) {
                    return Json.envelope(1, "验证码错误", null);
                }
                user.password = f.get("newPass");
                return Json.envelope(0, "", null);
            }
            case "PUT api/traccar/users/update": {
                TrackerState.User user = state.authenticate(r.header("Authorization"));
                if (user == null) {
                    return Json.status(401);
                }
                JsonObject changes = Json.parse(r.body);
                if (changes.has("name")) user.name = changes.get("name").getAsString();
                if (changes.has("age")) user.age = changes.get("age").getAsString();
                if (changes.has("sex")) user.sex = changes.get("sex").getAsString();
                if (changes.has("password")) user.password = changes.get("password").getAsString();
                return Json.envelope(0, "", user.toJson());
            }
            case "POST api/traccar/socialLogin/weiXinLogin": {
                String unionid = state.wechatCodes.remove(r.form().get("code"));
                if (unionid == null) {
                    return Json.envelope(-1, "授权失败", null);
                }
                for (TrackerState.User user : state.users.values()) {
                    if (unionid.equals(user.unionid)) {
                        return Json.envelope(0, "", user.toJson());
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("unionid", unionid);
                return Json.envelope(1, "该微信未绑定账号", data);
            }
            case "POST api/traccar/socialLogin/bindWeiXinToAccount": {
                Map<String, String> f = r.form();
                if (!state.checkSms(f.get("sessionId"), f.get("phone"), f.get("code"))) {
                    return Json.envelope(1, "验证码错误", null);
                }
                TrackerState.User user = state.users.get(f.get("phone"));
                if (user == null) {
                    user = state.addUser(f.get("phone"), f.get("code"));
                }
                user.unionid = f.get("unionid");
                return Json.envelope(0, "", user.toJson());
            }
            case "DELETE api/session":
                return Json.status(204);
            default:
                return null;
        }
    }

    private MockResponse sendSms(Request r) {
        String phone = r.query("phone");
        TrackerState.SmsSession last = state.lastSms(phone);
        boolean recent = last != null && System.currentTimeMillis() - last.sentAt < SMS_INTERVAL;
        if (recent && (state.captcha == null || !state.captcha.equals(r.query("imgCode")))) {
            return Json.status(429);
        }
        TrackerState.SmsSession session = state.issueSms(phone);
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", state.sessionIdOf(session));
        return Json.envelope(0, "", data);
    }

    /** A 1x1 grey PNG: the captcha's text is held by the server, the picture only stands for it. */
    private static final byte[] CAPTCHA_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
