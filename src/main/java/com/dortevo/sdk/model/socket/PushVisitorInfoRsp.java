package com.dortevo.sdk.model.socket;

/**
 * The visitor's info changed on the server.
 */
public class PushVisitorInfoRsp extends ChatServerMsg {
}
