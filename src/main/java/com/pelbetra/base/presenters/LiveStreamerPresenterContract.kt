package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.Relay
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pelbetra.base.activities.LiveStreamerViewContract
import com.pelbetra.base.presenters.LiveStreamerPresenter.Effect
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event
import com.pelbetra.base.presenters.LiveStreamerPresenter.Model
import com.spotify.mobius.Init
import com.spotify.mobius.Update
import io.reactivex.ObservableTransformer
import net.ossrs.rtmp.ConnectCheckerRtmp

/**
 * Presenter side of the live streamer screen: the parts of its Mobius loop, the events that the
 * screen and the camera send into it, and the camera's connection callbacks.
 */
interface LiveStreamerPresenterContract : HoneycommbPresenter<LiveStreamerViewContract>, ConnectCheckerRtmp {
    val eventSource: Relay<Event>

    fun update(): Update<Model, Event, Effect>
    fun router(): ObservableTransformer<Effect, Event>
    fun init(postId: String?, groupId: String?, orientation: Int): Init<Model, Effect>

    fun onViewAttached(view: LiveStreamerViewContract, camera: RtmpCamera2, postId: String?, groupId: String?)
}
