package com.pelbetra.base.rx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.muehlemann.giphy.GiphyActivity;
import com.muehlemann.giphy.GiphyLibrary;
import com.pelbetra.base.client.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;

/**
 * Use this observable to verify the result from a GIF activity.
 */
public class Giphy {

    /**
     * Static state holds one pending request at a time; calling get() again replaces the previous
     * library and subscriber.
     */
    private static Context                context;
    private static Config                 config;
    private static GiphyLibrary           gifLibrary;
    private static ObservableEmitter<String>    subscriber;

    /**
     * Pass activity results to this method.
     * Only then the observable will emit a result
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when no request is pending, so the caller can handle the result some other
        // way.
        if (subscriber == null || subscriber.isDisposed())
            return false;

        // 1001 must match the request code passed to startActivityForResult in get().
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK) {
            subscriber.onError(new Throwable(""));
        } else {
            // The listener is set before the result is forwarded, so the URL reaches the
            // subscriber. The static references are cleared only after emitting.
            gifLibrary.listener = url -> {
                subscriber.onNext(url);
                subscriber.onComplete();
                clearReferences();
            };
            gifLibrary.onActivityResult(requestCode, resultCode, data);
            return true;
        }

        return false;
    }

    /**
     * @return Returns an observable that emits an url or error depending
     * on the result from the activity that has been opened.
     */
    public static Observable<String> get(Activity activity, Config config) {
        // A weak reference keeps the pending observable from holding the activity. The activity is
        // only started on subscribe, and is skipped if it has already gone.
        WeakReference<Activity> activityReference = new WeakReference<>(activity);
        // The application context is used to build the intent.
        context         = activity.getApplicationContext();
        Giphy.config    = config;
        gifLibrary      = new GiphyLibrary();

        return Observable.create(sub -> {
            subscriber = sub;
            Activity a = activityReference.get();
            if (a != null)
                a.startActivityForResult(createIntent(), 1001);
        });
    }

    /**
     * @return Returns an observable that emits an url or error depending
     * on the result from the activity that has been opened.
     */
    public static Observable<String> get(Fragment fragment, Config config) {
        WeakReference<Fragment> fragmentReference = new WeakReference<>(fragment);
        context         = fragment.getActivity().getApplicationContext();
        Giphy.config    = config;
        gifLibrary      = new GiphyLibrary();

        return Observable.create(sub -> {
            subscriber = sub;
            Fragment f = fragmentReference.get();
            if (f != null)
                f.startActivityForResult(createIntent(), 1001);
        });
    }

    /**
     * Depends on the context and config set by get(), so it must run after it.
     */
    private static Intent createIntent() {
        Intent intent = new Intent(context, GiphyActivity.class);
        intent.putExtra("api_key", config.getGiphyKey());
        return intent;
    }

    private static void clearReferences() {
        context      = null;
        config       = null;
        gifLibrary   = null;
        subscriber   = null;
    }

}
