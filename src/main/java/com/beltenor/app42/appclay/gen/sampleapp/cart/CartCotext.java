/*
 * Static values shared by the cart screens: the catalogue header name, the price unit and two
 * flags that close screens.
 */
package com.beltenor.app42.appclay.gen.sampleapp.cart;

public class CartCotext {

    public static String catlogName;
    public static String prizeUnit = "Rs.";
    public static boolean isOrederPlaced = false;
    public static boolean isCatSelect = false;
}
