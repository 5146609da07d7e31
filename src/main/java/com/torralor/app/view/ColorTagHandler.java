package com.torralor.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Colours the text of &lt;myspan&gt; tags (the content's &lt;span&gt; renamed so that Html passes
 * them here) with the colour in their style (e.g. style="color:#ff0000" or "color: rgb(255,0,0)")
 * or color attribute. A tag without a readable colour gets the default colour.
 */
public class ColorTagHandler implements Html.TagHandler {

    private final int defaultColor;
    // start offset and colour of each open tag, innermost first
    private final Deque<int[]> openTags = new ArrayDeque<>();

    public ColorTagHandler(Context context, ColorStateList defaultColor) {
        this.defaultColor = defaultColor.getDefaultColor();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"myspan".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Integer color = readColor(xmlReader);
            openTags.push(new int[]{output.length(), color == null ? defaultColor : color});
        } else if (!openTags.isEmpty()) {
            int[] open = openTags.pop();
            if (output.length() > open[0]) {
                output.setSpan(new ForegroundColorSpan(open[1]), open[0], output.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Html hands over no attributes, so they are read from the element the parser is opening.
     */
    private Integer readColor(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Attributes atts = (Attributes) attsField.get(element);
            String style = atts.getValue("style");
            if (style != null) {
                for (String declaration : style.split(";")) {
                    int colon = declaration.indexOf(':');
                    if (colon > 0 && declaration.substring(0, colon).trim().equalsIgnoreCase("color")) {
                        return parseColor(declaration.substring(colon + 1));
                    }
                }
            }
            String color = atts.getValue("color");
            return color == null ? null : parseColor(color);
        } catch (Exception e) {
            return null;
        }
    }

    private Integer parseColor(String value) {
        String color = value.trim().toLowerCase(Locale.US);
        try {
            if (color.startsWith("rgb")) {
                String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            if (color.length() == 4 && color.startsWith("#")) {
                // #rgb -> #rrggbb
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
