/*
 * Data for one menu entry: display fields such as title, icon and image path, its position, an
 * unread counter and an extra string value. The class implements Serializable, and so does its
 * extraData type, so a whole item can be serialized. NativeObject reads extraData.value as the
 * name of the method to run when the item is chosen.
 */
package com.drarotro.gamesdk.entity.http;

import java.io.Serializable;

/**
 * 菜单item数据
 * 
 */
public class MenuItemEntity implements Serializable {
   private String key ;
   private String title ;
   private String icon ;
   private String mode ;
   private String imgPath ;
   private int itemIndex ;
   /**
    * Starts at 0, so an item that never receives a count reads as having none unread.
    */
   private int unreadCount = 0;
   /**
    * May be null; NativeObject then fails its lookup and shows its "not yet open" message instead
    * of running an action.
    */
   private ValueHolder extraData;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getItemIndex(){
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ValueHolder getExtraData() {
        return extraData;
    }

    public void setExtraData(ValueHolder extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        // extraData is not printed.
        return "MenuItemEntity{" + "itemIndex=" +itemIndex + ", key='" + key + '\'' + ", title='" + title + '\'' + ", icon='" + icon + '\'' + ", mode='" + mode + '\''
                + ", imgPath='" + imgPath + '\'' + ", unreadCount=" + unreadCount + '}';
    }
}
