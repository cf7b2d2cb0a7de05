package com.prinovik.vide.learn.course;

import androidx.annotation.NonNull;

import json.JsonFieldName;

public final class CourseUrlInfo {

    @JsonFieldName(value = "courseId")
    public final int courseId;
    @JsonFieldName(value = "courseInfoUrl")
    @NonNull
    public final String courseInfoUrl;

    /**
     * The final fields start as courseId -1 and an empty URL, meaning not present.
     */
    public CourseUrlInfo() {
        courseId = -1;
        courseInfoUrl = "";
    }
}
