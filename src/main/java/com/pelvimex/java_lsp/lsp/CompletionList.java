package com.pelvimex.java_lsp.lsp;

import java.util.List;

/**
 * Completion answer; an incomplete list is asked for again as typing goes on.
 */
public class CompletionList {

    public boolean isIncomplete;
    public List<CompletionItem> items;

    public CompletionList() {
    }

    public CompletionList(boolean isIncomplete, List<CompletionItem> items) {
        this.isIncomplete = isIncomplete;
        this.items = items;
    }
}
