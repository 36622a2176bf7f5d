/*
 * Intent action strings for picking one image or several.
 */
package com.oblanex.androidapp.custom_gallery;

public class Action {

    public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK = "luminous.ACTION_PICK";
}
