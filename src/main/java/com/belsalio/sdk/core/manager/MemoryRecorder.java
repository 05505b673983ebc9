/*
 * Logs a one-shot memory snapshot under the "SDK" tag. It logs six dalvik.vm heap system
 * properties, native heap figures from Debug, Java heap figures from Runtime, and device-wide
 * figures from ActivityManager. Nothing is stored or returned, so analyze can be called whenever a
 * Context is at hand.
 */
package com.belsalio.sdk.core.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.belsalio.sdk.core.Utils.Utils;

/**
 * 打印Native和Java内存信息
 */
public class MemoryRecorder {
    private final static String TAG = "SDK";

    public static void analyze(Context context) {
        // Each figure is divided by 1024 with integer division, so values are logged in KB and
        // truncated: 1535 bytes logs as 1.
        long nativeMaxHeapSize = Debug.getNativeHeapSize() / 1024; //也就是底层C的空间 单位：KB
        long nativeAlocatedHeapSize = Debug.getNativeHeapAllocatedSize() / 1024; //调用后分配的Native内存 单位：KB
        long nativeFreeHeapSIze = Debug.getNativeHeapFreeSize() / 1024; //调用后Native的空闲内存 单位：KB

        final Runtime runtime = Runtime.getRuntime();
        long dvalikMaxHeapSize = runtime.maxMemory() / 1024; //上限Java虚拟机的最大内存
        long dvalikTotalHeapSize = runtime.totalMemory() / 1024; //目前Java虚拟机的总内存
        long dvalikFreeHeapSize = runtime.freeMemory() / 1024; //目前Java虚拟机的空闲内存
        // Used Java heap is derived rather than read: with totalMemory at 65536 KB and freeMemory
        // at 16384 KB, this logs 49152.
        long dvalikAllocatedHeapSize = dvalikTotalHeapSize - dvalikFreeHeapSize;
        Log.i(TAG, "============================================");
        // Each property read passes "0" as its second argument.
        Log.i(TAG, "dalvi.vm.heapstartsize = " + Utils.getSystemProperties("dalvik.vm.heapstartsize", "0"));
        Log.i(TAG, "dalvik.vm.heapgrowthlimit = " + Utils.getSystemProperties("dalvik.vm.heapgrowthlimit", "0"));
        Log.i(TAG, "dalvik.vm.heapsize = " + Utils.getSystemProperties("dalvik.vm.heapsize", "0"));
        Log.i(TAG, "dalvik.vm.heaptargetutilization = " + Utils.getSystemProperties("dalvik.vm.heaptargetutilization", "0"));
        Log.i(TAG, "dalvik.vm.heapminfree = " + Utils.getSystemProperties("dalvik.vm.heapminfree", "0"));
        Log.i(TAG, "dalvik.vm.heapmaxfree = " + Utils.getSystemProperties("dalvik.vm.heapmaxfree", "0"));
        Log.i(TAG, "nativeMax = " + nativeMaxHeapSize);
        Log.i(TAG, "nativeAllocated = " + nativeAlocatedHeapSize);
        Log.i(TAG, "nativeFree = " + nativeFreeHeapSIze);
        Log.i(TAG, "dalvikMax = " + dvalikMaxHeapSize);
        Log.i(TAG, "dalvikotal = " + dvalikTotalHeapSize);
        Log.i(TAG, "dalvikFree = " + dvalikFreeHeapSize);
        Log.i(TAG, "dalvikAllocated = " + dvalikAllocatedHeapSize);

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the MemoryInfo object passed in rather than returning one, so its
        // fields are only meaningful after this call.
        activityManager.getMemoryInfo(memoryInfo);

        // availMem and threshold are in bytes and are converted to KB like the heap figures, while
        // lowMemory is logged as a boolean.
        long availMem = memoryInfo.availMem / 1024;
        Log.i(TAG, "availMem = " + availMem);
        Log.i(TAG, "lowMemory = " + memoryInfo.lowMemory);
        Log.i(TAG, "threshold = " + memoryInfo.threshold / 1024);
        Log.i(TAG, "============================================");
    }
}
