/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvato.app.pojo.Favourite_pojos;

public class Image_Attribute_pojo {
}
