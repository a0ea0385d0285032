/*
 * Shows status files as RecyclerView rows with one thumbnail each and opens a player screen when a
 * row is tapped. Binding chooses the thumbnail by whether the absolute path ends in .mp4: videos
 * get a decoded frame cropped to a circle, while other files are loaded as they are. A tap starts
 * an ad load, and both the loaded and the failed callbacks start PlayVideoActivity with the file
 * path in the path extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.video.downloader.videodownloader.whatsapp.activity.PlayVideoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import app.video.downloader.videodownloader.R;

public final class StatusAdapter2 extends RecyclerView.Adapter {
    private static String folderName = "/WPsts/";
    private final LayoutInflater inflater;
    ArrayList<File> files;
    AdLoader adLoader;
    Context context;

    /**
     * Keeps the list by reference along with any Context, which is used for Glide loads and for
     * starting the player.
     */
    public StatusAdapter2(ArrayList<File> files, Context context) {
        this.files = files;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHasStableIds(true);
    }

    // Returns the number of items in the data set held by the adapter.
    public final int getItemCount() {
        // An empty list gives zero rows.
        return files.size();
    }

    // Return the stable ID for the item at position.
    public final long getItemId(int position) {
        // The row index serves as the stable id.
        return position;
    }

    // Called by RecyclerView to display the data at the specified position.
    // This method should update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the
    // item at the given position.
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        final File file = files.get(position);
        // The container, not the thumbnail, receives the tap. Every tap creates a new loader and
        // stores it in the field that the callbacks read.
        statusViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLoader = new AdLoader(context);
                adLoader.setAdUnitId(AppState.bannerAdUnitId);
                AdRequest adRequests = new AdRequest.Builder().build();
                adLoader.loadAd(adRequests);
                adLoader.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // The interstitial is shown only if it has finished loading.
                        if (adLoader.interstitialAd.isLoaded()) {
                            adLoader.interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Without an interstitial the player is opened directly.
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        // Reads the list at the index captured at bind time; File.toString gives
                        // the path as the File was constructed.
                        intent.putExtra("path", files.get(position).toString());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Same start as the failure path, so the player opens whether the ad
                        // request succeeds or fails.
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("path", files.get(position).toString());
                        context.startActivity(intent);
                    }
                });
            }});
        // The .mp4 test is case-sensitive, and only video frames get the centre and circle crop.
        if (file.getAbsolutePath().endsWith(".mp4")) {
            Glide.with(context).load(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                    MediaStore.Images.Thumbnails.MICRO_KIND)).apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())).into(statusViewHolder.thumbnail);
        } else {
            // Non-video files go straight to Glide with no transform.
            Glide.with(context).load(file.getAbsoluteFile()).into(statusViewHolder.thumbnail);
        }
    }

    // Creates new views (invoked by the layout manager)
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.status_item, viewGroup, false);
        return new StatusViewHolder(layoutView);
    }

    // ViewHolder : contains the layout for each item
    public static final class StatusViewHolder extends RecyclerView.ViewHolder {
        CoordinatorLayout container;
        ImageView thumbnail;

        /**
         * Looks up the tap target and the thumbnail once for each row.
         */
        public StatusViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.status_thumbnail);
            container = view.findViewById(R.id.status_container);
        }
    }

}
