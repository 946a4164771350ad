// Part of the back-end stand-in: the older owner line (zxy Urls): design cases with their styles,
// photos, quotations, likes and shares; the online construction sites with their photo archives;
// the comments on an archive post.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OlderLineApi {

    /** The sites list and an archive answer this many rows a page (pages count from 0). */
    static final int SITE_PAGE = 10;

    static void register(Map<String, Backend.Api> routes) {
        routes.put("GetDesignStyleType", r -> okInt(Backend.store.table("designStyles")));
        routes.put("GetPicsOfList", OlderLineApi::picsOfList);
        routes.put("GetPicDetail", r -> caseRows(r, "casePhotos"));
        routes.put("GetSpandItems", r -> caseRows(r, "caseItems"));
        routes.put("CollePic", OlderLineApi::collePic);
        routes.put("SharePics", OlderLineApi::sharePics);
        routes.put("GetShareProject", r -> Backend.ok(page(Backend.store.table("sharedProjects"), r.get("PageNum"))));
        routes.put("GetWorkFlow", OlderLineApi::workFlow);
        routes.put("GetFlowComment", OlderLineApi::flowComments);
    }

    /** These screens test a numeric Code 0 (json.get("Code").equals(0)). */
    static Map<String, Object> okInt(Object response) {
        Map<String, Object> m = Backend.ok(response);
        m.put("Code", 0);
        return m;
    }

    /**
     * The caller's user. The case screens spell the session "Sessionid"; the archive post screen
     * sends StaffID instead of UserID.
     */
    static Map<String, Object> user(Backend.Request r) {
        if (!r.fields.containsKey("SessionID") && !r.fields.containsKey("sessionid")) {
            r.fields.put("sessionid", r.get("Sessionid"));
        }
        if (!r.fields.containsKey("UserID") && !r.get("StaffID").isEmpty()) {
            Map<String, Object> staff = Backend.store.find("users", "StaffID", r.get("StaffID"));
            if (staff != null) {
                r.fields.put("UserID", String.valueOf(staff.get("UserID")));
            }
        }
        return Backend.user(r);
    }

    static int number(Object value, int otherwise) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** One page (counted from 0) of SITE_PAGE rows. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String pageNum) {
        int from = Math.max(0, number(pageNum, 0)) * SITE_PAGE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + SITE_PAGE, rows.size())));
    }

    // ---- design cases ----

    /** Filters by style name, and by the half (model 1) or full (model 2) price per m² band. */
    static Object picsOfList(Backend.Request r) {
        Map<String, Object> user = user(r);
        String style = r.get("style");
        String priceField = r.get("model").equals("1") ? "HalfAvePrice" : "AllAvePrice";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Backend.store.table("designCases")) {
            int price = number(c.get(priceField), 0);
            if (!style.isEmpty() && !style.equals(c.get("MRoomStyle"))) {
                continue;
            }
            if (!r.get("debMin").isEmpty() && price < number(r.get("debMin"), 0)) {
                continue;
            }
            if (!r.get("debMax").isEmpty() && price >= number(r.get("debMax"), Integer.MAX_VALUE)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(c);
            boolean liked = user != null && like(c.get("MRoomID"), user.get("UserID")) != null;
            row.put("MRoomIsCollection", liked ? "1" : "0");
            rows.add(row);
        }
        int size = Math.max(1, number(r.get("pageNum"), 5));
        int pageNo = Math.max(1, number(r.get("pageNo"), 1));
        int from = Math.min((pageNo - 1) * size, rows.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageCount", String.valueOf((rows.size() + size - 1) / size));
        answer.put("list", rows.subList(from, Math.min(from + size, rows.size())));
        return okInt(answer);
    }

    /** The photos or the quotation items of one case. */
    static Object caseRows(Backend.Request r, String table) {
        if (Backend.store.find("designCases", "MRoomID", r.get("MRoomID")) == null) {
            return Backend.reply("1", "作品不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : Backend.store.where(table, "MRoomID", r.get("MRoomID"))) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            copy.remove("MRoomID");
            rows.add(copy);
        }
        return okInt(rows);
    }

    static Map<String, Object> like(Object caseId, Object userId) {
        for (Map<String, Object> l : Backend.store.where("caseLikes", "MRoomID", caseId)) {
            if (String.valueOf(userId).equals(String.valueOf(l.get("UserID")))) {
                return l;
            }
        }
        return null;
    }

    /** Type 1 likes the case, 0 takes the like back; the count follows. */
    static Object collePic(Backend.Request r) {
        Map<String, Object> user = user(r);
        if (user == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> c = Backend.store.find("designCases", "MRoomID", r.get("MRoomID"));
        if (c == null) {
            return Backend.reply("1", "作品不存在");
        }
        Map<String, Object> l = like(c.get("MRoomID"), user.get("UserID"));
        int count = number(c.get("MRoomCollectionCount"), 0);
        if (r.get("Type").equals("1")) {
            if (l == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("MRoomID", c.get("MRoomID"));
                row.put("UserID", user.get("UserID"));
                Backend.store.table("caseLikes").add(row);
                c.put("MRoomCollectionCount", String.valueOf(count + 1));
            }
            return okInt("收藏成功");
        }
        if (l != null) {
            Backend.store.table("caseLikes").remove(l);
            c.put("MRoomCollectionCount", String.valueOf(Math.max(0, count - 1)));
        }
        return okInt("已取消收藏");
    }

    /** Keeps the report of a finished share (Path: the platform code) and counts it. */
    static Object sharePics(Backend.Request r) {
        Map<String, Object> user = user(r);
        if (user == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> c = Backend.store.find("designCases", "MRoomID", r.get("MRoomID"));
        if (c == null) {
            return Backend.reply("1", "作品不存在");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("MRoomID", c.get("MRoomID"));
        row.put("UserID", user.get("UserID"));
        row.put("Path", r.get("Path"));
        row.put("Urls", r.get("Urls"));
        Backend.store.table("caseShares").add(row);
        c.put("MRoomShareCount", String.valueOf(number(c.get("MRoomShareCount"), 0) + 1));
        return okInt("分享成功");
    }

    // ---- online sites and their archives ----

    /** A site's archive posts; PicList goes out as JSON text, CommentNum is counted. */
    static Object workFlow(Backend.Request r) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : page(Backend.store.where("workFlows", "ProjectID", r.get("ProjectID")), r.get("PageNum"))) {
            Map<String, Object> row = new LinkedHashMap<>(f);
            row.put("PicList", Backend.json.writeValueAsString(f.get("PicList")));
            row.put("CommentNum", String.valueOf(Backend.store.where("flowComments", "FlowID", f.get("FlowID")).size()));
            rows.add(row);
        }
        return Backend.ok(rows);
    }

    static Object flowComments(Backend.Request r) {
        if (user(r) == null) {
            return Backend.unknownSession();
        }
        return Backend.ok(Backend.store.where("flowComments", "FlowID", r.get("ProcessID")));
    }
}
