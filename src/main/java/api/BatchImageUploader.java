/*
 * Converts a list of image files to Base64 on a background thread, then uploads them one at a time
 * and reports the returned URLs to an OnLoad listener. uploadAll posts the encoded list back to
 * the main thread; uploadAt sends one image and, on success, posts its index and URL to the
 * handler, which starts the next index or, after the last one, calls the listener. base64Images
 * and results are shared by these steps, so one instance should run one batch at a time.
 */
package api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.ImgUtil;
import com.sdk.tysdk.utils.LG;

import java.util.ArrayList;
import java.util.List;

public class BatchImageUploader {
    private Activity activity;
    private OnLoad listener;
   public BatchImageUploader(Activity activity,OnLoad listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    public void uploadAll(final List<String> imagePaths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and encoding stay off the main thread; only the finished list is posted
                // back, so the shared lists are touched on the main thread.
                List<String> base64List = toBase64List(imagePaths);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onBase64Ready(base64List);
                    }
                });
            }
        }).start();

    }

    /**
     * Keeps input order with one string per path, so upload index i matches path i.
     */
    public List<String> toBase64List(List<String> paths) {
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            Bitmap bitmap = ImgUtil.getImage(path);
            String base64 = AppUtils.Bitmap2StrByBase64(bitmap);
            result.add(base64);
        }
        return result;
    }

    private void onBase64Ready(List<String> base64s) {
        // Clearing both lists lets the same instance run a later batch.
        base64Images.clear();
        results.clear();
        base64Images.addAll(base64s);
        // An empty input still calls the listener, with an empty results list.
        if (base64Images.isEmpty()) {
            if (listener != null) listener.onLoaded(results, false);
            return;
        }
        uploadAt(0);
    }
    private void uploadAt(final int i){
        GameApi.uploadImage(base64Images.get(i), new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T object) {
                IMG img = (IMG) object;
                String imageURL = img.fileurl;
                LG.e("11111111111111", "" + imageURL);
                Message msg = Message.obtain();
                // The index travels in msg.what so the handler knows which image finished and
                // which to send next.
                msg.what = i;
                msg.obj = imageURL;
                handler.sendMessage(msg);
            }

            @Override
            public <T> void onInitFail(T object) {
                OnetError error = (OnetError) object;
                AppUtils.show(activity, "上传失败" + (error == null ? "" : error.getMsg()));
                // A failure ends the batch: no further upload starts and the listener gets the
                // URLs gathered so far. Example: with three images and the second failing, results
                // holds one URL.
                if (listener != null) listener.onLoaded(results, false);
            }
        });

    }
    private List<String> base64Images = new ArrayList<String>();
    private List<String> results = new ArrayList<String>();

    // Uploads the images one after another on the main thread and collects the returned urls
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int index =  msg.what;
            String imageURL = (String) msg.obj;
            results.add(imageURL);
            // Example: with three images, indices 0 and 1 start the next upload; index 2 equals
            // size - 1, so the listener gets all three URLs.
            if (index<base64Images.size()-1){
                uploadAt(index+1);
            }else{
                if(listener!=null)
                listener.onLoaded(results,false);
            }
        }
    };

}
