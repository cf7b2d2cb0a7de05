package app.node;

/**
 * A to-do note in a comment.
 */
public interface Todo extends Node {
}
