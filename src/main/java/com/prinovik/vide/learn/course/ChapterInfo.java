/*
 * Holds one chapter's id and index, with its sections read from the JSON key "sectionInfo".
 */
package com.prinovik.vide.learn.course;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * 课程中的一个章节
 */
public final class ChapterInfo {

    public int id = -1;
    public int index;

    @SerializedName(value = "sectionInfo")
    public final ArrayList<SectionInfo> sections = new ArrayList<>();

}
