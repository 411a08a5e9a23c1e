/*
 * Combines a username EditText with a dropdown PopupWindow that lists saved accounts from
 * UserHistoryDao. loadUsers rebuilds the list adapter and tags the username field with the chosen
 * AccountInfo, and getUser and getSelectUserID read that tag back, so the tag, not the typed text,
 * is the selection. The adapter is handed a SpinnerHandler, whose messages close the popup and,
 * for what == 1, reload the list. setPasswordView links a password field that only ever receives a
 * fixed mask string, and watches username edits through PasswordTextWatcher. The popup is sized in
 * onMeasure and positioned in showPopup so that the two agree.
 */
package com.drarotro.gamesdk.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.utils.DensityUtils;

import java.util.ArrayList;

public class EditableSpinner extends LinearLayout implements View.OnClickListener {


    private Context context;
    EditText usernameInput;
    private TextView moreView;
    PopupWindow dropdownPopup;
    AccountListAdapter adapter;
    /**
     * Null until setPasswordView runs; every use in loadUsers checks it first.
     */
    EditText passwordInput = null;
    private ListView userList;

    /**
     * Built during field initialisation, before the constructor body, so it already exists when
     * loadUsers passes it to the adapter.
     */
    private Handler handler = new SpinnerHandler(this);

    public EditableSpinner(Context context) {
        this(context, null);
    }

    public EditableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent, so the root's own layout params are dropped; MATCH_PARENT
        // params are supplied when it is added.
        View root = LayoutInflater.from(context).inflate(SdkUtils.getResourceId(context, "layout", "uuuo_view_editable_spinner"), null);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews(root);
    }


    private void initViews(View root) {

        usernameInput = (EditText) root.findViewById(SdkUtils.getResourceId(context, "id", "username"));

        userList = new ListView(context);
        userList.setDivider(null);
        userList.setFocusable(false);
        userList.setSelector(SdkUtils.getResourceId(context, "drawable", "uuuo_selector_list"));
        userList.setOnItemClickListener(new SpinnerItemClickListener(this));

        dropdownPopup = new PopupWindow(context);
        dropdownPopup.setContentView(userList);
        dropdownPopup.setOutsideTouchable(true);
        // Focusable and outside-touchable with the background set next, so the popup takes key
        // input and closes on a tap outside it.
        dropdownPopup.setFocusable(true);
        dropdownPopup.setBackgroundDrawable(context.getResources().getDrawable(SdkUtils.getResourceId(context, "drawable", "uuuo_spinner_drawable")));


        moreView = (TextView) root.findViewById(SdkUtils.getResourceId(context, "id", "username_more"));
        moreView.setOnClickListener(this);
    }


    public void setUsernameText(String username) {
        // Null or empty names are ignored, leaving both the current text and the tag unchanged.
        if (usernameInput != null && !TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
        }
    }


    /**
     * Rebuilds the adapter from stored history and preselects the first account. With an empty
     * list it hides the arrow, clears both fields and forgets the selected account.
     */
    public void loadUsers() {

        ArrayList<AccountInfo> list = UserHistoryDao.getInstance(context).listUsers();
        adapter = new AccountListAdapter(context, list, handler);

        userList.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            //设置默认值为列表中的第一个账号
            AccountInfo accountInfo = adapter.getAccountAt(0);
            // The tag is set before the text changes, so a text watcher that reads getUser during
            // setText already sees this account.
            usernameInput.setTag(accountInfo);
            // Shows the field that matches category. Any other category falls back to userId.
            if (TextUtils.equals(accountInfo.category, UserHistoryEntity.mobileKey)) {
                //mobile
                usernameInput.setText(accountInfo.mobile);
            } else if (TextUtils.equals(accountInfo.category, UserHistoryEntity.userNameKey)) {
                //username
                usernameInput.setText(accountInfo.userName);
            } else {
                //userId
                usernameInput.setText(accountInfo.userId);
            }

            if (passwordInput != null) {
                if (TextUtils.isEmpty(accountInfo.ticket)) {
                    passwordInput.setText("");
                } else {
                    // Only this fixed mask string is written, never accountInfo.ticket. An empty
                    // saved password clears the field instead.
                    passwordInput.setText("~~*$$*~~");
                }
            }
            setMoreVisibility(VISIBLE);
        } else {
            setMoreVisibility(GONE);
            // Clearing the tag makes getUser return null and getSelectUserID return "".
            usernameInput.setTag(null);
            usernameInput.setText("");
            if (passwordInput != null) {
                passwordInput.setText("");
            }
        }
    }


    public void setPasswordView(EditText passwordInput) {
        this.passwordInput = passwordInput;
        // The mask is written at once, before any account is loaded; the next loadUsers keeps or
        // clears it depending on the saved ticket.
        passwordInput.setText("~~*$$*~~");
        passwordInput.setOnTouchListener(new SpinnerTouchListener(this));

        usernameInput.addTextChangedListener(new PasswordTextWatcher(this, passwordInput));
    }


    /**
     * The cast relies on the field only ever being tagged with an AccountInfo or null, as
     * loadUsers does.
     */
    public AccountInfo getUser() {
        Object tag = usernameInput.getTag();
        if (tag != null) {
            return (AccountInfo) tag;
        }
        return null;
    }

    /**
     * Returns "" when no account is tagged or its category matches none of the three keys checked
     * here.
     */
    public String getSelectUserID() {
        // Unlike loadUsers, which shows userId for any unknown category, this returns userId only
        // for tempKey; userNameKey gives userName and mobileKey gives mobile.
        AccountInfo info = getUser();
        if (info != null) {
            if (TextUtils.equals(info.category, UserHistoryEntity.mobileKey)) {
                return info.mobile;
            } else if (TextUtils.equals(info.category, UserHistoryEntity.tempKey)) {
                return info.userId;
            } else if(TextUtils.equals(info.category, UserHistoryEntity.userNameKey)){
                return info.userName;
            }
        }
        return "";
    }


    /**
     * Returns the typed text, which can differ from the tagged account once the user edits the
     * field.
     */
    public String getInputText() {
        return usernameInput.getText().toString();
    }


    public void setMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }


    @Override
    public void onClick(View v) {
        // Only the arrow view is given this listener, so every click here opens the dropdown.
        showPopup();
    }

    /**
     * Package-visible so other classes in this package can close the dropdown.
     */
    final void dismissPopup() {
        dropdownPopup.dismiss();
    }

    /**
     * 显示下拉窗口
     */
    private void showPopup() {
        // The same dip2px(25) value W is subtracted from x here and added to the width in
        // onMeasure, so the popup's right edge lines up with the spinner's; with a 300px spinner
        // and W of 50px the popup is 350px wide and starts 50px to the left.
        dropdownPopup.showAsDropDown(this, -DensityUtils.dip2px(context, 25), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width offered by the parent's spec, read before super.onMeasure, not the final
        // measured width.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        dropdownPopup.setWidth(sizeWidth + DensityUtils.dip2px(context, 25));
        // WRAP_CONTENT lets the popup's height follow the number of listed accounts.
        dropdownPopup.setHeight(LayoutParams.WRAP_CONTENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
