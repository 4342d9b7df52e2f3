// Stand-in for the Getui push SDK's command-result message (com.igexin.sdk.message); the stand-in
// never sends commands, so it carries nothing.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
