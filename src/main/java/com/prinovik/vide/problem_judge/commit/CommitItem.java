/*
 * Stores one code submission through LitePal: the problem id, the language code, the source text,
 * the verdict name and the creation time in milliseconds. Language and verdict are kept as an int
 * code and an enum name. The getters convert them back. getCommitTimeDisplay builds a short
 * timestamp that leaves out the parts shared with the current date.
 */
package com.prinovik.vide.problem_judge.commit;

import androidx.annotation.NonNull;

import app.judge.Verdict;

import app.config.Logger;

import org.litepal.crud.LitePalSupport;


import app.compile.Language;

public final class CommitItem extends LitePalSupport {

    /**
     * Taken when the object is created; there is no setter.
     */
    private final long commitTime = System.currentTimeMillis();
    private String commitStatusName;
    private String codes;
    private int languageCode;
    private int problemId;

    public CommitItem(int problemId, Language language, String codes, Verdict commitStatus) {
        // Runs the no-arg constructor first for its defaults, then overwrites every stored field.
        this();
        this.problemId = problemId;
        this.languageCode = language.languageCode;
        this.codes = codes;
        this.commitStatusName = commitStatus.name();
    }

    public CommitItem() {
        problemId = -1;
        languageCode = Language.defaultLanguage.languageCode;
        codes = "";
        // The default must name a Verdict constant, because getCommitStatus passes it to
        // Verdict.valueOf, which throws IllegalArgumentException for unknown names.
        commitStatusName = "ACCEPT";
    }

    public boolean isAccept() {
        return getCommitStatus() == Verdict.ACCEPT;
    }

    public int getProblemId() {
        return problemId;
    }

    public @NonNull Language getLanguage() {
        return Language.fromType(languageCode);
    }

    public String getCodes() {
        return codes;
    }

    public Verdict getCommitStatus() {
        // An unknown stored name throws here instead of returning null, and isAccept inherits
        // that.
        return Verdict.valueOf(commitStatusName);
    }

    public long getCommitTime() {
        return commitTime;
    }

    /**
     * Drops the parts that match now. A commit from another year gives "YYYY-MM-DD hh:mm". One
     * from an earlier day this year gives "MM-DD hh:mm". One from today gives only "hh:mm".
     */
    public String getCommitTimeDisplay() {
        final StringBuilder resStr = new StringBuilder();

        final int currentTimeYear = Logger.getYear(commitTime);
        final int currentYear = Logger.getYear(System.currentTimeMillis());

        //首先看year
        if (currentTimeYear != currentYear) {
            resStr.append(currentTimeYear).append('-');
        }

        //再看month和day
        final int currentTimeMonth = Logger.getMonth(commitTime);
        final int currentMonth = Logger.getMonth(System.currentTimeMillis());

        final int currentTimeDay = Logger.getDay(commitTime);
        final int currentDay = Logger.getDay(System.currentTimeMillis());

        // The month-day part is also written whenever the year differs, so the year is never shown
        // alone.
        if (currentTimeYear != currentYear || currentTimeMonth != currentMonth || currentTimeDay != currentDay) {
            resStr.append(Logger.padTwoDigits(currentTimeMonth)).append('-').append(Logger.padTwoDigits(currentTimeDay)).append(' ');
        }

        //最后看time
        final String timeStr = Logger.formatDateTime(commitTime);
        // The hour is parsed from the text between the last space and the last colon of
        // formatDateTime's result, and the minute from the text after the last colon. When no
        // space or colon is found, -1 is padded instead.
        int index = timeStr.lastIndexOf(' ');
        final int hourEndIndex = timeStr.lastIndexOf(':');
        resStr.append(Logger.padTwoDigits(index != -1 ? Integer.parseInt(timeStr.substring(index + 1, hourEndIndex)) : -1)).append(':');

        index = timeStr.lastIndexOf(':');
        resStr.append(Logger.padTwoDigits(index != -1 ? Integer.parseInt(timeStr.substring(index + 1)) : -1));

        return resStr.toString();
    }
}
