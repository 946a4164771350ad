// Part of the back-end stand-in: the endpoints of one part of the app.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The staff line's work tab: photo uploads, work photo records (kept as the site's archive rows,
 * workFlows), stage acceptances (projectChecks) and the records still waiting for review.
 */
class StaffWorkApi {

    static void register(Map<String, Backend.Api> routes) {
        routes.put("UploadPic", StaffWorkApi::uploadPic);
        routes.put("UpdateWorkPic", StaffWorkApi::updateWorkPic);
        routes.put("ProjectCheck", StaffWorkApi::projectCheck);
        routes.put("GetNoCheckWorkPic", StaffWorkApi::noCheckWorkPic);
    }

    /** These screens test a numeric Code 0 (json.get("Code").equals(0)). */
    static Map<String, Object> okInt(Object response) {
        Map<String, Object> m = Backend.ok(response);
        m.put("Code", 0);
        return m;
    }

    /**
     * Keeps the uploaded picture (part "file1") as a stored file served by DocFile. The caller
     * lower-cases the whole answer, so the stored name is lower-case.
     */
    static Object uploadPic(Backend.Request r) {
        byte[] picture = r.files.get("file1");
        if (picture == null || picture.length == 0) {
            Map<String, Object> m = Backend.reply("1", "没有收到图片");
            m.put("Code", 1);
            return m;
        }
        String name = "workpic" + Backend.store.newId() + ".jpg";
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("FileID", name);
        f.put("Base64", Base64.getEncoder().encodeToString(picture));
        Backend.store.table("files").add(f);
        return okInt(name);
    }

    /** The caller's project of the request, or null when it is not one of the caller's. */
    static Map<String, Object> project(Backend.Request r, Map<String, Object> user) {
        Map<String, Object> p = Backend.store.find("projects", "ProjectID", r.get("ProjectID"));
        return p != null && DocumentsApi.member(p, user) ? p : null;
    }

    static Map<String, Object> notMember() {
        Map<String, Object> m = Backend.reply("1", "您不是该项目的成员");
        m.put("Code", 1);
        return m;
    }

    /** The uploaded pictures named in Pic ("a|b|c") as the archive's picture list. */
    static List<Map<String, Object>> pictures(String pic) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : pic.split("\\|")) {
            if (Backend.store.find("files", "FileID", name) != null) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("PicID", name);
                p.put("PicUrl", System.getProperty("zxy.server") + "DocFile?FileID=" + name);
                list.add(p);
            }
        }
        return list;
    }

    static Map<String, Object> keep(Backend.Request r, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String f : fields) {
            row.put(f, r.get(f));
        }
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A work photo record: kept as a row of the site's archive, not yet checked. */
    static Object updateWorkPic(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        if (project(r, u) == null) {
            return notMember();
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("FlowID", Backend.store.newId());
        row.put("ProjectID", r.get("ProjectID"));
        row.put("UpdateUserID", u.get("UserID"));
        row.put("UpdateUserName", u.get("RealName"));
        row.put("UpdateUserLogo", u.get("UserLogo"));
        row.put("UpdateUserRoleName", r.get("RoleName"));
        row.put("UpdateTime", now());
        row.putAll(keep(r, "WorkTypeID", "WorkTypeName", "WorkNodes", "PicDesc", "SpaceID", "SpaceName",
                "PicNum", "Lon", "Lat", "LocaDesc"));
        row.put("PicList", pictures(r.get("Pic")));
        row.put("ViewNum", "0");
        row.put("LikeNum", "0");
        row.put("IsCheck", "0");
        Backend.store.table("workFlows").add(row);
        return okInt(row.get("FlowID"));
    }

    /** A stage acceptance of one of the caller's projects, kept with its pictures and scores. */
    static Object projectCheck(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        if (project(r, u) == null) {
            return notMember();
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CheckID", Backend.store.newId());
        row.put("UserID", u.get("UserID"));
        row.putAll(keep(r, "ProjectID", "StaffID", "UserNick", "RoleID", "RoleName", "CheckNodeID", "WorkTypeID",
                "WorkTypeName", "WorkNodes", "SpaceID", "SpaceName", "PicDesc", "PicNum", "QualityScore",
                "TimeScaleScore", "AttitudeScore", "IsDelay", "IsCheckPass", "DelayReason", "Lon", "Lat", "LocaDesc"));
        row.put("PicList", pictures(r.get("Pic")));
        row.put("CheckTime", now());
        row.put("IsCheck", "0");
        Backend.store.table("projectChecks").add(row);
        return okInt(row.get("CheckID"));
    }

    /** The project's work photo records and acceptances not yet checked. */
    static Object noCheckWorkPic(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (project(r, u) != null) {
            for (String table : new String[]{"workFlows", "projectChecks"}) {
                for (Map<String, Object> row : Backend.store.where(table, "ProjectID", r.get("ProjectID"))) {
                    if ("0".equals(row.get("IsCheck"))) {
                        out.add(row);
                    }
                }
            }
        }
        return Backend.ok(out);
    }
}
