// Stand-in for Meizu push's PushSwitchStatus (not served here); the app reads nothing of it.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
