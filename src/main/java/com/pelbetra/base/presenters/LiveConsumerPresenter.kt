package com.pelbetra.base.presenters

import android.util.Log
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.pelbetra.base.R
import com.pelbetra.base.activities.LiveConsumerViewContract
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.Post
import com.pelbetra.base.models.User
import com.pelbetra.base.services.CommunitiesService
import com.pelbetra.base.services.LiveChatService
import com.pelbetra.base.services.PostsService
import com.pelbetra.base.services.UsersService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Presenter of the live viewer screen: loads the live post, and unless the viewer may not access
 * it, plays its stream, runs its counter and its chat until the stream ends.
 */
class LiveConsumerPresenter @Inject constructor(
    private val postsService: PostsService,
    private val usersService: UsersService,
    private val communitiesService: CommunitiesService,
    private val chatService: LiveChatService
) : BasePresenter<LiveConsumerViewContract>() {

    /** How many are in the chat of the stream. */
    val viewers: Observable<Int>
        get() = chatService.presenceCount

    /** The signed-in user, who writes in the chat. */
    val user: Observable<User>
        get() = Observable.fromCallable { usersService.getCurrentUserBlocking() }.subscribeOn(Schedulers.io())

    fun onViewAttached(view: LiveConsumerViewContract, postId: String?, player: Player) {
        super.onViewAttached(view)

        addDisposable(chatService.changes.subscribe({ view.chatReceived(it) }, ::logError))

        // The viewer's permissions come from the server first, so that the paywall answers for them.
        addDisposable(permissionsService.load()
            .map { true }
            .onErrorReturnItem(false)
            .flatMap { postsService.post(postId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPostLoaded(it, player) }, { error ->
                logError(error)
                view.showToast(R.string.activity_live_consumer_could_not_load)
                view.closeView()
            }))
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        chatService.disconnect()
    }

    fun createChat(body: String) {
        if (body.isEmpty()) return
        addDisposable(chatService.create(body).subscribe({}, ::logError))
    }

    fun paginateChat(paginationId: String?) {
        addDisposable(chatService.paginate(paginationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.chatPaginated(it) }, ::logError))
    }

    fun reportChat(message: ChatMessage) {
        addDisposable(chatService.report(message).subscribe({}, ::logError))
    }

    fun closeClicked() {
        view.liveCounterInvalidate()
        view.closeView()
    }

    private fun onPostLoaded(post: Post, player: Player) {
        if (!post.isFree && !permissionsService.canAccess(ACCESS_PAID, post.getHRN())) {
            view.showPaywall(post)
            return
        }
        val stream = post.liveStream
        if (stream == null || stream.isFinished) {
            view.closeView()
            return
        }
        player.setMediaItem(MediaItem.fromUri(stream.playbackUrl))
        player.prepare()
        player.playWhenReady = true
        view.liveCounterStart(post)

        // Listening first, then the newest page, as the streamer's screen does.
        addDisposable(chatService.getChat(post)
            .doOnNext { chatService.listenToChanges(it) }
            .flatMap { chatService.paginate(null) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.chatPaginated(it) }, ::logError))

        // The post is asked for again until its stream has finished, which closes the screen.
        addDisposable(Observable.interval(ENDED_CHECK_SECONDS, ENDED_CHECK_SECONDS, TimeUnit.SECONDS)
            .concatMap { postsService.post(post.id).onErrorResumeNext(Observable.empty()) }
            .filter { it.liveStream?.isFinished ?: true }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                player.stop()
                view.liveCounterInvalidate()
                view.closeView()
            }, ::logError))
    }

    private fun logError(error: Throwable) {
        Log.w(TAG, error)
    }

    companion object {
        const val TAG = "LiveConsumerPresenter"
        private const val ACCESS_PAID = "access_paid"
        private const val ENDED_CHECK_SECONDS = 10L
    }
}
