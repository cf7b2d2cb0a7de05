package com.prinovik.vide.learn.course.metadata;

/** A fill-blank problem whose blanks are filled by choosing among given words. */
public final class SelectFillBlankProblem extends FillBlankProblem {
}
