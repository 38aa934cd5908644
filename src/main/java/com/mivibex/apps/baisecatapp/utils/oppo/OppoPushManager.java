/*
 * Registers the app with the Heytap (OPPO) push SDK and reports the result. initOppoPush
 * initializes the SDK, registers with the app key and secret using mPushCallback, then asks for
 * notification permission. mPushCallback logs every SDK result through showResult, and on a
 * successful registration it passes the register id to the listener set with
 * setOppoPushManagerCallBack. onDestroy clears the listener, the SDK callback and the singleton.
 */
package com.mivibex.apps.baisecatapp.utils.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * @Description OPPO推送管理类
 */
public class OppoPushManager {
    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    private static volatile OppoPushManager instance;
    private OppoPushManagerCallBack oppoPushManagerCallBack;

    private OppoPushManager() {
    }

    public static OppoPushManager getInstance() {
        if (instance == null) {
            synchronized (OppoPushManager.class) {
                if (instance == null) {
                    instance = new OppoPushManager();
                }
            }
        }
        return instance;
    }

    public void initOppoPush(Context mContext) {
        if (mContext != null) {
            // mPushCallback is null only after onDestroy on this instance, and in that case
            // nothing is registered.
            if (mPushCallback != null) {
                try {
                    // init runs before register. Any exception from these three calls is caught
                    // and printed, not rethrown.
                    HeytapPushManager.init(mContext, false);
                    HeytapPushManager.register(mContext, OPPO_APP_KEY, OPPO_APP_SECRET, mPushCallback);
                    HeytapPushManager.requestNotificationPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ICallBackResultService mPushCallback = new ICallBackResultService() {
        @Override
        public void onRegister(int code, String result) {
            // Code 0 means success and result holds the register id; otherwise result is an error
            // message that is only logged. For example, code 0 with result "R1" logs
            // "注册成功:registerId:R1" and calls onRegisterSuccess("R1").
            if (code == 0) {
                showResult("注册成功", "registerId:" + result);
                if (oppoPushManagerCallBack != null) {
                    oppoPushManagerCallBack.onRegisterSuccess(result);
                }
            } else {
                showResult("注册失败", "code=" + code + ",msg=" + result);
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
                showResult("注销成功", "code=" + code);
            } else {
                showResult("注销失败", "code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            // Both code and status must be 0 for the push state to count as normal.
            if (code == 0 && status == 0) {
                showResult("Push状态正常", "code=" + code + ",status=" + status);
            } else {
                showResult("Push状态错误", "code=" + code + ",status=" + status);
            }

        }


        @Override
        public void onGetNotificationStatus(final int code, final int status) {
            if (code == 0 && status == 0) {
                showResult("通知状态正常", "code=" + code + ",status=" + status);

            } else {
                showResult("通知状态错误", "code=" + code + ",status=" + status);
            }

        }

        @Override
        public void onSetPushTime(final int code, final String result) {
            showResult("SetPushTime", "code=" + code + ",result:" + result);
        }
    };

    /**
     * Logs at info level under tag OppoPushManager as "title:result", e.g. "注册失败:code=1,msg=x".
     */
    private void showResult(String title, String result) {
        try {
            Log.i("OppoPushManager", title + ":" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOppoPushManagerCallBack(OppoPushManagerCallBack oppoPushManagerCallBack) {
        this.oppoPushManagerCallBack = oppoPushManagerCallBack;
    }

    public void onDestroy() {
        try {
            setOppoPushManagerCallBack(null);
            mPushCallback = null;
            // A later getInstance builds a new manager with a fresh mPushCallback, so initOppoPush
            // works again after this.
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OppoPushManagerCallBack {
        void onRegisterSuccess(String regId);
    }
}
