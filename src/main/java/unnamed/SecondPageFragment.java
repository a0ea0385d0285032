package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.video.downloader.videodownloader.R;

/**
 * Second intro page. It shares style and background ids with the other pages and differs only in
 * its layout.
 */
public final class SecondPageFragment extends BaseIntroFragment {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.intro_page_2, container, false);

        return view;
    }
}
