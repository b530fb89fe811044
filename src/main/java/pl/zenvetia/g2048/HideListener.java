package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Help button handler. It always calls hideMenu without checking whether the panel is already up.
 */
class HideListener implements ClickListener {
	final GameMenu owner;

	HideListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext ctx) {
		owner.hideMenu(ctx);
	}
}
