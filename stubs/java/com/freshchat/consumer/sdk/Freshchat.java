/*
 * Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which is not served.
 * It holds only the members the app calls: the chat user, the push token, recognising and taking
 * Freshchat pushes, and opening the FAQ / conversation screens. There is no chat service behind
 * it: the screens open nothing and a taken push shows nothing.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private String pushRegistrationToken;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setPushRegistrationToken(String token) {
        this.pushRegistrationToken = token;
    }

    /** Freshchat's pushes carry source=freshchat_user in their data. */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return "freshchat_user".equals(remoteMessage.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
    }

    public static void showFAQs(Context context) {
    }

    public static void showConversations(Context context) {
    }
}
