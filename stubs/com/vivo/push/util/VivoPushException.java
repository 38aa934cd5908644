// Stand-in for vivo push's exception (not served here).
package com.vivo.push.util;

public class VivoPushException extends Exception {
}
