/*
 * Serializable value object for one set, holding name, slug, look id, png and webp image URLs and
 * a checked flag. Being Serializable lets it travel inside an Intent extra.
 */
package com.ralvato.app.Groups;

import com.ralvato.app.utils.CommonMethods;

import java.io.Serializable;

public class Disscusion_SetPojo implements Serializable {
	String name;
	String slug;
	String image;
	String image_webp;
	String lookId;
	/**
	 * Selection flag; it stays false until setChecked changes it.
	 */
	boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	// Prefers the webp image when one is set
	public String getImage() {
		String finalimg = this.image;
		if (!CommonMethods.isNullorEmpty(image_webp)) {
			finalimg = image_webp;
		}
		return finalimg;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage_webp() {
		return image_webp;
	}

	public void setImage_webp(String image_webp) {
		this.image_webp = image_webp;
	}

	/**
	 * Returns the image field as stored and ignores image_webp, unlike getImage.
	 */
	public String getImagePng() {
		return image;
	}

	public String getLookId() {
		return lookId;
	}

	public void setLookId(String lookId) {
		this.lookId = lookId;
	}


	public String getName() {

		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}
}
