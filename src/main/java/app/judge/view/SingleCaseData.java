/*
 * Holds one test case as its input text and its expected output, and compares cases by value. The
 * input may be null, while the output is required. equals and hashCode follow both fields, and a
 * null input hashes as 0.
 */
package app.judge.view;

import kotlin.jvm.internal.Intrinsics;

public final class SingleCaseData {

    public final String input;
    public final String output;

    /**
     * Intrinsics rejects a null output here, before any field is set.
     */
    public SingleCaseData(String input, String output) {
        Intrinsics.checkNotNullParameter(output, "output");
        this.input = input;
        this.output = output;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SingleCaseData)) {
            return false;
        }
        SingleCaseData other = (SingleCaseData) o;
        if (!Intrinsics.areEqual(this.input, other.input)) {
            return false;
        }
        return Intrinsics.areEqual(this.output, other.output);
    }

    public final int hashCode() {
        return this.output.hashCode() + ((this.input == null ? 0 : this.input.hashCode()) * 31);
    }

    public final String toString() {
        return "SingleCaseData(input=" + this.input + ", output=" + this.output + ')';
    }
}
