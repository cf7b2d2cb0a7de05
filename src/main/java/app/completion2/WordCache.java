/*
 * Keeps recent words from the edited text for prefix completion. recordWord extracts the word
 * around a position by scanning both ways to characters that m_2.isWordSeparator accepts, removes
 * stored entries that RecentWordFilter flags, and adds the new word as a SearchMatch.
 * RecentWordList is a doubly linked list ordered from oldest at head to newest at tail, guarded by
 * its own monitor; addWord moves a repeated word to the tail and recycles the head node once the
 * list is full.
 */
package app.completion2;

import android.text.TextUtils;

import app.iter.IntBox;
import editor.completion.SearchMatch;
import kotlin.jvm.functions.Function1;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

// 文件路径 app/completion2/WordCache.java
public final class WordCache {

    public final RecentWordList recentWords = new RecentWordList();
    /**
     * Words longer than this are never stored, and the scans abandon a word once it reaches a
     * couple of characters beyond this length.
     */
    public final int maxWordLength = 30;


    public final void recordWord(int position, String newestCodes) {
        // A null text throws; empty text records nothing.
        Intrinsics.checkNotNullParameter(newestCodes, "newestCodes");
        boolean isEmpty = TextUtils.isEmpty(newestCodes);
        if (isEmpty) return;

        int length = newestCodes.length();

        // 向左扫描找单词起始位置
        String leftCodes = newestCodes;
        IntBox startBox = new IntBox();
        // Scans left from the character before position; the loop leaves startBox one before the
        // word, which is corrected after the loop.
        startBox.value = position - 1;
        while (true) {
            int pos = startBox.value;
            if (pos < 0) {
                break;
            }
            char c = leftCodes.charAt(pos);
            boolean breakLoop = m_2.isWordSeparator(c);
            if (breakLoop) {
                break;
            }

            pos--;
            startBox.value = pos;
            // Stops without recording once the scan has moved more than 32 positions to the left.
            if (position - pos > maxWordLength + 2) return; // 单词太长
        }
        startBox.value = startBox.value + 1;

        // 向右扫描找单词结束位置
        String rightCodes = newestCodes;
        IntBox endBox = new IntBox();
        // Scans right from position itself up to the first separator or the end of the text; the
        // resulting end index is exclusive.
        endBox.value = position;
        while (true) {
            int pos = endBox.value;
            if (pos >= length) {
                break;
            }
            char c = rightCodes.charAt(pos);
            boolean breakLoop = m_2.isWordSeparator(c);
            if (breakLoop) {
                break;
            }

            pos++;
            endBox.value = pos;
            // Gives up once the scan has moved more than 31 characters to the right.
            if (pos - position > maxWordLength + 1) return;
        }

        // 边界校验
        if (startBox.value < 0 || endBox.value > length || startBox.value >= endBox.value) return;

        String match = newestCodes.substring(startBox.value, endBox.value);
        // A token that starts with a digit, such as "9ab", is not recorded.
        if (match.length() == 0 || Character.isDigit(match.charAt(0))) {
            return;
        }

        // 移除过滤器判定需要删除的旧单词
        Function1<SearchMatch, Boolean> filter = new RecentWordFilter(length, newestCodes, startBox, endBox, match);
        synchronized (recentWords) {
            RecentWordList.WordNode nextNode;
            // nextNode is saved first because unlinking clears node.next.
            for (RecentWordList.WordNode node = recentWords.head; node != null; node = nextNode) {
                nextNode = node.next;
                boolean remove = filter.invoke(node.word);
                if (remove) {
                    RecentWordList.WordNode prevNode = node.prev;
                    if (prevNode != null) prevNode.next = nextNode;
                    if (nextNode != null) nextNode.prev = prevNode;
                    if (recentWords.head == node) recentWords.head = nextNode;
                    // Removing the tail makes its predecessor the new tail; size is kept in step
                    // for addWord's capacity check.
                    if (recentWords.tail == node) recentWords.tail = node.prev;
                    node.prev = null;
                    node.next = null;
                    recentWords.size--;
                }
            }
        }

        if (match.length() > maxWordLength) return;

        recentWords.addWord(
                new SearchMatch(
                        startBox.value,
                        endBox.value,
                        match
                )
        );
    }




    /**
     * 最近使用的单词节点 双向链表
     */
    public static final class RecentWordList {
        public WordNode head;
        public WordNode tail;
        public int size;
        /**
         * Once size reaches this value, addWord evicts the oldest word.
         */
        public int capacity = 31;
        {
            synchronized(this){
                this.capacity = 31;
            }
        }


        public static final class WordNode {
            public SearchMatch word;
            public WordNode prev;
            public WordNode next;

            public WordNode(SearchMatch word) {
                this.word = word;
            }
        }

        /**
         * 如果链表已经包含了单词，就移到尾部（最近使用）
         * 否则，如果容量足够就追加到尾部
         * 如果满了，就复用头部最旧的节点，移到尾部
         */
        public void addWord(SearchMatch match) {
            // A word equal to a stored one, compared through SearchMatch.equals, moves to the tail
            // as the most recent, and size stays the same.
            synchronized (this) {
                for (WordNode node = this.head; node != null; node = node.next) {
                    if (Intrinsics.areEqual(node.word, match)) {
                        if (node != tail) {
                            if (node.prev != null) node.prev.next = node.next;
                            if (node.next != null) node.next.prev = node.prev;
                            if (node == head) head = node.next;
                            node.next = null;
                            node.prev = tail;
                            if (tail != null) tail.next = node;
                            tail = node;
                        }
                        return;
                    }
                }

                // The first word becomes both head and tail. This path and the plain append fall
                // through to size++, while the move, overwrite and recycle paths return without
                // changing size.
                if (this.head == null) {
                    this.tail = this.head = new WordNode(match);
                } else if (this.capacity == 1) {
                    this.tail.word = match;
                    return;
                } else if (this.size >= this.capacity) {
                    //超过了容量，复用最旧的头节点
                    WordNode oldHead = this.head;
                    WordNode node = oldHead.next;
                    this.head = node;
                    if (node != null) {
                        node.prev = null;
                    }
                    // With capacity 31 and size 31, the oldest word's node is reused for the new
                    // word, so size stays 31.
                    oldHead.word = match;
                    oldHead.prev = this.tail;
                    oldHead.next = null;
                    this.tail.next = oldHead;
                    this.tail = oldHead;
                    return;
                } else {
                    WordNode node = new WordNode(match);
                    node.prev = this.tail;
                    this.tail.next = node;

                    this.tail = node;
                }
                this.size++;
            }

        }
    }


}
