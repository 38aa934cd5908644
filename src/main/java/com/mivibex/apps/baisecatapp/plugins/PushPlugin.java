/*
 * Lets Dart set or clear a push alias and pause or resume push delivery through one method
 * channel. It acts only when RomUtil.isMiui() holds and a context is attached, yet each call is
 * answered true either way. The plugin can be bound by registerWith or by the Flutter engine as a
 * FlutterPlugin, and both paths share the same setup. Unknown method names get notImplemented, and
 * exceptions become errors with code "Name not found".
 */
package com.mivibex.apps.baisecatapp.plugins;

import android.content.Context;

import com.mivibex.apps.baisecatapp.utils.RomUtil;
import com.mivibex.event.pushlibrary.utils.xiaomi.XiaoMiPushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** PushPlugin */
public class PushPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
  private MethodChannel methodChannel;
  private Context applicationContext;

  /** Plugin registration. */
  public static PushPlugin registerWith(Context applicationContext, BinaryMessenger messenger) {
    PushPlugin plugin = new PushPlugin();
    plugin.onAttachedToEngine(applicationContext, messenger);
    return plugin;
  }

  /**
   * Shared by registerWith and the engine callback. It stores the context that every handler
   * checks before calling the push manager.
   */
  private void onAttachedToEngine(Context applicationContext, BinaryMessenger messenger) {
    this.applicationContext = applicationContext;

    methodChannel = new MethodChannel(messenger, "plugins.flutter.zll/my_push");
    methodChannel.setMethodCallHandler(this);
  }

  @Override
  public void onAttachedToEngine(@androidx.annotation.NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    onAttachedToEngine(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
  }

  @Override
  public void onDetachedFromEngine(@androidx.annotation.NonNull FlutterPlugin.FlutterPluginBinding binding) {
    applicationContext = null;
    methodChannel.setMethodCallHandler(null);
    methodChannel = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    try {
      if (call.method.equals("setAlias")) {
        // Null when Dart omits the argument; it is passed on as is.
        String alias = call.argument("alias");

        if(applicationContext != null && RomUtil.isMiui()) {
          XiaoMiPushManager.getInstance().setAlias(applicationContext, alias);
        }
        result.success(true);
      }
      else if(call.method.equals("unsetAlias")){
        String alias = call.argument("alias");

        if(applicationContext != null && RomUtil.isMiui()) {
          XiaoMiPushManager.getInstance().unsetAlias(applicationContext, alias);
        }
        result.success(true);
      }
      else if(call.method.equals("startPush")){
        // startPush resumes and stopPush pauses push on the manager singleton, under the same
        // guards as the alias calls.
        if(applicationContext != null && RomUtil.isMiui()) {
          XiaoMiPushManager.getInstance().resumePush(applicationContext);
        }
        result.success(true);
      }
      else if(call.method.equals("stopPush")){
        if(applicationContext != null && RomUtil.isMiui()) {
          XiaoMiPushManager.getInstance().pausePush(applicationContext);
        }
        result.success(true);
      }
      else {
        // Lets Dart tell an unknown method apart from a call that was skipped on this device,
        // which still returns true.
        result.notImplemented();
      }
    }
    catch(Exception ex){
      ex.printStackTrace();
      result.error("Name not found", ex.getMessage(), null);
    }
  }

  public void onDestroy(){
    try {
      applicationContext = null;
      // Unlike onDetachedFromEngine, this checks for a null channel, so it can run after detaching
      // or more than once.
      if(methodChannel != null) {
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
      }
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }
}
