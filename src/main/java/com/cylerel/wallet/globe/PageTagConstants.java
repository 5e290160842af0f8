/*
 * Empty holder class with no fields or methods.
 */
package com.cylerel.wallet.globe;

public class PageTagConstants {
}
