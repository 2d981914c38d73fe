/*
 * Opens the OnekeyShare dialog and keeps two pieces of state in static fields: the images picked
 * for sharing and the tab to return to. showShare fills the dialog with a fixed title, the given
 * text and, when images exist, a cached image file, then reports the outcome to the caller's
 * Handler. onResume sends the home tab host back to beforeTabNum.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageItem;

import java.util.HashMap;
import java.util.List;

public class ReleaseFragment extends BaseFragment {
    /**
     * The tab index that onResume restores; it starts at 0.
     */
    public static int beforeTabNum = 0;
    public static List<ImageItem> mDataList;// 当前分享的图片

    public static void showShare(boolean silent, String platform,
                                 final boolean captureView, String content, final Context context,
                                 final Handler handle, List<ImageItem> mDataList) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("来自花开了APP的分享");
        oks.setText(content);
        // The check uses the parameter list, but what gets shared is the file
        // FlowerFairy/cache.jpg under external storage, not the ImageItem entries.
        if (mDataList.size() > 0) {
            oks.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/FlowerFairy/cache.jpg");
        }
        oks.setSite(context.getResources().getString(R.string.app_name));
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setDialogMode();

        // Sends message 0 to handle on error and 2 on completion; a cancel sends nothing.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handle.sendEmptyMessage(0);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                handle.sendEmptyMessage(2);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        oks.show(context);
        // Clears the static mDataList, not the parameter, right after show returns.
        ReleaseFragment.mDataList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this fragment's tab resumes it, the tab host is switched to beforeTabNum.
        HomeActivity.mTabHost.setCurrentTab(beforeTabNum);
    }
}
