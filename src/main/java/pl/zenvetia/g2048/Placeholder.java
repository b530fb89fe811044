/*
 * Declares an empty class with no fields or methods.
 */
package pl.zenvetia.g2048;

class Placeholder {}
