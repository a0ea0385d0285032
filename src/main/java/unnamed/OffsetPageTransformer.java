package unnamed;

import android.view.View;

public final class OffsetPageTransformer implements f {
    @Override
    public void a(View view, float position) {
        final int pageTranslationY = view.getResources().getDimensionPixelOffset(c.b.y_offset);
        // The offset scales with page position; position -1 moves the page up one full offset.
        view.setTranslationY(position * pageTranslationY);
    }
}
