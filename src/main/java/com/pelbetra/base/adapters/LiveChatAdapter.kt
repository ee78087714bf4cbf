package com.pelbetra.base.adapters

import android.content.Context
import com.pelbetra.base.adapters.delegates.AdapterDelegate
import com.pelbetra.base.adapters.delegates.LiveChatTextDelegate
import com.pelbetra.base.models.ChatMessage

/**
 * Messages of a live chat, newest first. Text messages get their row; any other type an empty one.
 */
class LiveChatAdapter(context: Context, listener: Listener) : BaseDelegateAdapter<ChatMessage>() {
    init {
        addDelegate(LiveChatTextDelegate(context, listener), VIEW_TYPE_TEXT)
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_TYPE_EMPTY)
    }

    interface Listener {
        fun messageLongTapped(chat: ChatMessage)
        fun toggleExpandChat()
    }

    companion object {
        const val VIEW_TYPE_TEXT = 0
        const val VIEW_TYPE_EMPTY = 1
    }
}
