/*
 * Keeps display choices as public static numeric codes and colour strings, and turns the codes
 * into a typeface, a tile background, a text offset, a font size and a screen orientation. Setters
 * store values without checks. Each getter falls back to a fixed result for a code outside its
 * known range, so a bad code never throws.
 */
package com.telvevia.util.playlist;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.calradex.studiofreeaudiobooks.R;

public final class ThemeSettings {
    /**
     * Colours are held as six-digit hex text with no leading '#', as the defaults show; the
     * setters do not check the format.
     */
    public static String textColor;
    public static String backgroundColor;
    public static int fontStyle;
    public static int fontSize;
    public static int tileStyle;
    public static int orientation;
    public static int offsetLevel;
    public static int autoScroll;
    public static String highlightColor;

    static {
        // Runs once when the class is first used, so every field holds a default before any getter
        // reads it. Calling restoreDefaults later resets all nine fields.
        restoreDefaults();
    }

    /**
     * Sets the values the app starts with, as Restore Defaults asks.
     */
    public static void restoreDefaults() {
        // With these codes, getTypeface gives DEFAULT, getFontSize gives 20, getTileDrawable gives
        // the blue tile, getOffset gives -2 and getOrientation gives landscape.
        ThemeSettings.textColor = "000000";
        ThemeSettings.backgroundColor = "3BB9FF";
        ThemeSettings.fontStyle = 1;
        ThemeSettings.fontSize = 3;
        ThemeSettings.tileStyle = 2;
        ThemeSettings.orientation = 1;
        ThemeSettings.offsetLevel = 3;
        ThemeSettings.autoScroll = 3;
        ThemeSettings.highlightColor = "D4A017";
    }

    public static Typeface getTypeface() {
        // Codes 1 to 5 each pick a typeface; any other code keeps DEFAULT, the same as code 1.
        Typeface typeface = Typeface.DEFAULT;
        if (ThemeSettings.fontStyle == 1) {
            typeface = Typeface.DEFAULT;
        } else if (ThemeSettings.fontStyle == 2) {
            typeface = Typeface.DEFAULT_BOLD;
        } else if (ThemeSettings.fontStyle == 3) {
            typeface = Typeface.SERIF;
        } else if (ThemeSettings.fontStyle == 4) {
            typeface = Typeface.SANS_SERIF;
        } else if (ThemeSettings.fontStyle == 5) {
            typeface = Typeface.MONOSPACE;
        }
        return typeface;
    }

    public static Drawable getTileDrawable(final Context context) {
        // Code 1 and any unknown code both return null, so callers must handle a missing tile.
        Drawable drawable = null;
        Log.i("*********************2", " " + ThemeSettings.tileStyle);
        if (ThemeSettings.tileStyle == 1) {
            drawable = null;
        } else if (ThemeSettings.tileStyle == 2) {
            drawable = context.getResources().getDrawable(R.drawable.tile_blue);
        } else if (ThemeSettings.tileStyle == 3) {
            drawable = context.getResources().getDrawable(R.drawable.tile_dark_blue);
        } else if (ThemeSettings.tileStyle == 4) {
            drawable = context.getResources().getDrawable(R.drawable.tile_green);
        } else if (ThemeSettings.tileStyle == 5) {
            drawable = context.getResources().getDrawable(R.drawable.tile_yellow);
        } else if (ThemeSettings.tileStyle == 6) {
            drawable = context.getResources().getDrawable(R.drawable.tile_wood);
        }
        return drawable;
    }

    public static void setFontStyle(final int fontStyle) {
        ThemeSettings.fontStyle = fontStyle;
    }

    public static void setHighlightColor(final String color) {
        ThemeSettings.highlightColor = color;
    }

    public static int getOffset() {
        // Level n from 1 to 6 gives 1 - n, so level 4 gives -3. An unknown level gives 0, the same
        // as level 1.
        int offset = 0;
        if (ThemeSettings.offsetLevel == 1) {
            offset = 0;
        } else if (ThemeSettings.offsetLevel == 2) {
            offset = -1;
        } else if (ThemeSettings.offsetLevel == 3) {
            offset = -2;
        } else if (ThemeSettings.offsetLevel == 4) {
            offset = -3;
        } else if (ThemeSettings.offsetLevel == 5) {
            offset = -4;
        } else if (ThemeSettings.offsetLevel == 6) {
            offset = -5;
        }
        return offset;
    }

    public static void setOffsetLevel(final int level) {
        ThemeSettings.offsetLevel = level;
    }

    public static void setTextColor(final String color) {
        ThemeSettings.textColor = color;
    }

    public static float getFontSize() {
        // Lower codes mean larger text, from 30 at code 1 down to 12 at code 5. An unknown code
        // gives 15, the same as code 4.
        float size = 15.0f;
        if (ThemeSettings.fontSize == 1) {
            size = 30.0f;
        } else if (ThemeSettings.fontSize == 2) {
            size = 25.0f;
        } else if (ThemeSettings.fontSize == 3) {
            size = 20.0f;
        } else if (ThemeSettings.fontSize == 4) {
            size = 15.0f;
        } else if (ThemeSettings.fontSize == 5) {
            size = 12.0f;
        }
        return size;
    }

    public static void setTileStyle(final int style) {
        ThemeSettings.tileStyle = style;
    }

    public static void setBackgroundColor(final String color) {
        ThemeSettings.backgroundColor = color;
    }

    /**
     * Only code 2 yields portrait. Every other code, including the default 1, yields landscape.
     */
    public static int getOrientation() {
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (ThemeSettings.orientation == 1) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (ThemeSettings.orientation == 2) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return screenOrientation;
    }

    public static void setFontSize(final int size) {
        ThemeSettings.fontSize = size;
    }

    public static void setOrientation(final int code) {
        ThemeSettings.orientation = code;
    }

    public static void setAutoScroll(final int speed) {
        ThemeSettings.autoScroll = speed;
    }
}
