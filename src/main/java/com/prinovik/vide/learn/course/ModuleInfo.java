/*
 * Holds one course module: its name, the chapters read from "chapterList", a separate flat list of
 * sections, and flags for whether it is selected and expanded.
 */
package com.prinovik.vide.learn.course;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;

import com.google.gson.annotations.SerializedName;

/**
 * 课程中的一个单元
 */
public final class ModuleInfo {

    public int id = -1;
    public int index;

    @SerializedName(value = "moduleName")
    public String moduleName = "";
    @SerializedName(value = "chapterList")
    @NonNull
    public final ArrayList<ChapterInfo> chapters = new ArrayList<>();

    public final LinkedList<SectionInfo> sections = new LinkedList<>();
    public boolean isSelected = false;

    public boolean isExpanded = false;

}
