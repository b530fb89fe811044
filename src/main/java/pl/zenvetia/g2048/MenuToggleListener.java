package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Title button handler: closes the credits panel if it is up, otherwise opens it.
 */
class MenuToggleListener implements ClickListener {
	final GameMenu owner;

	MenuToggleListener(GameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GameContext ctx) {
		if (owner.credits.isShown()) {
			owner.hideCredits(ctx);
		} else {
			owner.showCredits(ctx);
		}
	}
}
