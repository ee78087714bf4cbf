/*
 * Events reach the loop through one relay, fed by the chat subscriptions, the camera callbacks and
 * the posted camera check. Effect handlers answer either with events or only with side effects on
 * the view, camera or chat. init stores the orientation and reads the signed-in user into the
 * first model. Camera effects do nothing until onViewAttached stores the camera, since every
 * camera use goes through the nullable field. Reconnection spans two places: the reconnect handler
 * sets the reconnecting flag, and the next successful connection callback reads it and clears it.
 */
package com.pelbetra.base.presenters

import android.util.Log
import com.jakewharton.rxrelay2.PublishRelay
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pelbetra.base.activities.LiveStreamerViewContract
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.Post
import com.pelbetra.base.models.User
import com.pelbetra.base.services.LiveChatService
import com.pelbetra.base.services.PostsService
import com.pelbetra.base.services.UsersService
import com.spotify.mobius.First
import com.spotify.mobius.Init
import com.spotify.mobius.Update
import com.spotify.mobius.rx2.RxMobius
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Runs the live streamer screen as a Mobius loop: LiveStreamerUpdate decides, and the router
 * carries out each effect on the server, the camera, the chat or the screen, answering with
 * events.
 */
class LiveStreamerPresenter @Inject constructor(
    private val postsService: PostsService,
    private val usersService: UsersService,
    val chatService: LiveChatService
) : BasePresenter<LiveStreamerViewContract>(), LiveStreamerPresenterContract {

    /**
     * A PublishRelay keeps nothing for late subscribers, so an event accepted before the loop
     * subscribes is lost. This is why the camera check in onViewAttached is posted rather than
     * sent at once.
     */
    override val eventSource: PublishRelay<Event> = PublishRelay.create()

    /**
     * Null until onViewAttached. Every handler reaches it with ?. or an early return, so camera
     * effects that arrive before then do nothing.
     */
    private var camera: RtmpCamera2? = null
    /**
     * Set by init and read only when a reconnect republishes; PublishStream carries its own
     * orientation instead.
     */
    private var orientation = 0
    // Set while a lost stream is being reconnected, so that its success reads as StreamConnected.
    @Volatile private var reconnecting = false

    override fun update(): Update<Model, Event, Effect> = LiveStreamerUpdate

    /**
     * Starts the loop with no effects. Only postId, groupId, surfaceOrientation and user are
     * changed on the model it is given.
     */
    override fun init(postId: String?, groupId: String?, orientation: Int) = Init<Model, Effect> { model ->
        this.orientation = orientation
        // The signed-in user writes the chat; read off the main thread, as it may ask the server.
        val user = runCatching {
            // blockingGet still blocks the thread running init until the read ends. A failure
            // leaves user null through runCatching.
            Single.fromCallable { usersService.getCurrentUserBlocking() }.subscribeOn(Schedulers.io()).blockingGet()
        }.getOrNull()
        First.first(model.copy(postId = postId, groupId = groupId, surfaceOrientation = orientation, user = user))
    }

    override fun onViewAttached(view: LiveStreamerViewContract, camera: RtmpCamera2, postId: String?, groupId: String?) {
        super.onViewAttached(view)
        this.camera = camera

        // Chat messages go straight to the view, not through the model.
        addDisposable(chatService.changes.subscribe({ view.chatReceived(it) }, ::logError))
        // Presence counts and connection state, unlike messages, enter the loop as events.
        addDisposable(chatService.presenceCount.subscribe({ eventSource.accept(Event.ChatPresenceUpdated(it)) }, ::logError))
        addDisposable(chatService.connectionState.subscribe({ eventSource.accept(Event.ChatConnectionUpdated(it)) }, ::logError))

        // The camera check: a device whose encoders refuse the stream's settings can't stream. The
        // answer is posted, so it reaches the loop that the screen starts right after this.
        val canStream = prepare(camera, 0)
        AndroidSchedulers.mainThread().scheduleDirect { eventSource.accept(Event.StreamConfigured(canStream)) }
    }

    /**
     * The presenter's subscriptions are disposed first, then the chat connection is closed; no
     * camera call is made here.
     */
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        chatService.disconnect()
    }

    /**
     * Every Effect subtype has exactly one handler. Only LoadPost, CreateStream, EndStream,
     * TearDownStream and ConnectChat answer with events; the rest act on the view, camera, chat or
     * log and emit nothing. Handlers given a scheduler run on the main thread, while
     * DisconnectChat, LogEvent and Log run on whatever thread delivers the effect.
     */
    override fun router(): ObservableTransformer<Effect, Event> = RxMobius.subtypeEffectHandler<Effect, Event>()
        .addTransformer(Effect.LoadPost::class.java) { effects ->
            effects.flatMap { loaded(postsService.post(it.postId)) }
        }
        .addTransformer(Effect.CreateStream::class.java) { effects ->
            // An empty group id means the stream is not in a group.
            effects.flatMap { loaded(postsService.createLivePost(it.title, it.body, it.groupId?.takeIf(String::isNotEmpty))) }
        }
        .addConsumer(Effect.StartCountdown::class.java, { view.countdownStart() }, AndroidSchedulers.mainThread())
        .addAction(Effect.InvalidateCountdown::class.java, { view.countdownInvalidate() }, AndroidSchedulers.mainThread())
        .addConsumer(Effect.PublishStream::class.java, { publish(it.post, it.orientation) }, AndroidSchedulers.mainThread())
        .addTransformer(Effect.AttemptReconnectStream::class.java) { effects ->
            // One attempt at a time: a new loss restarts the wait.
            effects.switchMap { effect ->
                Observable.timer(RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Set before the restart so that this publish's success reports
                        // StreamConnected rather than StreamPublishing. If prepare fails inside
                        // publish, a disconnect is reported and the flag stays set for the next
                        // attempt.
                        reconnecting = true
                        // The old stream is stopped before the new start. Because of switchMap, a
                        // loss arriving two seconds into a three-second wait cancels that timer,
                        // so the attempt runs five seconds after the first loss.
                        camera?.stopStream()
                        // The attempt emits no event; its outcome comes back through the camera
                        // callbacks below.
                        publish(effect.post, orientation)
                    }
                    .ignoreElements()
                    .toObservable<Event>()
            }
        }
        .addTransformer(Effect.EndStream::class.java) { effects ->
            // The screen ends either way once the server has answered.
            effects.flatMap { effect ->
                val post = effect.post ?: return@flatMap Observable.empty<Event>()
                // flatMap lets several ends run at once. A failed stop still reaches the loop as
                // StreamEnded, carrying the post as it was held before.
                postsService.stopLivePost(post.id)
                    .map<Event> { Event.StreamEnded(it) }
                    .doOnError(::logError)
                    .onErrorReturnItem(Event.StreamEnded(post))
            }
        }
        .addTransformer(Effect.TearDownStream::class.java) { effects ->
            effects.observeOn(AndroidSchedulers.mainThread()).map<Event> {
                // Stops only a running stream. StreamTornDown is returned even when there is no
                // camera or it was not streaming.
                camera?.let { if (it.isStreaming) it.stopStream() }
                Event.StreamTornDown
            }
        }
        .addConsumer(Effect.StartLiveCounter::class.java, { view.liveCounterStart(it.post) }, AndroidSchedulers.mainThread())
        .addAction(Effect.InvalidateLiveCounter::class.java, { view.liveCounterInvalidate() }, AndroidSchedulers.mainThread())
        .addTransformer(Effect.ConnectChat::class.java) { effects ->
            effects.switchMap { effect ->
                Observable.create<Event> { emitter ->
                    emitter.setDisposable(chatService.getChat(effect.post).subscribe(ChatConnectConsumer(this, emitter), { emitter.tryOnError(it) }))
                }
                    // Once listening, the newest page is loaded.
                    .concatWith(Observable.just(Event.ChatPaginationRequested(null)))
                    .doOnError(::logError)
                    .onErrorResumeNext(Observable.empty())
            }
        }
        .addAction(Effect.DisconnectChat::class.java) { chatService.disconnect() }
        .addTransformer(Effect.CreateChat::class.java) { effects ->
            // The message reaches the list through the chat's changes.
            effects.flatMap { silently(chatService.create(it.body)) }
        }
        .addTransformer(Effect.ReportChat::class.java) { effects ->
            effects.flatMap { silently(chatService.report(it.message)) }
        }
        .addTransformer(Effect.PaginateChat::class.java) { effects ->
            effects.concatMap { effect ->
                chatService.paginate(effect.paginationId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { view.chatPaginated(it) }
                    .ignoreElements()
                    .doOnError(::logError)
                    .onErrorComplete()
                    .toObservable<Event>()
            }
        }
        .addConsumer(Effect.ChangeCamera::class.java, { effect ->
            camera?.let { if (it.isFrontCamera != effect.front) it.switchCamera() }
        }, AndroidSchedulers.mainThread())
        .addConsumer(Effect.ChangeLight::class.java, { effect ->
            try {
                // Any exception from the lantern calls is logged here instead of reaching the
                // loop.
                if (effect.on) camera?.enableLantern() else camera?.disableLantern()
            } catch (e: Exception) {
                logError(e)
            }
        }, AndroidSchedulers.mainThread())
        .addConsumer(Effect.ShowToast::class.java, { view.showToast(it.stringRes) }, AndroidSchedulers.mainThread())
        .addAction(Effect.CloseView::class.java, { view.closeView() }, AndroidSchedulers.mainThread())
        .addConsumer(Effect.LogEvent::class.java) { logEvent(it.name, it.params) }
        .addConsumer(Effect.Log::class.java) { Log.i(TAG, it.message) }
        .build()

    // Camera callbacks
    override fun onConnectionSuccessRtmp() {
        // The flag is read before it is cleared, so a success after a reconnect attempt gives
        // StreamConnected and any other success gives StreamPublishing.
        eventSource.accept(if (reconnecting) Event.StreamConnected else Event.StreamPublishing)
        reconnecting = false
    }

    override fun onConnectionFailedRtmp(reason: String) {
        // Also called directly by publish when the encoders can't be prepared, so both cases reach
        // the loop as StreamDisconnected.
        eventSource.accept(Event.StreamDisconnected(reason))
    }

    /**
     * Bitrate changes are not passed on to the loop.
     */
    override fun onNewBitrateRtmp(bitrate: Long) {}

    // Stops come from this presenter itself; losses are reported as failures.
    override fun onDisconnectRtmp() {}

    /**
     * Handled like a lost stream, with a fixed reason text.
     */
    override fun onAuthErrorRtmp() {
        eventSource.accept(Event.StreamDisconnected("authentication failed"))
    }

    override fun onAuthSuccessRtmp() {}

    /**
     * Audio is prepared first, and the && stops there if it fails, so video is prepared only after
     * audio succeeds. Each publish prepares again with the stored orientation, while the check in
     * onViewAttached uses orientation 0.
     */
    private fun prepare(camera: RtmpCamera2, orientation: Int) =
        camera.prepareAudio(AUDIO_BITRATE, AUDIO_SAMPLE_RATE, AUDIO_STEREO) &&
            camera.prepareVideo(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS, VIDEO_BITRATE, orientation)

    /**
     * Does nothing before the camera is attached.
     */
    private fun publish(post: Post, orientation: Int) {
        val camera = camera ?: return
        if (prepare(camera, orientation)) {
            camera.startStream(post.liveStream.ingestFullUrl)
        } else {
            onConnectionFailedRtmp("the encoders could not be prepared")
        }
    }

    /**
     * Both LoadPost and CreateStream answer through here, so a failed request becomes
     * PostLoadErrored instead of an error that would end the handler's stream.
     */
    private fun loaded(post: Observable<Post>): Observable<Event> =
        post.map<Event> { Event.PostLoaded(it) }.onErrorReturn { Event.PostLoadErrored(it) }

    /**
     * For requests whose answer the loop doesn't need: results are dropped, errors are logged and
     * swallowed, and no event is emitted.
     */
    private fun silently(request: Observable<*>): Observable<Event> =
        request.ignoreElements().doOnError(::logError).onErrorComplete().toObservable()

    private fun logError(error: Throwable) {
        Log.w(TAG, error)
    }

    /**
     * The fields are var, but init derives its model with copy rather than changing the one it is
     * given.
     */
    data class Model(
        var postId: String? = null,
        var groupId: String? = null,
        var title: String? = null,
        var body: String? = null,
        var post: Post? = null,
        var user: User? = null,
        var viewers: Int = 0,
        var surfaceOrientation: Int = 0,
        var keyboardShowing: Boolean = false,
        var cameraFront: Boolean = false,
        var lightOn: Boolean = false,
        var chatExpanded: Boolean = false,
        var chatConnected: Boolean = false,
        var streamState: StreamState = StreamState.Configured,
        var viewState: ViewState = ViewState.Configuring(false)
    ) {
        companion object {
            /**
             * A model with every default: streamState is Configured and viewState is
             * Configuring(false).
             */
            @JvmStatic fun start() = Model()
        }
    }

    sealed class StreamState {
        object Configured : StreamState()
        object Started : StreamState()
        object Created : StreamState()
        object Publishing : StreamState()
        object Disconnected : StreamState()
        object Reconnecting : StreamState()
        object Closed : StreamState()
        object Ended : StreamState()
        object TornDown : StreamState()
    }

    sealed class ViewState {
        data class Configuring(val canStart: Boolean) : ViewState()
        data class StartingStream(val isWaitingNetwork: Boolean, val time: Int) : ViewState()
        object Streaming : ViewState()
        object Reconnecting : ViewState()
        object Disconnected : ViewState()
        data class EndingStream(val isWaitingNetwork: Boolean, val time: Int) : ViewState()
        object FinishedStream : ViewState()
        data class ControlsChanged(val cameraChanged: Boolean, val lightChanged: Boolean) : ViewState()
        data class ChatChanged(val isExpanded: Boolean, val isKeyboardShowing: Boolean) : ViewState()
    }

    /**
     * The presenter itself sends StreamConfigured, StreamConnected, StreamPublishing,
     * StreamDisconnected, StreamEnded, StreamTornDown, PostLoaded, PostLoadErrored,
     * ChatPresenceUpdated, ChatConnectionUpdated and ChatPaginationRequested. The others are not
     * emitted by the code here.
     */
    sealed class Event {
        data class PostInputsChanged(val title: String, val body: String, val isKeyboardShowing: Boolean) : Event()
        /**
         * False when the audio or the video encoder could not be prepared with the stream's
         * settings.
         */
        data class StreamConfigured(val canStream: Boolean) : Event()
        data class StreamStarted(val title: String?, val body: String?) : Event()
        object StreamClosed : Event()
        object StreamClosedCanceled : Event()
        data class StreamEnded(val post: Post) : Event()
        object StreamTornDown : Event()
        data class PostLoaded(val post: Post) : Event()
        data class PostLoadErrored(val error: Throwable) : Event()
        object StreamConnected : Event()
        /**
         * The reason is the camera's own text, or a fixed text for auth errors and for encoders
         * that could not be prepared.
         */
        data class StreamDisconnected(val reason: String) : Event()
        object StreamPublishing : Event()
        object CameraToggle : Event()
        object LightToggle : Event()
        data class CountdownUpdated(val time: Int) : Event()
        object CountdownEnded : Event()
        data class ChatInputChanged(val isKeyboardShowing: Boolean) : Event()
        object ChatExpandedStateToggled : Event()
        data class ChatCreateRequested(val body: String?) : Event()
        data class ChatReportRequested(val message: ChatMessage) : Event()
        /**
         * A null id asks for the newest page, which ConnectChat requests once its chat observable
         * completes.
         */
        data class ChatPaginationRequested(val paginationId: String?) : Event()
        data class ChatPresenceUpdated(val count: Int) : Event()
        data class ChatConnectionUpdated(val connected: Boolean) : Event()
    }

    sealed class Effect {
        data class LoadPost(val postId: String) : Effect()
        /**
         * An empty groupId is sent to the server as null: "" becomes null, "g1" stays "g1", and
         * null stays null.
         */
        data class CreateStream(val title: String, val body: String?, val groupId: String?, val isLive: Boolean) : Effect()
        data class StartCountdown(val post: Post) : Effect()
        object InvalidateCountdown : Effect()
        data class PublishStream(val post: Post, val orientation: Int) : Effect()
        data class AttemptReconnectStream(val post: Post, val reason: String) : Effect()
        /**
         * A null post ends the handler's work with no event.
         */
        data class EndStream(val post: Post?) : Effect()
        object TearDownStream : Effect()
        data class StartLiveCounter(val post: Post) : Effect()
        object InvalidateLiveCounter : Effect()
        /**
         * Its handler switches to each new post's chat, disposing the previous subscription. The
         * pagination event follows only after the chat observable completes. An error drops that
         * event as well, since errors are logged and replaced by an empty stream.
         */
        data class ConnectChat(val post: Post) : Effect()
        object DisconnectChat : Effect()
        data class CreateChat(val user: User, val body: String) : Effect()
        data class ReportChat(val message: ChatMessage) : Effect()
        /**
         * Requests run one after another in order, and the pages go straight to the view without
         * entering the model.
         */
        data class PaginateChat(val paginationId: String?) : Effect()
        /**
         * Switches only when the current lens differs, so repeating the same value changes
         * nothing.
         */
        data class ChangeCamera(val front: Boolean) : Effect()
        data class ChangeLight(val on: Boolean) : Effect()
        data class ShowToast(val stringRes: Int) : Effect()
        object CloseView : Effect()
        data class LogEvent(val name: String, val params: Map<String, Any?>?) : Effect()
        data class Log(val message: String) : Effect()
    }

    companion object {
        const val TAG = "LiveStreamerPresenter"

        /**
         * Video is 1280 × 720 at 30 fps, at 2,048,000 bit/s.
         */
        private const val VIDEO_WIDTH = 1280
        private const val VIDEO_HEIGHT = 720
        private const val VIDEO_FPS = 30
        private const val VIDEO_BITRATE = 2048000
        /**
         * Audio is 96 × 1024 = 98,304 bit/s, stereo, at 44,100 Hz.
         */
        private const val AUDIO_BITRATE = 96 * 1024
        private const val AUDIO_SAMPLE_RATE = 44100
        private const val AUDIO_STEREO = true
        /**
         * The wait before each reconnect attempt; a new loss restarts it.
         */
        private const val RECONNECT_DELAY_SECONDS = 3L
    }
}
