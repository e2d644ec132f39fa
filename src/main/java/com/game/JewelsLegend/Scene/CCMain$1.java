/*
 * An empty public class with no fields or methods.
 */
package com.game.JewelsLegend.Scene;

public class CCMain$1 {
}
