/*
 * The first page of an intro pager. It inflates intro_page_1 without attaching it to the
 * container, keeps the view in a field, and supplies the intro color resources to
 * BaseIntroFragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.video.downloader.videodownloader.R;

public final class FirstPageFragment extends BaseIntroFragment {

    View view;

    @Override
    public int getStyleRes() {
        return R.color.intro_button;
    }

    @Override
    public int getBackgroundRes() {
        return R.color.intro_background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.intro_page_1,
                container, false);

        return view;
    }
}
