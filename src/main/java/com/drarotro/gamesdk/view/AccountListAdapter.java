/*
 * Backs a list of saved accounts, building one row per AccountInfo with an icon, a name, the
 * recent game and either a remove or a bind control. Rows are recycled through a ViewHolder stored
 * in each view's tag. Username and mobile entries get a remove button whose listener opens a
 * confirm dialog. Any other category shows the userId and the bind label instead. The context and
 * handler fields are package-visible because those listeners and their confirm callbacks read
 * them.
 */
package com.drarotro.gamesdk.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<AccountInfo> accounts;
	/**
	 * Receives message 1 from the confirm listeners just before a history entry is deleted.
	 */
	Handler handler;
	public AccountListAdapter(Context context, ArrayList<AccountInfo> accounts, Handler handler) {
		this.context = context;
		this.accounts = accounts;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return accounts == null ? 0 : accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return getAccountAt(position);
	}

	public AccountInfo getAccountAt(int position) {
		// Returns null only for a null list; an out-of-range index still throws from
		// ArrayList.get.
		return accounts == null ? null : accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountInfo accountInfo = accounts.get(position);
		ViewHolder viewHolder;
		// Inflating only when nothing is recycled keeps the id lookups in ViewHolder to once per
		// row view.
		if(convertView == null) {
			convertView = View.inflate(context, SdkUtils.getResourceId(context, "layout", "uuuo_view_spinner_list_item"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets the icon, both texts and the visibility of both controls, since a
		// recycled row would otherwise keep the previous account's state.
		if (TextUtils.equals(accountInfo.category, UserHistoryEntity.userNameKey)) {
			viewHolder.iconView.setImageResource(SdkUtils.getResourceId(context, "drawable", "uuuo_user"));
			viewHolder.nameView.setText(accountInfo.userName);
			// A null gameName shows the fallback text. An empty string is shown as is.
			viewHolder.recentView.setText(accountInfo.gameName == null ? "暂无游戏" : accountInfo.gameName);
			viewHolder.bindView.setVisibility(View.GONE);
			viewHolder.removeView.setVisibility(View.VISIBLE);
			viewHolder.removeView.setOnClickListener(new RemoveAccountClickListener(this, accountInfo));
		} else if (TextUtils.equals(accountInfo.category, UserHistoryEntity.mobileKey)) {
			viewHolder.iconView.setImageResource(SdkUtils.getResourceId(context, "drawable", "uuuo_username_black"));
			viewHolder.nameView.setText(accountInfo.mobile);
			viewHolder.recentView.setText(accountInfo.gameName == null ? "暂无游戏" : accountInfo.gameName);
			viewHolder.bindView.setVisibility(View.GONE);
			viewHolder.removeView.setVisibility(View.VISIBLE);
			viewHolder.removeView.setOnClickListener(new RemoveUsernameClickListener(this,accountInfo));
		} else {
			// This branch hides remove, so no remove listener is attached for these rows.
			viewHolder.iconView.setImageResource(SdkUtils.getResourceId(context, "drawable", "uuuo_visitor"));
			viewHolder.nameView.setText(accountInfo.userId);
			viewHolder.recentView.setText(accountInfo.gameName == null ? "暂无游戏" : accountInfo.gameName);
			viewHolder.bindView.setVisibility(View.VISIBLE);
			viewHolder.removeView.setVisibility(View.GONE);
		}

		return convertView;
	}

	protected class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView recentView;
		public ImageView removeView;
		public TextView bindView;
		public ViewHolder(View view) {
			iconView = (ImageView) view.findViewById(SdkUtils.getResourceId(context, "id", "game_item"));
			nameView = (TextView) view.findViewById(SdkUtils.getResourceId(context, "id", "username"));
			recentView = (TextView) view.findViewById(SdkUtils.getResourceId(context, "id", "game_recent"));
			removeView = (ImageView) view.findViewById(SdkUtils.getResourceId(context, "id", "remove_username"));
			bindView = (TextView) view.findViewById(SdkUtils.getResourceId(context, "id", "bind_username"));
		}
	}
}
