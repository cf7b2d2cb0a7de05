/*
 * A code block in course content. Its text size comes from the default code dimension, and its
 * language from the "language" data entry.
 */
package com.prinovik.vide.learn.course.metadata;

import androidx.annotation.NonNull;

import c9.m_2;

import app.compile.Language;

import com.prinovik.pycoding.R;

import java.util.ArrayList;
import java.util.Map;

public final class CodeBlock extends BaseCourseMetadata {

    public float textSize = m_2.getDimension(R.dimen.default_code_text_size);
    public volatile ArrayList codeItems;

    @NonNull
    public final Language getLanguage() {
        // Falls back to Language.defaultLanguage when "language" is missing or not a string, and
        // also when Language.fromName returns null for the name.
        var languageOrFail = Language.defaultLanguage;
        Map<String, ? extends Object> data = this.data;
        var value = data == null ? null : data.get("language");
        var value2 = value instanceof String ? (String)value : null;
        if (value2 == null) {
            value2 = languageOrFail.languageString;
        }
        var language = Language.fromName(value2);
        if (language == null) {
            language = Language.defaultLanguage;
        }
        return language;
    }

}
