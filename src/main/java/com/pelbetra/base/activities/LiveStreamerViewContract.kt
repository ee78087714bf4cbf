/*
 * Declares the callbacks for the broadcasting side of a live stream: toasts, chat pages and
 * updates, a countdown and a live counter that are each started and invalidated, and closing.
 */
package com.pelbetra.base.activities

interface LiveStreamerViewContract : com.pelbetra.base.views.BaseView {

    fun showToast(stringRes: Int)

    fun chatPaginated(messages: List<com.pelbetra.base.models.ChatMessage>)
    fun chatReceived(action: com.pelbetra.base.rx.Action<com.pelbetra.base.models.ChatMessage>)

    fun countdownStart()
    fun countdownInvalidate()
    fun liveCounterStart(post: com.pelbetra.base.models.Post)
    fun liveCounterInvalidate()
    fun closeView()
}
