// Stand-in for Meizu push's SubAliasStatus (not served here); the app reads nothing of it.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
