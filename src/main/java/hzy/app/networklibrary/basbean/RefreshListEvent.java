/*
 * Declares an empty class with no state, so only its type can carry meaning.
 */
package hzy.app.networklibrary.basbean;

public class RefreshListEvent {
}
