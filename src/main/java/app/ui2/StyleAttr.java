/*
 * Turns one XML style element into a typed attribute value. parseStyleAttrs resolves the element's
 * attributes against AppConfig.STYLE_ATTRS through a TypedArray, keeps the name and the last typed
 * value it saw, and stores a new StyleAttr in the caller's map under that name. setValue writes
 * the value into the one field that matches the ordinal of the type code.
 */
package app.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

import enums.EnumOrdinals;

import observer.AppConfig;

public final class StyleAttr {
    public int type;
    public int intValue;
    public float floatValue;
    public String stringValue;
    public boolean boolValue;
    public int colorValue;
    /**
     * The name is not stored in the object; it serves only as the map key.
     */
    public StyleAttr(String name, int type, Object value) {
        this.type = type;
        setValue(value);
    }

    /**
     * Copies only the type, so value must have the same kind of value as the source attribute.
     */
    public StyleAttr(StyleAttr styleAttr, Object value) {
        this.type = styleAttr.type;
        setValue(value);
    }

    /**
     * Adds at most one entry: an element with no name or no recognised value leaves the map
     * unchanged, and an existing name is overwritten.
     */
    public static void parseStyleAttrs(Context context, XmlResourceParser parser, HashMap<String, StyleAttr> result) {
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser), AppConfig.STYLE_ATTRS);
        int count = typedArray.getIndexCount();
        // Type codes are the ones setValue switches on.
        int type = 0;
        String name = null;
        Object value = null;

        // Indices are positions in STYLE_ATTRS; if several value attributes appear, the last one
        // read sets both type and value.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                name = typedArray.getString(attr);
                if (name != null && name.length() > 0) {
                    // Capitalises only the first letter, so textSize is stored as TextSize.
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }
            } else if (attr == 1) {
                type = 6;
                value = typedArray.getBoolean(attr, false);
            } else if (attr == 3) {
                type = 3;
                value = typedArray.getColor(attr, 0);
            } else if (attr == 2) {
                type = 4;
                value = typedArray.getColor(attr, 0);
            } else if (attr == 7) {
                // getDimension already returns pixels, and unit 1 is dip, so the density is
                // applied again: 8 px at density 2 becomes 16.
                value = TypedValue.applyDimension(1, typedArray.getDimension(attr, 0.0f), context.getResources().getDisplayMetrics());
                type = 7;
            } else if (attr == 4) {
                value =  typedArray.getDimension(attr, 0);
                type = 7;
            } else if (attr == 5) {
                type = 2;
                value = typedArray.getFloat(attr, Float.NaN);
            } else if (attr == 6) {
                type = 1;
                value = typedArray.getInteger(attr, -1);
            } else if (attr == 8) {
                type = 5;
                value = typedArray.getString(attr);
            }
        }

        // A string attribute whose getString returns null leaves value null, so nothing is stored.
        if (name != null && value != null) {
            result.put(name, new StyleAttr(name, type, value));
        }

        // The TypedArray must not be read after recycling.
        typedArray.recycle();
    }

    /**
     * A value of the wrong boxed type throws ClassCastException; an ordinal outside the listed
     * cases sets no field.
     */
    public final void setValue(Object value) {
        switch (EnumOrdinals.ordinal(this.type)) {
            case 0:
                this.intValue = (Integer) value;
                break;
            case 1:
            case 6:
                this.floatValue = (Float) value;
                break;
            case 2:
            case 3:
                this.colorValue = (Integer) value;
                break;
            case 4:
                this.stringValue = (String) value;
                break;
            case 5:
                this.boolValue = (Boolean) value;
                break;
        }

    }
}
