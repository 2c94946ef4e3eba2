/*
 * Empty class with no fields or methods; it declares only its name.
 */
package com.ralvato.app.pojo;

public class Shop_Style_Alter_images {
}
