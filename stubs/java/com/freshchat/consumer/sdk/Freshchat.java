/*
 * Stand-in for the Freshchat support SDK (com.freshchat.consumer.sdk), which is not served. It has
 * only the members the app calls: the chat user, the push token, the FAQ and conversation screens
 * and the check/hand-off of Freshchat pushes. The service is not rebuilt: the user and the token are
 * kept in memory, and the FAQ and conversation screens are asked for with an intent naming the
 * screen (no activity answers it outside the real SDK).
 */
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

public class Freshchat {

    public static final String ACTION_SHOW_FAQS = "com.freshchat.consumer.sdk.SHOW_FAQS";
    public static final String ACTION_SHOW_CONVERSATIONS = "com.freshchat.consumer.sdk.SHOW_CONVERSATIONS";

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private String pushRegistrationToken;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
        return this;
    }

    public String getPushRegistrationToken() {
        return pushRegistrationToken;
    }

    public void setPushRegistrationToken(String token) {
        this.pushRegistrationToken = token;
    }

    public static void showFAQs(Context context) {
        show(context, ACTION_SHOW_FAQS);
    }

    public static void showConversations(Context context) {
        show(context, ACTION_SHOW_CONVERSATIONS);
    }

    private static void show(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Freshchat pushes carry source=freshchat_user in their data. */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return "freshchat_user".equals(remoteMessage.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
        Log.d(TAG, "Freshchat push " + remoteMessage.getData());
    }
}
