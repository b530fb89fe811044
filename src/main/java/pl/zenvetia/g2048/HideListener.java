package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Credits button handler. It always calls showCredits without checking whether the panel is
 * already up.
 */
class HideListener implements ClickListener {
	final GameMenu owner;

	HideListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext ctx) {
		owner.showCredits(ctx);
	}
}
