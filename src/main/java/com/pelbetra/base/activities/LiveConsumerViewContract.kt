/*
 * Declares the callbacks a live-stream viewer screen implements: toasts, a paywall for a post,
 * chat pages and single chat actions, a live counter, and closing.
 */
package com.pelbetra.base.activities

interface LiveConsumerViewContract : com.pelbetra.base.views.BaseView {

    fun showToast(stringRes: Int)
    fun showPaywall(post: com.pelbetra.base.models.Post)

    fun chatPaginated(messages: List<com.pelbetra.base.models.ChatMessage>)
    fun chatReceived(action: com.pelbetra.base.rx.Action<com.pelbetra.base.models.ChatMessage>)

    fun liveCounterStart(post: com.pelbetra.base.models.Post)
    fun liveCounterInvalidate()
    fun closeView()
}
