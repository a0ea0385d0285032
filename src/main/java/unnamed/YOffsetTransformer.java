package unnamed;

import android.view.View;

public final class YOffsetTransformer implements PageTransition {
    @Override
    public void transformPage(View view, float position) {
        float x = view.getResources().getDimensionPixelOffset(ResourceIds.Dimens.y_offset);
        // At position 1 the offset is zero, and at position 0 it is the full y_offset.
        view.setTranslationY(x * (1f - position));    }
}
