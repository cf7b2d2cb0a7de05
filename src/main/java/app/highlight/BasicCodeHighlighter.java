/*
 * Computes syntax-highlighting spans for editor text away from the UI thread, and manages how
 * those spans are set on and removed from a Spannable. onCodeChange snapshots the text into a
 * HighlightTask and posts it with a 500 ms delay to one shared HandlerThread. Each newer change
 * cancels the pending task and updates lastChangeTime, so in a burst of edits only the last task
 * runs. The task collects function-name, keyword, symbol, comment and string spans, resolves
 * clashes between comments and strings, and passes the list on through ThreadUtils. applySpans,
 * removeSpans and highlightBracket share the appliedSpans and bracketSpans lists and recycle spans
 * through the HighlightSpanPool.
 */
package app.highlight;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;

import app.config.Logger;
import highlight.OnCodeHighlightListener;
import app.garvira.EditorCallbackRunnable;
import util.CollectionUtils;
import util.ThreadUtils;
import c9.m_2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BasicCodeHighlighter implements CodeHighlighter {
    /**
     * Default symbol set returned by getSymbols. Each occurrence in the text becomes a span, and
     * adjacent occurrences are merged into one span.
     */
    public static final Character[] SYMBOL_CHARS = {
            '(', ')', '{', '}', '<', '>', '?', ':', '\'', '"', '.', '[', ']', '-', '+', '*', '/',
            '%', '@', '!', '&', '|', '^', '\\', ','
    };
    /**
     * One looper thread is started when the class loads and is shared by every highlighter
     * instance, so all highlight tasks run one after another on it.
     */
    public static final Handler HIGHLIGHT_HANDLER;

    static {
        HandlerThread handlerThread = new HandlerThread("BasicCodeHighlighterHandlerThread");
        handlerThread.start();
        HIGHLIGHT_HANDLER = new Handler(handlerThread.getLooper());
    }

    public HighlightStyle settings;
    public List<Pair<String, String>> multiLineComments;
    public List<String> keywords;
    public List<Pair<Character, Character>> bracketPairs;
    public final String lineCommentStart;
    public final String lineBreak;

    /**
     * Built from settings before anything else in the constructor. Every span in this class comes
     * from obtain(type, start, end) on this pool.
     */
    public final HighlightSpanPool spanFactory;
    public List<Pair<String, String>> stringQuotes;
    /**
     * Stamp of the latest change. onCodeChange writes it and HighlightTask compares it on the
     * handler thread; it is volatile so that thread sees the newest value.
     */
    public volatile long lastChangeTime;

    /**
     * Holds every span that applySpans has set on the text, so that clearSpans and removeSpans can
     * find and detach those spans later.
     */
    public LinkedList appliedSpans = new LinkedList();
    public final LinkedList typeSpans = new LinkedList();
    public final LinkedList keywordSpans = new LinkedList();
    /**
     * Receives the two spans of a bracket match that highlightBracket adds.
     */
    public final LinkedList bracketSpans = new LinkedList();

    /**
     * The most recently posted task, kept so the next change can cancel it before it runs.
     */
    public HighlightTask pendingTask;
    public OnCodeHighlightListener listener;

    /**
     * These overridable getters run inside the base constructor, before any subclass field
     * initializers, so an override must not depend on subclass instance fields. A null result from
     * any getter becomes an empty list, which lets the highlight pass iterate these lists without
     * null checks.
     */
    public BasicCodeHighlighter() {
        this.settings = createSettings();
        this.spanFactory = new HighlightSpanPool(this.settings);
        this.lineCommentStart = getLineCommentStart();
        this.lineBreak = "\n";

        this.multiLineComments = getMultiLineCommentPairs();
        if (this.multiLineComments == null) {
            this.multiLineComments = Collections.emptyList();
        }

        this.keywords = getKeywords();
        if (this.keywords == null) {
            this.keywords = Collections.emptyList();
        }

        this.bracketPairs = getBracketPairs();
        if (this.bracketPairs == null) {
            this.bracketPairs = Collections.emptyList();
        }

        this.stringQuotes = getStringQuotePairs();
        if (this.stringQuotes == null) {
            this.stringQuotes = Collections.emptyList();
        }
    }

    /**
     * Resolves overlaps between two span lists by dropping the span that starts later from each
     * overlapping pair; on an equal start, the span from the first list is dropped. The product is
     * non-negative when the ranges overlap or merely touch: for [0,5) and [5,8) it gives
     * (0-8)*(5-5) = 0, so touching counts as overlap. Removing from list moves on to the next
     * element of list. Removing from list2 keeps scanning list2 against the same element of list.
     */
    public static void removeOverlaps(List list, List list2) {
        for (int i = 0; i < list.size(); i++) {
            HighlightSpanPool.PooledSpan pooledSpan = (HighlightSpanPool.PooledSpan) list.get(i);
            if (pooledSpan != null) {
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    HighlightSpanPool.PooledSpan pooledSpan2 = (HighlightSpanPool.PooledSpan) list2.get(i2);
                    if (pooledSpan2 != null) {
                        HighlightSpanPool.SpanRange spanRange = pooledSpan.range;
                        if ((spanRange.start - pooledSpan2.range.end) * (pooledSpan2.range.start - spanRange.end) >= 0) {
                            if (spanRange.start >= pooledSpan2.range.start) {
                                list.remove(i);
                                i--;
                                break;
                            }
                            list2.remove(i2);
                            i2--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops from the second list every span that lies wholly inside some span of the first list,
     * including an identical range; the first list is never changed. The index steps back after
     * each removal, so the element that slides into that place is still checked.
     */
    public static void removeContained(AbstractList abstractList, AbstractList abstractList2) {
        for (int i = 0; i < abstractList.size(); i++) {
            HighlightSpanPool.PooledSpan pooledSpan = (HighlightSpanPool.PooledSpan) abstractList.get(i);
            if (pooledSpan != null) {
                for (int i2 = 0; i2 < abstractList2.size(); i2++) {
                    HighlightSpanPool.PooledSpan pooledSpan2 = (HighlightSpanPool.PooledSpan) abstractList2.get(i2);
                    if (pooledSpan2 != null) {
                        HighlightSpanPool.SpanRange spanRange = pooledSpan.range;
                        if (spanRange.start <= pooledSpan2.range.start && spanRange.end >= pooledSpan2.range.end) {
                            abstractList2.remove(i2);
                            i2--;
                        }
                    }
                }
            }
        }
    }

    /**
     * The words the keyword pass searches for. A null result is treated as an empty list.
     */
    public abstract List<String> getKeywords();

    /**
     * Default block-comment delimiters. findSpans searches for each pair separately.
     */
    public ArrayList getMultiLineCommentPairs() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair("/*", "*/"));
        return arrayList;
    }

    /**
     * Defaults to round and square brackets only; braces are not included.
     */
    public List<Pair<Character, Character>> getBracketPairs() {
        LinkedList linkedList = new LinkedList();
        linkedList.add(new Pair('(', ')'));
        linkedList.add(new Pair('[', ']'));
        return linkedList;
    }

    public String getLineCommentStart() {
        return "//";
    }

    /**
     * Each pair is an opening and a closing quote. The string pass picks whichever opener appears
     * first in the text.
     */
    public ArrayList getStringQuotePairs() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair("\"", "\""));
        arrayList.add(new Pair("'", "'"));
        return arrayList;
    }

    public List<Character> getSymbols() {
        return Arrays.asList(SYMBOL_CHARS);
    }

    /**
     * Boundary test used by the keyword and function-name passes. The keyword pass keeps a match
     * only when the characters on both sides make this test return true.
     */
    public boolean isWordChar(char c) {
        return m_2.isWordChar(c);
    }

    /**
     * Filter applied to each candidate function name before a span is made for it; the default
     * accepts every name.
     */
    public boolean isValidKeyword(String str) {
        return true;
    }

    public HighlightStyle createSettings() {
        return new DefaultHighlightStyle();
    }

    /**
     * Returns the editable unchanged at once, because spans are computed later from a snapshot. If
     * the text is null or empty, or settings is missing, nothing is scheduled and any pending task
     * stays in place.
     */
    public final Editable onCodeChange(Editable editable) {
        Logger.debug("BasicCodeHighlighter", "handleCodeChange() called with: handleStartPos = [0]");
        HighlightStyle highlightStyle = this.settings;
        if (highlightStyle == null || editable == null || editable.length() <= 0) {
            return editable;
        }
        // Debounce: a newer change cancels the pending run, which starts 500 ms after the last change
        if (this.pendingTask != null) {
            HIGHLIGHT_HANDLER.removeCallbacks(this.pendingTask);
        }
        this.lastChangeTime = SystemClock.uptimeMillis();
        // The task scans this snapshot string, so edits made after this call do not reach that
        // task. applySpans later drops any range that runs past the live length.
        String string = editable.toString();
        this.pendingTask = new HighlightTask();
        this.pendingTask.timestamp = this.lastChangeTime;
        this.pendingTask.editable = editable;
        this.pendingTask.text = string;

        HIGHLIGHT_HANDLER.postDelayed(this.pendingTask, 500);
        return editable;
    }

    /**
     * Does nothing when no spans have been applied. removeSpans already empties appliedSpans
     * because it is the list passed in, and the bracket list is then cleared as well.
     */
    public final void clearSpans(Editable editable) {
        if (editable == null || this.appliedSpans.isEmpty()) {
            return;
        }
        removeSpans(editable, this.appliedSpans);
        this.appliedSpans.clear();
        this.bracketSpans.clear();
    }

    /**
     * Finds each region in str3 that runs from an occurrence of str up to and including the next
     * str2, and gives it span type i. An unclosed region runs to the end of the text, and the
     * search resumes after each region, so regions never nest or overlap. Example: for the text
     * "a//b", newline, "c" with "//" and a newline, the start is 1 and the newline at 4 gives end
     * 5, so the span [1,5) includes the line break.
     */
    public final LinkedList findSpans(String str, String str2, String str3, int i) {
        LinkedList linkedList = new LinkedList();
        int length = str3.length();
        int length2 = str.length();
        int length3 = str2.length();
        int searchFrom = 0;
        while (searchFrom < length) {
            int start = str3.indexOf(str, searchFrom);
            if (start == -1) {
                break;
            }
            int end = str3.indexOf(str2, start + length2);
            if (end == -1) {
                end = length;
            } else {
                end += length3;
            }
            if (start < end) {
                linkedList.add(this.spanFactory.obtain(i, start, end));
            }
            searchFrom = end;
        }
        return linkedList;
    }

    /**
     * Detaches each span in list from spannable and offers it back to its type's pool, then prunes
     * the same spans from the four tracking lists. A span whose inUse flag is already set is
     * detached but not pooled again.
     */
    public final void removeSpans(Spannable spannable, LinkedList list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            HighlightSpanPool.PooledSpan pooledSpan = (HighlightSpanPool.PooledSpan) it.next();
            spannable.removeSpan(pooledSpan.span);
            if (pooledSpan.inUse) {
                continue;
            }
            // Return the span to its type's pool, which keeps at most 200 spans
            LinkedList linkedList = (LinkedList) pooledSpan.owner.pools.get(pooledSpan.type);
            if (linkedList != null && linkedList.size() < 200) {
                linkedList.add(pooledSpan);
                pooledSpan.inUse = true;
            } else {
                pooledSpan.inUse = false;
            }
        }
        // When list is one of the tracking lists, that list is cleared outright; otherwise its
        // spans are removed from each tracking list. appliedSpans is handled last, so when it is
        // the list passed in, the other lists are pruned by its full contents before it is
        // emptied.
        LinkedList linkedList2 = this.keywordSpans;
        if (linkedList2 == list) {
            linkedList2.clear();
        } else if (!CollectionUtils.isListEmpty(linkedList2)) {
            this.keywordSpans.removeAll(list);
        }
        LinkedList linkedList3 = this.typeSpans;
        if (linkedList3 == list) {
            linkedList3.clear();
        } else if (!CollectionUtils.isListEmpty(linkedList3)) {
            this.typeSpans.removeAll(list);
        }
        LinkedList linkedList4 = this.bracketSpans;
        if (linkedList4 == list) {
            linkedList4.clear();
        } else if (!CollectionUtils.isListEmpty(linkedList4)) {
            this.bracketSpans.removeAll(list);
        }
        LinkedList linkedList5 = this.appliedSpans;
        if (linkedList5 == list) {
            linkedList5.clear();
        } else if (!CollectionUtils.isListEmpty(linkedList5)) {
            this.appliedSpans.removeAll(list);
        }
    }

    /**
     * Sets each span on the text, using its priority as the span flags, and records it in
     * appliedSpans. Spans that are empty or fall outside the current text are skipped, since they
     * were computed on a snapshot that may be longer: with length 10, a span [8,12) is dropped.
     */
    public final void applySpans(Spannable spannable, List<HighlightSpanPool.PooledSpan> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        int length = spannable.length();
        for (HighlightSpanPool.PooledSpan pooledSpan : list) {
            int i = pooledSpan.range.start;
            int i2 = pooledSpan.range.end;
            if (i >= 0 && i < i2 && i2 <= length) {
                spannable.setSpan(pooledSpan.span, i, i2, pooledSpan.priority);
                this.appliedSpans.add(pooledSpan);
            }
        }
    }

    /**
     * c is the bracket at i and c2 is its partner. The scan goes forward when z is true and
     * backward otherwise. The depth starts at 1 for the bracket at i, rises on each further c and
     * falls on each c2, and the match is where the depth reaches 0. Example: for "(a(b))" with i =
     * 0 going forward, the depth is 2 at index 2, 1 at index 4 and 0 at index 5, so indexes 0 and
     * 5 get spans. If no partner is found before the edge of the text, nothing is added.
     */
    public final void highlightBracket(Editable editable, char c, char c2, int i, boolean z) {
        // Scan forwards or backwards from the bracket at i for its matching partner
        int i2 = -1;
        int length = editable.length();
        int i3 = z ? 1 : -1;
        int i4 = 1;
        int i5 = i;
        while (true) {
            i5 += i3;
            if (i5 < 0 || i5 >= length) {
                break;
            }
            char current = editable.charAt(i5);
            if (current == c) {
                i4++;
            } else if (current == c2) {
                i4--;
            }
            if (i4 == 0) {
                i2 = i5;
                break;
            }
        }
        // Both ends get a span of type 4. Each is set on the text and recorded in bracketSpans as
        // well as in appliedSpans.
        if (i2 != -1) {
            HighlightSpanPool.PooledSpan openSpan = this.spanFactory.obtain(4, i, i + 1);
            applySpans(editable, Collections.singletonList(openSpan));
            this.bracketSpans.add(openSpan);
            HighlightSpanPool.PooledSpan closeSpan = this.spanFactory.obtain(4, i2, i2 + 1);
            applySpans(editable, Collections.singletonList(closeSpan));
            this.bracketSpans.add(closeSpan);
        }
    }

    /**
     * One scheduled highlight pass. onCodeChange writes its fields on the calling thread and the
     * handler thread reads them, which is why they are volatile.
     */
    public final class HighlightTask implements Runnable {
        public final BasicCodeHighlighter owner = BasicCodeHighlighter.this;
        public volatile long timestamp;
        public volatile Editable editable;
        public volatile String text;

        @Override
        public final void run() {
            // Any exception is logged rather than escaping into the looper of the shared handler
            // thread.
            try {
                highlight();
            } catch (Throwable th) {
                Logger.error(th);
            }
        }

        public final void highlight() {
            List list;
            List list2;
            List list3;
            // A newer change has superseded this run
            if (this.timestamp != lastChangeTime) {
                return;
            }
            // Collects spans of every kind in the order they are computed: function names,
            // keywords, symbols, comments, then strings.
            LinkedList linkedList = new LinkedList();

            // Function names: the word right before an opening parenthesis
            if (settings.getSecondaryForeground() != settings.getEditorTextColor()) {
                BasicCodeHighlighter basicCodeHighlighter = BasicCodeHighlighter.this;
                String str = this.text;
                if (!TextUtils.isEmpty(str)) {
                    LinkedList linkedList2 = new LinkedList();
                    int length = str.length();
                    // Scans right to left. From each '(' it skips whitespace to find where the
                    // name ends (i3), then walks back over characters for which isWordChar is
                    // false to find where the name starts (i4). A non-empty name that passes
                    // isValidKeyword gets a type-2 span, and setting i to i4 resumes the scan just
                    // before the name.
                    for (int i = length - 1; i >= 0; i--) {
                        if (str.charAt(i) == '(') {
                            int i2 = i - 1;
                            while (i2 >= 0 && Character.isWhitespace(str.charAt(i2))) {
                                i2--;
                            }
                            int i3 = i2 + 1;
                            while (i2 >= 0 && !basicCodeHighlighter.isWordChar(str.charAt(i2))) {
                                i2--;
                            }
                            int i4 = i2 + 1;
                            if (i3 > i4 && basicCodeHighlighter.keywords != null && basicCodeHighlighter.isValidKeyword(str.substring(i4, i3))) {
                                linkedList2.add(basicCodeHighlighter.spanFactory.obtain(2, i4, i3));
                            }
                            // Continue scanning before the name
                            i = i4;
                        }
                    }
                    list = linkedList2;
                } else {
                    list = Collections.emptyList();
                }
                if (!CollectionUtils.isListEmpty(list)) {
                    linkedList.addAll(list);
                }
            }

            if (settings.getPrimaryForeground() != settings.getEditorTextColor()) {
                BasicCodeHighlighter basicCodeHighlighter2 = BasicCodeHighlighter.this;
                String str2 = this.text;
                List list4 = basicCodeHighlighter2.keywords;
                if (basicCodeHighlighter2.settings == null || TextUtils.isEmpty(str2) || CollectionUtils.isListEmpty(list4)) {
                    list2 = Collections.emptyList();
                } else {
                    LinkedList linkedList3 = new LinkedList();
                    int length2 = str2.length();
                    Iterator it = list4.iterator();
                    // Finds every occurrence of each keyword and resumes after each match, so
                    // overlapping occurrences of the same keyword are not found.
                    while (it.hasNext()) {
                        String str3 = (String) it.next();
                        int i5 = 0;
                        while (true) {
                            int start = str2.indexOf(str3, i5);
                            if (start == -1) {
                                break;
                            }
                            i5 = str3.length() + start;
                            // A match is kept only when the character before it (or the start of
                            // the text) and the character after it (or the end of the text) both
                            // make isWordChar true. Example: in "if(x)" the keyword "if" starts at
                            // 0 and ends at 2, so it is kept when isWordChar('(') holds.
                            if ((start == 0 || basicCodeHighlighter2.isWordChar(str2.charAt(start - 1))) && (i5 == length2 || basicCodeHighlighter2.isWordChar(str2.charAt(i5)))) {
                                linkedList3.add(basicCodeHighlighter2.spanFactory.obtain(1, start, i5));
                            }
                        }
                    }
                    list2 = linkedList3;
                }
                if (!CollectionUtils.isListEmpty(list2)) {
                    linkedList.addAll(list2);
                }
            }

            if (settings.getTertiaryForeground() != settings.getEditorTextColor()) {
                BasicCodeHighlighter basicCodeHighlighter3 = BasicCodeHighlighter.this;
                String str4 = this.text;
                List<Character> symbols = basicCodeHighlighter3.getSymbols();
                if (basicCodeHighlighter3.settings == null || TextUtils.isEmpty(str4) || symbols == null) {
                    list3 = null;
                } else {
                    LinkedList linkedList4 = new LinkedList();
                    int length3 = str4.length();
                    for (Character ch : symbols) {
                        char symbol = ch.charValue();
                        // Scans the whole text once per symbol, so spans are added grouped by
                        // symbol rather than by position.
                        for (int i6 = 0; i6 < length3; i6++) {
                            if (symbol == str4.charAt(i6)) {
                                // Only the most recently added span is compared, and it is widened
                                // in place. For "a++", the '+' at 1 gives [1,2) and the '+' at 2
                                // widens it to [1,3). For "()", ')' is scanned right after '(', so
                                // the span [0,1) becomes [0,2).
                                int size = linkedList4.size();
                                if (size > 0) {
                                    HighlightSpanPool.PooledSpan pooledSpan = (HighlightSpanPool.PooledSpan) linkedList4.get(size - 1);
                                    // Extend the previous span over an adjacent symbol
                                    if (pooledSpan.range.end == i6) {
                                        HighlightSpanPool.SpanRange spanRange = pooledSpan.range;
                                        spanRange.end = i6 + 1;
                                        continue;
                                    }
                                }
                                linkedList4.add(basicCodeHighlighter3.spanFactory.obtain(3, i6, i6 + 1));
                            }
                        }
                    }
                    list3 = linkedList4;
                }
                if (!CollectionUtils.isListEmpty(list3)) {
                    linkedList.addAll(list3);
                }
            }

            List list5 = Collections.emptyList();

            if (settings.getAccentForeground() != settings.getEditorTextColor()) {
                BasicCodeHighlighter basicCodeHighlighter4 = BasicCodeHighlighter.this;
                String str5 = this.text;
                if (basicCodeHighlighter4.settings == null || TextUtils.isEmpty(str5)) {
                    list5 = null;
                } else {
                    // Line comments run from lineCommentStart up to and including the next line
                    // break. Block comments from all delimiter pairs are collected into one list.
                    LinkedList lineCommentSpans = basicCodeHighlighter4.findSpans(basicCodeHighlighter4.lineCommentStart, basicCodeHighlighter4.lineBreak, str5, 5);
                    ArrayList arrayList = new ArrayList();
                    Iterator it2 = basicCodeHighlighter4.multiLineComments.iterator();
                    while (it2.hasNext()) {
                        Pair pair = (Pair) it2.next();
                        arrayList.addAll(basicCodeHighlighter4.findSpans((String) pair.first, (String) pair.second, str5, 6));
                    }
                    if (!CollectionUtils.isListEmpty(lineCommentSpans) && !CollectionUtils.isListEmpty(arrayList)) {
                        removeContained(lineCommentSpans, arrayList);
                        removeContained(arrayList, lineCommentSpans);
                        removeOverlaps(lineCommentSpans, arrayList);
                    }
                    // Line and block comment spans are passed on as one list.
                    lineCommentSpans.addAll(arrayList);
                    list5 = lineCommentSpans;
                }
            }

            List<HighlightSpanPool.PooledSpan> stringSpans = Collections.emptyList();
            if (settings.getErrorForeground() != settings.getEditorTextColor()) {
                BasicCodeHighlighter basicCodeHighlighter5 = BasicCodeHighlighter.this;
                String str6 = this.text;
                List<Pair<String, String>> list7 = basicCodeHighlighter5.stringQuotes;
                if (TextUtils.isEmpty(str6) || CollectionUtils.isListEmpty(list7)) {
                    stringSpans = Collections.emptyList();
                } else {
                    int length4 = str6.length();
                    ArrayList arrayList2 = new ArrayList();
                    int i8 = 0;
                    // Each round makes one string span and resumes after its closing quote. When
                    // two openers sit at the same index, the pair listed first wins.
                    while (i8 < length4) {
                        // Find the nearest opening quote of any kind
                        int i9 = Integer.MAX_VALUE;
                        Pair<String, String> pair2 = null;
                        for (Pair<String, String> pair3 : list7) {
                            int start = str6.indexOf(pair3.first, i8);
                            if (start == -1 || start >= i9) {
                                continue;
                            }
                            i9 = start;
                            pair2 = pair3;
                        }
                        if (i9 >= Integer.MAX_VALUE || pair2 == null) {
                            break;
                        }
                        String str7 = pair2.first;
                        String str8 = pair2.second;
                        int length5 = str7.length();
                        int length6 = str8.length();
                        int i11;
                        do {
                            // An unclosed string runs to the end of the text. Example: in the text
                            // a "b" c, the opener at 2 finds its closer at 4, which gives the span
                            // [2,5), and the next round resumes at 5.
                            int end = str6.indexOf(str8, i9 + length5);
                            if (end == -1) {
                                i8 = length4;
                            } else {
                                i8 = end + length6;
                            }
                            // Once the span reaches the end of the text, no escape check is made.
                            // Otherwise, the consecutive backslashes ending at i8 - 1 are counted,
                            // and the loop runs again while that count is odd.
                            if (i8 >= length4) {
                                break;
                            }
                            int i10 = i8 - 1;
                            i11 = 0;
                            if (!TextUtils.isEmpty(str6)) {
                                int length7 = str6.length();
                                while (i10 >= 0 && i10 < length7 && str6.charAt(i10) == '\\') {
                                    i11++;
                                    i10--;
                                }
                            }
                        } while ((i11 & 1) == 1);
                        arrayList2.add(basicCodeHighlighter5.spanFactory.obtain(7, i9, i8));
                    }
                    stringSpans = arrayList2;
                }
            }

            // A comment and a string that overlap are resolved by removeOverlaps. Example: in "//"
            // wrapped in quotes, the string [0,4) starts first, so the comment from 1 is dropped;
            // in // "x" the string is dropped instead.
            if (!CollectionUtils.isListEmpty(list5) && !CollectionUtils.isListEmpty(stringSpans)) {
                removeOverlaps(list5, stringSpans);
            }
            if (!CollectionUtils.isListEmpty(list5)) {
                linkedList.addAll(list5);
            }
            if (!CollectionUtils.isListEmpty(stringSpans)) {
                linkedList.addAll(stringSpans);
            }

            List<HighlightSpanPool.PooledSpan> extraSpans = null;
            if (!CollectionUtils.isListEmpty(extraSpans)) {
                linkedList.addAll(extraSpans);
            }
            // Spans are not set on the text here. The collected list is handed, together with this
            // task, to an EditorCallbackRunnable posted through ThreadUtils with no delay.
            ThreadUtils.postDelayed(new EditorCallbackRunnable(6, this, linkedList), 0);
        }
    }
}
