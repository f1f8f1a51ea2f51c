/*
 * Four alignment values: left, right, center and full width.
 */
package com.meta.chat.view;

public enum Alignment {
	left,
	right,
	center,
	full
}
