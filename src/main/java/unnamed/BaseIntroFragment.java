package unnamed;

import android.support.v4.app.Fragment;

/**
 * An intro page. The intro screen colours its button and background from these colour resource
 * ids while the page is shown.
 */
public abstract class BaseIntroFragment extends Fragment {

    /**
     * Colour resource id of the button.
     */
    public abstract int getStyleRes();

    /**
     * Colour resource id of the background.
     */
    public abstract int getBackgroundRes();
}
