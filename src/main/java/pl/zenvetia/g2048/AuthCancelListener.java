/*
 * Dismisses the Twitter sign-in dialog when it is cancelled and reports the failure through the
 * owning task's TwitterSharer, which passes it to its listener as onFailed.
 */
package pl.zenvetia.g2048;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnCancelListener {
    final RequestTokenTask owner;

    AuthCancelListener(RequestTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.owner.notifyAuthFailed();
    }
}
