/*
 * Shows a live chat list with a text input and a header, sends user actions to a Listener and
 * applies incoming chat actions to a LiveChatAdapter. The list uses a reversed layout, so position
 * 0 is the newest message at the bottom and older messages lie toward the top. When the list
 * reports it has reached the top, the listener is asked for the page after the last adapter item.
 * The send, header and pagination handlers are installed only when listener is assigned.
 */
package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.widget.RxTextView
import com.pelbetra.base.R
import com.pelbetra.base.adapters.LiveChatAdapter
import com.pelbetra.base.databinding.ViewLiveChatBinding
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.User
import com.pelbetra.base.rx.Action
import com.pelbetra.base.utils.AndroidUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * The first access, in init, inflates the layout and attaches it to this view.
     */
    val binding by lazy { ViewLiveChatBinding.inflate(LayoutInflater.from(context), this, true)}

    var adapter: LiveChatAdapter? = null
        set(value) {
            field = value
            // Setting null leaves the current adapter on the list.
            adapter?.let { binding.recyclerView.adapter = it }
        }
    var canShowChatBubble = false
        set(value) {
            field = value
            // The bubble is shown only when it is enabled and the list reports a nonzero vertical
            // scroll offset.
            binding.newChats.visibility = if (value && binding.recyclerView.computeVerticalScrollOffset() > 0) View.VISIBLE else View.GONE
        }
    var chatOffset = 0
        set(value) {
            field = value
            val params = binding.recyclerView.layoutParams
            if (params is MarginLayoutParams) {
                // chatOffset is in dp and is converted to pixels. It is applied only when the
                // list's layout params support margins, and reassigning them makes the new margin
                // take effect.
                params.topMargin = AndroidUtils.dpToPx(field)
                binding.recyclerView.layoutParams = params
            }
        }
    var isTextFieldActive = false
        set(value) {
            field = value
            // Setting true does not request focus; only deactivation changes focus.
            if (!field) { binding.inptChat.clearFocus() }
        }
    var listener: Listener? = null
        set(value) {
            field = value

            // Each assignment replaces all three handlers.
            binding.recyclerView.setOnPositionListener(object : EndlessRecyclerView.OnPositionListener {
                override fun onScrolledToTop() {
                    adapter?.takeIf { it.itemCount > 0 }?.let {
                        // New messages go in at position 0, so the last item is the oldest loaded
                        // and supplies the pagination id; an empty adapter sends no request.
                        val item = it.getItem(it.itemCount - 1)
                        listener?.paginateChat(item.id)
                    }
                }
            })

            binding.inptSend.setOnClickListener {
                listener?.createChat("${binding.inptChat.text}")
                // The input is cleared even when no listener is set.
                binding.inptChat.setText("")
            }

            binding.ctnrHeader.setOnClickListener {
                listener?.toggleExpandChat()
            }
        }
    var showHeader = false
        set(value) {
            field = value
            binding.ctnrHeader.visibility = if (field) View.VISIBLE else View.GONE
        }
    var user: User? = null
        set(value) {
            field = value
            user?.let { Glide.with(context).load(it.squareIcon).into(binding.imgIcon) }
        }
    var viewers = 0
        set(value) {
            field = value
            binding.txtChatting.text = context.getString(R.string.view_live_chat_chatting, field)
        }

    init {
        with (binding) {
            val layoutManager = EndlessLinearLayoutManager(context)
            layoutManager.reverseLayout = true
            recyclerView.layoutManager = layoutManager
            recyclerView.setFadingEdgeStrength(1f, 0.2f)
            recyclerView.setOnTouchListener(object : View.OnTouchListener, GestureDetector.SimpleOnGestureListener() {
                // onDown returns true so the detector keeps tracking the gesture. A single tap on
                // the list then deactivates the text field.
                private val gestureDetector = GestureDetector(context, this)

                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    isTextFieldActive = false
                    return true
                }

                override fun onTouch(view: View, motionEvent: MotionEvent) = gestureDetector.onTouchEvent(motionEvent)
            })
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    // Once the list cannot scroll further toward position 0, the newest message is
                    // in view and the bubble is hidden.
                    if (!view.canScrollVertically(1)) {
                        newChats.visibility = View.GONE
                    }
                }
            })

            newChats.setOnClickListener {
                recyclerView.scrollToPosition(0)
            }

            // The input is restyled on every text change, so the send button appears as soon as
            // text exists and disappears when it is cleared.
            RxTextView.textChangeEvents(inptChat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateInputStyle(isTextFieldActive, !inptChat.text.isNullOrEmpty())
                }

        }
    }

    fun updateInputStyle(isActive: Boolean, hasText: Boolean) {
        // For example, an active field with no text gets the opaque border and full alpha but
        // keeps the send button hidden.
        if (isActive || hasText) {
            binding.ctnrChatInput.setBorderColor(Color.parseColor("#FFFFFFFF"))
            binding.imgIcon.alpha = 1f
            binding.inptSend.alpha = 1f
            binding.inptSend.visibility = if (hasText) View.VISIBLE else View.GONE
        } else {
            binding.ctnrChatInput.setBorderColor(Color.parseColor("#4DFFFFFF"))
            binding.imgIcon.alpha = 0.3f
            binding.inptSend.alpha = 0.3f
            binding.inptSend.visibility = View.GONE
        }
    }

    interface Listener {
        fun createChat(body: String)
        fun paginateChat(paginationId: String)
        fun toggleExpandChat()
    }

    /**
     * Applies a chat change to the list. A new message at a list that cannot scroll further in the
     * positive direction scrolls it back to the new item at position 0; otherwise the chat bubble
     * is enabled and the scroll position is left alone.
     */
    fun receive(action: Action<ChatMessage>) {
        when (action.key) {
            Action.Key.CREATE -> {
                // The check runs before the insert, so it reflects whether the newest message was
                // in view beforehand.
                val shouldScroll = !binding.recyclerView.canScrollVertically(1)
                canShowChatBubble = !shouldScroll
                adapter?.add(0, action.value)
                if (shouldScroll) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
            // With no adapter, updates and removals are ignored.
            Action.Key.UPDATE -> adapter?.update(action.value)
            Action.Key.DESTROY -> adapter?.remove(action.value)
        }
    }
}
