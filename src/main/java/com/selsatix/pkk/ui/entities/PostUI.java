/*
 * Maps a post type value to a card background colour and a matching text colour. Types 1 to 4 each
 * get a fixed pair, and any other value falls back to type 1's card colour with black text.
 */
package com.selsatix.pkk.ui.entities;

import android.graphics.Color;

public class PostUI {

    public static int getCardColor(int typeToColorBy) {
        int newCardColor;

        switch (typeToColorBy) {
            case 1:
                newCardColor = Color.rgb(237, 149, 132);
                break;
            case 2:
                newCardColor = Color.rgb(142, 213, 206);
                break;
            case 3:
                newCardColor = Color.rgb(147, 190, 222);
                break;
            case 4:
                // Returns directly instead of breaking, giving a white card whose text colour
                // comes from case 4 of getTextColor.
                return Color.WHITE;

            default:
                newCardColor = Color.rgb(237, 149, 132);
        }

        return newCardColor;
    }

    public static int getTextColor(int typeToColorBy) {
        int newTextColor;
        switch (typeToColorBy) {
            case 1:
                return Color.BLACK;
            case 2:
                return Color.WHITE;
            case 3:
                newTextColor = Color.rgb(109, 109, 144);
                break;
            case 4:
                newTextColor = Color.rgb(111, 203, 188);
                break;

            default:
                newTextColor = Color.BLACK;
        }

        return newTextColor;
    }

}
