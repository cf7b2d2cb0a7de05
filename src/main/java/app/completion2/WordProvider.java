/*
 * Supplies an untyped list of words for the given text.
 */
package app.completion2;

import java.util.ArrayList;

/**
 * 返回文字的提供者
 */
public interface WordProvider {
    ArrayList getWords(String text);
}
