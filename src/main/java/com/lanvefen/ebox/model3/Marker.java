/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvefen.ebox.model3;

public class Marker {

}
