/*
 * Builds a Color from a JSON object whose "background" and "text" strings each become an int
 * through parseColor.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.ralronex.mobile.domain.entity.Color;

import java.lang.reflect.Type;

public class ColorDeserializer implements JsonDeserializer<Color> {

    @Override
    public Color deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Color color = new Color();
        color.setBackground(parseColor(json.getAsJsonObject().get("background").getAsString()));
        color.setText(parseColor(json.getAsJsonObject().get("text").getAsString()));
        return color;
    }

    public final int parseColor(String color) {
        // Strings containing "#" go to Android's parser, as with "#FF0000"; others are read as a
        // decimal int, so "16711680" stays 16711680 and non-numeric text throws
        // NumberFormatException.
        if (color.contains("#")) {
            return android.graphics.Color.parseColor(color);
        } else
            return Integer.parseInt(color);
    }
}
