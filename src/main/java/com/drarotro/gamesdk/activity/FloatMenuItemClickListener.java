/*
 * Click listener bound to one menu entry. On click it asks SdkUtils to open that entry using the
 * activity's context.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;

class FloatMenuItemClickListener implements View.OnClickListener {
    final FloatMenuActivity activity;
    /**
     * Each row gets its own listener, so each view opens the entry it was created with.
     */
    final MenuItemEntity item;

    FloatMenuItemClickListener(FloatMenuActivity activity, MenuItemEntity menuItem) {
        this.activity = activity;
        this.item = menuItem;
    }

    @Override
    public void onClick(View v) {
        SdkUtils.openMenuItem(activity.context,item,false);
    }
}
