/*
 * Collects a feedback text and an optional image and uploads them. onCreate wires the image view
 * to an ImagePickPopup through FeedbackPopupClickListener, and the submit button to onClick. A
 * picked result arrives in onActivityResult, which hands it to the picker with a
 * FeedbackImageHandler while the loading dialog shows. Submitting checks the text, disables the
 * button and calls uploadFile. uploadFile either posts what=-1 to the FeedbackHandler when
 * offline, or shows the loading dialog and starts a FeedbackUploadThread. The shared loading
 * dialog is released in onDestroy.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.ImagePickPopup;
import com.drarotro.gamesdk.view.LoadingDialog;

import java.io.File;

/**
 * 用户意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 选择图片
	 */
	ImageView selectImageView;
	/**
	 * 提交按钮
	 */
	Button submitButton;
	/**
	 * 选择图片的弹窗
	 */
	ImagePickPopup picker;
	/**
	 * Image to send with the feedback; uploadFile is passed it even while it is still null.
	 */
	File imageFile;
	LoadingDialog loadingDialog = null;
	/** 提交反馈内容输入框 */
	private EditText contentEdit;
	/**
	 * 提交反馈内容时的handler
	 */
	Handler handler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_feedback"));

		picker = new ImagePickPopup(this);
		selectImageView = (ImageView) findViewById(SdkUtils.getResourceId(context, "id", "select_image"));
		selectImageView.setOnClickListener(new FeedbackPopupClickListener(this));
		contentEdit = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "et_content"));
		submitButton = (Button) findViewById(SdkUtils.getResourceId(context, "id", "submit"));
		submitButton.setOnClickListener(this);
		SdkUtils.setTitleAndBackButton(activity, "意见与反馈");

		loadingDialog = LoadingDialog.getInstance(context);
		loadingDialog.setCancelable(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled pick leaves the popup and imageFile as
		// they were.
		if (resultCode == RESULT_OK) {
			picker.dismiss();
			loadingDialog.showDialog();
			picker.onActivityResult(requestCode, resultCode, data,
                    new FeedbackImageHandler(this));
		}
	}

	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ShowMessageUtils.show(context, "问题描述不能为空!");
		} else {
			// The button is disabled before the upload starts, so further taps cannot submit again
			// while it runs.
			submitButton.setEnabled(false);
			submitButton.setText("上传中...");
			uploadFile(content, imageFile);
		}
	}

	/**
	 * 提交反馈信息
	 *
	 * @param content
	 *            反馈内容
	 * @param file
	 *            提交的图片
	 */
	public void uploadFile(final String content, final File file) {
		if (!HttpUtils.isNetworkConnected(context)) {
			Message msg = handler.obtainMessage();
			// what=-1 signals the no-network case to the handler, and no loading dialog is shown
			// on this path.
			msg.what = -1;
			handler.sendMessage(msg);
			return;
		}
		loadingDialog.showDialog();
		new FeedbackUploadThread(this,content,file).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingDialog.release();
	}

}
