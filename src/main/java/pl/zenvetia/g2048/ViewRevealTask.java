package pl.zenvetia.g2048;

import android.view.View;

/**
 * Shows or hides the banner, and does nothing while bannerView is null.
 */
class ViewRevealTask implements Runnable {
	final AdManager view;
	final boolean visible;

	ViewRevealTask(AdManager view, boolean visible) {
		this.view = view;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (this.view.bannerView != null)
			if (this.visible) {
				this.view.bannerView.setVisibility(View.VISIBLE);
				// Each reveal loads the banner again.
				this.view.bannerView.load();
				this.view.bannerView.bringToFront();
				this.view.bannerView.requestLayout();
			} else {
				// INVISIBLE keeps the banner's layout space.
				this.view.bannerView.setVisibility(View.INVISIBLE);
			}
	}
}
