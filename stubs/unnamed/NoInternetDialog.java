// Stand-in for the no-internet dialog library (obfuscated km / km.a): build() shows a plain
// "no internet connection" AlertDialog.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class NoInternetDialog {

    private NoInternetDialog() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public NoInternetDialog build() {
            new AlertDialog.Builder(context)
                    .setTitle("No Internet")
                    .setMessage("There is no internet connection.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return new NoInternetDialog();
        }
    }
}
