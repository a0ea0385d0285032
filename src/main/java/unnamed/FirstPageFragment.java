package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Intro page with its own layout. Its style and background ids are the same as on the other intro
 * pages.
 */
public final class FirstPageFragment extends BaseIntroFragment {

    View view;

    @Override
    public int getStyleRes() {
        return 2131034282;
    }

    @Override
    public int getBackgroundRes() {
        return 2131034162;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The container attaches the returned view itself.
        view = inflater.inflate(2131492984,
                container, false);

        return view;
    }
}
