/*
 * Defines the game's character table and builds one shared BitmapFont from it on demand. Each
 * Glyph pairs a character with five numbers, and getInstance hands the whole array to BitmapFont
 * along with 3 and 8.
 */
package pl.zenvetia.g2048;

public class Alphabet {

	private static BitmapFont instance = null;
	
	/**
	 * Several characters repeat an earlier entry's numbers exactly: '[' matches '(', ']' matches
	 * ')', and each Cyrillic entry at the end copies a Latin letter or digit entry. Characters not
	 * listed here have no entry in the array.
	 */
	public static final Glyph[] glyphs = new Glyph[] {
		new Glyph('a', 0, 0, 5, 7, 4),
		new Glyph('b', 6, 0, 5, 7, 4),
		new Glyph('c', 12, 0, 5, 7, 4),
		new Glyph('d', 18, 0, 5, 7, 4),
		new Glyph('e', 24, 0, 5, 7, 4),
		new Glyph('f', 30, 0, 5, 7, 4),
		new Glyph('g', 36, 0, 5, 7, 4),
		new Glyph('h', 42, 0, 5, 7, 4),
		new Glyph('i', 48, 0, 5, 7, 4),
		new Glyph('j', 54, 0, 5, 7, 4),
		new Glyph('k', 60, 0, 5, 7, 4),
		new Glyph('l', 66, 0, 5, 7, 4),
		new Glyph('\u0142', 14, 16, 5, 7, 4),
		new Glyph('m', 72, 0, 7, 7, 6),
		new Glyph('n', 80, 0, 5, 7, 4),
		new Glyph('o', 86, 0, 5, 7, 4),
		new Glyph('p', 92, 0, 5, 7, 4),
		new Glyph('q', 98, 0, 6, 7, 5),
		new Glyph('r', 105, 0, 5, 7, 4),
		new Glyph('s', 111, 0, 5, 7, 4),
		new Glyph('t', 117, 0, 5, 7, 4),
		new Glyph('u', 123, 0, 5, 7, 4),
		new Glyph('v', 129, 0, 5, 7, 4),
		new Glyph('w', 0, 8, 7, 7, 6),
		new Glyph('x', 8, 8, 5, 7, 4),
		new Glyph('y', 14, 8, 5, 7, 4),
		new Glyph('z', 20, 8, 5, 7, 4),
		
		new Glyph(':', 26, 8, 3, 7, 2),
		new Glyph(';', 30, 8, 3, 7, 2),
		new Glyph('.', 34, 8, 3, 7, 2),
		new Glyph(',', 38, 8, 3, 7, 2),
		new Glyph('!', 42, 8, 3, 7, 2),
		new Glyph('?', 46, 8, 5, 7, 4),
		new Glyph('@', 52, 8, 6, 7, 5),
		
		new Glyph('(', 59, 8, 4, 7, 3),
		new Glyph('[', 59, 8, 4, 7, 3),
		
		new Glyph(')', 64, 8, 4, 7, 3),
		new Glyph(']', 64, 8, 4, 7, 3),
		
		new Glyph('0', 69, 8, 5, 7, 4),
		new Glyph('1', 75, 8, 4, 7, 3),
		new Glyph('2', 80, 8, 5, 7, 4),
		new Glyph('3', 86, 8, 5, 7, 4),
		new Glyph('4', 92, 8, 5, 7, 4),
		new Glyph('5', 98, 8, 5, 7, 4),
		new Glyph('6', 104, 8, 5, 7, 4),
		new Glyph('7', 110, 8, 5, 7, 4),
		new Glyph('8', 116, 8, 5, 7, 4),
		new Glyph('9', 122, 8, 5, 7, 4),
		

		new Glyph('\u00e6', 0, 16, 7, 7, 6),
		new Glyph('\u00f6', 8, 16, 5, 7, 4),
		new Glyph('\u00e4', 20, 16, 5, 7, 4),
		new Glyph('\u0444', 26, 16, 7, 7, 6),
		new Glyph('\u044b', 34, 16, 7, 7, 6),
		new Glyph('\u0434', 42, 16, 7, 7, 6),
		new Glyph('\u0433', 57, 16, 5, 7, 4),
		new Glyph('\u00fc', 63, 16, 5, 7, 4),
		new Glyph('\u00e7', 69, 16, 5, 7, 4),
		new Glyph('\u015f', 75, 16, 5, 7, 4),
		new Glyph('\u0438', 50, 16, 6, 7, 5),
		

		new Glyph('\u043f', 80, 0, 5, 7, 4),
		new Glyph('\u043c', 72, 0, 7, 7, 6),
		new Glyph('\u0432', 6, 0, 5, 7, 4),
		new Glyph('\u043a', 60, 0, 5, 7, 4),
		new Glyph('\u0437', 86, 8, 5, 7, 4),
		new Glyph('\u0443', 14, 8, 5, 7, 4),
		new Glyph('\u043d', 42, 0, 5, 7, 4),
		new Glyph('\u0442', 117, 0, 5, 7, 4),
		new Glyph('\u0440', 92, 0, 5, 7, 4),
		new Glyph('\u043e', 86, 0, 5, 7, 4),
		new Glyph('\u0430', 0, 0, 5, 7, 4),
		new Glyph('\u0435', 24, 0, 5, 7, 4),
	};
	
	/**
	 * Builds the font on the first call and keeps it in instance, so every later call returns that
	 * same object and the glyphs array is passed to BitmapFont only once.
	 */
	public static BitmapFont getInstance() {
		if (instance == null) {
			instance = new BitmapFont(glyphs, 3, 8);
		}
		return instance;
	}
	
}
