// Stand-in for Meizu push's message (not served here); the app reads nothing of it.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
