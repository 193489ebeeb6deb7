/*
 * An empty class in the widgets package, with no fields or methods.
 */
package com.brivovo.mammoth.widgets;

public class MyVideoPlay {
}
