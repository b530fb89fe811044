/*
 * Declares an empty final class with no members or behaviour.
 */
package com.app.animation;

public final class Animations {
}
