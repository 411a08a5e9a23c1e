/*
 * Hands the menu items downloaded by a `ModuleDownloadThread` to the shared `DataCache`, then
 * persists them and their icon version in SharedPreferences through the loader's owner activity.
 */
package com.drarotro.gamesdk;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

class SaveSessionTask implements Runnable{
    final ModuleDownloadThread loader;

    SaveSessionTask(ModuleDownloadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The previous list is emptied before being swapped out; this also empties it for anyone
        // still holding that list.
        if (DataCache.getInstance().getMineItems() != null)
            DataCache.getInstance().getMineItems().clear();
        DataCache.getInstance().setMineItems(loader.items);
        
		// Serializes what the cache now holds, so the stored text matches what cache readers see.
		String serializedItems = SdkUtils.serializeEntries(DataCache.getInstance()
				.getMineItems());
		SharedPreferencesUtils.setString(loader.owner.activity, SdkUtils.mineSerMenuItemsKey, serializedItems);

		// The icon version is saved next to the menu it came with.
		SharedPreferencesUtils.setString(loader.owner.activity, SdkUtils.mineIconVersionKey, loader.iconVersion);
    }
    
}
