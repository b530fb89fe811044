package com.app.game.render.texture;

/**
 * Empty package-private class with no fields or methods.
 */
class TexturePlaceholder {
}
