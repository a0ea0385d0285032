/*
 * Shifts each ViewPager page vertically in proportion to its position; with y_offset at 40px, a
 * page at -0.5 moves up 20px and the centered page stays put.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import app.video.downloader.videodownloader.R;

public final class OffsetPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        final int pageTranslationY = view.getResources().getDimensionPixelOffset(R.dimen.y_offset);
        view.setTranslationY(position * pageTranslationY);
    }
}
