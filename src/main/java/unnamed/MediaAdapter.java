/*
 * Binds a list of media files to RecyclerView rows with a circular thumbnail each, treating a path
 * that ends in .mp4 as video and anything else as an image. Tapping a thumbnail starts an ad load
 * whose loaded and failed callbacks both build a preview dialog: it plays the video or shows the
 * image, requests an ad for its native slot and wires four share buttons. Building the dialog
 * stores the tapped index in the shared position field, which the share methods read on click.
 * Each share scans the file and sends an ACTION_SEND intent once the scan returns a content uri.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import android.support.v7.app.AlertDialog;

import app.video.downloader.videodownloader.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows use the plain RecyclerView.ViewHolder type, and binding casts each one to ItemViewHolder;
 * this works because onCreateViewHolder creates no other holder type.
 */
public final class MediaAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * The backing list is kept by reference, not copied, so edits made by the caller appear at the
     * next bind. RecyclerView only learns of them through the adapter's notify methods.
     */
    public ArrayList<File> files;
    /**
     * Used for Glide loads, for the dialogs, for inflating the native ad layout and as the context
     * that starts the share intents.
     */
    Activity activity;
    /**
     * Replaced by a new loader on every thumbnail tap. The listener callbacks read this field
     * rather than a local, so they act on whatever loader the latest tap stored.
     */
    AdLoader adLoader;
    /**
     * Set by each share method just before its media scan. The scan and intent steps use the local
     * path value, not this field.
     */
    private String filePath;
    /**
     * Reassigned each time a preview dialog is built. The prepared callback reads it when it
     * fires, so it acts on the view of the most recently built dialog.
     */
    VideoView videoView;
    /**
     * Native ad slot of the latest dialog; a native ad that arrives is placed in whatever
     * container this field holds at that moment.
     */
    FrameLayout adContainer;
    /**
     * Index of the row whose preview dialog was built last. It is set while the dialog is built
     * and read by all four share methods, and one value serves every row, so a share acts on the
     * row that most recently built a dialog.
     */
    int position;

    /**
     * An Activity is needed here, not just a Context, because binding calls
     * activity.getLayoutInflater() and shows dialogs with it.
     */
    public MediaAdapter(ArrayList<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Declares stable ids; getItemId supplies them as the row index.
        setHasStableIds(true);
    }

    /**
     * Checks whether a package is present. getPackageInfo throws NameNotFoundException for an
     * unknown name, and that case maps to false; any other exception is not caught here.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public final void shareToFacebook(final Context context) {
        boolean is_facebook_installed = isAppInstalled(context, "com.facebook.katana");
        if (is_facebook_installed) {
            // Uses the index that the preview dialog stored. An int field starts at 0, so before
            // any dialog has been built this would be the first file in the list.
            filePath = files.get(position).getAbsolutePath();
            // The suffix test is case-sensitive: clip.mp4 takes the video branch, while clip.MP4
            // and photo.jpg both take the image branch.
            if (filePath.endsWith(".mp4")) {

                // scanFile returns at once; the listener fires when the scan finishes and receives
                // the uri that the media store gave the file.
                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        // setPackage sends the intent only to that one app, so no chooser of other
                        // apps is offered.
                        intent.setPackage("com.facebook.katana");
                        intent.setType("video/*");
                        // The content uri from the scan goes in EXTRA_STREAM, not the raw file
                        // path.
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Opens the receiving activity as a new document in its own task instead
                        // of inside this app's task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        // Runs from the scan callback, after shareToFacebook itself has already
                        // returned.
                        context.startActivity(intent);
                    }


                });

            } else {
                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.facebook.katana");
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // No scan or intent happens in this case; the user only sees the toast.
            Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Same flow as the method above, with a different fixed package name in both the install check
     * and setPackage.
     */
    public final void shareToInstagram(final Context context) {
        boolean is_instagram_installed = isAppInstalled(context, "com.instagram.android");
        if (is_instagram_installed) {
            // As above, this reads the index the dialog last stored in position.
            filePath = files.get(position).getAbsolutePath();
            if (filePath.endsWith(".mp4")) {

                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.instagram.android");
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(intent);
                    }


                });

            } else {
                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.instagram.android");
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * A third package-specific share that is identical to the two above apart from the package
     * name.
     */
    public final void shareToWhatsapp(final Context context) {
        boolean is_whatsapp_installed = isAppInstalled(context, "com.whatsapp");
        if (is_whatsapp_installed) {
            // Depends on position having been set by the dialog before its buttons could be
            // pressed.
            filePath = files.get(position).getAbsolutePath();
            if (filePath.endsWith(".mp4")) {

                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(intent);
                    }


                });

            } else {
                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Sends the file at position without setPackage, so the system resolves the intent to any app
     * that accepts the MIME type. Unlike the three methods above, this one has no install check
     * and no toast.
     */
    public final void shareToOther(final Context context) {
        filePath = files.get(position).getAbsolutePath();
        if (filePath.endsWith(".mp4")) {
            // Same scan-then-send order as the package-specific shares; the intent needs the
            // content uri from the scan.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    final Intent intent = new Intent(Intent.ACTION_SEND);

                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    context.startActivity(intent);
                }


            });
        } else {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    context.startActivity(intent);
                }
            });
        }
    }

    // Returns the number of items in the data set held by the adapter.
    public final int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return files.size();
    }

    // Return the stable ID for the item at position.
    public final long getItemId(int position) {
        // The id is the index itself: row 4 reports id 4 whichever file is stored there.
        return position;
    }

    // Called by RecyclerView to display the data at the specified position.
    // This method should update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the
    // item at the given position.
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // This cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Copied into a final local so the click listener and its nested callbacks can capture the
        // index that was bound.
        final int i = pos;
        final File file = files.get(i);
        try {
            // Videos show the play icon and hide the image marker, and other files do the reverse;
            // both kinds load into the same thumbnail view.
            if (file.getAbsolutePath().endsWith(".mp4")) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.image.setVisibility(View.GONE);
                // createVideoThumbnail decodes a frame synchronously during binding and can return
                // null when no frame can be read; Glide then loads that bitmap. CenterCrop first
                // fills the view and CircleCrop then masks it to a circle, in that order.
                Glide.with(activity).load(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MICRO_KIND)).apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())).into(viewHolder.thumbnail);
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.image.setVisibility(View.VISIBLE);
                // Images are loaded by Glide straight from the file with the same crop-then-circle
                // transform.
                Glide.with(activity).load(file.getAbsoluteFile()).apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop())).into(viewHolder.thumbnail);
            }

            // Each tap builds a fresh loader, gives it AppState.bannerAdUnitId, starts a request
            // and attaches the listener; the callbacks below decide what the tap leads to.
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adLoader = new AdLoader(activity);
                    adLoader.setAdUnitId(AppState.bannerAdUnitId);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adLoader.loadAd(adRequest);
                    adLoader.setAdListener(new AdListener(){
                        @Override
                        public void onAdClicked() {
                            // Shows the loader's interstitial only if it has finished loading;
                            // otherwise the click does nothing further.
                            if (adLoader.interstitialAd.isLoaded()) {
                                adLoader.interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Without an interstitial the share dialog is shown directly.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
                            // Get the layout inflater
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            // The dialog layout is inflated with no parent because setView
                            // attaches it to the dialog later. Each callback inflates its own copy
                            // of the layout.
                            View view = inflater.inflate(R.layout.dialog_status_preview, null);
                            ImageView previewImage = view.findViewById(R.id.preview_image);
                            ImageView share_wspp = view.findViewById(R.id.share_whatsapp);
                            ImageView share_insta = view.findViewById(R.id.share_instagram);
                            ImageView share_fb = view.findViewById(R.id.share_facebook);
                            ImageView share_other = view.findViewById(R.id.share_other);

                            // Stored in fields rather than locals; the callbacks below read those
                            // fields when they fire.
                            videoView = view.findViewById(R.id.preview_video);
                            adContainer = view.findViewById(R.id.preview_ad_container);

                            // A separate native ad request, built with
                            // AppState.interstitialAdUnitId, fills the dialog's slot when it
                            // arrives. The dialog is shown without waiting for it.
                            AdBuilder.AdBuilderOptions adBuilder = new AdBuilder.AdBuilderOptions(activity, AppState.interstitialAdUnitId);
                            adBuilder.withNativeAdListener(new NativeAd.NativeAdListener() {
                                @Override
                                public final void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                    // Inflated with a null parent because it is added to
                                    // adContainer by hand at the end of this callback.
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                                    VideoController vc = unifiedNativeAd.getVideoController();
                                    // An empty callback object, so no video lifecycle events are
                                    // handled.
                                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallback() {
                                    });

                                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                                    ImageView mainImageView = adView.findViewById(R.id.ad_image);


                                    // Apps can check the VideoController's hasVideoContent property to determine if the
                                    // NativeAd has a video asset.
                                    if (vc.hasVideoContent()) {
                                        // Video ads register the media view and hide the static
                                        // image; image ads do the opposite.
                                        adView.setMediaView(mediaView);
                                        mainImageView.setVisibility(View.GONE);

                                    } else {
                                        adView.setImageView(mainImageView);
                                        mediaView.setVisibility(View.GONE);
                                        // An empty list throws IndexOutOfBoundsException and a
                                        // null list throws NullPointerException; both cases fall
                                        // into the catch below.
                                        List<NativeAdBase.Image> images = unifiedNativeAd.getImages();

                                        try {
                                            mainImageView.setImageDrawable(images.get(0).getDrawable());
                                        } catch(Exception e) {
                                            // the ad is shown without a main image
                                        }
                                    }

                                    // Set other ad assets.
                                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                                    adView.setStoreView(adView.findViewById(R.id.ad_store));


                                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());


                                    // These assets may be missing, so check before trying to display them.
                                    if (unifiedNativeAd.getIcon() == null) {
                                        // A missing icon uses GONE, which frees its space, while a
                                        // missing price or store below uses INVISIBLE, which keeps
                                        // their space so the layout does not shift.
                                        adView.getIconView().setVisibility(View.GONE);

                                    } else {
                                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());

                                        adView.getIconView().setVisibility(View.VISIBLE);
                                    }

                                    if (unifiedNativeAd.getPrice() == null) {
                                        adView.getPriceView().setVisibility(View.INVISIBLE);

                                    } else {
                                        adView.getPriceView().setVisibility(View.VISIBLE);

                                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                                    }

                                    if (unifiedNativeAd.getStore() == null) {
                                        adView.getStoreView().setVisibility(View.INVISIBLE);

                                    } else {
                                        adView.getStoreView().setVisibility(View.VISIBLE);

                                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                                    }

                                    // Called only after every asset view has been registered and
                                    // filled, so the ad is bound to views that already show its
                                    // content.
                                    adView.setNativeAd(unifiedNativeAd);


                                    // Clearing first keeps at most one ad in the slot, so a later
                                    // load replaces an earlier ad.
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                }
                            });

                            // A failed native request is ignored and the dialog stays without an
                            // ad. build() creates the loader, and loadAd starts the request
                            // straight away.
                            adBuilder.withAdListener(new AdListener() {
                                @Override
                                public final void onAdFailedToLoad(int i) {

                                }

                            }).build().loadAd(new AdRequest.Builder().build());

                            // Each share button calls the matching share method with the activity.
                            // Those methods read position, which is set just below, before show(),
                            // so it is in place before any button can be pressed.
                            share_fb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareToFacebook(activity);
                                }
                            });

                            share_wspp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareToWhatsapp(activity);
                                }
                            });

                            share_insta.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareToInstagram(activity);
                                }
                            });

                            share_other.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    shareToOther(activity);
                                }
                            });
                            // Set before show() so the buttons wired above act on this row.
                            position = i;
                            // The same .mp4 test as the thumbnail chooses between video playback
                            // and a still image.
                            if (files.get(i).getAbsolutePath().endsWith(".mp4")) {

                                videoView.setVisibility(View.VISIBLE);
                                // The raw absolute path, which has no scheme, is parsed as the
                                // video uri.
                                videoView.setVideoURI(Uri.parse(files.get(i).getAbsolutePath()));
                                // VideoView draws on a separate surface; placing that surface on
                                // top keeps it from being hidden behind the dialog's window.
                                videoView.setZOrderOnTop(true);
                                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public final void onPrepared(MediaPlayer mp) {

                                        // Playback starts only once the player is prepared, and it
                                        // then loops.
                                        mp.setLooping(true);
                                        videoView.start();
                                    }
                                });
                            } else {
                                // Made visible only for images. Glide loads the full file here
                                // without the circular transform used for the row thumbnail.
                                previewImage.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(files.get(i).getAbsoluteFile()).into(previewImage);
                            }

                            // show() both creates the dialog and displays it.
                            builder.setView(view);

                            builder.show();
                        }

                        // Impression and open events need no action.
                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            // Builds the same preview dialog as the failure callback, so a tap
                            // ends in the dialog whether the ad loads or fails.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
                            // Get the layout inflater
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View view = inflater.inflate(R.layout.dialog_status_preview, null);
                            ImageView previewImage = view.findViewById(R.id.preview_image);
                            ImageView share_wspp = view.findViewById(R.id.share_whatsapp);
                            ImageView share_insta = view.findViewById(R.id.share_instagram);
                            ImageView share_fb = view.findViewById(R.id.share_facebook);
                            ImageView share_other = view.findViewById(R.id.share_other);

                            // Repoints the shared fields at this new dialog's views.
                            videoView = view.findViewById(R.id.preview_video);
                            adContainer = view.findViewById(R.id.preview_ad_container);

                            // Starts its own native ad request for this dialog's slot.
                            AdBuilder.AdBuilderOptions adBuilder = new AdBuilder.AdBuilderOptions(activity, AppState.interstitialAdUnitId);
                            adBuilder.withNativeAdListener(new NativeAd.NativeAdListener() {
                                @Override
                                public final void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                                    VideoController vc = unifiedNativeAd.getVideoController();
                                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallback() {
                                    });

                                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                                    ImageView mainImageView = adView.findViewById(R.id.ad_image);


                                    // Apps can check the VideoController's hasVideoContent property to determine if the
                                    // NativeAd has a video asset.
                                    if (vc.hasVideoContent()) {
                                        adView.setMediaView(mediaView);
                                        mainImageView.setVisibility(View.GONE);

                                    } else {
                                        adView.setImageView(mainImageView);
                                        mediaView.setVisibility(View.GONE);
                                        // The first image is read under the same guard as in the
                                        // failure path.
                                        List<NativeAdBase.Image> images = unifiedNativeAd.getImages();

                                        try {
                                            mainImageView.setImageDrawable(images.get(0).getDrawable());
                                        } catch(Exception e) {
                                            // the ad is shown without a main image
                                        }
                                    }

                                    // Set other ad assets.
                                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                                    adView.setStoreView(adView.findViewById(R.id.ad_store));


                                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());


                                    // These assets may be missing, so check before trying to display them.
                                    if (unifiedNativeAd.getIcon() == null) {
                                        adView.getIconView().setVisibility(View.GONE);

                                    } else {
                                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());

                                        adView.getIconView().setVisibility(View.VISIBLE);
                                    }

                                    // Price and store keep their space in the layout when they are
                                    // absent.
                                    if (unifiedNativeAd.getPrice() == null) {
                                        adView.getPriceView().setVisibility(View.INVISIBLE);

                                    } else {
                                        adView.getPriceView().setVisibility(View.VISIBLE);

                                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                                    }

                                    if (unifiedNativeAd.getStore() == null) {
                                        adView.getStoreView().setVisibility(View.INVISIBLE);

                                    } else {
                                        adView.getStoreView().setVisibility(View.VISIBLE);

                                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                                    }

                                    // Binds the ad only after every asset view is registered.
                                    adView.setNativeAd(unifiedNativeAd);


                                    // Replaces any ad already in this dialog's slot.
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                }
                            });

                            // A native ad failure again leaves the slot empty.
                            adBuilder.withAdListener(new AdListener() {
                                @Override
                                public final void onAdFailedToLoad(int i) {

                                }

                            }).build().loadAd(new AdRequest.Builder().build());

                            // Share buttons take effect once position has been assigned a few
                            // steps below.
                            share_fb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareToFacebook(activity);
                                }
                            });

                            share_wspp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareToWhatsapp(activity);
                                }
                            });

                            share_insta.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareToInstagram(activity);
                                }
                            });

                            share_other.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    shareToOther(activity);
                                }
                            });
                            // Fixes position for the share buttons before the dialog appears.
                            position = i;
                            if (files.get(i).getAbsolutePath().endsWith(".mp4")) {

                                videoView.setVisibility(View.VISIBLE);
                                // The video is played from the parsed absolute path, as in the
                                // other path.
                                videoView.setVideoURI(Uri.parse(files.get(i).getAbsolutePath()));
                                videoView.setZOrderOnTop(true);
                                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public final void onPrepared(MediaPlayer mp) {

                                        // Looping playback, matching the failure path.
                                        mp.setLooping(true);
                                        videoView.start();
                                    }
                                });
                            } else {
                                previewImage.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(files.get(i).getAbsoluteFile()).into(previewImage);
                            }

                            // Shown at once; the native ad, if one arrives, is added to
                            // adContainer later.
                            builder.setView(view);

                            builder.show();
                        }
                    });
                }});

        } catch (Exception e) {
            // A failure while binding is only logged. Appending an empty string turns a null
            // message into the text null, and the row may stay partly bound.
            Log.e("error", e.getMessage() + "");
        }

    }

    // Creates new views (invoked by the layout manager)
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // but RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_item, viewGroup, false);
        return new ItemViewHolder(layoutView);
    }

    // ViewHolder : contains the layout for each item
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        CoordinatorLayout container;

        /**
         * thumbnail shows the media, while playIcon and image are the two markers that binding
         * toggles by file type.
         */
        ImageView thumbnail, playIcon, image;

        /**
         * Finds each view once when the row is created, so binding reuses these references instead
         * of searching the hierarchy again.
         */
        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.status_thumbnail);
            container = view.findViewById(R.id.status_container);
            playIcon = view.findViewById(R.id.status_play_icon);
            image = view.findViewById(R.id.image);
        }
    }
}
