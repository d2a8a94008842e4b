/*
 * Lets the user pick an avatar from the camera or the gallery, optionally crops it to a square
 * with the system crop activity, then uploads it and saves it to the user profile. showChooser
 * opens a two-button dialog whose handlers check permissions and start the camera or gallery
 * activity with this class's request codes. The host activity must pass its results to
 * handleActivityResult, which routes them by request code. Paths are carried between steps in
 * fields: cameraUri from the camera launch, and imagePath set when the crop starts and read when
 * the crop returns. With skipCrop the local path goes straight to the callback and nothing is
 * uploaded.
 */
package api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.ImgUtil;
import com.sdk.tysdk.utils.PermissionUtil;

import java.io.File;

public class AvatarPicker {
    public String title;
    /**
     * The three request codes differ so handleActivityResult can tell which started activity
     * returned; a host forwarding its results here must not reuse them for its own requests.
     */
    private static final int PICK_PHOTO_REQUEST = 257;
    private static final int CAMERA_REQUEST = 258;
    private static final int CROP_REQUEST = 259;
    private TYActivity activity;
    private OnUploadCallBack callback;
    /**
     * When true, a picked or taken photo is passed to callback.onSucc as a local path; when false
     * it is cropped and uploaded, and the callback receives the server URL instead.
     */
    private boolean skipCrop;
    /**
     * Holds the crop output path between starting the crop and receiving CROP_REQUEST, so the same
     * picker instance must receive that result.
     */
    private String imagePath = "";
    /**
     * Set when the camera is launched and read when CAMERA_REQUEST returns; the camera result
     * Intent itself is never used to find the picture.
     */
    private Uri cameraUri;

    public AvatarPicker(TYActivity activity, OnUploadCallBack callback) {
        this(activity, false, callback);
    }

    public AvatarPicker(TYActivity activity, boolean skipCrop, OnUploadCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        this.skipCrop = skipCrop;
    }

    public void showWithDefaultTitle() {
        this.title = "选择头像";
        showChooser(title);
    }

    public void showWithTitle(String title) {
        this.title = title;
        showChooser(title);
    }

    /**
     * The first listener handles the camera button and the second the gallery button. Without the
     * permission it shows a toast and asks the activity to request it; nothing reopens afterwards,
     * so the user must tap again once it is granted.
     */
    public void showChooser(String title) {
        Dialogs.showChoosePhoto(activity, title,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionUtil.canCAMERA(activity)) {
                            cameraUri = AppUtils.cameraPhoto(activity, CAMERA_REQUEST);
                        } else {
                            Toast.makeText(activity, "请打开相机权限", Toast.LENGTH_SHORT).show();
                            if (activity != null) activity.requestPermissions_CAMERA();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionUtil.canREAD_WRITE(activity)) {
                            AppUtils.doPickPhotoFromGallery(activity, PICK_PHOTO_REQUEST);
                        } else {
                            Toast.makeText(activity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
                            if (activity != null) activity.requestPermissions_WRITE();
                        }
                    }
                });
    }

    /**
     * Returns false when a result of this picker's own requests was handled, and true otherwise.
     * Any non-OK result code, a cancel included, returns true before the request code is looked
     * at. Example: a gallery pick with skipCrop false starts the crop and returns false; the later
     * CROP_REQUEST with RESULT_OK uploads the file at imagePath.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        File uoloadfile = null;
        // Built up front but only used by the two crop branches.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (resultCode != activity.RESULT_OK)
            return true;
        switch (requestCode) {
            case PICK_PHOTO_REQUEST:
                if (data == null)
                    return false;
                Uri uri = data.getData();
                if (uri == null)
                    return false;
                // Overwritten before use when cropping; with skipCrop the path given to the
                // callback comes from ImgUtil instead.
                imagePath = uri.getPath();
                if (skipCrop) {
                    String gallerypath = ImgUtil.getImagePathOnKitKat(activity, data);
                    // Below KitKat the callback is not called, though false is still returned.
                    if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        callback.onSucc(gallerypath);
                    return false;
                } else {
                    // 启动裁剪
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("crop", true);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // Gallery crops ask for 400x400 output and camera crops for 300x300; aspect
                    // 1:1 keeps both square.
                    intent.putExtra("outputX", 400);
                    intent.putExtra("outputY", 400);
                    // The crop writes to a new file in DCIM/Camera on external storage with an
                    // 8-character random name, so repeated picks do not overwrite each other.
                    imagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"
                            + AppUtils.getRandomString(8) + ".jpg";
                    intent.putExtra("output", Uri.fromFile(new File(imagePath)));
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    activity.startActivityForResult(intent, CROP_REQUEST);
                    return false;
                }
            case CAMERA_REQUEST: // 拍照
                if (skipCrop) {
                    String path = cameraUri.getPath();
                    if (callback != null)
                        callback.onSucc(path);
                    return false;
                } else {
                    // 启动裁剪
                    intent.setDataAndType(cameraUri, "image/*");
                    intent.putExtra("crop", true);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    imagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"
                            + AppUtils.getRandomString(8) + ".jpg";
                    intent.putExtra("output", Uri.fromFile(new File(imagePath)));
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    activity.startActivityForResult(intent, CROP_REQUEST);
                    return false;
                }
            case CROP_REQUEST: // 裁剪的照片
                // Reads the file the crop activity wrote; if it does not exist a toast is shown
                // and neither the upload nor the callback runs.
                uoloadfile = new File(imagePath);
                if (uoloadfile != null) {
                    if (uoloadfile.exists()) {
                        uploadAvatar(activity, uoloadfile);
                    } else {
                        Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                }
                return false;
        }
        return true;
    }

    /**
     * Two chained requests: the encoded image is uploaded first, then the returned fileurl is
     * saved to the profile, and the callback gets the URL only after both succeed. Either failure
     * shows a toast with the server message and leaves the callback uncalled.
     */
    private void uploadAvatar(final Activity activity, File file) {
        String path = file.getAbsolutePath();
        // The image is decoded at full size before encoding.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);//根据图片路径加载图片
        String base64Img = AppUtils.Bitmap2StrByBase64(bitmap);
        // 提交图片，返回图片地址
        GameApi.uploadImage(base64Img, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T object) {
                IMG img = (IMG) object;
                // 更新用户头像信息
                final String imageURL = img.fileurl;
                GameApi.updateProfile(imageURL, "", new NetCallBack() {
                    @Override
                    public <T> void onInitSuccess(T object) {
                        Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onSucc(imageURL);
                        }
                    }

                    @Override
                    public <T> void onInitFail(T object) {
                        OnetError error = (OnetError) object;
                        Toast.makeText(activity, "头像上传失败" + error.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public <T> void onInitFail(T object) {
                OnetError error = (OnetError) object;
                Toast.makeText(activity, "上传失败" + error.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

    }


}
