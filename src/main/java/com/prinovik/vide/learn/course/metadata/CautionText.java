package com.prinovik.vide.learn.course.metadata;

/** A highlighted caution note; its text is loaded like any other. */
public final class CautionText extends HtmlText {
}
