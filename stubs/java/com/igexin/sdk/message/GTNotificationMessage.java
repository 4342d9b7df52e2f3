// Stand-in for the Getui push SDK's notification message (com.igexin.sdk.message); the stand-in
// shows no SDK notifications, so it carries nothing.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
