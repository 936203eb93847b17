/*
 * Names the operations a reminder request can ask for.
 */
package unnamed;

public enum RemindOperation {
    add, view, modify, delete
}
