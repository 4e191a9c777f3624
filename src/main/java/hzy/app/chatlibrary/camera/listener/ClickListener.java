/*
 * Single-method callback: implementers put their click response in onClick, which takes no
 * arguments.
 */
package hzy.app.chatlibrary.camera.listener;

public interface ClickListener {
    void onClick();
}
