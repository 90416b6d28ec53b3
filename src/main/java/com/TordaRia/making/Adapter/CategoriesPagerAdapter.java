/*
 * Declares an empty adapter class with no fields, methods or supertype.
 */
package com.TordaRia.making.Adapter;

public class CategoriesPagerAdapter{

}
