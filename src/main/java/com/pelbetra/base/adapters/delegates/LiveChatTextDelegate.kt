/*
 * Renders chat messages whose type is "text" as rows showing the sender's icon, a meta line with
 * display name and relative time, and the body. Taps and long taps on a row are forwarded to the
 * adapter's listener, and the long-tap handler is cleared again when the row is recycled.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.adapters.LiveChatAdapter
import com.pelbetra.base.databinding.DelegateLiveChatTextBinding
import com.pelbetra.base.models.ChatMessage
import org.ocpsoft.prettytime.PrettyTime

class LiveChatTextDelegate (
        val context: Context,
        val listener : LiveChatAdapter.Listener
) : AdapterDelegate<ChatMessage>(context) {

    /**
     * Created on the first bind and then reused for every row to format creation times relative to
     * now.
     */
    val prettyTime : PrettyTime by lazy { PrettyTime() }

    override fun isDelegateForItem(item: ChatMessage, position: Int, items: MutableList<ChatMessage>): Boolean {
        return "text" == item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateLiveChatTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(item: ChatMessage, position: Int, viewHolder: RecyclerView.ViewHolder?) {
        (viewHolder as? ViewHolder)?.let {
            it.binding.root.setOnLongClickListener {
                listener.messageLongTapped(item)
                // Returning true consumes the long press, so a tap is not also delivered for the
                // same gesture.
                true
            }
            Glide.with(context)
                    .load(item.user.squareIcon)
                    .into(it.binding.imgIcon)
            it.binding.txtMeta.text = context.getString(R.string.delegate_live_chat_text_meta, item.user.usernameDisplay, prettyTime.format(item.createdAt.toDate()))
            it.binding.txtBody.text = item.body
            it.binding.root.setOnClickListener {
                listener.toggleExpandChat()
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
        (holder as? ViewHolder)?.let {
            // Only the long-tap handler is cleared here; the click handler stays until the next
            // bind replaces it.
            it.binding.root.setOnLongClickListener(null)
        }
    }

    override fun onDestroy() {
    }


    class ViewHolder(val itemView: View, val binding: DelegateLiveChatTextBinding) : RecyclerView.ViewHolder(itemView)
}
