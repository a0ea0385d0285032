/*
 * Draws an item being dragged or swiped by an ItemTouchHelper. It moves the item by the gesture
 * offset and, on API 21 and later, lifts it above its siblings. onDraw raises the elevation once
 * per gesture and stores the original value in a view tag. clearView restores that value and
 * clears the tag, so the two calls must run in that order. onSelected and onDrawOver do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

import app.video.downloader.videodownloader.R;

public final class ElevatedTouchUi implements ItemTouchUIUtil {
    public static final ItemTouchUIUtil INSTANCE = new ElevatedTouchUi();

    ElevatedTouchUi() {
    }

    /**
     * Starts from 0 and skips the dragged view. Siblings at 2f and 4f give 4f, and with no other
     * children the result is 0.
     */
    private static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void clearView(View view) {
        // Restores the saved elevation only if it is a Float. The tag is then cleared so the next
        // gesture saves a new original.
        if (Build.VERSION.SDK_INT >= 21) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The saved tag marks the item as already lifted, so the elevation is computed only on
            // the first active frame. With siblings at 2f and 4f the item goes to 5f, and with
            // none it goes to 1f.
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    final float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }
        // Translation is applied on every API level and every frame, whether the gesture is active
        // or not.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView,
                           View view, float dX, float dY, int actionState,
                           boolean isCurrentlyActive) {

    }
}
