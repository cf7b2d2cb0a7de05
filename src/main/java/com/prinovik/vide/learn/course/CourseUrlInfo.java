/*
 * Pairs a course id with the URL of its course info. The no-argument constructor sets -1 and an
 * empty string, and Gson then overwrites the fields present in the JSON.
 */
package com.prinovik.vide.learn.course;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class CourseUrlInfo {

    @SerializedName(value = "courseId")
    public final int courseId;
    @SerializedName(value = "courseInfoUrl")
    @NonNull
    public final String courseInfoUrl;

    public CourseUrlInfo() {
        courseId = -1;
        courseInfoUrl = "";
    }
}
