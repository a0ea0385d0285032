/*
 * Shows a list of VideoItem URLs in a RecyclerView, using one link_item row per entry. Each bind
 * attaches two click listeners. The label opens the URL through OpenUrlClickListener, and the icon
 * deletes the entry through RemoveItemClickListener. Both listeners read the shared items list
 * through this adapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.video.downloader.videodownloader.R;

public final class LinkAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, not copied. Removals made by RemoveItemClickListener
     * therefore change the caller's list, and AppState.savedVideos is set to it.
     */
    final List<VideoItem> items;

    public LinkAdapter(List<VideoItem> copyItems) {
        items = copyItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View view = inflater.inflate(R.layout.link_item, viewGroup, false);

        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
        linkViewHolder.label.setText(items.get(i).url);
        linkViewHolder.label.setOnClickListener(new OpenUrlClickListener(this, i));
        linkViewHolder.icon.setOnClickListener(new RemoveItemClickListener(this, i));
    }

    /**
     * Caches the row's icon and title views so binding does not look them up again.
     */
    public static final class LinkViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public LinkViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            label = itemView.findViewById(R.id.item_title);
        }
    }
}
