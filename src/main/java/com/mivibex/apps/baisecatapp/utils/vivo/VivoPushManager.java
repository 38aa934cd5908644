/*
 * Drives the vivo push client through a singleton. initVivoPush initializes PushClient. turnOnPush
 * switches push on, and when the SDK reports state 0 it reads the reg id and passes it to the
 * listener. turnOffPush switches push off. Each of these three looks up PushClient.getInstance
 * with the given Context and does nothing for a null Context.
 */
package com.mivibex.apps.baisecatapp.utils.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

/**
 * @Description VIVO推送管理类
 */
public class VivoPushManager {

    private static volatile VivoPushManager instance;
    private VivoPushManagerCallBack vivoPushManagerCallBack;

    private VivoPushManager() {
    }

    public static VivoPushManager getInstance() {
        if (instance == null) {
            synchronized (VivoPushManager.class) {
                if (instance == null) {
                    instance = new VivoPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化VIVO推送
     *
     * @param mContext
     */
    public void initVivoPush(Context mContext) {
        if (mContext != null) {
            try {
                //初始化PUSH
                PushClient.getInstance(mContext).initialize();
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开推送
     *
     * @param mContext
     */
    public void turnOnPush(final Context mContext) {
        if (mContext != null) {
            PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.i("pushState", "pushState==" + state);
                    //获取RegId
                    if (state == 0) {
                        // The reg id is read from the client at this point rather than from the
                        // listener's arguments, and it is passed on as is.
                        String regId = PushClient.getInstance(mContext).getRegId();
                        Log.i("pushregId", "pushregId==" + regId);
                        if (vivoPushManagerCallBack != null) {
                            vivoPushManagerCallBack.getRegIdSuccess(regId);
                        }
                    }

                }

            });
        }
    }

    /**
     * 关闭推送
     *
     * @param mContext
     */
    public void turnOffPush(final Context mContext) {
        if (mContext != null) {
            PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {

                }
            });
        }
    }


    public void setVivoPushManagerCallBack(VivoPushManagerCallBack vivoPushManagerCallBack) {
        this.vivoPushManagerCallBack = vivoPushManagerCallBack;
    }

    public interface VivoPushManagerCallBack {
        void getRegIdSuccess(String regId);
    }
}
