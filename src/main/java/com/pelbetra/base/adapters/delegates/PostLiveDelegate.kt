/*
 * Picks posts whose postType is "live" out of a mixed model list and shows each one in a post card
 * view. Binding gives the card the post, the delegate's fixed community and the shared interaction
 * listener; nothing is released on recycle or destroy.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.databinding.DelegatePostLiveBinding
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.Model
import com.pelbetra.base.models.Post
import com.pelbetra.base.views.PostCardView

class PostLiveDelegate  (
        val context: Context,
        val community: Community,
        val postListener: PostCardView.OnInteractionListener
) : AdapterDelegate<Model>(context) {
    override fun isDelegateForItem(item: Model, position: Int, items: MutableList<Model>): Boolean {
        // Models that are not a Post cast to null, so the comparison is false and the item is left
        // for another delegate.
        return (item as? Post)?.postType == "live"
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegatePostLiveBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(item: Model, position: Int, viewHolder: RecyclerView.ViewHolder?) {
        (viewHolder as? ViewHolder)?.let { holder ->
            (item as? Post)?.let {
                holder.binding.delegatePostLiveContainer.setPost(it)
                holder.binding.delegatePostLiveContainer.setCommunity(community)
                holder.binding.delegatePostLiveContainer.setListener(postListener)
            }
        }

    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder?) {

    }

    override fun onDestroy() {

    }

    class ViewHolder(itemView: View, val binding: DelegatePostLiveBinding): RecyclerView.ViewHolder(itemView)

}
