/*
 * Four directions: two horizontal, Left and Right, and two vertical, Up and Down.
 */
package pl.zenvetia.g2048;

enum Direction {
	Left,
	Right,
	Up,
	Down;

}
