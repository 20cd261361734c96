/*
 * Recycler view holder for an image list row, keeping the adapter and binding object.
 */
package unnamed;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageListAdapter adapter;
    public final Pkcs12Result binding;

    public ImageViewHolder(ImageListAdapter imageListAdapter, Pkcs12Result pkcs12Result) {
        // The binding's primary view must be an ImageView or the cast throws.
        super((ImageView) pkcs12Result.primary);
        adapter = imageListAdapter;
        binding = pkcs12Result;
    }
}
