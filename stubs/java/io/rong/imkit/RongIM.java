// Stand-in for the RongCloud IMKit SDK (not served by any registry here): keeps the message types,
// message templates, user/group info providers and user/group info caches the app registers, connects
// through its callback and opens a conversation through an ACTION_VIEW Intent of a conversation Uri.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    /** Answers a user's name and portrait by user id. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Answers a group's name and portrait by group id. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongIM INSTANCE = new RongIM();

    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private final List<IContainerItemProvider.MessageProvider<?>> messageTemplates = new ArrayList<>();
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, Group> groupInfoCache = new HashMap<>();
    private RongIMClient client;

    private RongIM() {
    }

    /** The one IM kit; its client stays null until connect succeeded. */
    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connects with a token. An empty token is refused (onTokenIncorrect); any other token is
     * accepted and the user id is the token's text before the first ':' (the whole token without one).
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            callback.onTokenIncorrect();
            return;
        }
        int colon = token.indexOf(':');
        String userId = colon < 0 ? token : token.substring(0, colon);
        synchronized (INSTANCE) {
            INSTANCE.client = new RongIMClient(userId);
        }
        callback.onSuccess(userId);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (INSTANCE) {
            INSTANCE.messageTypes.add(type);
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        synchronized (INSTANCE) {
            INSTANCE.messageTemplates.add(provider);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        synchronized (INSTANCE) {
            INSTANCE.userInfoProvider = provider;
            INSTANCE.cacheUserInfo = isCacheUserInfo;
        }
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        synchronized (INSTANCE) {
            INSTANCE.groupInfoProvider = provider;
            INSTANCE.cacheGroupInfo = isCacheGroupInfo;
        }
    }

    public synchronized List<Class<? extends MessageContent>> getMessageTypes() {
        return new ArrayList<>(messageTypes);
    }

    public synchronized List<IContainerItemProvider.MessageProvider<?>> getMessageTemplates() {
        return new ArrayList<>(messageTemplates);
    }

    public synchronized RongIMClient getRongIMClient() {
        return client;
    }

    /** Entries without an id have nothing to be found by and are not kept. */
    public synchronized void refreshUserInfoCache(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            userInfoCache.put(info.getUserId(), info);
        }
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            groupInfoCache.put(group.getId(), group);
        }
    }

    /** The cached user, else what the user info provider answers (kept when it asked to be cached). */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        boolean keep;
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null || userInfoProvider == null) {
                return cached;
            }
            provider = userInfoProvider;
            keep = cacheUserInfo;
        }
        UserInfo info = provider.getUserInfo(userId);
        if (keep) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    /** The cached group, else what the group info provider answers (kept when it asked to be cached). */
    public Group getGroupInfo(String groupId) {
        GroupInfoProvider provider;
        boolean keep;
        synchronized (this) {
            Group cached = groupInfoCache.get(groupId);
            if (cached != null || groupInfoProvider == null) {
                return cached;
            }
            provider = groupInfoProvider;
            keep = cacheGroupInfo;
        }
        Group group = provider.getGroupInfo(groupId);
        if (keep) {
            refreshGroupInfoCache(group);
        }
        return group;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, "private", targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, "group", targetGroupId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. with ACTION_VIEW. */
    private void startConversation(Context context, String type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type)
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
