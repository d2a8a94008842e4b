/*
 * Passes a web page's file-chooser request to the hosting TYActivity. Without an activity, or with
 * one that is not a TYActivity, each non-null callback receives null, so the pending request is
 * answered with no file.
 */
package api;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.TYActivity;

public class WebFileChooser implements OnWebOpenFileCB {
    private Activity activity;
    public WebFileChooser(Activity activity){
        this.activity = activity;

    }

    @Override
    public void onOpen(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback, int requestCode, String acceptType) {
        if (activity!=null){
            // Both callback kinds, the request code and the accept type are handed over unchanged;
            // TYActivity must then answer them.
            if (activity instanceof TYActivity) {
                ((TYActivity)activity).webGetFile(uploadFile,filePathCallback,requestCode,acceptType);
            }else{
                if (uploadFile!=null){
                    uploadFile.onReceiveValue(null);
                }
                if(filePathCallback!=null){
                    filePathCallback.onReceiveValue(null);
                }
            }

        }else{
            if (uploadFile!=null){
                uploadFile.onReceiveValue(null);
            }
            if(filePathCallback!=null){
                filePathCallback.onReceiveValue(null);
            }

        }
    }
}
