// Part of the back-end stand-in: the endpoints of one part of the app.
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Project documents: sites, budgets, payments, plan and its history, drawings, stored files. */
class DocumentsApi {

    static void register(Map<String, Backend.Api> routes) {
        routes.put("GetProject", DocumentsApi::projects);
        for (String kind : new String[]{"GetBudget1", "GetBudget2", "GetChangeBudget1", "GetChangeBudget2"}) {
            routes.put(kind, r -> list(r, "budgets", "Kind", kind));
        }
        routes.put("GetPayment", r -> list(r, "payments", null, null));
        routes.put("GetProjectPlan", r -> list(r, "plans", null, null));
        routes.put("GetProjectPlanCList", r -> list(r, "plan_changes", null, null));
        routes.put("GetEffectDraw", r -> list(r, "drawings", "Kind", "effect"));
        routes.put("GetWorkDraw", r -> list(r, "drawings", "Kind", "work"));
        routes.put("DocFile", DocumentsApi::file);
    }

    /** The caller's projects of the asked type whose house name holds the key word. */
    static Object projects(Backend.Request r) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.table("projects")) {
            if (member(p, u) && r.get("ProjectType").equals(p.get("ProjectType"))
                    && String.valueOf(p.get("HouseName")).contains(r.get("KeyWord"))) {
                out.add(shown(p));
            }
        }
        return Backend.ok(out);
    }

    /** Rows of one of the caller's projects (ProjectID), optionally of one kind. */
    static Object list(Backend.Request r, String table, String field, String value) {
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> p = Backend.store.find("projects", "ProjectID", r.get("ProjectID"));
        if (p != null && member(p, u)) {
            for (Map<String, Object> row : Backend.store.where(table, "ProjectID", r.get("ProjectID"))) {
                if (field == null || value.equals(row.get(field))) {
                    out.add(shown(row));
                }
            }
        }
        return Backend.ok(out);
    }

    static boolean member(Map<String, Object> project, Map<String, Object> user) {
        for (Map<String, Object> m : Backend.store.where("projectMembers", "ProjectID", project.get("ProjectID"))) {
            if (m.get("UserID").equals(user.get("UserID")) || m.get("UserID").equals(user.get("StaffID"))) {
                return true;
            }
        }
        return false;
    }

    /** A row as the app reads it: without the stand-in's own fields, stored files as full addresses. */
    static Map<String, Object> shown(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.remove("Kind");
        for (String key : new String[]{"FilePath", "PicUrl", "UserLogo", "ProjectLogo"}) {
            Object v = m.get(key);
            if (v != null && v.toString().startsWith("DocFile?")) {
                m.put(key, System.getProperty("owner.server") + v);
            }
        }
        return m;
    }

    /** A stored file's bytes (budget sheets, pictures). */
    static Object file(Backend.Request r) {
        Map<String, Object> f = Backend.store.find("files", "FileID", r.get("FileID"));
        return f == null ? null : Base64.getDecoder().decode(f.get("Base64").toString());
    }
}
