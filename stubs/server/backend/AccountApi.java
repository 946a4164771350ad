// Part of the back-end stand-in: log in, bind a phone, register (the first password is sent to the phone as an SMS,
// which this stand-in logs).
package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class AccountApi {

    private static final SecureRandom random = new SecureRandom();

    static void register(Map<String, Backend.Api> routes) {
        routes.put("UserLogin", r -> login(r, false));
        routes.put("CheckUserMobile", r -> login(r, true));
        routes.put("UserReg", AccountApi::userReg);
    }

    /** Checks the stored password; a bind also keeps the third-party nick name on the account. */
    static Object login(Backend.Request r, boolean bind) {
        Map<String, Object> u = Backend.store.find("users", "Mobile", r.get("Mobile"));
        if (u == null || u.get("PassWord") == null || !u.get("PassWord").equals(r.get("PassWord"))) {
            return Backend.reply("1", "手机号或密码错误");
        }
        u.put("SessionID", UUID.randomUUID().toString());
        if (bind) {
            u.put("Nick", r.get("Nick"));
        }
        Map<String, Object> answer = new LinkedHashMap<>(u);
        answer.remove("PassWord");
        return Backend.ok(answer);
    }

    static Object userReg(Backend.Request r) {
        if (Backend.store.find("companies", "CompanyCode", r.get("CompanyCode")) == null) {
            return Backend.reply("1", "公司邀请码无效");
        }
        if (Backend.store.find("users", "Mobile", r.get("Mobile")) != null) {
            return Backend.reply("1", "该手机号已注册");
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("UserID", Backend.store.newId());
        u.put("Mobile", r.get("Mobile"));
        u.put("CompanyCode", r.get("CompanyCode"));
        u.put("PassWord", String.format("%06d", random.nextInt(1000000)));
        Backend.store.table("users").add(u);
        System.out.println("SMS to +86 " + r.get("Mobile") + ": your first password is " + u.get("PassWord"));
        return Backend.reply("0", "注册成功");
    }
}
