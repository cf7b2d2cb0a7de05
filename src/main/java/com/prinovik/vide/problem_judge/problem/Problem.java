package com.prinovik.vide.problem_judge.problem;

import java.util.LinkedList;
import java.util.Objects;

import json.JsonFieldName;

/**
 * Identity is the id alone. equals and hashCode ignore title, versionCode and URLs, so two
 * versions of one problem count as equal in sets and maps.
 */
public final class Problem {

    /**
     * Transient, so Java serialization skips it. Volatile, so a status written on one thread is
     * seen on others. Every new instance starts as DOWNLOADING.
     */
    public transient volatile ProblemStatus status = ProblemStatus.DOWNLOADING;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Problem) {
            return this.id == ((Problem) obj).id;
        } else return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public enum ProblemStatus { USABLE, DOWNLOADING, UNUSABLE }

    @JsonFieldName("id")
    public final int id;

    @JsonFieldName("title")
    public final String title;

    @JsonFieldName("describeFileUrl")
    public final String describeFileUrl;


    @JsonFieldName("versionCode")
    public final int versionCode;
    @JsonFieldName("cTemplateCodeFileUrl")
    public final String cTemplateCodeFileUrl;
    @JsonFieldName("cppTemplateCodeFileUrl")
    public final String cppTemplateCodeFileUrl;
    @JsonFieldName("javaTemplateCodeFileUrl")
    public final String javaTemplateCodeFileUrl;
    @JsonFieldName("pythonTemplateCodeFileUrl")
    public final String pythonTemplateCodeFileUrl;
    @JsonFieldName("javascriptTemplateCodeFileUrl")
    public final String javascriptTemplateCodeFileUrl;
    @JsonFieldName("caseDataFileUrl")
    public final String caseDataFileUrl;
    public String extraText1 = "";
    public String extraText2 = "";
    public String extraText3 = "";
    public String extraText4 = "";
    public String extraText5 = "";
    public String extraText6 = "";
    public String extraText7 = "";
    public String extraText8 = "";
    public String extraText9 = "";

    /**
     * Defaults: id and versionCode are -1, and every string is empty.
     */
    public Problem() {
        id = -1;
        title = "";
        describeFileUrl = "";
        new LinkedList<>();
        versionCode = -1;
        cTemplateCodeFileUrl = "";
        cppTemplateCodeFileUrl = "";
        javaTemplateCodeFileUrl = "";
        pythonTemplateCodeFileUrl = "";
        javascriptTemplateCodeFileUrl = "";
        caseDataFileUrl = "";
    }
}
