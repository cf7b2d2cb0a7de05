/*
 * Signals malformed class-file input, carrying either a message or a wrapped runtime exception
 * handed to TraceException.
 */
package classfile;

import bytebuffer.TraceException;

/**
 * Signals an invalid class file.
 */
public final class ClassFormatException extends TraceException {

    public ClassFormatException(String message) {
        super(message, null);
    }

    public ClassFormatException(RuntimeException wrapped) {
        super(null, wrapped);
    }

}
