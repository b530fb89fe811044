/*
 * When run, shows or hides the ad manager's banner view, and does nothing while no banner exists.
 */
package pl.zenvetia.g2048;

import android.view.View;

class ViewRevealTask implements Runnable {
	final AdManager adManager;
	final boolean visible;

	ViewRevealTask(AdManager adManager, boolean visible) {
		this.adManager = adManager;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (this.adManager.bannerView != null)
			if (this.visible) {
				this.adManager.bannerView.setVisibility(View.VISIBLE);
				this.adManager.bannerView.load();
				this.adManager.bannerView.bringToFront();
				this.adManager.bannerView.requestLayout();
			} else {
				// Hiding only changes visibility: the view keeps its layout space and no load is
				// issued.
				this.adManager.bannerView.setVisibility(View.INVISIBLE);
			}
	}
}
