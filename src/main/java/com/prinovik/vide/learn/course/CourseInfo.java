package com.prinovik.vide.learn.course;

import androidx.annotation.NonNull;

import collections.CollectionUtilsKt;
import collections.IndexedValue;

import java.util.ArrayList;
import java.util.LinkedList;

import json.JsonFieldName;

public final class CourseInfo extends BasicCourseModel {

    /**
     * A missing field leaves Integer.MAX_VALUE, the largest version code possible.
     */
    @JsonFieldName(value = "maxClientVersionCode")
    public int maxClientVersionCode = Integer.MAX_VALUE;

    @JsonFieldName(value = "curseIconUrl")
    @NonNull
    public String coverIconUrl = "";

    @JsonFieldName(value = "courseName")
    @NonNull
    public String courseName = "";

    @JsonFieldName(value = "moduleList")
    public final ArrayList<ModuleInfo> modules = new ArrayList<>();

    @NonNull
    public String description = "";

    /**
     * -1 means no section index has been stored yet. It is volatile so a value written on one
     * thread is seen on others.
     */
    public volatile int cachedSectionIndex = -1;

    public final LinkedList<SectionInfo> flatSections = new LinkedList<>();

    /**
     * Linear scan of flatSections. It returns the position of the first section with this id, or
     * -1 when there is none.
     */
    public final int indexOfSection(int sectionId) {
        for (IndexedValue<SectionInfo> item : CollectionUtilsKt.withIndex(this.flatSections)) {
            if (item.value.id == sectionId) {
                return item.index;
            }
        }
        return -1;
    }
}
