/*
 * Stand-in for the Freshchat SDK's exception (see ../Freshchat.java), named by the app's
 * @Throws on the FAQ screen.
 */
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
}
