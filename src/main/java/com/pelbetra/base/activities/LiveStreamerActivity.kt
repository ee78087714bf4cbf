/*
 * Runs the live-broadcast screen: the camera preview and RTMP stream, the pre-stream title and
 * body form, countdowns, and live chat. State lives in a Mobius loop whose update, router, event
 * source and initial step come from the presenter. connectViews renders each Model by its
 * ViewState and turns widget input into Events, while lifecycle, surface, chat and keyboard
 * callbacks push Events into presenter.eventSource. The presenter calls back through the view
 * contract to start or stop the timers, deliver chat and close the screen. The lazy loop and
 * camera both read presenter, so onCreate touches them only after injection.
 */
package com.pelbetra.base.activities

import android.animation.LayoutTransition
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.encoder.input.video.CameraHelper.Facing
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pelbetra.base.R
import com.pelbetra.base.adapters.LiveChatAdapter
import com.pelbetra.base.databinding.ActivityLiveStreamerBinding
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.Post
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.ChatCreateRequested
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.ChatExpandedStateToggled
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.ChatInputChanged
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.ChatPaginationRequested
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.ChatReportRequested
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.CountdownEnded
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.CountdownUpdated
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.PostInputsChanged
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event.StreamStarted
import com.pelbetra.base.presenters.LiveStreamerPresenter.Model
import com.pelbetra.base.presenters.LiveStreamerPresenter.ViewState
import com.pelbetra.base.presenters.LiveStreamerPresenterContract
import com.pelbetra.base.rx.Action
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.TimerUtils
import com.pelbetra.base.views.HoneyToast
import com.pelbetra.base.views.LiveChatView
import com.spotify.mobius.MobiusLoop
import com.spotify.mobius.android.AndroidLogger
import com.spotify.mobius.android.MobiusAndroid
import com.spotify.mobius.rx2.RxConnectables
import com.spotify.mobius.rx2.RxEventSources
import com.spotify.mobius.rx2.RxMobius
import de.mrapp.android.bottomsheet.BottomSheet
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class LiveStreamerActivity : InjectedActivity<LiveStreamerPresenterContract>(),
	LiveStreamerViewContract,
	SurfaceHolder.Callback,
	LiveChatAdapter.Listener,
	LiveChatView.Listener
{
	// Ticker for the pre-stream countdown; countdownInvalidate disposes it and sets it back to
	// null.
	var countdownDisposable: Disposable? = null
	// Ticker that refreshes the elapsed-time text on the live pill while streaming.
	var liveCountDisposable: Disposable? = null

	// Built in prepareLiveChat; while null, chatPaginated silently drops pages.
	var adapter: LiveChatAdapter? = null

	// Inflated on first access, which is the setContentView call in onCreate.
	val binding: ActivityLiveStreamerBinding by lazy {
		ActivityLiveStreamerBinding.inflate(layoutInflater)
	}

	// Starts from Model.start(), and presenter.init receives the post id, group id and camera
	// orientation for the first step; presenter.eventSource is merged in as an extra event source
	// next to the view's own events.
	val loop: MobiusLoop.Controller<Model, Event> by lazy {
		MobiusAndroid.controller(
			RxMobius.loop(presenter.update(), presenter.router())
				.eventSource(RxEventSources.fromObservables(presenter.eventSource))
				.logger(AndroidLogger.tag(TAG)),
			Model.start(),
			presenter.init(
				intent.getStringExtra(POST_ID),
				intent.getStringExtra(GROUP_ID),
				CameraHelper.getCameraOrientation(this)
			)
		)
	}

	// Draws into the binding's SurfaceView and hands presenter to the library as its connection
	// callback, so RTMP status reaches the presenter directly.
	val camera: RtmpCamera2 by lazy {
		RtmpCamera2(binding.surfaceView, presenter)
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		// Must run before prepareSurface and the presenter calls below, because the lazy loop and
		// camera read presenter when first used.
		viewComponent.inject(this)

		prepareSurface()
		prepareInteractions()
		prepareKeyboard()
		prepareLiveChat()

		prepareView()

		presenter.onViewAttached(
			this,
			camera,
			intent.getStringExtra(POST_ID),
			intent.getStringExtra(GROUP_ID)
		)

		// The view connection must be made before start; the isRunning check skips a second start.
		loop.connect(RxConnectables.fromTransformer(this::connectViews))
		if (!loop.isRunning) {
			loop.start()
		}
	}

	// super is not called, so Back does not finish the activity by itself; the loop decides, and
	// closing happens through closeView.
	override fun onBackPressed()
	{
		presenter.eventSource.accept(Event.StreamClosed)
	}

	override fun onResume()
	{
		super.onResume()
		// Sent on every resume, including the first one right after onCreate, with a text reason
		// attached.
		presenter.eventSource.accept(Event.StreamDisconnected("activity resumed"))
	}

	override fun onDestroy()
	{
		// Disposing the tickers first keeps them from emitting events or writing to views after
		// destruction.
		countdownDisposable?.dispose()
		liveCountDisposable?.dispose()

		// Mobius requires a controller to be stopped before it is disconnected, hence this order.
		if (loop.isRunning) {
			loop.stop()
			loop.disconnect()
		}
		super.onDestroy()
	}

	// Used as the loop's connection: it subscribes to models to render them and returns the merged
	// UI events; disposing the returned stream also disposes the model subscription.
	fun connectViews(models: Observable<Model>): Observable<Event>
	{
		val disposable = CompositeDisposable()

		disposable.add(models.subscribe { model ->
			binding.chatView.viewers = model.viewers
			binding.chatView.user = model.user

			when (val vs = model.viewState) {
				is ViewState.Configuring -> {
					binding.btnClose.visibility = View.VISIBLE
					binding.btnEndLive.visibility = View.GONE
					binding.ctnrInput.visibility = View.VISIBLE
					binding.ctnrInfo.visibility = View.GONE
					binding.ctnrFooterEnd.visibility = View.GONE
					// With the keyboard up, the overlay darkens and controls and the start footer
					// hide so the title and body inputs have room.
					if (model.keyboardShowing) {
						binding.overlay.setBackgroundColor(Color.parseColor("#E0000000"))
						binding.ctnrControls.visibility = View.GONE
						binding.ctnrFooterStart.visibility = View.GONE

					} else {
						binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
						binding.ctnrControls.visibility = View.VISIBLE
						binding.ctnrFooterStart.visibility = View.VISIBLE

					}
					// The drawable is loaded on each render and its alpha set to 255 or 128, so
					// the start button looks full or half-faded according to canStart.
					val d = ContextCompat.getDrawable(this, R.drawable.bg_live_button_corners)
					if (vs.canStart) {
						d?.alpha = 255
						binding.btnStart.setTextColor(Color.BLACK)
						binding.btnStart.isEnabled = true
					} else {
						d?.alpha = 128
						binding.btnStart.setTextColor(Color.WHITE)
						binding.btnStart.isEnabled = false
					}
					binding.btnStart.background = d
					model.user?.let {
						binding.viewLivePill.setUser(it)
						binding.viewLivePill.setText(it.usernameDisplay)
					}
				}

				is ViewState.StartingStream -> {
					binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
					binding.ctnrControls.visibility = View.VISIBLE
					binding.btnClose.visibility = View.VISIBLE
					binding.btnEndLive.visibility = View.GONE
					binding.ctnrInput.visibility = View.GONE
					binding.ctnrInfo.visibility = View.VISIBLE
					binding.ctnrFooterStart.visibility = View.GONE
					binding.ctnrFooterEnd.visibility = View.GONE
					// While waiting on the network only a status line shows; otherwise the
					// countdown number vs.time is shown, for example 3.
					if (vs.isWaitingNetwork) {
						binding.txtInfo.setText(R.string.activity_live_streamer_coonfiguring_stream)
						binding.txtCountDown.visibility = View.GONE
					} else {
						binding.txtInfo.setText(R.string.activity_live_streamer_going_live_in)
						binding.txtCountDown.visibility = View.VISIBLE
						binding.txtCountDown.text = vs.time.toString()
					}
				}

				is ViewState.Streaming -> {
					// Fully transparent overlay leaves the camera preview unobscured while live.
					binding.overlay.setBackgroundColor(Color.parseColor("#00000000"))
					binding.ctnrControls.visibility = View.VISIBLE
					binding.btnClose.visibility = View.GONE
					binding.btnEndLive.visibility = View.VISIBLE
					binding.ctnrInput.visibility = View.GONE
					binding.ctnrInfo.visibility = View.GONE
					binding.ctnrFooterStart.visibility = View.GONE
					binding.ctnrFooterEnd.visibility = View.GONE
					binding.chatView.visibility = View.VISIBLE
					binding.ctnrControls.requestLayout()
					binding.viewLivePill.binding.pill.setBackgroundColor(
						Color.parseColor("#AAD0021B")
					)
					binding.metadataTitle.text = model.post?.title
					// Plural resource picks its form by model.viewers, so 1 gives the singular
					// form and 5 the plural.
					binding.metadataViewers.text = resources.getQuantityString(
						R.plurals.activity_live_streamer_viewers,
						model.viewers,
						model.viewers
					)
					binding.metadataMore.text = getString(R.string.small_dot_dot_dot)
				}

				is ViewState.Reconnecting -> {
					binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
					binding.ctnrControls.visibility = View.VISIBLE
					binding.btnClose.visibility = View.VISIBLE
					binding.btnEndLive.visibility = View.GONE
					binding.ctnrInput.visibility = View.GONE
					binding.ctnrInfo.visibility = View.VISIBLE
					binding.ctnrFooterStart.visibility = View.GONE
					binding.ctnrFooterEnd.visibility = View.GONE
					binding.chatView.visibility = View.GONE
					AndroidUtils.hideKeyboard(binding.chatView.binding.inptChat)
					binding.txtInfo.setText(R.string.activity_live_streamer_reconnecting_stream)
					binding.txtCountDown.visibility = View.GONE
				}

				is ViewState.Disconnected -> {
					binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
					binding.ctnrControls.visibility = View.VISIBLE
					binding.btnClose.visibility = View.GONE
					binding.btnEndLive.visibility = View.VISIBLE
					binding.ctnrInput.visibility = View.GONE
					binding.ctnrInfo.visibility = View.VISIBLE
					binding.ctnrFooterStart.visibility = View.GONE
					binding.ctnrFooterEnd.visibility = View.GONE
					binding.chatView.visibility = View.GONE
					AndroidUtils.hideKeyboard(binding.chatView.binding.inptChat)
					binding.txtInfo.setText(R.string.activity_live_streamer_connectibity_issues)
					binding.txtCountDown.visibility = View.GONE
				}

				is ViewState.EndingStream -> {
					binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
					binding.ctnrControls.visibility = View.VISIBLE
					binding.btnClose.visibility = View.VISIBLE
					binding.btnEndLive.visibility = View.GONE
					binding.ctnrInput.visibility = View.GONE
					binding.ctnrInfo.visibility = View.VISIBLE
					binding.ctnrFooterStart.visibility = View.GONE
					binding.chatView.visibility = View.GONE
					AndroidUtils.hideKeyboard(binding.chatView.binding.inptChat)
					// The end countdown and end footer (with cancel and close-now buttons) show
					// only once the network wait is over.
					if (vs.isWaitingNetwork) {
						binding.txtInfo.setText(R.string.activity_live_streamer_wraping_up)
						binding.txtCountDown.visibility = View.GONE
						binding.ctnrFooterEnd.visibility = View.GONE
					} else {
						binding.txtInfo.setText(R.string.activity_live_streamer_ending_live_in)
						binding.txtCountDown.text = vs.time.toString()
						binding.txtCountDown.visibility = View.VISIBLE
						binding.ctnrFooterEnd.visibility = View.VISIBLE
					}
				}

				is ViewState.FinishedStream -> {
					binding.overlay.setBackgroundColor(Color.parseColor("#FF000000"))
				}

				is ViewState.ControlsChanged -> {
					// Rotates the flip button 180 degrees over 200 ms, then sets its icon from
					// model.cameraFront; the flash button hides for the front camera.
					if (vs.cameraChanged) {
						binding.btnFlip
							.animate()
							.rotationBy(180f)
							.setDuration(200)
							.withEndAction {
								if (model.cameraFront) {
									binding.btnFlip.setImageResource(R.drawable.ic_cam_swap_front)
									binding.btnFlash.visibility = View.GONE
								} else {
									binding.btnFlip.setImageResource(R.drawable.ic_cam_swap_back)
									binding.btnFlash.visibility = View.VISIBLE
								}
							}
							.start()
					}
					// Pulses the flash button to 1.1 scale over 100 ms, swaps the icon by
					// model.lightOn, then scales it back to 1 over another 100 ms.
					if (vs.lightChanged) {
						binding.btnFlash
							.animate()
							.scaleX(1.1f)
							.scaleY(1.1f)
							.setDuration(100)
							.withEndAction {
								if (model.lightOn) {
									binding.btnFlash.setImageResource(R.drawable.ic_flash_on)
								} else {
									binding.btnFlash.setImageResource(R.drawable.ic_flash_off)
								}
								binding.btnFlash
									.animate()
									.scaleX(1f)
									.scaleY(1f)
									.setDuration(100)
									.start()
							}
							.start()
					}
				}

				is ViewState.ChatChanged -> {
					binding.chatView.viewers = model.viewers
					binding.chatView.showHeader = vs.isExpanded
					binding.chatView.isTextFieldActive = vs.isKeyboardShowing
					// The second argument reports whether the chat input currently holds any text.
					binding.chatView.updateInputStyle(vs.isKeyboardShowing, !binding.chatView.binding.inptChat.text.isNullOrEmpty())
					// chatOffset is 0 when expanded, 50 when collapsed with the keyboard up, and
					// 300 when collapsed with the keyboard down.
					when (vs.isExpanded) {
						true  -> {
							binding.overlay.setBackgroundColor(Color.parseColor("#80000000"))
							binding.ctnrMetadata.visibility = View.GONE
							binding.chatView.chatOffset = 0
						}
						false -> {
							binding.overlay.setBackgroundColor(Color.parseColor("#00000000"))
							binding.ctnrMetadata.visibility = View.VISIBLE
							when {
								vs.isKeyboardShowing -> binding.chatView.chatOffset = 50
								else                 -> binding.chatView.chatOffset = 300
							}
						}
					}
				}
			}
		})

		// RxBinding text-change streams emit the current text on subscription, so connecting sends
		// two PostInputsChanged events at once.
		return Observable
			.mergeArray<Event>(
				RxTextView.textChangeEvents(binding.inptTitle).map {
					// Either field changing sends both current strings, so the model always gets
					// the full title and body pair.
					PostInputsChanged(
						binding.inptTitle.text.toString(),
						binding.inptBody.text.toString(),
						true
					)
				},
				RxTextView.textChangeEvents(binding.inptBody).map {
					PostInputsChanged(
						binding.inptTitle.text.toString(),
						binding.inptBody.text.toString(),
						true
					)
				},
				RxView.clicks(binding.btnClose).map { Event.StreamClosed },
				RxView.clicks(binding.btnEndLive).map { Event.StreamClosed },
				RxView.clicks(binding.btnFlip).map { Event.CameraToggle },
				RxView.clicks(binding.btnFlash).map { Event.LightToggle },
				RxView.clicks(binding.btnStart).map {
					StreamStarted(binding.inptTitle.text.toString(), binding.inptBody.text.toString())
				},
				RxView.clicks(binding.btnCloseCancel).map { Event.StreamClosedCanceled },
				RxView.clicks(binding.btnCloseNow).map { Event.StreamClosed }
			)
			.doOnDispose {
				disposable.dispose()
			}
	}

	override fun countdownStart()
	{
		// interval ticks 0,1,2,3,4 map to 3,2,1,0,-1; takeWhile stops at -1, so CountdownUpdated
		// gets 3,2,1,0 at 0–3 s and CountdownEnded follows at 4 s on completion. Errors are only
		// printed.
		countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
			.map { 3L - it }
			.takeWhile { it >= 0 }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ presenter.eventSource.accept(CountdownUpdated(it.toInt())) },
				{ it.printStackTrace() },
				{ presenter.eventSource.accept(CountdownEnded) }
			)
	}

	override fun countdownInvalidate()
	{
		countdownDisposable?.dispose()
		countdownDisposable = null
	}

	override fun liveCounterStart(post: Post)
	{
		// With no connectedAt, now is used, so the counter starts at 0.
		val connectedAt = post.liveStream.connectedAt ?: DateTime.now()
		val connectedMills = connectedAt.millis
		val currentMills = DateTime.now().millis
		// Whole seconds since connection, truncated: connected 90.7 s ago gives an offset of 90,
		// so the pill shows 90, 91, 92 and so on.
		val offset = ((currentMills - connectedMills) / 1000)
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

	override fun chatReceived(action: Action<ChatMessage>)
	{
		// Posted to the UI thread because chat delivery may arrive off the main thread.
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
		presenter.eventSource.accept(ChatCreateRequested(body))
	}

	override fun paginateChat(paginationId: String) {
		presenter.eventSource.accept(ChatPaginationRequested(paginationId))
	}

	override fun toggleExpandChat() {
		presenter.eventSource.accept(ChatExpandedStateToggled)
	}
	override fun messageLongTapped(chat: ChatMessage) {
		val user = loop.model.user
		// The menu appears only for a known user long-tapping someone else's message.
		if (user != null && chat.user != user) {
			val sheet = BottomSheet.Builder(this)
				.setItemColor(ContextCompat.getColor(this, R.color.colorText))
				.setDividerColor(ContextCompat.getColor(this, R.color.divider_gray))
				.setDimAmount(0.5f)
				.addItem(0, getString(R.string.activity_live_streamer_menu_report, chat.user.usernameDisplay))
				.addDivider()
				.addItem(1, getString(R.string.activity_live_streamer_menu_reply, chat.user.usernameDisplay))
				.addDivider()
				.addItem(2, getString(R.string.activity_live_streamer_menu_close))
				.setOnItemClickListener { bottomSheet, item, position, id ->
					when (id) {
						0L -> presenter.eventSource.accept(ChatReportRequested(chat))
						// Reply prefills the chat input with the author's display name and a
						// trailing space.
						1L -> binding.chatView.binding.inptChat.setText("${chat.user.usernameDisplay} ")
						// The close item takes no action here.
						2L -> {}
					}
				}
				.create()
			sheet.show()
		}
	}

	// Surface
	override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int)
	{
		// Restarts the preview on every surface change, keeping the current facing.
		camera.startPreview(if (camera.isFrontCamera) Facing.FRONT else Facing.BACK)
	}

	override fun surfaceDestroyed(holder: SurfaceHolder?)
	{
		// The stream is stopped before the preview, since the stream depends on the preview
		// surface.
		if (camera.isStreaming) {
			camera.stopStream()
		}
		camera.stopPreview()
	}

	override fun surfaceCreated(holder: SurfaceHolder?)
	{
	}

	private fun prepareSurface()
	{
		val size = Point()
		windowManager.defaultDisplay.getSize(size)
		// Sets the SurfaceView height to the full display height in pixels.
		binding.surfaceView.layoutParams = (binding.surfaceView.layoutParams as FrameLayout.LayoutParams).apply {
			height = size.y
		}
		binding.surfaceView.forceLayout()
		binding.surfaceView.holder.apply {
			// Removing before adding keeps the activity from being registered twice as the holder
			// callback.
			removeCallback(this@LiveStreamerActivity)
			addCallback(this@LiveStreamerActivity)
		}
	}

	private fun prepareInteractions()
	{
		val onPostClickListener = View.OnClickListener {
			// Opens the post sheet only when the model already holds a post.
			loop.model.post?.let { startActivity(IntentFactory.postSheet(this, it.id)) }
		}

		binding.metadataTitle.setOnClickListener(onPostClickListener)
		binding.metadataViewers.setOnClickListener(onPostClickListener)
	}

	private fun prepareKeyboard()
	{
		// The listener's boolean is used as the keyboard-shown flag for both the post form and the
		// chat.
		binding.root.setListener {
			if (binding.ctnrInput.visibility == View.VISIBLE) {
				presenter.eventSource.accept(PostInputsChanged(
					binding.inptTitle.text.toString(),
					binding.inptBody.text.toString(),
					it
				))
				binding.ctnrInput.layoutTransition.apply {
					setDuration(200)
					enableTransitionType(LayoutTransition.CHANGING)
				}
				val params = binding.ctnrInput.layoutParams as RelativeLayout.LayoutParams
				// Keyboard up moves the form below the metadata row; keyboard down centers it
				// again, animated by the CHANGING transition set above.
				if (it) {
					params.removeRule(RelativeLayout.CENTER_IN_PARENT)
					params.addRule(RelativeLayout.BELOW, binding.ctnrMetadata.id)
				} else {
					params.addRule(RelativeLayout.CENTER_IN_PARENT)
					params.removeRule(RelativeLayout.BELOW)
				}
			}

			// Chat keyboard state is reported only while the chat is visible, that is, during
			// streaming.
			if (binding.chatView.visibility == View.VISIBLE) {
				presenter.eventSource.accept(ChatInputChanged(it))
			}
		}
	}

	private fun prepareLiveChat()
	{
		// The activity acts as both the adapter's listener and the chat view's listener.
		adapter = LiveChatAdapter(this, this)
		binding.chatView.adapter = adapter
		binding.chatView.showHeader = false
		binding.chatView.viewers = 0
		binding.chatView.listener = this
	}

	private fun prepareView()
	{
		binding.scrollView.setOnTouchListener(null)
	}

	companion object
	{
		// The intent extra keys are prefixed with TAG so they match the keys this activity reads
		// in onCreate and loop.
		const val TAG = "LiveStreamerActivity"
		const val POST_ID = "$TAG.post_id"
		const val GROUP_ID = "$TAG.group_id"
	}
}
