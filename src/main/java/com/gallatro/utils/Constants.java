package com.gallatro.utils;

/**
 * Column names of the table nastaGuj_rcp, also used as the intent extra keys of a recipe.
 */
public class Constants {

	public static final String recipe_id = "recipe_id";
	public static final String recipe_name = "recipe_name";
	public static final String recipe_ingradients = "recipe_ingradients";
	public static final String recipe_method = "recipe_method";
	public static final String recipe_image = "recipe_image";
}
