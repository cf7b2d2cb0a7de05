/*
 * Describes a course read from JSON: its name, cover icon URL, description and modules. It also
 * keeps a flat list of sections that indexOfSection searches by id.
 */
package com.prinovik.vide.learn.course;

import androidx.annotation.NonNull;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

import java.util.ArrayList;
import java.util.LinkedList;

import com.google.gson.annotations.SerializedName;

public final class CourseInfo extends BasicCourseModel {

    /**
     * Integer.MAX_VALUE when the JSON does not set it.
     */
    @SerializedName(value = "maxClientVersionCode")
    public int maxClientVersionCode = Integer.MAX_VALUE;

    /**
     * Read from the JSON key "curseIconUrl".
     */
    @SerializedName(value = "curseIconUrl")
    @NonNull
    public String coverIconUrl = "";

    @SerializedName(value = "courseName")
    @NonNull
    public String courseName = "";

    @SerializedName(value = "moduleList")
    public final ArrayList<ModuleInfo> modules = new ArrayList<>();

    @NonNull
    public String description = "";

    /**
     * volatile so a write from one thread is seen by others; -1 by default.
     */
    public volatile int cachedSectionIndex = -1;

    public final LinkedList<SectionInfo> flatSections = new LinkedList<>();

    /**
     * Scans flatSections in order and returns the position of the first section with the given id,
     * or -1. For example, ids [4, 7, 7] give 1 for 7 and -1 for 9.
     */
    public final int indexOfSection(int sectionId) {
        for (IndexedValue<SectionInfo> item : CollectionsKt.withIndex(this.flatSections)) {
            if (item.getValue().id == sectionId) {
                return item.getIndex();
            }
        }
        return -1;
    }
}
