package com.drarotro.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page of the menu grid: the items from page * perPage on, at most perPage of them.
 */
public class MenuGridAdapter extends BaseAdapter {
    private Context context;
    private List<MenuItemEntity> items;
    private int page;
    private int perPage;
    private int itemLayout;

    public MenuGridAdapter(Context context, List<MenuItemEntity> items, int page, int perPage, int itemLayout) {
        this.context = context;
        this.items = items;
        this.page = page;
        this.perPage = perPage;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return Math.min(perPage, items.size() - page * perPage);
    }

    @Override
    public MenuItemEntity getItem(int position) {
        return items.get(page * perPage + position);
    }

    @Override
    public long getItemId(int position) {
        return page * perPage + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, itemLayout, null);
        }
        MenuItemEntity item = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(SdkUtils.getResourceId(context, "id", "menu_icon"));
        ImageLoader.getInstance().displayImage(item.getImgPath(), icon);
        ((TextView) convertView.findViewById(SdkUtils.getResourceId(context, "id", "menu_title"))).setText(item.getTitle());
        convertView.findViewById(SdkUtils.getResourceId(context, "id", "float_unread"))
                .setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
