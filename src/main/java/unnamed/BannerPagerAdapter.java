/*
 * Serves full-size ImageView pages to a ViewPager2 from layout.mData. Each adapter position maps
 * to a banner by remainder.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.bean.BannerBean;
import com.bytedance.topgo.widget.HomeBannerLayout;

import java.util.List;

/**
 * The banner pages: one image per banner. With more than one banner the pages repeat (100 rounds),
 * so the carousel can be swiped both ways from the middle; tapping a page hands its link to the
 * layout's item click listener.
 */
public final class BannerPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final HomeBannerLayout layout;

    public BannerPagerAdapter(HomeBannerLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getItemCount() {
        List data = layout.mData;
        if (data == null) {
            return 0;
        }
        // 3 banners give 300 positions, 1 banner gives 1, and an empty list gives 0, so a lone
        // banner cannot be swiped.
        return data.size() <= 1 ? data.size() : data.size() * 100;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // ViewPager2 requires every page to fill the whole pager and throws otherwise.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List data = layout.mData;
        // Position 4 with 3 banners shows banner 1; positions are only bound while getItemCount
        // reports a non-empty list.
        final BannerBean banner = (BannerBean) data.get(position % data.size());
        ImageView image = (ImageView) holder.itemView;
        CacheManager.with(image).load(image, banner.getImage());
        image.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still applies; with no
            // listener, the tap is ignored.
            if (layout.itemClickListener != null) {
                layout.itemClickListener.onResult(banner.getLink());
            }
        });
    }
}
