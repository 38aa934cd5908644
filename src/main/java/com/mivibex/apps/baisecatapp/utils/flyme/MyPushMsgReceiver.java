/*
 * Receives callbacks from the Meizu push SDK and acts only on registration status. A non-empty
 * push id is forwarded to the FlymePushManager singleton, which passes it to its listener. The
 * other callbacks take no action.
 */
package com.mivibex.apps.baisecatapp.utils.flyme;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MyPushMsgReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither value reaches the
        // manager.
        String pushId = registerStatus.getPushId();
        if (!TextUtils.isEmpty(pushId)) {
            // getInstance creates the manager if it does not exist yet, so this call never fails
            // for lack of an instance. If nothing has set a callback on it by then, the id is
            // lost.
            FlymePushManager.getInstance().setPushId(pushId);
        }
    }

    /**
     * 应用收到消息
     *
     * @param context
     * @param mzPushMessage 收到的消息内容
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {

    }

    /**
     * 检查通知栏和透传消息开关状态回调
     *
     * @param context
     * @param pushSwitchStatus 各种状态的开关值
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    /**
     * 设置标签状态的回调， 这里可以不写
     *
     * @param context
     * @param subTagsStatus
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    /**
     * 设置别名状态的回调 这里可以不用写
     *
     * @param context
     * @param subAliasStatus
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }
}
