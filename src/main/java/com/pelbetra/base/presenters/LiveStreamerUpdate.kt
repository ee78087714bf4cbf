/*
 * Turns each event on the live streamer screen, together with the current model, into a new model
 * and a set of side effects for a Mobius loop. The loop moves the stream through the states
 * Configured, Reconnecting, Created, Started, Publishing, Disconnected, Closed, Ended and
 * TornDown. Each branch writes to a copy of the model, and work such as loading the post,
 * publishing, countdowns, chat actions and teardown is left to the effect handlers. An event that
 * does not fit the current stream state returns noChange(), so the model stays as it is and no
 * effects fire.
 */
package com.pelbetra.base.presenters

import com.pelbetra.base.R
import com.pelbetra.base.presenters.LiveStreamerPresenter.Effect
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event
import com.pelbetra.base.presenters.LiveStreamerPresenter.Model
import com.pelbetra.base.presenters.LiveStreamerPresenter.StreamState
import com.pelbetra.base.presenters.LiveStreamerPresenter.ViewState
import com.spotify.mobius.Next
import com.spotify.mobius.Next.dispatch
import com.spotify.mobius.Next.next
import com.spotify.mobius.Next.noChange
import com.spotify.mobius.Update

/**
 * Mobius update function for the live streamer screen.
 */
object LiveStreamerUpdate : Update<Model, Event, Effect> {
    override fun update(model: Model, event: Event): Next<Model, Effect> {
        // The branches below assign fields on newModel, so the incoming model keeps its values and
        // can still be read for the state before this event.
        val newModel = model.copy()
        return when (event) {
            is Event.PostInputsChanged -> {
                newModel.title = event.title
                newModel.body = event.body
                newModel.keyboardShowing = event.isKeyboardShowing
                // Only the title decides whether streaming is enabled. A title of "" with any body
                // gives Configuring(false).
                val canStream = event.title.isNotEmpty()
                newModel.viewState = ViewState.Configuring(canStream)
                return next(newModel)
            }

            is Event.StreamConfigured -> {
                // A device that can stream and already has a non-empty postId resumes that post
                // through LoadPost. If postId is null or "", the branch falls through to a plain
                // Configured state.
                if (event.canStream) {
                    val postId = newModel.postId
                    if (postId?.isNotEmpty() == true) {
                        newModel.streamState = StreamState.Reconnecting
                        newModel.viewState = ViewState.Reconnecting
                        return next(newModel, setOf(Effect.LoadPost(postId)))
                    }
                    newModel.streamState = StreamState.Configured
                    newModel.viewState = ViewState.Configuring(false)
                    return next(newModel)
                }
                // On a device that cannot stream, the state still becomes Configured, but a toast
                // explains why and the view is closed.
                return next(
                    newModel.apply {
                        streamState = StreamState.Configured
                        viewState = ViewState.Configuring(false)
                    },
                    setOf(
                        Effect.ShowToast(R.string.activity_live_streamer_not_compatible),
                        Effect.CloseView
                    )
                )
            }

            is Event.StreamStarted -> {
                // A null, empty or whitespace-only title is ignored. After this check, event.title
                // is smart-cast to non-null for the lines below.
                if (event.title.isNullOrBlank()) return noChange()
                newModel.title = event.title
                newModel.body = event.body
                newModel.streamState = StreamState.Started
                newModel.viewState = ViewState.StartingStream(true, 3)
                return next(
                    newModel,
                    setOf(Effect.CreateStream(event.title, event.body, model.groupId, true))
                )
            }

            is Event.StreamClosed -> {
                val effects = mutableSetOf<Effect>()
                // Closing depends on how far the stream has come. From Configured the stream is
                // only torn down. From Created or Started the countdown is dropped and the stream
                // ended, and the screen returns to setup. A live stream first moves to Closed and
                // waits on a countdown. A second close while Closed ends the stream at once.
                return when (model.streamState) {
                    is StreamState.Configured -> {
                        effects += Effect.TearDownStream
                        effects += Effect.LogEvent("live_closed", null)
                        next(newModel, effects)
                    }
                    is StreamState.Created,
                    is StreamState.Started -> {
                        newModel.streamState = StreamState.Configured
                        newModel.viewState = ViewState.Configuring(
                            newModel.title?.isNotEmpty() ?: false
                        )
                        effects += Effect.InvalidateCountdown
                        effects += Effect.EndStream(model.post)
                        next(newModel, effects)
                    }
                    is StreamState.Publishing,
                    is StreamState.Disconnected,
                    is StreamState.Reconnecting -> {
                        newModel.streamState = StreamState.Closed
                        newModel.viewState = ViewState.EndingStream(false, 3)
                        // With no post, no countdown starts, but the state still moves to Closed.
                        model.post?.let { effects += Effect.StartCountdown(it) }
                        next(newModel, effects)
                    }
                    is StreamState.Closed -> {
                        newModel.streamState = StreamState.Closed
                        newModel.viewState = ViewState.EndingStream(true, 0)
                        effects += Effect.InvalidateCountdown
                        effects += Effect.EndStream(model.post)
                        effects += Effect.LogEvent("live_closed", null)
                        return next(newModel, effects)
                    }
                    else -> {
                        // Ended, TornDown and any other state keep the copied model and fire no
                        // effects.
                        next(newModel, effects)
                    }
                }
            }

            is Event.StreamClosedCanceled -> {
                val effects = mutableSetOf<Effect>()
                // Cancelling a close while Disconnected only restores the disconnected view. In
                // any other state, the stream goes back to Publishing and the end countdown stops.
                if (model.streamState is StreamState.Disconnected) {
                    newModel.viewState = ViewState.Disconnected
                } else {
                    newModel.streamState = StreamState.Publishing
                    newModel.viewState = ViewState.Streaming
                    effects += Effect.InvalidateCountdown
                }
                next(newModel, effects)
            }

            is Event.StreamEnded -> {
                // The final post is accepted only after a close, so a stray StreamEnded cannot
                // jump a live or still-starting stream to Ended.
                if (model.streamState !is StreamState.Closed) {
                    return noChange()
                }
                newModel.post = event.post
                newModel.streamState = StreamState.Ended
                newModel.viewState = ViewState.FinishedStream

                // mutableSetOf keeps insertion order, which the effect order noted below depends
                // on.
                val effects = mutableSetOf<Effect>()
                // Fired in this order
                effects += Effect.InvalidateLiveCounter
                effects += Effect.DisconnectChat
                effects += Effect.TearDownStream
                return next(newModel, effects)
            }

            is Event.StreamTornDown -> {
                newModel.streamState = StreamState.TornDown
                return next(newModel, setOf(Effect.CloseView))
            }

            is Event.PostLoaded -> {
                newModel.post = event.post
                val effects = mutableSetOf<Effect>()

                // Reconnecting is reached only through StreamConfigured with an existing postId.
                // In that case the post is published again at once, with no countdown. A newly
                // loaded post instead moves to Created and starts the countdown that leads to
                // PublishStream.
                if (model.streamState is StreamState.Reconnecting) {
                    effects.add(Effect.PublishStream(event.post, newModel.surfaceOrientation))
                    effects.add(Effect.ConnectChat(event.post))
                } else {
                    newModel.streamState = StreamState.Created
                    newModel.viewState = ViewState.StartingStream(true, -1)
                    effects.add(Effect.StartCountdown(event.post))
                    effects.add(Effect.ConnectChat(event.post))
                    effects.add(Effect.Log("Connecting to stream. post_id: ${event.post.id}"))
                }
                return next(newModel, effects)
            }

            is Event.PostLoadErrored -> {
                // A failed load returns to setup. The start button is enabled again only if the
                // title stored in the model is not empty.
                newModel.viewState = ViewState.Configuring(
                    newModel.title?.isNotEmpty() ?: false
                )
                return next(
                    newModel,
                    setOf(
                        Effect.ShowToast(R.string.activity_live_streamer_could_not_create_stream),
                        Effect.Log("Creating stream failed. reason: ${event.error}")
                    )
                )
            }

            is Event.StreamConnected -> {
                // Stream lost connectivity and was able to hot-swap it back
                if (model.streamState is StreamState.Disconnected) {
                    newModel.streamState = StreamState.Publishing
                    newModel.viewState = ViewState.Streaming
                    return next(newModel)
                }
                noChange()
            }

            is Event.StreamDisconnected -> {
                // Only a live or already-disconnected stream reacts. A repeated disconnect while
                // Disconnected sends another AttemptReconnectStream with the new reason.
                if (model.streamState !is StreamState.Publishing &&
                    model.streamState !is StreamState.Disconnected
                ) {
                    return noChange()
                }
                // Reconnecting needs the post, so without one the event is dropped and the state
                // does not change.
                model.post?.let { post ->
                    newModel.streamState = StreamState.Disconnected
                    newModel.viewState = ViewState.Disconnected
                    return next(
                        newModel,
                        setOf(
                            Effect.AttemptReconnectStream(post, event.reason),
                            Effect.Log("Reconnecting to stream.")
                        )
                    )
                }
                noChange()
            }

            is Event.StreamPublishing -> {
                val effects = mutableSetOf<Effect>()
                // The live counter starts only when a post is present, but the state moves to
                // Publishing either way.
                model.post?.let { effects.add(Effect.StartLiveCounter(it)) }
                newModel.streamState = StreamState.Publishing
                newModel.viewState = ViewState.Streaming
                next(newModel, effects)
            }

            is Event.CameraToggle -> {
                newModel.cameraFront = !newModel.cameraFront

                // The front camera has no usable light. For example, back camera with the light
                // on, then a toggle: cameraFront becomes true, lightOn becomes false, the effects
                // are ChangeCamera(true) and ChangeLight(false), and the view state is
                // ControlsChanged(true, true). Switching back to the rear camera does not turn the
                // light on again.
                val disableLightSource = newModel.cameraFront && model.lightOn
                if (disableLightSource) newModel.lightOn = false

                val effects = mutableSetOf<Effect>()
                effects.add(Effect.ChangeCamera(newModel.cameraFront))
                if (disableLightSource) effects.add(Effect.ChangeLight(newModel.lightOn))

                newModel.viewState = ViewState.ControlsChanged(
                    true,
                    disableLightSource
                )
                return next(newModel, effects)
            }

            is Event.LightToggle -> {
                // The light can't be toggled while the front camera is active.
                if (model.cameraFront) {
                    return noChange()
                }
                newModel.lightOn = !newModel.lightOn

                val effects = setOf(Effect.ChangeLight(newModel.lightOn))
                // The flags mark that only the light control changed, not the camera.
                newModel.viewState = ViewState.ControlsChanged(false, true)
                next(newModel, effects)
            }

            is Event.CountdownUpdated -> {
                // Ticks count toward the start in Created and toward the end in Closed. Ticks
                // arriving in any other state are dropped.
                when (model.streamState) {
                    is StreamState.Created -> {
                        newModel.viewState = ViewState.StartingStream(false, event.time)
                    }
                    is StreamState.Closed -> {
                        newModel.viewState = ViewState.EndingStream(false, event.time)
                    }
                    else -> {
                        return noChange()
                    }
                }
                next(newModel)
            }

            is Event.CountdownEnded -> {
                // Both countdown outcomes act on the post, so a model with no post ignores the end
                // of a countdown.
                val post = model.post ?: return noChange()

                val effects = mutableSetOf<Effect>()
                when (model.streamState) {
                    is StreamState.Created -> {
                        // streamState stays Created here. It becomes Publishing only when
                        // StreamPublishing arrives.
                        effects.add(Effect.PublishStream(post, newModel.surfaceOrientation))
                        effects.add(Effect.LogEvent("live_started", mapOf("post_id" to post.id)))
                        effects.add(Effect.Log("Publishing stream. post_id: ${post.id}"))
                    }
                    is StreamState.Closed -> {
                        // The stream stays Closed until StreamEnded delivers the final post.
                        newModel.viewState = ViewState.EndingStream(true, 0)
                        effects.add(Effect.EndStream(post))
                        effects.add(Effect.LogEvent("live_ended", mapOf("post_id" to post.id)))
                        effects.add(Effect.Log("Ending stream. post_id: ${post.id}"))
                    }
                    else -> {
                        return noChange()
                    }
                }
                next(newModel, effects)
            }

            is Event.ChatInputChanged -> {
                newModel.keyboardShowing = event.isKeyboardShowing
                // The chat view state carries both flags, so a change in one is shown together
                // with the current value of the other.
                newModel.viewState = ViewState.ChatChanged(newModel.chatExpanded, newModel.keyboardShowing)
                next(newModel)
            }

            is Event.ChatExpandedStateToggled -> {
                newModel.chatExpanded = !newModel.chatExpanded
                newModel.viewState = ViewState.ChatChanged(newModel.chatExpanded, newModel.keyboardShowing)
                next(newModel)
            }

            is Event.ChatCreateRequested -> {
                // Empty or null message bodies are ignored. So is a request when model.user is
                // null. dispatch() fires CreateChat without touching the model.
                if (event.body.isNullOrEmpty()) return noChange()
                model.user?.let { user ->
                    dispatch(setOf(Effect.CreateChat(user, event.body)))
                } ?: noChange()
            }

            is Event.ChatReportRequested -> {
                // Reporting and pagination are forwarded as effects only. The model is not
                // changed.
                dispatch(setOf(Effect.ReportChat(event.message)))
            }

            is Event.ChatPaginationRequested -> {
                dispatch(setOf(Effect.PaginateChat(event.paginationId)))
            }

            is Event.ChatPresenceUpdated -> {
                // The viewer count is stored without a new viewState, so the view sees it only
                // through the model.
                newModel.viewers = event.count
                next(newModel)
            }

            is Event.ChatConnectionUpdated -> {
                // Only the chatConnected flag changes. The stream state and viewState are left as
                // they are.
                newModel.chatConnected = event.connected
                next(newModel)
            }
        }
    }
}
