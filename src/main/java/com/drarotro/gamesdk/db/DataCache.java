/*
 * Process-wide singleton that holds SDK menu data and small lookups in memory: the main and
 * personal ("mine") menu item lists, the selected menu item, a string-to-string contacts map and a
 * pair used for an exit popup. Two builder methods return fixed JSON menu descriptions whose icon
 * entries embed drawable resource ids looked up at call time. The list, map and pair getters
 * create their container on first access, so they never return null, while the setters can replace
 * a whole list. Nothing here is written to storage, so all state is lost with the process.
 */
package com.drarotro.gamesdk.db;

import android.content.Context;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;

import java.util.HashMap;
import java.util.LinkedList;

public class DataCache {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DataCache instance;
    private LinkedList<MenuItemEntity> mainItems;
    private LinkedList<MenuItemEntity> mineItems;
    /**
     * Not created lazily; stays null until setSelectedItem is called.
     */
    private MenuItemEntity selectedItem;
    private HashMap<String, String> contacts;
    /**
     * Created holding two empty strings on the first getExitPopup call.
     */
    private Pair<String, String> exitPopup;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private DataCache(){}

    /**
     * Checks for null outside and again inside a lock on the class, so the lock is only taken
     * while no instance exists yet.
     */
    public static DataCache getInstance(){
        if (instance == null){
            synchronized (DataCache.class){
                if (instance == null){
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    public String buildMainMenuJson(Context context) {
        return "{" +
                "        \"list\": [" +
                "            {" +
                "                \"key\": \"libao\"," +
                "                \"title\": \"礼包\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_menu_gift")+"\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"https://sdk.vendor.example/gifts/index?{LOGIN_TOKEN}&{GAME_ID}&{VERSION}&{DEVICE_NUMBER}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"xiaoxi\"," +
                "                \"title\": \"消息\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_menu_msg")+"\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"https://sdk.vendor.example/message/index?{LOGIN_TOKEN}&{GAME_ID}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"kefu\"," +
                "                \"title\": \"客服\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_menu_cs")+"\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"customerService\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"wo\"," +
                "                \"title\": \"我\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_menu_mine")+"\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"userCenter\"" +
                "                }" +
                "            }" +
                "        ]," +
                "        \"icon_version\": \"201000000000\"" +
                "}";
    }

    /**
     * Keeps the passed reference itself, so later addMainItem calls append to the caller's list;
     * passing null makes the next getMainItems create a new empty list.
     */
    public void setMainItems(LinkedList<MenuItemEntity> items){
        this.mainItems = items;
    }

    /**
     * Never returns null: a missing list is replaced by an empty LinkedList that is kept for later
     * calls.
     */
    public LinkedList<MenuItemEntity> getMainItems(){
        if (mainItems == null){
            mainItems = new LinkedList<>();
        }
        return mainItems;
    }

    /**
     * Goes through getMainItems so adding works before any list was set; duplicates are appended
     * as they come.
     */
    public void addMainItem(MenuItemEntity item){
        getMainItems().add(item);
    }

    /**
     * Same shape as buildMainMenuJson but for the personal menu: four entries, with the version
     * under "mine_icon_version" instead of "icon_version"; the "xiaoxi" key appears in both menus.
     */
    public String buildMineMenuJson(Context context) {
        return "{" +
                "        \"list\": [" +
                "            {" +
                "                \"key\": \"zhanghaoanquan\"," +
                "                \"title\": \"账户安全\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_account_security")+"\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"accountSecurity\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"chongzhi\"," +
                "                \"title\": \"充值记录\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_pay_record")+"\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"https://sdk.vendor.example/order/orderList?{LOGIN_TOKEN}&{GAME_ID}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"xiaoxi\"," +
                "                \"title\": \"消息\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_message")+"\"," +
                "                \"mode\": \"webfull\"," +
                "                \"data\": {" +
                "                    \"uri\": \"https://sdk.vendor.example/message/index?{LOGIN_TOKEN}&{GAME_ID}\"" +
                "                }" +
                "            }," +
                "            {" +
                "                \"key\": \"shezhi\"," +
                "                \"title\": \"设置\"," +
                "                \"icon\": \"drawable://"+SdkUtils.getResourceId(context,"drawable","uuuo_setting")+"\"," +
                "                \"mode\": \"native\"," +
                "                \"data\": {" +
                "                    \"uri\": \"setting\"" +
                "                }" +
                "            }" +
                "        ]," +
                "        \"mine_icon_version\": \"201000000000\"" +
                "}";
    }

    /**
     * Same replacement rule as setMainItems, applied to the personal menu list.
     */
    public void setMineItems(LinkedList<MenuItemEntity> items){
        this.mineItems = items;
    }

    /**
     * Creates and keeps an empty list when none is set, so callers get the same non-null list
     * until setMineItems replaces it.
     */
    public LinkedList<MenuItemEntity> getMineItems(){
        if(this.mineItems == null){
            this.mineItems = new LinkedList<>();
        }
        return this.mineItems;
    }

    /**
     * Works before any list was set, because getMineItems creates one on demand.
     */
    public void addMineItem(MenuItemEntity item){
        getMineItems().add(item);
    }

    /**
     * Unlike the container getters, this returns null until an item has been selected.
     */
    public MenuItemEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(MenuItemEntity selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Returns the held map itself, not a copy, so callers fill it directly; it starts empty on
     * first access.
     */
    public HashMap<String, String> getContacts() {
        if(contacts == null){
            contacts = new HashMap<>();
        }
        return this.contacts;
    }

    /**
     * Returns the same Pair object on every later call; the first call creates it holding two
     * empty strings.
     */
    public Pair<String, String> getExitPopup() {
        if(exitPopup == null){
            exitPopup = new Pair<>("","");
        }
        return exitPopup;
    }

}
