/*
 * Runs the same pipeline as the menu download, but for the module list. Icons are fetched one by
 * one on this thread. Only if the whole list succeeds does a SaveSessionTask built from this
 * thread run on the owner's activity UI thread. The first failed download or exception stops the
 * loop and suppresses the post.
 */
package com.drarotro.gamesdk;

import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;

import java.util.LinkedList;

import org.json.JSONArray;

class ModuleDownloadThread extends Thread {
    final ModuleLoadCallback owner;
    final JSONArray menuItems;
    final String iconVersion;
    boolean downloadFailed = false;
    int itemCount;
    LinkedList<MenuItemEntity> items = new LinkedList<>();

    ModuleDownloadThread(ModuleLoadCallback owner, JSONArray json, String iconVersion) {
        this.owner = owner;
        this.menuItems = json;
        this.iconVersion = iconVersion;
        itemCount = json.length();
    }

    @Override
    public void run() {
        super.run();
        for (int i = 0; i < itemCount; i++) {
            try {
                MenuItemEntity item = JsonTool.parseMenuItemEntity(menuItems.getString(i));
                // A null parse returns without posting, and downloadFailed stays false.
                if (item == null)
                    return;
                item.setItemIndex(i);
                String imgPath = HttpUtils.downloadFile(item.getIcon(), SdkUtils.imageCacheDir);
                if (!TextUtils.isEmpty(imgPath)) {
                    item.setImgPath("file:///" + imgPath);
                    // Each index equals the current list size, because items are added in order
                    // and the loop stops at the first failure, so LinkedList.add(index) never goes
                    // out of range.
                    items.add(item.getItemIndex(), item);
                } else {
                    downloadFailed = true;
                    break;
                }
            } catch (Exception e) {
                // An item's exception cancels posting for the whole list too.
                e.printStackTrace();
                downloadFailed = true;
                break;
            }
        }
        if (!downloadFailed) {
            owner.activity.runOnUiThread(new SaveSessionTask(this));
        }
    }
}
