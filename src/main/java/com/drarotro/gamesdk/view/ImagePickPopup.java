/*
 * Popup offering camera capture, gallery pick or cancel, which dims the activity window to alpha
 * 0.5 while shown and restores 1 when dismissed. openCamera and openGallery start activities with
 * request codes 1 and 2, and the host activity must pass its result together with a Handler to
 * onActivityResult, which dismisses the popup and sends the image to ImageUtil.compressImage. The
 * imageUri and imagePath fields carry state from launching the camera to handling its result, so
 * the same instance must receive that result. The handler is stored only at result time and is
 * what compressImage is given.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.ImageUtil;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.io.File;

public class ImagePickPopup extends PopupWindow {
    private Activity activity;
    private Button cameraButton;
    private Button photoButton;
    private Button cancelButton;
    private Window window;
    private Uri imageUri;
    private String imagePath;
    private Handler handler;


    public ImagePickPopup(Activity activity) {
        super(activity);

        this.activity = activity;
        this.window = activity.getWindow();

        View root = LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(activity, "layout", "uuuo_view_select_image"), null);
        setContentView(root);
        //设置窗口属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindButtons(root);
    }


    private void bindButtons(View root) {
        cameraButton = (Button) root.findViewById(SdkUtils.getResourceId(activity, "id", "btn_camra"));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        photoButton = (Button) root.findViewById(SdkUtils.getResourceId(activity, "id", "btn_photo"));
        photoButton.setOnClickListener(new PhotoClickListener(this));
        cancelButton = (Button) root.findViewById(SdkUtils.getResourceId(activity, "id", "btn_cancel"));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Only this overload dims the window; showing with showAsDropDown would not change alpha.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Restores full opacity on every dismiss, including those from the cancel button and from
        // onActivityResult.
        super.dismiss();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        window.setAttributes(params);
    }


    final void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves the intent nothing happens and no image file is created.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            imageUri = ImageUtil.createImageFile();
            int currentapiVersion = Build.VERSION.SDK_INT;
            ShowMessageUtils.showInLogCat("currentapiVersion====>" + currentapiVersion);
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                // Kept so compressCapturedImage() can compress from the file path on N and above.
                imagePath = imageUri.getPath();
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, imagePath);
                imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 1 is what onActivityResult matches to call compressCapturedImage.
            activity.startActivityForResult(cameraIntent, 1);
        }
    }


    final void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Request code 2 is what onActivityResult matches to read the picked image.
            activity.startActivityForResult(pickIntent, 2);
        }
    }

    private void compressCapturedImage() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        ShowMessageUtils.showInLogCat("currentapiVersion====>" + currentapiVersion);
        // On N and above imageUri now holds the MediaStore content Uri, so the saved file path is
        // parsed into a Uri instead.
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            ImageUtil.compressImage(Uri.parse(imagePath), handler);
        } else {
            ImageUtil.compressImage(imageUri, handler);
        }
    }

    private void handleGalleryResult(Intent data) {
        imageUri = data.getData();
        String path = "";

        String[] pojo = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(imageUri, pojo, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        } else if (imageUri.toString().contains("file://")) {
            path = imageUri.toString().replace("file://", "");
        }
        ShowMessageUtils.showInLogCat("picturePath:" + path);
        if (!TextUtils.isEmpty(path)) {
            // The path is turned back into a file Uri so compressImage always receives one here.
            imageUri = Uri.fromFile(new File(path));
            ImageUtil.compressImage(imageUri, handler);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data, Handler handler) {
        // Dismisses first on every result, cancelled ones included, so the window is undimmed
        // before any work starts.
        dismiss();
        // Stored before either branch runs, since both compression paths read this field.
        this.handler = handler;

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            compressCapturedImage();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.getData();
            if (imageUri != null) {
                ShowMessageUtils.showInLogCat(imageUri.getPath());
                handleGalleryResult(data);
            } else {
                ShowMessageUtils.showInLogCat("uri为空");
            }
        }
    }

}
