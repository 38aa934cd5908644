// Stand-in for MiPush's command result (not served here); the app reads nothing of it.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
