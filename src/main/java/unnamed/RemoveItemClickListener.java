/*
 * Deletes a link from the adapter's shared list at the position captured at bind time. It then
 * refreshes every row and saves the updated list through AppState under "list1".
 */
package unnamed;

import android.view.View;

final class RemoveItemClickListener implements View.OnClickListener {
    final LinkAdapter adapter;
    final int position;

    RemoveItemClickListener(LinkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        // AppState is pointed at the adapter's own list, so later changes through the adapter are
        // seen there too.
        AppState.savedVideos = adapter.items;
        AppState.saveVideoList(v.getContext(),AppState.savedVideos,"list1");
    }
}
