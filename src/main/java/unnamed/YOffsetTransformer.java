/*
 * Shifts each ViewPager page vertically in proportion to its distance from the next page's slot.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import app.video.downloader.videodownloader.R;

public final class YOffsetTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        float offset = view.getResources().getDimensionPixelOffset(R.dimen.y_offset);
        // With offset d, position 0 gives d, position 1 gives 0 and position -1 gives 2d. The
        // dimension is read again on every call.
        view.setTranslationY(offset * (1f - position));
    }
}
