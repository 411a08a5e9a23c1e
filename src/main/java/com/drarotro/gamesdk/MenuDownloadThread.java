/*
 * Downloads each menu item's icon on a background thread. Only when every item parses and
 * downloads does it post a MenuUiUpdater to the owner's activity UI thread with the collected
 * items and icon version. A failed icon or any exception stops the loop, and nothing is posted.
 */
package com.drarotro.gamesdk;

import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;

import java.util.LinkedList;

import org.json.JSONArray;

class MenuDownloadThread extends Thread {
    final ConfigLoadCallback owner;
    final JSONArray menuItems;
    final String iconVersion;
    boolean downloadFailed = false;
    int itemCount;
    LinkedList<MenuItemEntity> items = new LinkedList<>();

    MenuDownloadThread(ConfigLoadCallback owner, JSONArray json, String iconVersion) {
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
                // A null parse ends run at once without setting downloadFailed and without posting
                // anything.
                if (item == null)
                    return;
                item.setItemIndex(i);
                String imgPath = HttpUtils.downloadFile(item.getIcon(), SdkUtils.imageCacheDir);
                if (!TextUtils.isEmpty(imgPath)) {
                    item.setImgPath("file:///" + imgPath);
                    // Items arrive in order and the loop stops at the first failure, so the index
                    // always equals the current list size, as LinkedList.add(index) requires: item
                    // 0 goes into slot 0, then item 1 into slot 1.
                    items.add(item.getItemIndex(), item);
                } else {
                    downloadFailed = true;
                    break;
                }
            } catch (Exception e) {
                // A parse or download exception discards the batch like a failed icon.
                e.printStackTrace();
                downloadFailed = true;
                break;
            }
        }
        if (!downloadFailed) {
            owner.activity.runOnUiThread(new MenuUiUpdater(this));
        }
    }

}
