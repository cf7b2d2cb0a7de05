/*
 * Binds the shared completer to C++, so a symbol doc missing in C++ is looked up in C.
 */
package app.completion;

import app.compile.Language;

/**
 * C++ language code completer
 */
public final class SecondaryCompleter extends BaseCompleter{

    @Override
    public final Language createSymbolTable() {
        return Language.LANGUAGE_CPP;
    }
}
