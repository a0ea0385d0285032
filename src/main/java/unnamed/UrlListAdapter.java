/*
 * Shows saved links in a RecyclerView grid, followed by one trailing "add" tile, and keeps the
 * list in AppState storage under the key "key". onCreateViewHolder inflates one layout per view
 * type, and onBindViewHolder attaches the click behaviour. The add tile opens a dialog that
 * appends a new SavedItem and saves the list. Tapping an entry passes its URL to urlListener, or
 * opens MainActivityWp for position 0, and may show an interstitial. A long press beyond index 4
 * deletes the entry after confirmation. After an add or a delete, the items field and
 * AppState.savedItems refer to the same list object.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.video.downloader.videodownloader.R;
import app.video.downloader.videodownloader.whatsapp.activity.MainActivityWp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import java.util.ArrayList;

public final class UrlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the URL of a tapped entry. It is called without a null check, so the host must set
     * it before any entry other than position 0 is tapped.
     */
    public UrlChosenListener urlListener;
    Activity activity;
    /**
     * Both are reassigned each time the add dialog opens, and that dialog's save handler reads
     * them, so they always point at the most recently opened dialog's fields.
     */
    EditText nameInput, urlInput;
    /**
     * Backing list of the grid: positions 0 to size-1 are entries and position size is the add
     * tile.
     */
    private ArrayList<SavedItem> items;
    private static final int TYPE_WHATSAPP = 0;
    private static final int TYPE_ENTRY = 2;
    private static final int TYPE_ADD = 1;
    /**
     * A new loader replaces this one each time onCreateViewHolder builds an entry holder, so taps
     * on any entry use the loader from the most recently created holder.
     */
    private AdLoader adLoader;

    /**
     * Loads the persisted list under "key". If loading returns null, the adapter falls back to
     * SocialLinkCatalog.instance.links and creates that store if needed. Otherwise it shares the same list
     * object as AppState.savedItems, so removals here also change the global list.
     */
    public UrlListAdapter(Activity activity) {
        this.activity = activity;
        AppState.savedItems = AppState.loadItemList(activity.getBaseContext(), "key");
        if (AppState.savedItems == null) {
            SocialLinkCatalog.appContext = activity.getBaseContext();
            if (AppState.savedItems == null) {
                AppState.savedItems = new ArrayList<SavedItem>();
            }else{
                AppState.savedItems.clear();
                AppState.savedItems = AppState.loadItemList(SocialLinkCatalog.appContext, "key");
            }

            if (SocialLinkCatalog.instance == null) {
                SocialLinkCatalog.instance = new SocialLinkCatalog();
            }
            AppState.savedItems = AppState.loadItemList(activity.getBaseContext(), "key");
            // In this branch the grid shows the catalog's links, not the stored list; the first
            // add later replaces items with the stored list plus the new entry.
            items = SocialLinkCatalog.instance.links;
        }else{
            AppState.savedItems.clear();
            AppState.savedItems = AppState.loadItemList(activity.getBaseContext(), "key");
            items = AppState.savedItems;
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the add tile; an empty list gives a count of 1, so only the add tile
        // shows.
        return (items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are entries and position 3 is the add tile.
        if (position < items.size()) {
            return TYPE_ENTRY;
        } else {
            return TYPE_ADD;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView iconView;


        View.OnClickListener onClick;

        if (holder instanceof WhatsAppHolder) {
            iconView = ((WhatsAppHolder) holder).icon;
            onClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity, "whatspp", Toast.LENGTH_SHORT).show();
                }
            };
        }else if (holder instanceof AddHolder) {
            iconView = ((AddHolder) holder).icon;
            onClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Context dialogContext = activity;
                    final Dialog dialog = new Dialog(dialogContext);
                    dialog.setContentView(R.layout.add_url);
                    // A transparent window background means only the add_url layout's own
                    // background is drawn, not the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // A tap outside the dialog does not close it, so a stray touch cannot discard
                    // what was typed.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView close = (TextView) dialog.findViewById(R.id.close);
                    TextView save = (TextView) dialog.findViewById(R.id.save);
                    nameInput = (EditText) dialog.findViewById(R.id.label);
                    urlInput = (EditText) dialog.findViewById(R.id.url);

                    nameInput.setText("");
                    // The scheme is prefilled, so the user types only the rest of the address.
                    urlInput.setText("https://");

                    close.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });

                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Editable name = nameInput.getText();



                            String urlCheck = urlInput.getText().toString();
                            if (urlCheck.contains("youtube") || urlCheck.contains("m.youtube") || urlCheck.contains("youtu.be") || urlCheck.contains("www.youtube") || urlCheck.contains("youtube.com") || urlCheck.contains("YouTube.com") || urlCheck.contains("YouTube") || urlCheck.contains("m.YouTube") || urlCheck.contains("www.YouTube") || urlCheck.contains("YouTu.be") || urlCheck.contains("www.YouTube.com") || urlCheck.contains("www.youtube.com")) {
                                Toast.makeText(activity, "Youtube Cannot be used please used other website", Toast.LENGTH_SHORT).show();
                            }else {


                                // Every added entry gets R.drawable.inte as its icon, and its name
                                // and URL are stored exactly as typed.
                                SavedItem newItem = new SavedItem(
                                        nameInput.getText().toString(),
                                        urlInput.getText().toString(),
                                        R.drawable.inte);
                                // The list is reloaded from storage before appending, so the saved
                                // list is the stored one plus the new item. When nothing is stored
                                // yet the load gives null and an empty list is used instead.
                                AppState.savedItems = AppState.loadItemList(dialogContext,"key");

                                if (AppState.savedItems == null){
                                    AppState.savedItems = new ArrayList<SavedItem>();
                                }

                                AppState.savedItems.add(newItem);

                                AppState.saveItemList(activity,AppState.savedItems,"key");

                                // The grid shows the list just saved, so the new entry appears.
                                items = AppState.savedItems;
                                // All rows are rebound because items may now be a different list
                                // object, not just the old list with one more row.
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }

                        }
                    });
                    dialog.show();
                }
            };
        }
        else if (holder instanceof EntryHolder) {
           // Guards against an entry holder bound at the add tile's position, where items.get
           // would throw.
           if (position < items.size()) {
                EntryHolder entryHolder = (EntryHolder) holder;

                // The app-version signature keys Glide's cache to the installed version, so cached
                // icons are reloaded after an app update.
                RequestManager glide = Glide.with(activity);
                Integer icon = items.get(position).iconRes;
                RequestBuilder<Drawable> glideRequest = glide.asDrawable();
                glideRequest.load(icon)
                        .apply(RequestOptions.signatureOf(ApplicationVersionSignature.obtain(activity)))
                        .into(entryHolder.icon);
                entryHolder.title.setText(items.get(position).name);

                entryHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // the first five entries cannot be deleted
                        if(position >4) {
                            // position is the value captured at bind time. Every delete or add
                            // calls notifyDataSetChanged, which rebinds all rows, so the listeners
                            // pick up the shifted positions.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle("Delete entry")
                                    .setMessage("Are you sure you want to delete ?");
                            DialogInterface.OnClickListener onDelete = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After an add or an earlier delete, items is the same object
                                    // as AppState.savedItems. Storing it under "key" makes the
                                    // removal persist.
                                    items.remove(position);
                                    notifyDataSetChanged();
                                    AppState.savedItems = items;
                                    AppState.saveItemList(activity.getBaseContext(), AppState.savedItems, "key");

                                }

                            };
                            // yes/no buttons and the alert icon
                            builder.setPositiveButton(android.R.string.yes, onDelete);
                            // A null listener means the negative button only closes the dialog.
                            builder.setNegativeButton(android.R.string.no, null);
                            builder.setIcon(android.R.drawable.ic_dialog_alert);

                            builder.show();


                        }else{
                            Toast.makeText(activity, "Sorry you cant delete this item", Toast.LENGTH_LONG).show();
                        }
                        // Returning true consumes the long press, so the release does not also
                        // count as a click.
                        return true;
                    }
                });




                onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Position 0 always opens MainActivityWp instead of reporting a URL,
                        // whatever item is stored there.
                        if (position == 0) {
                            Intent i = new Intent(activity, MainActivityWp.class);
                            activity.startActivity(i);
                        } else {
                            // The host gets the URL first; an interstitial follows only if the
                            // loader reports one fully loaded.
                            urlListener.onUrlChosen(items.get(position).url);
                            // adLoader.interstitialAd is read before the null check on the next
                            // line, so that check cannot prevent a null dereference.
                            if (adLoader.interstitialAd.isLoaded()) {
                                if (adLoader != null)
                                    adLoader.interstitialAd.show();
                            }
                        }
                    }
                };

                iconView = entryHolder.icon;
            } else {
               // Returns without setting a click listener, so this view keeps whatever listener it
               // had before.
               return;
           }


        } else {
            return;
        }

        // Each branch that reaches this line has assigned iconView and onClick. Setting the
        // listener on every bind stops a recycled view from firing a handler built for its old
        // position.
        iconView.setOnClickListener(onClick);
    }
    /**
     * Holder for the iconwp image; its bound click handler only shows a toast.
     */
    final class WhatsAppHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public WhatsAppHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iconwp);
        }
    }

    /**
     * Holder for the add tile; its icon's click opens the add_url dialog.
     */
    final class AddHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public AddHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.addButton);
        }
    }

    /**
     * Holder for a saved entry: icon shows the item's iconRes and title shows its name.
     */
    final class EntryHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public EntryHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Callback through which the adapter hands the tapped entry's URL to its host.
     */
    public interface UrlChosenListener {
        public void onUrlChosen(String url);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to one layout and holder; any other type returns null.
        if (viewType == TYPE_ENTRY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.entry_item, parent, false);
            // Each entry holder creation starts a new interstitial load with
            // AppState.bannerAdUnitId, and the listener is attached only after loadAd has been
            // called.
            adLoader = new AdLoader(activity);
            adLoader.setAdUnitId(AppState.bannerAdUnitId);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            adLoader.loadAd(request);
            adLoader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {


                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                    // Requesting a new ad once one closes lets a later entry tap show another
                    // interstitial from the same loader.
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest request = builder.build();


                    adLoader.loadAd(request);
                }
            });
            return new EntryHolder(view);


        } else if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_item, parent, false);
            return new AddHolder(view);
        } else if (viewType == TYPE_WHATSAPP) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wp_item, parent, false);
            return new WhatsAppHolder(view);

        } else {
            return null;
        }
    }
}
