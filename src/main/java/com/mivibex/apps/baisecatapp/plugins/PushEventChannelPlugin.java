/*
 * Streams push message strings to Dart over an event channel. The sink is held only while Dart is
 * listening, so messages sent with no listener are dropped rather than queued.
 */
package com.mivibex.apps.baisecatapp.plugins;

import android.text.TextUtils;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

/** PushEventChannelPlugin */
public class PushEventChannelPlugin implements EventChannel.StreamHandler {
  private EventChannel eventChannel;
  /**
   * Set by onListen and cleared by onCancel and onDestroy; send reads it to decide whether
   * anything is delivered.
   */
  private EventChannel.EventSink eventSink;

  /** Plugin registration. */
  public static PushEventChannelPlugin registerWith(BinaryMessenger messenger) {
    PushEventChannelPlugin plugin = new PushEventChannelPlugin();
    EventChannel eventChannel = new EventChannel(messenger, "plugins.flutter.zll/my_push_message");
    eventChannel.setStreamHandler(plugin);
    plugin.eventChannel = eventChannel;

    return plugin;
  }

  public void onDestroy(){
    try {
      if(eventChannel != null) {
        eventChannel.setStreamHandler(null);
        eventChannel = null;
      }

      eventSink = null;
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink eventSink) {
    this.eventSink = eventSink;
  }

  @Override
  public void onCancel(Object arguments) {
    eventSink = null;
  }

  public void send(String message){
    try{
      // Only non-empty messages are logged. A null or empty message is still forwarded when a
      // listener exists.
      if(!TextUtils.isEmpty(message)){
        Log.i("PushMessageId=", message);
      }
    }
    catch (Exception ex){
      ex.printStackTrace();
    }

    if (eventSink != null){
      eventSink.success(message);
    }
  }
}
