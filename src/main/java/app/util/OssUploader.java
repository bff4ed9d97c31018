/*
 * Uploads local images, audio and avatars to an OSS bucket and fetches the avatar back as a
 * Bitmap. Each public upload method derives an object key and passes it to uploadFile. uploadFile
 * builds a fresh client from the fixed endpoint and credential constants, uploads synchronously
 * and returns the object's address or null. loadAvatar fetches the current user's avatar
 * asynchronously and posts the decoded Bitmap to a caller's Handler.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.norvetec.tiboshi.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Description:阿里云文件上传助手类
 */

public class OssUploader {
    public static final String TAG = "UploadHelper";
    public static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com/";
    //你自己的"一个空间内的唯一标识符"
    public static final String BUCKET_NAME = "yingedu";
    public static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";//你oss的key
    public static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

    /**
     * Blocks until the put finishes, so callers must stay off the main thread; any failure,
     * including a missing file, is logged and gives null rather than an exception.
     */
    private String uploadFile(String objectKey, String filePath) {
        // 构造上传请求。
        com.alibaba.sdk.android.oss.model.PutObjectRequest put = new com.alibaba.sdk.android.oss.model.PutObjectRequest(BUCKET_NAME, objectKey, filePath);
        try {
            OSS client = createClient();

// 同步上传。

            client.putObject(put);

            // The address is built from bucket and key only after putObject returned without
            // error.
            String url = client.presignPublicObjectURL(BUCKET_NAME, objectKey);
            timber.log.Timber.d("PublicObjectURL:%s", url);

            return url;
        } catch (Exception e) {
            timber.log.Timber.e(e);
            return null;
        }
    }

    /**
     * A new client is built on every call; none is kept between uploads or downloads.
     */
    private OSS createClient() {
        OSSClient client;
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);

        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        conf.setIpWithHeader(java.net.URI.create(ENDPOINT).getHost()); // the Host header the SDK sends when the address is an IP
        client = new OSSClient(MyApplication.getInstance(), com.norvetec.tiboshi.network.HttpManager.serverUrl(ENDPOINT).toString(), credentialProvider, conf);
        return client;
    }

    /**
     * 生成语音文件的上传地址
     *
     * @param audioFilePath 音频文件路径
     * @return object key
     */
    private String audioObjectKey(String audioFilePath) {
        // Keys use the hash from StringUtils.fileMd5 under a yyyyMM folder, so the same file
        // uploaded twice in one month maps to one key.
        File audioFile = new File(audioFilePath);
        String hash = StringUtils.fileMd5(audioFile);
        return String.format("audio/%s/%s.mp3", currentMonth(), hash);
    }

    /**
     * 生成图片文件的上传地址
     *
     * @param imagePath 图片文件路径
     * @return object key
     */
    private String imageObjectKey(String imagePath) {
        File imageFile = new File(imagePath);
        String hash = StringUtils.fileMd5(imageFile);
        // Every image key ends in .jpg, whatever the file's actual format.
        return String.format("image/%s/%s.jpg", currentMonth(), hash);
    }

    /**
     * 上传图片文件
     *
     * @param imagePath 图片文件所在的本地路径
     * @return 文件上传后的阿里云访问地址
     */
    public String uploadImage(String imagePath) {
        String objectKey = imageObjectKey(imagePath);
        return uploadFile(objectKey, imagePath);
    }

    /**
     * The key is per user, so each upload replaces that user's previous avatar object.
     */
    public String uploadAvatar(String imagePath) {
        String objectKey = avatarObjectKey(imagePath);
        return uploadFile(objectKey, imagePath);
    }

    /**
     * 上传音频文件
     *
     * @param audioPath 音频文件所在的本地路径
     * @return 音频文件上传后的阿里云访问地址
     */
    public String uploadAudio(String audioPath) {
        String objectKey = audioObjectKey(audioPath);
        return uploadFile(objectKey, audioPath);
    }

    /**
     * 返回当前月份，格式为:202001
     *
     * @return 当前的年月
     */
    private String currentMonth() {
        // Uses the device clock and time zone, so a file uploaded near a month boundary can land
        // in either folder.
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    /**
     * 生成头像文件上传地址
     *
     * @param imagePath 头像文件本地路径
     * @return object key
     */
    public String avatarObjectKey(String imagePath) {
        // The path argument is ignored and the key depends only on the logged-in user's id, which
        // is why loadAvatar can pass null.
        return "head/" + UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo().getUserID() + ".jpg";
    }

    public void loadAvatar(Handler handler) {
// 构造下载对象，传入bucket name和object key
        GetObjectRequest request = new GetObjectRequest(BUCKET_NAME, avatarObjectKey(null));
        // Completes on the SDK's callback thread, and the Bitmap is passed on through the handler
        // so it is used on that handler's thread.
        createClient().asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int len;
                try (InputStream inputStream = result.getObjectContent()) {
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }

                    byte[] data = byteArrayOutputStream.toByteArray();
                    // decodeByteArray yields null for undecodable data, and that null is still
                    // sent, so the handler must check message.obj.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Message message = handler.obtainMessage();
                    message.obj = bitmap;
                    handler.sendMessage(message);
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    timber.log.Timber.e(e);
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Failures are only logged, so the handler receives no message at all.
                if (serviceException != null) {
                    // 服务异常
                    timber.log.Timber.d("ErrorCode%s", serviceException.getErrorCode());
                    timber.log.Timber.d("RequestId%s", serviceException.getRequestId());
                    timber.log.Timber.d("HostId%s", serviceException.getHostId());
                    timber.log.Timber.d("RawMessage%s", serviceException.getRawMessage());
                }
            }
        });
    }

}
