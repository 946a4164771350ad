// Part of the back-end stand-in: the owner's complaints (list, file, detail, satisfaction, their
// pictures) and the owner's feedback.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ComplaintApi {

    static void register(Map<String, Backend.Api> routes) {
        routes.put("GetComplaint", ComplaintApi::list);
        routes.put("SaveComplaint", ComplaintApi::save);
        routes.put("GetComplaintDetail", ComplaintApi::detail);
        routes.put("SubSatisfaction", ComplaintApi::satisfaction);
        routes.put("ComplaintPic", ComplaintApi::picture);
        routes.put("SubFeedback", ComplaintApi::feedback);
    }

    /** The caller's complaints, newest first. */
    static Object list(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Backend.store.where("complaints", "UserID", u.get("UserID"))) {
            rows.add(answer(c));
        }
        rows.sort((a, b) -> String.valueOf(b.get("ComplaintTime")).compareTo(String.valueOf(a.get("ComplaintTime"))));
        return Backend.ok(rows);
    }

    static Object save(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> project = Backend.store.find("projects", "ProjectID", r.get("ProjectID"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CompID", Backend.store.newId());
        c.put("UserID", u.get("UserID"));
        c.put("ProjectID", r.get("ProjectID"));
        c.put("ProjectHouse", project == null ? "" : project.get("HouseName"));
        c.put("ComplaintName", u.get("RealName"));
        c.put("ComplaintTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.put("Content", r.get("Content"));
        c.put("FeedBack", "");
        c.put("DealStatus", "0");
        c.put("DealList", new ArrayList<>());
        c.put("PicList", new ArrayList<>());
        c.put("FeedBackPicList", new ArrayList<>());
        Backend.store.table("complaints").add(c);
        return Backend.reply("0", "提交成功");
    }

    static Object detail(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> c = own(u, r.get("CompID"));
        if (c == null) {
            return Backend.reply("1", "投诉不存在");
        }
        Map<String, Object> a = answer(c);
        a.put("ComplaintID", c.get("CompID"));
        List<Object> one = new ArrayList<>();
        one.add(a);
        return Backend.ok(one);
    }

    static Object satisfaction(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> c = own(u, r.get("CompID"));
        if (c == null) {
            return Backend.reply("1", "投诉不存在");
        }
        c.put("FeedBack", r.get("FeedBack"));
        return Backend.reply("0", "评价成功");
    }

    /** A stored complaint picture (PNG bytes). */
    static Object picture(Backend.Request r) {
        Map<String, Object> p = Backend.store.find("complaintPics", "PicID", r.get("PicID"));
        return p == null ? null : Base64.getDecoder().decode(String.valueOf(p.get("Data")));
    }

    static Object feedback(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("FeedbackID", Backend.store.newId());
        f.put("UserID", u.get("UserID"));
        f.put("Content", r.get("Content"));
        f.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Backend.store.table("feedbacks").add(f);
        return Backend.reply("0", "提交成功");
    }

    private static Map<String, Object> own(Map<String, Object> u, String compId) {
        Map<String, Object> c = Backend.store.find("complaints", "CompID", compId);
        return c != null && u.get("UserID").equals(c.get("UserID")) ? c : null;
    }

    /** A complaint as the app reads it: its pictures as addresses served by ComplaintPic. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(Map<String, Object> c) {
        Map<String, Object> a = new LinkedHashMap<>(c);
        for (String list : new String[]{"PicList", "FeedBackPicList"}) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Map<String, Object> p : (List<Map<String, Object>>) c.get(list)) {
                Map<String, Object> pic = new LinkedHashMap<>(p);
                pic.put("PicUrl", System.getProperty("owner.server") + "ComplaintPic?PicID=" + p.get("PicID"));
                pics.add(pic);
            }
            a.put(list, pics);
        }
        return a;
    }
}
