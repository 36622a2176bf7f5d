/*
 * Plain mutable record with public fields; a new instance starts unselected and with no path.
 */
package com.oblanex.androidapp.custom_gallery;

/**
 * This CLass CustomGallery . Holds The Path Of a Gallery Image And Whether It Is Selected
 */
public class CustomGallery {
    public boolean isSeleted = false;
    public String sdcardPath;
}
