/*
 * Decodes one of the wall's bundled images. A relative name resolves in this class's package, and
 * each call reads and decodes the file again, returning a new Bitmap.
 */
package com.white.mobi.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The wall's images, shipped as Java resources beside this class.
 */
public class ImageManager {

    private static Bitmap load(String name) {
        return BitmapFactory.decodeStream(ImageManager.class.getResourceAsStream(name));
    }

    public static Bitmap getHeaderLogo() {
        return load("header_logo.png");
    }

    public static Bitmap getFooterLogo() {
        return load("footer_logo.png");
    }

    public static Bitmap getCloseIcon() {
        return load("close_icon.png");
    }

    public static Bitmap getDetailIcon() {
        return load("detail_icon.png");
    }

    public static Bitmap getPlaceholderIcon() {
        return load("placeholder_icon.png");
    }
}
