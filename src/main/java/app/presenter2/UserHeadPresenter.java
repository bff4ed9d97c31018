/*
 * Manages the user's avatar: it loads the saved choice, lets the user pick a built-in avatar from
 * a grid, or takes or chooses a photo that is cropped and shown. The constructor finds the hosting
 * activity from the view, which is either a MyFragment or the activity itself, then sets up the
 * cache, login info and avatar directory. selectedHeadId is the shared state: a grid position for
 * a built-in avatar, or -1 for a custom photo. It is set before request 4 sends it and before
 * applySelectedHead shows it. Photos go from showHeadPicker to the camera or gallery, then
 * onActivityResult crops them and shows the cropped file.
 */
package app.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.base.BasePresenter;
import app.base.CommonDialog;
import app.contract.DataContract;
import app.presenter.MinePresenter;
import app.ui.adapter.SystemHeadAdapter;
import app.util.AvatarHelper;
import app.util.CacheManager;
import app.util.OssUploader;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.bean.ShareSellBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.MainActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.MyFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UserHeadPresenter extends BasePresenter<DataContract.BaseView, MinePresenter> {
    /**
     * Holds the current avatar under the key "head": either the downloaded bitmap or the drawable
     * for a built-in resource.
     */
    public final CacheManager headCache;
    public final UserLoginBean.UserLoginInfo loginInfo;
    public ShareSellPresenter shareSellPresenter;
    public AppCompatActivity activity;
    public AvatarHelper photoHelper;
    /**
     * True only when the view is a MyFragment. onDataSuccess applies the loaded avatar id only in
     * that case.
     */
    public boolean fromFragment;
    /**
     * -1 means a custom photo; any other value is an index into model.getHeadItems(). It is 0
     * until set.
     */
    public int selectedHeadId;
    /**
     * These three codes must stay distinct, because onActivityResult routes on them.
     */
    public static final int REQUEST_TAKE_PHOTO = 6;
    public static final int REQUEST_PICK_PHOTO = 7;
    public static final int REQUEST_CROP = 8;
    /**
     * The cropped output is read from this name inside the avatar directory. The camera result is
     * read from HEAD_FILE below.
     */
    public static final String CROP_FILE = "crop.jpg";
    public static final String HEAD_FILE = "user_head_icon.jpg";

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);//更新界面
            Bitmap bitmap = (Bitmap) msg.obj;
            headCache.put("head", bitmap);
            findHeadImageView().setImageBitmap(bitmap);
        }
    };

    public UserHeadPresenter(DataContract.BaseView view) {
        super(view);
        if (view instanceof MyFragment) {
            // In the fragment case, the activity is taken from the fragment, which needs to be
            // attached at construction.
            activity = (AppCompatActivity) ((MyFragment) view).getActivity();
            fromFragment = true;
        } else {
            activity = (AppCompatActivity) view;
        }
        headCache = CacheManager.getInstance(activity);
        loginInfo = UserLoginCache.getInstance(activity).getLoginInfo();
        photoHelper = new AvatarHelper();
        photoHelper.createHeadDir();
    }

    @Override
    public MinePresenter createModel() {
        return new MinePresenter(this);
    }

    private ImageView findHeadImageView(){
        // Casts the view to MyFragment, so every path that shows an avatar needs the fragment
        // view.
        return ((MyFragment) view).getHeadIv();
    }

    private void applySelectedHead() {
        // -1 fetches the custom photo asynchronously through the handler. Any other id looks up a
        // bundled drawable and shows it at once.
        if (selectedHeadId == -1) {
            OssUploader uploader = new OssUploader();
            uploader.loadAvatar(messageHandler);
        } else {
            Integer num = model.getHeadItems().get(selectedHeadId).getResourceId();
            headCache.put("head", CommonUtils.getDrawableRes(num));
            findHeadImageView().setImageResource(num);
        }
    }

    private void showSystemHeadDialog() {
        new CommonDialog().setLayoutRes(R.layout.dialog_systemhead)
                .setGravity(Gravity.BOTTOM).setCancelable2(true)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setAnimStyle(R.style.popupWindowBottomPanAnimation)
                .setViewBinder((binder, dialog) -> {
                    binder.setOnClick(R.id.cancel_tv, v -> dialog.dismiss());
                    GridView gridView = binder.findView(R.id.gridView);
                    gridView.setAdapter(new SystemHeadAdapter(model.getHeadItems(), activity));
                    // Request 4 is sent with the new position before the avatar is shown locally,
                    // without waiting for the response.
                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                        selectedHeadId = position;
                        requestData(4, null);
                        applySelectedHead();
                        dialog.dismiss();
                    });
                }).show(activity.getSupportFragmentManager());
    }

    public boolean isFromFragment() {
        return fromFragment;
    }

    /**
     * Loads the saved avatar id with only the guid. The result is applied in onDataSuccess only
     * when the view is a fragment.
     */
    public void requestHeadInfo() {
        requestData(1, null);
    }

    /**
     * Creates a new ShareSellPresenter on each call. getShareSell needs this to have run first,
     * since shareSellPresenter starts as null.
     */
    public void showShareSellBanner() {
        shareSellPresenter = new ShareSellPresenter(view);
        shareSellPresenter.requestShareSell();
    }

    public void showHeadPicker() {
        new CommonDialog().setLayoutRes(R.layout.dialog_settinghead)
                .setGravity(Gravity.BOTTOM).setCancelable2(true).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popupWindowBottomPanAnimation)
                .setViewBinder((binder, dialog) -> {
                    binder.setOnClick(R.id.system_picture_tv, v -> {
                        dialog.dismiss();
                        showSystemHeadDialog();
                    }).setOnClick(R.id.take_picture_tv, v -> {
                        dialog.dismiss();
                        photoHelper.takePhoto(activity, REQUEST_TAKE_PHOTO);
                    }).setOnClick(R.id.photo_album_tv, v -> {
                        dialog.dismiss();
                        photoHelper.pickImage(activity, REQUEST_PICK_PHOTO);
                    })
                    .setOnClick(R.id.cancel_tv, v -> dialog.dismiss());
                }).show(activity.getSupportFragmentManager());
    }

    public boolean hasMainActivity(){
        // Returns the hosting MainActivity's isCourseEnabled() value, so the fragment must sit in
        // a MainActivity.
        return ((MainActivity) ((MyFragment) view).getActivity()).isCourseEnabled();
    }

    @Override
    public void requestData(int requestCode, Map<String, Object> map) {
        switch (requestCode) {
            case 1:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                model.loadData(1, params);
                break;
            case 4:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                params.put("userID", loginInfo.getUserID());
                // Sends -1 after a custom photo was cropped; otherwise it sends the grid position.
                params.put("userHeadID", selectedHeadId);
                model.loadData(4, params);
                break;
            default:
                super.requestData(requestCode, map);
        }
    }

    public ShareSellBean getShareSell() {
        return shareSellPresenter.getShareSell();
    }

    public List<AbaseBean> getMenuItems() {
        return model.getMenuItems();
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        if (isFromFragment() && 1 == requestCode) {
            // The result must be an Integer, because the cast unboxes it into the avatar id.
            selectedHeadId = (int) result;
            applySelectedHead();
        } else {
            super.onDataSuccess(requestCode, result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so no crop starts and no request is sent.
        if(resultCode!= Activity.RESULT_OK) return;
        Uri uri;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                File file = new File(photoHelper.getHeadDir(), HEAD_FILE);//将保存图片的路径和图片名称
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, "com.norvetec.tiboshi.fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                photoHelper.cropImage(uri, activity, REQUEST_CROP);
                break;
            case REQUEST_PICK_PHOTO:
                uri = photoHelper.resolveImageUri(activity, data);
                // When no image URI can be resolved from the gallery result, nothing is cropped.
                if (uri != null) {
                    photoHelper.cropImage(uri, activity, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                // Shows the cropped file, then sets the id to -1 before request 4 so the server
                // records a custom avatar.
                uri = Uri.fromFile(new File(photoHelper.getHeadDir(), CROP_FILE));
                photoHelper.setPicToView(uri, findHeadImageView(), activity);
                selectedHeadId = -1;
                requestData(4, null);
                break;
        }
    }

    public void submitInfo(List<AbaseBean> infoItems) {
        // Passes the edited info items straight to the model.
        model.submitInfo(infoItems);
    }
}
