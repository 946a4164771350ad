// Part of the back-end stand-in: the endpoints of one part of the app.
package backend;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** The account screens: avatar upload and profile logo, password change and reset, logout. */
class MineApi {

    static void register(Map<String, Backend.Api> routes) {
        routes.put("UploadLogoPic", MineApi::uploadLogoPic);
        routes.put("logopic", MineApi::logoPic);
        routes.put("UpdateHeadLogo", MineApi::updateHeadLogo);
        routes.put("ModifyPasswd", MineApi::modifyPasswd);
        routes.put("ResetPwd", MineApi::resetPwd);
        routes.put("UserLogout", MineApi::userLogout);
    }

    /**
     * Keeps the uploaded picture and answers its address. The app lower-cases this answer before
     * reading it, so the keys, the numeric code and the address are all lower case.
     */
    static Object uploadLogoPic(Backend.Request r) {
        byte[] data = r.files.get("file1");
        Map<String, Object> m = new LinkedHashMap<>();
        if (data == null || data.length == 0) {
            m.put("code", 1);
            m.put("msg", "no file");
            return m;
        }
        String id = "logo" + Backend.store.newId();
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("FileID", id);
        f.put("Base64", Base64.getEncoder().encodeToString(data));
        Backend.store.table("files").add(f);
        m.put("code", 0);
        m.put("response", System.getProperty("owner.server") + "logopic?fileid=" + id);
        m.put("msg", "ok");
        return m;
    }

    /** An uploaded picture's bytes. */
    static Object logoPic(Backend.Request r) {
        Map<String, Object> f = Backend.store.find("files", "FileID", r.get("fileid"));
        return f == null ? null : Base64.getDecoder().decode(f.get("Base64").toString());
    }

    /** Sets the user's logo; the caller tests for a numeric Code 0. */
    static Object updateHeadLogo(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        u.put("UserLogo", r.get("Logo"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", 0);
        m.put("Msg", "头像已更新");
        return m;
    }

    static Object modifyPasswd(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        if (!r.get("OldPwd").equals(u.get("PassWord"))) {
            return Backend.reply("1", "原密码错误");
        }
        u.put("PassWord", r.get("NewPwd"));
        return Backend.reply("0", "修改成功");
    }

    /** Password reset from the phone number (the user is not logged in). */
    static Object resetPwd(Backend.Request r) {
        Map<String, Object> u = Backend.store.find("users", "Mobile", r.get("UserMobile"));
        if (u == null) {
            return Backend.reply("1", "该手机号未注册");
        }
        u.put("PassWord", r.get("UserPwd"));
        return Backend.reply("0", "重置成功");
    }

    /** Ends the session: later calls with it are answered "102". */
    static Object userLogout(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        u.remove("SessionID");
        return Backend.reply("0", "已退出");
    }
}
