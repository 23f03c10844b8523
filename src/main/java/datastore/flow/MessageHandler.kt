package datastore.flow

internal class MessageHandler(private val handler: MessageDispatcher) {
    /**
     * Dispatches only text and image messages; any other message type is ignored.
     */
    suspend fun handle(item: Message) {
        if (item is TextMessage) {
            handler.handleText(item);
        } else if (item is ImageMessage) {
            handler.handleImage(item);
        }
    }
}
