package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fourth intro page. It shares style and background ids with the other pages and differs only in
 * its layout.
 */
public final class FourthPageFragment extends BaseIntroFragment {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(2131492987, container, false);

        return view;
    }
}
