/*
 * Builds the intents for the user's head picture (camera capture, gallery pick, crop) and turns
 * their results into a saved JPEG, an upload and an ImageView update. Camera and crop output both
 * go to fixed files under headDir, the directory createHeadDir makes. resolveImageUri maps a
 * picked image's URI back to a file path and then to a URI that cropImage can hand to the crop
 * activity. After the crop returns, setPicToView decodes the crop and saves it again under
 * headDir/Icon. It stores that path in SpUtils under HEAD_URI_KEY and then calls loadHeadIcon,
 * which reads the key back, uploads the file and shows it.
 */
package app.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.util.CommonUtils;

import logging.core.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户头像处理帮助类
 * eg: 获取头像存储目录/构建<intent>
 */
public class AvatarHelper {

    /**
     * 保存在sp中的key
     */
    public static final String HEAD_URI_KEY = "user_head_uri";

    /**
     * 本地保存的文件名称
     */
    public static final String HEAD_ICON_FILE_NAME = "user_head_icon.jpg";

    /**
     * 头像文件存储目录
     */
    public static final String headDir = Environment.getExternalStorageDirectory() + File.separator + "dacheng/head";

    /**
     * @return 获取用户头像存储目录
     */
    public String getHeadDir() {
        return headDir;
    }

    /**
     * 调用相机拍摄头像
     */
    public void takePhoto(Activity mActivity, int requestCode) {


        // The camera writes to this fixed file, so each capture overwrites the previous one; with
        // EXTRA_OUTPUT set, the picture goes to this file instead of coming back as a thumbnail in
        // the result.
        File picture = new File(getHeadDir(), HEAD_ICON_FILE_NAME);
        Intent takePhotoIntent;
        Uri contentUri;
        //在7.0以下调用,拿到的是原图的uri
        if (Build.VERSION.SDK_INT >= 24) {
            //如果SDK大于7.0的话需要做适配
            takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(mActivity,
                    "com.norvetec.tiboshi.fileProvider", picture);
        } else {
            takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            contentUri = Uri.fromFile(picture);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        ErrorLogger.e("before take photo%s", contentUri.toString());
        mActivity.startActivityForResult(takePhotoIntent, requestCode);
    }

    /**
     * 从相册中选择照片
     */
    public void pickImage(Activity mActivity, int requestCode) {
        // Any gallery-like app may answer; the chosen item comes back as the result intent's data
        // URI, which is what resolveImageUri reads.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
        pickImageIntent.setType("image/*");
        mActivity.startActivityForResult(pickImageIntent, requestCode);
    }

    /**
     * 解析图片
     *
     * @return null when no file path is found for the picked image
     */
    public Uri resolveImageUri(Context context, Intent intent) {

        // Stays null unless a branch below finds a path; for example, a document URI from an
        // authority other than the two handled falls through with null.
        String imagePath = null;

        Uri uri = intent.getData();
        if (Build.VERSION.SDK_INT >= 19) {
            // Document URIs from the API 19 picker carry a document id, not a row URI, so the real
            // row has to be rebuilt from that id.
            if (DocumentsContract.isDocumentUri(context, uri)) {

                //如果是document类型的uri,通过document id来进行处理
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids look like type:number, so the part after the colon is the
                    // row _ID in the images table; for example, image:42 gives the selection
                    // _id=42.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryDataPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // The downloads document id is parsed as a plain number and appended to the
                    // public downloads URI, whose first row then supplies the _data path.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = queryDataPath(context, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                //如果是content类型的uri,只需要做普通的处理,因为可以通过_data字段处理
                imagePath = queryDataPath(context, uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                //如果是file类型,直接拿到路径
                imagePath = uri.getPath();
            }
        } else {
            //4.4以下直接查询路径
            imagePath = queryDataPath(context, intent.getData(), null);
        }

        if (imagePath == null) {
            return null;
        }
        // The path is wrapped in a URI again for the crop step; on API 24+ getUriForFile throws
        // IllegalArgumentException if the file is outside the paths the FileProvider shares.
        File pickImage = new File(imagePath);
        Uri contentUri;
        //在7.0以下调用,拿到的是原图的uri
        if (Build.VERSION.SDK_INT >= 24) {
            //如果SDK大于7.0的话需要做适配
            contentUri = FileProvider.getUriForFile(context,
                    "com.norvetec.tiboshi.fileProvider", pickImage);
        } else {
            contentUri = Uri.fromFile(pickImage);
        }
        return contentUri;
    }

    public void createHeadDir() {
        // The directory is created only while external storage is mounted; mkdirs also returns
        // false when the directory already exists, so the failure log can appear on every call
        // after the first.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path = new File(getHeadDir());
            boolean result = path.mkdirs();
            if (result) {
                ErrorLogger.debug("download->" + "文件夹创建成功");
            } else {
                ErrorLogger.debug("download->" + "文件夹创建失败");
            }

        }
    }

    /**
     * 查询指定的uri的_data字段作为path,根据指定的where条件
     */
    private String queryDataPath(Context context, Uri uri, String where) {
        // Only the first row's _data column is read; where narrows the query, for example to
        // _id=42 for a media image, and null means no filter.
        String path = null;
        // A null cursor, an empty result or one without the data column leaves the path null.
        Cursor cursor = context.getContentResolver().query(uri, null, where, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 裁剪图片方法实现
     */
    public void cropImage(Uri uri, Activity mActivity, int requestCode) {
        ErrorLogger.debug("Uri = %s", uri.toString());
        // The crop activity writes its result to this fixed file, which setPicToView later reads
        // through the same URI.
        File cropFile = new File(getHeadDir(), "crop.jpg");
        try {
            if (cropFile.exists()) {
                // Removes an earlier crop before the crop activity writes to the same path; a
                // failed delete is only logged.
                cropFile.delete();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

        Uri cropUri = Uri.fromFile(cropFile);

        // Whichever installed activity answers this action string does the crop; the extras below
        // are its inputs.
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= 24) {
            // The input may be a FileProvider content URI from resolveImageUri, so the crop app is
            // given read access to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio with 300 by 300 output yields a square head picture 300 pixels on each side.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // No bitmap is asked for in the result intent; the crop is read from cropUri instead,
        // which is why setPicToView takes a URI.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        ErrorLogger.debug("cropUri = %s", cropUri.toString());
        mActivity.startActivityForResult(intent, requestCode);
    }


    /**
     * 保存裁剪之后的图片数据 注： intent.putExtra("return-data", false);
     * 返回的cropUri不为null，则可以直接走 setPicToView(cropUri)
     */
    public void setPicToView(Uri cropUri, ImageView imageView, Activity mActivity) {
        Bitmap photo = null;

        if (cropUri != null) {
            // try-with-resources closes the stream; a missing file raises FileNotFoundException,
            // which is an IOException and is caught here.
            try (InputStream in = mActivity.getContentResolver().openInputStream(cropUri)) {
                // photo stays null if the stream cannot be opened or decoded. Nothing is then
                // saved or uploaded, and the head shown stays as it was.
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                ErrorLogger.logError(e);
            }
            if (photo == null) {
                return;
            }

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The Icon subdirectory is created on demand; the saved file inside it is
                // overwritten on each call.
                File tmpFile = new File(getHeadDir(), "Icon");
                if (!tmpFile.exists()) {
                    if (tmpFile.mkdirs()) {
                        ErrorLogger.debug("in setPicToView->" + "文件夹创建成功");
                    } else {
                        ErrorLogger.debug("in setPicToView->" + "文件夹创建失败");
                    }
                }
                File file = new File(tmpFile, HEAD_ICON_FILE_NAME);
                // The path is saved under HEAD_URI_KEY before the write, and loadHeadIcon reads it
                // back from this key.
                SpUtils.put(HEAD_URI_KEY, file.getPath());
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // Quality 100 is JPEG's highest setting.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
            }
            // Runs even when storage is not mounted; loadHeadIcon then shows the default head.
            loadHeadIcon(imageView);
        }
    }


    /**
     * 加载本地头像并上传
     */
    public void loadHeadIcon(ImageView imageView) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // Reads the path that setPicToView stored.
            String content = SpUtils.getString(HEAD_URI_KEY);
            File file = new File(content);
            if (file.exists()) {
                OssUploader ossUploader = new OssUploader();
                // uploadAvatar returns the URL directly, so the upload runs on the caller's
                // thread; on null the cache and the ImageView are left as they were.
                String resultUrl = ossUploader.uploadAvatar(content);
                if (resultUrl != null) {
                    // The drawable is decoded from the local file path, not from the uploaded URL,
                    // and cached under the key head.
                    BitmapDrawable drawable = new BitmapDrawable(CommonUtils.getResources(MyApplication.getInstance()), content);
                    CacheManager.getInstance(MyApplication.getInstance()).put("head", drawable);
                    imageView.setImageDrawable(drawable);
                }
                ErrorLogger.debug("上传成功+%s", resultUrl);
            } else {
                ErrorLogger.debug("no file");
                // With no saved file, or with storage unmounted below, the built-in default head
                // is shown.
                imageView.setImageResource(R.drawable.ic_head);
            }
        } else {
            ErrorLogger.e("no SD card");
            imageView.setImageResource(R.drawable.ic_head);
        }
    }
}
