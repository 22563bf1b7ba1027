/*
 * Fetches the device's OAID through the MdidSdkHelper identifier SDK and reports it through
 * IdCallback. getDeviceIds starts the SDK with this object as its listener and turns status codes
 * returned right away into error messages. The ID itself arrives through OnSupport. Every callback
 * call is guarded, so with a null callback the results are simply dropped.
 */
package com.raldator.scrollshota5.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class DeviceIdHelper implements IIdentifierListener {
    /**
     * May be null; each use below checks it before calling.
     */
    private IdCallback callback;

    public DeviceIdHelper(IdCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes this object as the listener, which is how OnSupport receives the SDK's answer; the
     * returned int is the SDK's status code.
     */
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * The result depends only on whether supplier is null; isSupport is not read. A non-null
     * supplier's OAID is forwarded as it comes back.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            if (callback != null) {
                callback.onIdError("不支持");
            }
            return;
        }

        String oaid = supplier.getOAID();
        if (callback != null) {
            callback.onIdReady(oaid);
        }
    }

    /**
     * A status code not matched below produces no callback from this method, so the caller then
     * hears back only through OnSupport.
     */
    public void getDeviceIds(Context cxt) {
        Log.i("DemoHelper2", "getDeviceIds: ");
        // Stays 0 if InitSdk throws; the exception is then reported and no branch below runs.
        int errCode = 0;
        try {
            errCode = initSdk(cxt);
        } catch (Exception e) {
            if (callback != null) callback.onIdError(e.toString());
        }

        // 根据 SDK 初始化返回的错误码回调对应的错误信息
        if (errCode == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT) {
            if (callback != null) {
                callback.onIdError("不支持的设备");
            }
        } else if (errCode == 1008613) {
            if (callback != null) {
                callback.onIdError("加载配置文件出错");
            }
        } else if (errCode == 1008611) {
            if (callback != null) {
                callback.onIdError("不支持的设备厂商");
            }
        } else if (errCode == 1008614) {
            // This code means the result comes back later through OnSupport, maybe on a worker
            // thread, so it is not an error.
        } else if (errCode == 1008615) {
            if (callback != null) {
                callback.onIdError("反射调用出错");
            }
        }
    }

    public interface IdCallback {
        void onIdReady(@NonNull String oaid);

        void onIdError(@NonNull String errorMsg);
    }
}
