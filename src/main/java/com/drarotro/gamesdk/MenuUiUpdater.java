/*
 * Runs on the UI thread after a complete menu download. It replaces the cached main items with the
 * new list, then saves that list, serialized, to shared preferences together with its icon
 * version.
 */
package com.drarotro.gamesdk;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

class MenuUiUpdater implements Runnable {
    final MenuDownloadThread parent;

    MenuUiUpdater(MenuDownloadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The previous list is cleared in place, so anything still holding it sees it empty.
        if (DataCache.getInstance().getMainItems() != null)
            DataCache.getInstance().getMainItems().clear();
        DataCache.getInstance().setMainItems(parent.items);
        String serializedItems = SdkUtils.serializeEntries(DataCache.getInstance().getMainItems());
        SharedPreferencesUtils.setString(parent.owner.activity, SdkUtils.serMenuItemsKey, serializedItems);
        SharedPreferencesUtils.setString(parent.owner.activity, SdkUtils.iconVersionKey, parent.iconVersion);
    }
}
