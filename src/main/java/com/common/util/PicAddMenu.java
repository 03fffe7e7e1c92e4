/*
 * Shows a bottom dialog that lets the user pick an image from the gallery or take a photo, then
 * sends it through the system crop activity and saves the square crop as a JPEG. One of the three
 * showMenuCutPic overloads opens the menu from a framework Fragment, a support Fragment or an
 * Activity and records that host. The host must then pass each of its onActivityResult calls to
 * this class's onActivityResult. Results with request code 1 or 2 start cropping through the same
 * host under code 3, and only the code 3 result fills the image view and returns the saved file
 * path.
 */
package com.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.common.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicAddMenu {
    private Dialog mMenuDialog;
    /**
     * Host that opened the menu. Each of these three fields is assigned only when the dialog is
     * first built, so at most one is set per instance, and cropPhoto starts cropping from
     * whichever is non-null.
     */
    private Activity mContext;
    private android.support.v4.app.Fragment mFragment;
    private Fragment mFragmentApp;

    private ImageView mImageView;
    /**
     * Cropped bitmap from the last CUT_PIC result; SavePic compresses this field, so it must be
     * set before SavePic runs.
     */
    private Bitmap mHeadBitmap;
    /**
     * Crop output size in pixels. The 150 defaults are replaced by the width and height passed to
     * the first showMenuCutPic call, and later calls keep that first size.
     */
    private int mPicWidth = 150;
    private int mPicHeight = 150;
    /**
     * Request codes shared by the host's startActivityForResult calls and onActivityResult; a host
     * that forwards all its results here must keep its own request codes away from 1, 2 and 3.
     */
    public static final int MOBILE_GET_PIC = 1;
    public static final int TAKE_PHOTO     = 2;
    public static final int CUT_PIC        = 3;

    @SuppressLint("NewApi")
    public void showMenuCutPic(final Fragment context, ImageView imageView, int width, int height) {
        // The dialog, its listeners, host and crop size are built only on the first call. Later
        // calls just show it again, so a different host or size passed later is ignored, while the
        // image view is replaced on every call.
        if (mMenuDialog == null) {
            mFragmentApp = context;
            LayoutInflater inflater = LayoutInflater.from(context.getActivity());
            View view = inflater.inflate(R.layout.common_pic_cut_menu, null);
            view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuDialog.dismiss();
                }
            });

            view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The picked image comes back under MOBILE_GET_PIC with its content Uri as the
                    // result Intent's data.
                    context.startActivityForResult(intent, MOBILE_GET_PIC);
                }
            });

            view.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getPicPath(), "head.jpg")));
                    // The camera writes to head.jpg under FileUtils.getPicPath(), overwriting any
                    // earlier capture. onActivityResult reads the same file for TAKE_PHOTO, so
                    // both paths must stay identical.
                    context.startActivityForResult(intent, TAKE_PHOTO);
                }
            });

            mPicWidth = width;
            mPicHeight = height;
            mMenuDialog = new AlertDialog.Builder(context.getActivity()).setView(view).show();
        } else {
            mMenuDialog.show();
        }
        // Gravity is set after show() on both branches, so the menu sits at the bottom of the
        // screen each time it opens.
        mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Assigned on every call, so the latest call decides which view receives the cropped
        // bitmap.
        mImageView = imageView;
    }

    /**
     * Same flow as the framework Fragment overload, with a support-library Fragment as host stored
     * in mFragment.
     */
    @SuppressLint("NewApi")
    public void showMenuCutPic(final android.support.v4.app.Fragment context, ImageView imageView, int width, int height) {
        if (mMenuDialog == null) {
            mFragment = context;
            LayoutInflater inflater = LayoutInflater.from(mFragment.getActivity());
            View view = inflater.inflate(R.layout.common_pic_cut_menu, null);
            view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuDialog.dismiss();
                }
            });

            view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mFragment.startActivityForResult(intent, MOBILE_GET_PIC);
                }
            });

            view.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getPicPath(), "head.jpg")));
                    mFragment.startActivityForResult(intent, TAKE_PHOTO);
                }
            });

            mPicWidth = width;
            mPicHeight = height;
            mMenuDialog = new AlertDialog.Builder(mFragment.getActivity()).setView(view).show();
        } else {
            mMenuDialog.show();
        }
        mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
        mImageView = imageView;
    }

    /**
     * Same flow with an Activity as host; its pick, capture and crop requests go through mContext.
     */
    @SuppressLint("InflateParams")
    public void showMenuCutPic(final Activity context, ImageView imageView, int width, int height) {
        if (mMenuDialog == null) {
            mContext = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.common_pic_cut_menu, null);
            view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuDialog.dismiss();
                }
            });

            view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mContext.startActivityForResult(intent, MOBILE_GET_PIC);
                }
            });

            view.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getPicPath(), "head.jpg")));
                    mContext.startActivityForResult(intent, TAKE_PHOTO);
                }
            });

            mPicWidth = width;
            mPicHeight = height;
            mMenuDialog = new AlertDialog.Builder(context).setView(view).show();
        } else {
            mMenuDialog.show();
        }
        mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
        mImageView = imageView;
    }

    /**
     * 在onActivityResult中调用
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     * @return headImgPath 头像路径
     */
    @SuppressLint("SimpleDateFormat")
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null for the gallery and camera steps, for cancelled or unknown results and when
        // saving fails; only a saved crop sets it.
        String headImgPath = null;

        switch (requestCode) {
            case MOBILE_GET_PIC:
                // 如果是直接从相册获取
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick or capture leaves the dialog open and starts no crop.
                    cropPhoto(data.getData());
                }
                break;

            case TAKE_PHOTO:
                // 如果是调用相机拍照时
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(FileUtils.getPicPath() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));
                }
                break;

            // The crop step is judged by the returned Intent rather than resultCode; a null Intent
            // skips the bitmap and leaves the dialog open.
            case CUT_PIC:
                // 取得裁剪后的图片
                if (data != null) {
                    // cropPhoto asked for return-data, so the crop activity puts the bitmap in the
                    // "data" extra.
                    mHeadBitmap = data.getExtras().getParcelable("data");

                    if (mHeadBitmap != null) {
                        mImageView.setImageBitmap(mHeadBitmap);

                        // The name comes from the current local time down to the second and has no
                        // .jpg suffix, so SavePic appends one; two crops saved within the same
                        // second write the same file.
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String fileName = df.format(new Date());
                        headImgPath = SavePic(FileUtils.getPicPath(), fileName);
                    }

                    // The menu closes only once a crop result with data arrives, which ends the
                    // flow.
                    mMenuDialog.dismiss();
                }
                break;
            default:
                break;
        }

        return headImgPath;
    }

    /**
     * 剪切图片
     * 
     * @param uri
     */
    @SuppressLint("NewApi")
    private void cropPhoto(Uri uri) {
        // 启动gallery去剪辑这个照片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", mPicWidth);
        intent.putExtra("outputY", mPicHeight);
        // Asks the crop activity to return the bitmap inside the result Intent, which is what the
        // CUT_PIC branch reads.
        intent.putExtra("return-data", true);
        // At most one host field is set, so at most one of these three calls starts the crop; if
        // none is set, nothing happens.
        if (null != mContext) {
            mContext.startActivityForResult(intent, CUT_PIC);
        }
        if (null != mFragment) {
            mFragment.startActivityForResult(intent, CUT_PIC);
        }
        if (null != mFragmentApp) {
            mFragmentApp.startActivityForResult(intent, CUT_PIC);
        }
    }

    /**
     * 保存 获取的图片 到文件中
     * 
     * @param strFilePath
     * @param picName
     */
    @SuppressLint("DefaultLocale")
    private String SavePic(String strFilePath, String picName) {
        FileOutputStream outStream = null;
        String fileName = null;

        // Returns null without writing when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return fileName;
        }
        // 创建文件夹，在存储卡上创建文件夹
        File file = new File(strFilePath);
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream fails
        // and the FileNotFoundException branch returns null.
        file.mkdirs();
        // The suffix check ignores case: "a.JPG" is kept as is, while "a" becomes "a.jpg".
        if (picName.toLowerCase().endsWith(".jpg")) {
            fileName = file + "/" + picName;
        } else {
            fileName = file + "/" + picName + ".jpg";
        }

        try {
            // Opening the stream creates or truncates the file; the bitmap is then written as JPEG
            // at quality 75 out of 100.
            outStream = new FileOutputStream(fileName);
            // 把数据写入文件
            mHeadBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was written: no path goes back, as when no card is mounted.
            fileName = null;
        } finally {
            // The stream is flushed and closed on success and on failure; a close error is only
            // logged, and the path is still returned.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }
}
