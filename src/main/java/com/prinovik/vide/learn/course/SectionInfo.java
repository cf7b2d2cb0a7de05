/*
 * Describes one course section: its name and content URL from JSON, plus courseId,
 * withChapterIndex and sectionIndex, which carry no JSON annotation.
 */
package com.prinovik.vide.learn.course;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class SectionInfo extends BasicCourseModel {

    public int courseId = -1;

    public int withChapterIndex;

    public int sectionIndex;

    @SerializedName(value = "sectionName")
    @NonNull
    public final String sectionName;

    @SerializedName(value = "sectionContentUrl")
    @NonNull
    public String sectionContentUrl = "";

    public SectionInfo() {
        sectionName = "";
    }

    @NonNull
    @Override
    public final String toString() {
        // sectionType is always printed as 0, since the class holds no such field.
        return "{courseId=" + this.courseId + ", withChapterIndex=" + this.withChapterIndex + ", sectionIndex=" + this.sectionIndex + ", sectionType=" + 0 + ", sectionName=" + this.sectionName + ", sectionContentUrl=" + this.sectionContentUrl + '}';
    }

}
