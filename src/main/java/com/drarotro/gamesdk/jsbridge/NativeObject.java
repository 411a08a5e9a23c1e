/*
 * Runs the native action behind a menu item. The constructor looks up a no-argument method of this
 * class whose name is the item's extraData.value and invokes it at once, so creating the object is
 * the call. Each action method opens one SDK activity from the stored context.
 */
package com.drarotro.gamesdk.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.drarotro.gamesdk.activity.AccountActivity;
import com.drarotro.gamesdk.activity.CusServicesActivity;
import com.drarotro.gamesdk.activity.MineActivity;
import com.drarotro.gamesdk.activity.SettingActivity;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.lang.reflect.Method;

/**
 * 点击菜单项时调用的原生方法(比如跳转到个人中心)实现类,
 * 方法名由菜单项数据指定.
 * 
 */
public class NativeObject {
    private Context context;
    private MenuItemEntity menuItemEntity;

    public NativeObject(Context context, MenuItemEntity entity) {
        this.context = context;
        this.menuItemEntity = entity;

        try {
            // getDeclaredMethod finds only methods declared in this class, so inherited names such
            // as toString are not reached. For example, the value "setting" opens SettingActivity,
            // while an unknown name, a null extraData or a failing action all end in the catch
            // block.
            Method method = getClass().getDeclaredMethod(menuItemEntity.getExtraData().value);
            method.invoke(this);
        } catch (Exception e) {
            ShowMessageUtils.show(context, "该功能暂未开放,敬请期待");
            e.printStackTrace();
        }
    }

    /**
     * 用户中心
     */
    public void userCenter() {
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }

    /**
     * 账号中心
     */
    public void accountSecurity() {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 客服中心
     */
    public void customerService() {
        Intent intent = new Intent(context, CusServicesActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置中心
     */
    public void setting() {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
