// Part of the back-end stand-in: the endpoints of one part of the app.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat: the site groups of the user's projects with their members, one project's or group chat's details
 * (the IM host), and the user's projects as chat groups. Projects are the "projects" table, their members
 * "projectMembers" (by ProjectID); a group chat is a "groupChats" row holding its MemberList.
 */
class ChatApi {

    static void register(Map<String, Backend.Api> routes) {
        routes.put("GetUserProjectList", ChatApi::userProjectList);
        routes.put("GetMyProjectDetail", ChatApi::myProjectDetail);
        routes.put("GetGroupChatDetail", ChatApi::groupChatDetail);
    }

    /** A project's site group as the app reads it: IM group, project and members. */
    static Map<String, Object> group(Map<String, Object> p) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("IMGroupID", p.get("IMGroupID"));
        g.put("IMGroupLogo", p.get("IMGroupLogo"));
        g.put("IMGroupName", p.get("IMGroupName"));
        g.put("ProjectID", p.get("ProjectID"));
        g.put("MemberList", Backend.store.where("projectMembers", "ProjectID", p.get("ProjectID")));
        return g;
    }

    /** The site groups of the caller's projects; the IM set-up sends the caller's StaffID as UserID. */
    static Object userProjectList(Backend.Request r) {
        Map<String, Object> staff = Backend.store.find("users", "StaffID", r.get("UserID"));
        if (staff != null) {
            r.fields.put("UserID", String.valueOf(staff.get("UserID")));
        }
        Map<String, Object> u = Backend.user(r);
        if (u == null) {
            return Backend.unknownSession();
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.table("projects")) {
            if (DocumentsApi.member(p, u)) {
                groups.add(group(p));
            }
        }
        return Backend.ok(groups);
    }

    static Object myProjectDetail(Backend.Request r) {
        if (Backend.user(r) == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> p = Backend.store.find("projects", "IMGroupID", r.get("IMGroupID"));
        return p == null ? Backend.reply("1", "工程不存在") : Backend.ok(group(p));
    }

    static Object groupChatDetail(Backend.Request r) {
        if (Backend.user(r) == null) {
            return Backend.unknownSession();
        }
        Map<String, Object> g = Backend.store.find("groupChats", "IMGroupID", r.get("IMGroupID"));
        return g == null ? Backend.reply("1", "群组不存在") : Backend.ok(g);
    }
}
