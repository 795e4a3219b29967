/*
 * Groups colors into named palette families and maps any color to its family's light, medium or
 * dark resource color. colorsByName holds the families in insertion order, and names mirrors that
 * order. Lookups take the first family containing the exact color and fall back to black, which
 * belongs to dark_grey, for colors in none. getHeaderColor takes a header's own background, or
 * picks a family from a hash of its name, and returns that family's medium color.
 */
package app.ui;

import android.graphics.Color;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaletteColors {

    /**
     * Insertion order decides which family wins when a color appears in several and which index
     * each family has in names; reordering entries changes results of both findPaletteName and
     * getHeaderColor.
     */
    public static final Map<String, Set<Integer>> colorsByName = new LinkedHashMap<>();
    /**
     * Family names in the same order as colorsByName, filled once its entries are in place.
     */
    public static final List<String> names = new ArrayList<>();

    static {
        colorsByName.put("ruby",        PaletteColors.parseColors("#D81B60", "#EC407A", "#F691B2"));
        colorsByName.put("red",         parseColors("#FF7043", "#EF6C00", "#F4511E", "#F44336", "#EF5350", "#FF7537", "#FB4C2F", "#B71C1C", "#C62828", "#D32F2F", "#E53935", "#F44336", "#EF5350", "#E57373", "#EF9A9A"));
        colorsByName.put("orange",      parseColors("#FB8C00", "#FFA000", "#FF9800", "#FFAD46", "#FFC8AF", "#E65100", "#EF6C00", "#F57C00", "#FB8C00", "#FF9800", "#FFA726", "#FFB74D", "#FFCC80"));
        colorsByName.put("yellow",      parseColors("#F9A825", "#FBC02D", "#FBE983", "#FFDEB5", "#FDEDC1", "#F57F17", "#F9A825", "#FBC02D", "#FDD835", "#FFEB3B", "#FFEE58", "#FFF176", "#FFF59D"));
        colorsByName.put("green",       parseColors("#69CB36", "#9CCC65", "#42D692", "#16A765", "#A2DCC1", "#33691E", "#558B2F", "#689F38", "#7CB342", "#8BC34A", "#9CCC65", "#AED581", "#C5E1A5"));
        colorsByName.put("blue",        parseColors("#39AFFC", "#42A5F5", "#1E88E5", "#29B6F6", "#B6CFF5", "#4986E7", "#0073CE", "#008EFF", "#1A99FF", "#33A5FF", "#4DB0FF", "#66BBFF", "#80C7FF", "#99D2FF"));
        colorsByName.put("seagreen",    parseColors("#00ACC1", "#26C6DA", "#98D7E4", "#004D40", "#00695C", "#00796B", "#00897B", "#009688", "#26A69A", "#4DB6AC", "#80CBC4"));
        colorsByName.put("purple",      parseColors("#7465EF", "#7E57C2", "#5E35B1", "#1A237E", "#283593", "#303F9F", "#3949AB", "#3F51B5", "#5C6BC0", "#7986CB", "#9FA8DA"));
        colorsByName.put("magenta",     parseColors("#AB47BC", "#4A148C", "#6A1B9A", "#7B1FA2", "#8E24AA", "#9C27B0", "#AB47BC", "#BA68C8", "#CE93D8"));
        colorsByName.put("slate",       parseColors("#455A64", "#546E7A", "#455A64", "#546E7A"));
        colorsByName.put("dark_slate",  parseColors("#263238", "#37474F"));
        colorsByName.put("grey",        parseColors("#616161", "#757575", "#e7e7e7", "#616161", "#757575"));
        colorsByName.put("dark_grey",   parseColors("#424242", "#37474F", "#000000", "#212121", "#424242"));

        names.addAll(colorsByName.keySet());
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string; repeated colors such
     * as "#9CCC65" in green collapse to one entry in the set.
     */
    public static Set<Integer> parseColors(String... colors) {
        Set<Integer> set = new HashSet<>();
        for(String c: colors) {
            set.add(Color.parseColor(c));
        }
        return set;
    }

    public static int getDefaultLightColor() {
        // Black belongs only to dark_grey, so this is dark_grey's light color.
        return toLightColor(Color.parseColor("#000000"));
    }

    public static int getDefaultMediumColor() {
        return toMediumColor(Color.parseColor("#000000"));
    }

    /**
     * Matching uses the exact ARGB int, and parseColor gives "#RRGGBB" full alpha, so the same RGB
     * with other alpha finds no family. A color listed in two families resolves to the earlier
     * one, so "#EF6C00" gives red, not orange.
     */
    public static String findPaletteName(int color) {
        for (String name: colorsByName.keySet()) {
            if(colorsByName.get(name).contains(color))
                return name;
        }
        return null;
    }

    public static int toLightColor(int color) {
        String name = findPaletteName(color);
        if(name == null) {
            // The recursion ends after one step because black is listed in dark_grey.
            return toLightColor(Color.parseColor("#000000"));
        }
        switch (name) {
            case "ruby": return ViewUtils.getColor(R.color.palette_light_ruby);
            case "red": return ViewUtils.getColor(R.color.palette_light_red);
            case "orange": return ViewUtils.getColor(R.color.palette_light_orange);
            case "yellow": return ViewUtils.getColor(R.color.palette_light_yellow);
            case "green": return ViewUtils.getColor(R.color.palette_light_green);
            case "seagreen": return ViewUtils.getColor(R.color.palette_light_seagreen);
            case "blue": return ViewUtils.getColor(R.color.palette_light_blue);
            case "purple": return ViewUtils.getColor(R.color.palette_light_purple);
            case "magenta": return ViewUtils.getColor(R.color.palette_light_magenta);
            case "slate": return ViewUtils.getColor(R.color.palette_light_slate);
            case "dark_slate": return ViewUtils.getColor(R.color.palette_light_dark_slate);
            case "grey": return ViewUtils.getColor(R.color.palette_light_grey);
            case "dark_grey": return ViewUtils.getColor(R.color.palette_light_dark_grey);

            // Every key in colorsByName has a case, so this fallback only serves a family added
            // without one, and that family is treated as dark_grey.
            default: return toLightColor(Color.parseColor("#000000"));
        }
    }

    public static int toDarkColor(int color) {
        String name = findPaletteName(color);
        if(name == null) {
            return toDarkColor(Color.parseColor("#000000"));
        }
        switch (name) {
            case "ruby": return ViewUtils.getColor(R.color.palette_ruby);
            case "red": return ViewUtils.getColor(R.color.palette_red);
            case "orange": return ViewUtils.getColor(R.color.palette_orange);
            case "yellow": return ViewUtils.getColor(R.color.palette_yellow);
            case "green": return ViewUtils.getColor(R.color.palette_green);
            case "seagreen": return ViewUtils.getColor(R.color.palette_seagreen);
            case "blue": return ViewUtils.getColor(R.color.palette_blue);
            case "purple": return ViewUtils.getColor(R.color.palette_purple);
            case "magenta": return ViewUtils.getColor(R.color.palette_magenta);
            case "slate": return ViewUtils.getColor(R.color.palette_slate);
            case "dark_slate": return ViewUtils.getColor(R.color.palette_dark_slate);
            case "grey": return ViewUtils.getColor(R.color.palette_grey);
            case "dark_grey": return ViewUtils.getColor(R.color.palette_dark_grey);

            default: return toDarkColor(Color.parseColor("#000000"));
        }
    }

    public static int toMediumColor(int color) {
        String name = findPaletteName(color);
        if(name == null) {
            return toMediumColor(Color.parseColor("#000000"));
        }
        switch (name) {
            case "ruby": return ViewUtils.getColor(R.color.palette_medium_ruby);
            case "red": return ViewUtils.getColor(R.color.palette_medium_red);
            case "orange": return ViewUtils.getColor(R.color.palette_medium_orange);
            case "yellow": return ViewUtils.getColor(R.color.palette_medium_yellow);
            case "green": return ViewUtils.getColor(R.color.palette_medium_green);
            case "seagreen": return ViewUtils.getColor(R.color.palette_medium_seagreen);
            case "blue": return ViewUtils.getColor(R.color.palette_medium_blue);
            case "purple": return ViewUtils.getColor(R.color.palette_medium_purple);
            case "magenta": return ViewUtils.getColor(R.color.palette_medium_magenta);
            case "slate": return ViewUtils.getColor(R.color.palette_medium_slate);
            case "dark_slate": return ViewUtils.getColor(R.color.palette_medium_dark_slate);
            case "grey": return ViewUtils.getColor(R.color.palette_medium_grey);
            case "dark_grey": return ViewUtils.getColor(R.color.palette_medium_dark_grey);

            default: return toMediumColor(Color.parseColor("#000000"));
        }
    }

    public static int getHeaderColor(GroupHeader header) {
        int color;
        if(header.getColor() == null) {
            // pick a palette entry derived from the header name
            int hashcode =  Math.abs(header.getName().hashCode() % names.size());
            // The remainder lies in -12..12 for 13 names, so abs gives 0..12; a name with hashCode
            // 2113 gives 2113 % 13 = 7, which is purple. The first element of a HashSet follows
            // hash order rather than listing order. If that element also sits in an earlier
            // family, toMediumColor maps it to that earlier family.
            color = colorsByName.get(names.get(hashcode % names.size())).iterator().next();
        } else {
            color = header.getColor().getBackground();
        }
        return toMediumColor(color);
    }
}
