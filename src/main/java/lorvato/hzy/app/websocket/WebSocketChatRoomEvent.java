package lorvato.hzy.app.websocket;

/**
 * Carries one raw text frame from the chat-room socket to EventBus subscribers.
 */
public class WebSocketChatRoomEvent {

    private String message;

    /**
     * The frame text is carried as received and is not parsed here.
     */
    public WebSocketChatRoomEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
