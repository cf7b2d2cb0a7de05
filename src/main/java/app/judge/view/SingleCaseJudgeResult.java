/*
 * Records the outcome of running one test case: the language, the case's index and data, the
 * output the program actually produced, and the verdict. Every reference field is checked for null
 * on construction. equals and hashCode cover all five fields, so two results for the same case
 * match only when their outputs and verdicts also agree.
 */
package app.judge.view;

import app.compile.Language;
import app.judge.Verdict;
import kotlin.jvm.internal.Intrinsics;

public final class SingleCaseJudgeResult {

    public final Language language;
    public final int caseIndex;
    public final SingleCaseData caseData;
    public final String actualOutput;

    /**
     * The verdict. ProblemSolveResultView treats any value other than ACCEPT as a case that was
     * not accepted.
     */
    public final Verdict commitStatus;

    public SingleCaseJudgeResult(Language language, int caseIndex, SingleCaseData caseData, String actualOutput, Verdict commitStatus) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(caseData, "caseData");
        Intrinsics.checkNotNullParameter(actualOutput, "actualOutput");
        Intrinsics.checkNotNullParameter(commitStatus, "commitStatus");
        this.language = language;
        this.caseIndex = caseIndex;
        this.caseData = caseData;
        this.actualOutput = actualOutput;
        this.commitStatus = commitStatus;
    }

    /**
     * The verdict is compared by reference, and the other objects are compared through
     * Intrinsics.areEqual.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SingleCaseJudgeResult)) {
            return false;
        }
        SingleCaseJudgeResult other = (SingleCaseJudgeResult) o;
        if (!Intrinsics.areEqual(this.language, other.language)) {
            return false;
        }
        if (this.caseIndex != other.caseIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caseData, other.caseData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actualOutput, other.actualOutput)) {
            return false;
        }
        return this.commitStatus == other.commitStatus;
    }

    /**
     * Folds the fields in declaration order with the multiplier 31, starting from the hash of
     * language.
     */
    public final int hashCode() {
        return this.commitStatus.hashCode() + ((this.actualOutput.hashCode() + ((this.caseData.hashCode() + ((Integer.hashCode(this.caseIndex) + (this.language.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "SingleCaseJudgeResult(language=" + this.language + ", caseIndex=" + this.caseIndex + ", caseData=" + this.caseData + ", actualOutput=" + this.actualOutput + ", commitStatus=" + this.commitStatus + ')';
    }
}
