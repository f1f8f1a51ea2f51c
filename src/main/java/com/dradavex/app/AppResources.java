/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradavex.app;

public final class AppResources {
}
