package com.prinovik.vide.learn.course.metadata;

/** Rich text given as HTML, inline or at "textUrl". */
public class HtmlText extends BaseCourseMetadata {
}
