/*
 * Runs a take-or-pick-then-crop photo flow through other apps' activities. getPhoto offers camera
 * or gallery. The camera writes into a file the caller passes in, and the gallery returns a
 * content Uri in the result Intent. In onActivityResult the caller, matching its own request
 * codes, passes the result to onPhotoFromCamera or onPhotoFromPick. Both send the image to a crop
 * activity that saves a JPEG to outPath.
 */
package com.app.utils.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.app.utils.AppConstant;

import java.io.File;

/**
 * 拍照、相册选图和裁剪
 */
public class PhotoUtil {

    static {
        // 相机和裁剪用 file:// Uri 传文件，关掉 Android 7.0 起的 file Uri 检查
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static void getPhoto(final Activity activity, final int cameraCode, final int pickCode, final File out) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Item 0 is the camera; any other index opens the gallery picker.
                if (which == 0) {
                    Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera saves the full image into out instead of
                    // returning a thumbnail.
                    in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                    activity.startActivityForResult(in, cameraCode);
                } else {
                    Intent in = new Intent(Intent.ACTION_PICK);
                    in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(in, pickCode);
                }
            }
        });
        dialog.show();
    }

    public static File getCameraTempFile(String name) {
        File dir = new File(AppConstant.FILE_SAVEPATH);
        // Creates the save directory if needed; an existing directory is left as is.
        dir.mkdirs();
        return new File(dir, name + ".jpg");
    }

    /**
     * 裁剪相册选中的图片
     */
    public static void onPhotoFromPick(Activity activity, int cropCode, String outPath, Intent data, int aspectX, int aspectY, int size) {
        startCrop(activity, cropCode, data.getData(), outPath, aspectX, aspectY, size);
    }

    /**
     * 裁剪拍照得到的图片(拍照输出文件即 outPath)
     */
    public static void onPhotoFromCamera(Activity activity, int cropCode, String outPath, int aspectX, int aspectY, int size) {
        // The crop reads from and writes back to the same file, so the cropped image replaces the
        // camera's photo.
        startCrop(activity, cropCode, Uri.fromFile(new File(outPath)), outPath, aspectX, aspectY, size);
    }

    private static void startCrop(Activity activity, int cropCode, Uri uri, String outPath, int aspectX, int aspectY, int size) {
        Intent in = new Intent("com.android.camera.action.CROP");
        in.setDataAndType(uri, "image/*");
        in.putExtra("crop", "true");
        in.putExtra("aspectX", aspectX);
        in.putExtra("aspectY", aspectY);
        // Both output sides are set to size, so the requested output is square whatever aspect
        // ratio is given.
        in.putExtra("outputX", size);
        in.putExtra("outputY", size);
        in.putExtra("scale", true);
        // With return-data false the crop saves to EXTRA_OUTPUT instead of putting a bitmap in the
        // result Intent.
        in.putExtra("return-data", false);
        in.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        activity.startActivityForResult(in, cropCode);
    }
}
