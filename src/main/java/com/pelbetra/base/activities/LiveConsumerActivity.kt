/*
 * Shows a live post to a viewer: a player without controls, a metadata strip, an elapsed-time pill
 * and a live chat. onCreate wires the layout, keyboard listener and chat, subscribes to the
 * presenter's viewer count and user, then attaches itself with the post id and the player, which
 * the presenter drives from then on. The presenter calls back through the view contract to start
 * or stop the counter, show the paywall, deliver chat and close. The chat view calls back to send,
 * paginate, expand or long-tap a message. Subscriptions and the player are released in onDestroy.
 */
package com.pelbetra.base.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.SimpleExoPlayer
import com.pelbetra.base.R
import com.pelbetra.base.adapters.LiveChatAdapter
import com.pelbetra.base.databinding.ActivityLiveConsumerBinding
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.Post
import com.pelbetra.base.models.User
import com.pelbetra.base.presenters.LiveConsumerPresenter
import com.pelbetra.base.rx.Action
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.TimerUtils
import com.pelbetra.base.views.HoneyToast
import com.pelbetra.base.views.LiveChatView
import de.mrapp.android.bottomsheet.BottomSheet
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class LiveConsumerActivity : InjectedActivity<LiveConsumerPresenter>(),
	LiveConsumerViewContract,
	LiveChatAdapter.Listener,
	LiveChatView.Listener
{
	// The single elapsed-time ticker, kept outside disposables so liveCounterStart can replace it
	// and liveCounterInvalidate can stop it.
	var liveCountDisposable: Disposable? = null
	val disposables = CompositeDisposable()

	var adapter: LiveChatAdapter? = null
	// Latest user from presenter.user; while it is null the long-tap menu never opens.
	var user: User? = null
	// Flipped by toggleExpandChat; showChat reads it to pick the expanded or compact layout.
	var chatExpanded = false

	val binding: ActivityLiveConsumerBinding by lazy {
		ActivityLiveConsumerBinding.inflate(layoutInflater)
	}

	// Built on first use in onCreate, where the player view takes it; the presenter then drives
	// it, and onDestroy releases it.
	val player: SimpleExoPlayer by lazy {
		SimpleExoPlayer.Builder(this).build()
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		// A second injection after InjectedActivity's; it runs before any use of presenter below.
		viewComponent.inject(this)

		binding.playerView.useController = false
		binding.playerView.player = player
		binding.btnClose.setOnClickListener { presenter.closeClicked() }
		binding.metadataTitle.setOnClickListener {
			startActivity(IntentFactory.postSheet(this, intent.getStringExtra(POST_ID)))
		}

		prepareKeyboard()
		prepareLiveChat()

		disposables.add(presenter.viewers
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { viewers ->
				binding.chatView.viewers = viewers
				// getQuantityString picks the plural form by viewers and also formats it into the
				// text, so the count is passed twice.
				binding.metadataViewers.text = resources.getQuantityString(
					R.plurals.activity_live_streamer_viewers,
					viewers,
					viewers
				)
			})
		disposables.add(presenter.user
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				user = it
				binding.chatView.user = it
			}, { it.printStackTrace() }))

		// Last, so both subscriptions and the player view are in place before the presenter
		// starts.
		presenter.onViewAttached(this, intent.getStringExtra(POST_ID), player)
	}

	override fun onDestroy()
	{
		// Disposed on its own because the ticker is not in disposables.
		liveCountDisposable?.dispose()
		disposables.dispose()
		player.release()
		super.onDestroy()
	}

	override fun liveCounterStart(post: Post)
	{
		binding.blurView.visibility = View.GONE
		binding.chatView.visibility = View.VISIBLE
		binding.viewLivePill.binding.pill.setBackgroundColor(Color.parseColor("#AAD0021B"))
		post.user?.let { binding.viewLivePill.setUser(it) }
		binding.metadataTitle.text = post.title
		binding.metadataMore.text = getString(R.string.small_dot_dot_dot)
		if (post.sponsored) {
			binding.imgSponsored.visibility = View.VISIBLE
			Glide.with(this).load(post.sponsorLogo.thumbnail).into(binding.imgSponsored)
		}

		// Counts from when the stream connected, as the streamer's pill does.
		val connectedAt = post.liveStream.connectedAt ?: DateTime.now()
		// Seconds already elapsed. Example: a connection 90 seconds ago gives offset 90; the first
		// tick fires at once with 0, so the pill shows 90, then 91 a second later. With no
		// connection time the count starts at 0.
		val offset = (DateTime.now().millis - connectedAt.millis) / 1000
		// Disposing first keeps a repeated call from leaving two tickers writing the pill.
		liveCountDisposable?.dispose()
		liveCountDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
			.map { it + offset }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { binding.viewLivePill.setText(TimerUtils.formatTimerStringFromSeconds(it)) }
	}

	override fun liveCounterInvalidate()
	{
		liveCountDisposable?.dispose()
		liveCountDisposable = null
	}

	override fun showPaywall(post: Post)
	{
		binding.blurView.visibility = View.VISIBLE
		binding.dialogView.show(R.string.activity_live_consumer_paywall_title, R.string.activity_live_consumer_paywall_body)
		// Opens the paywall screen over this one for post.getHRN(), with the "access_paid" string
		// and false.
		startActivity(IntentFactory.paywall(this, post.getHRN(), "access_paid", false))
	}

	override fun chatReceived(action: Action<ChatMessage>)
	{
		// runOnUiThread runs the block at once when already on the main thread and posts it
		// otherwise, so these calls are safe to make from the presenter's threads.
		runOnUiThread { binding.chatView.receive(action) }
	}

	override fun chatPaginated(messages: List<ChatMessage>)
	{
		runOnUiThread {
			adapter?.addAll(messages)
		}
	}

	override fun closeView()
	{
		finish()
	}

	override fun showToast(stringRes: Int)
	{
		HoneyToast.makeText(this, stringRes).show()
	}

	override fun createChat(body: String) {
		presenter.createChat(body)
	}

	override fun paginateChat(paginationId: String) {
		presenter.paginateChat(paginationId)
	}

	override fun toggleExpandChat() {
		chatExpanded = !chatExpanded
		showChat()
	}

	override fun messageLongTapped(chat: ChatMessage) {
		val user = user
		// As on the streamer's screen: only someone else's message, for a signed-in viewer.
		if (user != null && chat.user != user) {
			BottomSheet.Builder(this)
				.setItemColor(ContextCompat.getColor(this, R.color.colorText))
				.setDividerColor(ContextCompat.getColor(this, R.color.divider_gray))
				.setDimAmount(0.5f)
				.addItem(0, getString(R.string.activity_live_streamer_menu_report, chat.user.usernameDisplay))
				.addDivider()
				.addItem(1, getString(R.string.activity_live_streamer_menu_reply, chat.user.usernameDisplay))
				.addDivider()
				.addItem(2, getString(R.string.activity_live_streamer_menu_close))
				.setOnItemClickListener { _, _, _, id ->
					when (id) {
						// Only ids 0 and 1 have an action; picking 2 runs no branch here.
						0L -> presenter.reportChat(chat)
						// Prefills the input with the author's display name and a trailing space,
						// as the start of a reply.
						1L -> binding.chatView.binding.inptChat.setText("${chat.user.usernameDisplay} ")
					}
				}
				.create()
				.show()
		}
	}

	private fun prepareKeyboard()
	{
		// The Boolean it receives becomes the chat's isTextFieldActive; nothing changes until the
		// chat is visible, which liveCounterStart sets.
		binding.root.setListener {
			if (binding.chatView.visibility == View.VISIBLE) {
				binding.chatView.isTextFieldActive = it
				showChat()
			}
		}
	}

	private fun prepareLiveChat()
	{
		adapter = LiveChatAdapter(this, this)
		binding.chatView.adapter = adapter
		binding.chatView.showHeader = false
		// Zero until presenter.viewers emits.
		binding.chatView.viewers = 0
		binding.chatView.listener = this
	}

	// Lays the chat out as the streamer's screen does for its ChatChanged state.
	private fun showChat()
	{
		val keyboardShowing = binding.chatView.isTextFieldActive
		binding.chatView.showHeader = chatExpanded
		// The second argument is whether the input already holds text.
		binding.chatView.updateInputStyle(keyboardShowing, !binding.chatView.binding.inptChat.text.isNullOrEmpty())
		if (chatExpanded) {
			binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
			binding.ctnrMetadata.visibility = View.GONE
			binding.chatView.chatOffset = 0
		} else {
			binding.overlay.setBackgroundColor(Color.parseColor("#00000000"))
			binding.ctnrMetadata.visibility = View.VISIBLE
			// In the compact layout the offset depends only on whether the text field is active;
			// the expanded layout always uses 0.
			binding.chatView.chatOffset = if (keyboardShowing) 50 else 300
		}
	}

	companion object
	{
		const val TAG = "LiveConsumerActivity"
		const val POST_ID = "$TAG.post_id"
	}
}
