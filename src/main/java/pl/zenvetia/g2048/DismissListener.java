/*
 * Dialog button listener that only closes the dialog it was clicked in.
 */
package pl.zenvetia.g2048;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
