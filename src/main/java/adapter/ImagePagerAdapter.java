/*
 * Pages for a ViewPager, one ImageView per url, built on demand and removed when the pager drops
 * them. Each new page is added to the pager's container at full size and passed with its url to
 * HttpUtils.onNetAcition. The view is returned as its own page key, which is why isViewFromObject
 * compares by identity. Taps on any page go to one shared click listener.
 */
package adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sdk.tysdk.utils.HttpUtils;

import java.util.List;

/**
 * One page per image url; each page loads its image and reports taps to the click listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Held by reference; getCount reads its size each time the pager asks.
     */
    private List<String> urls;
    private Activity activity;
    private View.OnClickListener onImageClickListener;

    public ImagePagerAdapter(List<String> urls, Activity activity) {
        this.urls = urls;
        this.activity = activity;
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        onImageClickListener = listener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        // FIT_CENTER scales the image to fit the page while keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so one set after pages exist still
                // applies. With none set, taps do nothing.
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(v);
                }
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        HttpUtils.onNetAcition(image, urls.get(position));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Receives the object instantiateItem returned, which is the ImageView itself.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
