/*
 * Turns a list of strings into one comma-joined TEXT value for greenDAO and back again; null maps
 * to null in both directions.
 */
package com.renrafen.parallaxwallpaper.entities;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores a list of strings (image urls) in one column, joined by commas.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        if (databaseValue.isEmpty()) {
            return new ArrayList<>();
        }
        // Limit -1 keeps trailing empty items, so "a,,b," reads as ["a","","b",""]. Copying into
        // an ArrayList makes the returned list resizable.
        return new ArrayList<>(Arrays.asList(databaseValue.split(",", -1)));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return TextUtils.join(",", entityProperty);
    }
}
