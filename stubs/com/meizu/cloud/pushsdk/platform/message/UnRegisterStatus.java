// Stand-in for Meizu push's UnRegisterStatus (not served here); the app reads nothing of it.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
