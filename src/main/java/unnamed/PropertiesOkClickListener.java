/*
 * Closes the song properties dialog when its OK button is tapped; nothing is saved or changed.
 */
package unnamed;

import android.view.View;

public class PropertiesOkClickListener implements View.OnClickListener {
    public final SongPropertiesDialog dialog;

    public PropertiesOkClickListener(SongPropertiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
