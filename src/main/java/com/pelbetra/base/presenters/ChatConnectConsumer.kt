package com.pelbetra.base.presenters

import com.pelbetra.base.models.Chat
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Starts listening to chat changes once the chat object is available, then completes the emitter.
 */
class ChatConnectConsumer(
    private val presenter: LiveStreamerPresenter,
    private val subscriber: ObservableEmitter<*>
) : Consumer<Chat> {
    /**
     * Registers the chat listener before completing, so subscribers see completion only once
     * listening has begun.
     */
    override fun accept(t: Chat) {
        presenter.chatService.listenToChanges(t)
        subscriber.onComplete()
    }
}
