/*
 * Wraps a PermissionX request for storage or media access. It picks the permission set by Android
 * version, toasts a message the caller gives when the request is refused, and then always passes
 * the overall result to the caller's callback.
 */
package com.belnonia.utils;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.belnonia.utils.toast.ToastUtils;
import com.permissionx.guolindev.PermissionX;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PermissionXUtil {
    public interface Callback {
        void onResult(Boolean allGranted);
    }

    /**
     * Asks for the media permissions from API 33, write-external-storage before; shows
     * deniedMessage when any is refused.
     */
    public static void requestStoragePermission(FragmentActivity activity, String deniedMessage, Callback callback) {
        // From API 33 (TIRAMISU), storage access is split into three media permissions; older
        // versions ask for the single write permission.
        List<String> permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO)
                : Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionX.init(activity).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
            if (!allGranted) {
                ToastUtils.show(deniedMessage);
            }
            // This runs on both outcomes, after any toast, so the caller must handle false itself.
            callback.onResult(allGranted);
        });
    }
}
