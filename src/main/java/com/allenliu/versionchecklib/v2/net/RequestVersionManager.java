/*
 * Runs the version request on a background thread and brings the outcome back to the main thread.
 * requestVersion reads the RequestVersionBuilder through the DownloadBuilder, builds the OkHttp
 * request with AllenHttp and executes it synchronously. On success it posts the body to the
 * listener, and if the listener returns UIData it fills the DownloadBuilder and shows its dialog.
 * A non-2xx response or an IOException instead posts the failure to the listener and then cancels
 * every call on the shared client.
 */
package com.allenliu.versionchecklib.v2.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.core.http.AllenHttp;
import com.allenliu.versionchecklib.utils.ALog;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 版本检测
 */

public class RequestVersionManager {
    /**
     * Bound to the main looper, so every listener and builder callback below runs on the UI
     * thread, not the executor thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holder class: the single instance is created when Holder is first loaded, which happens on
     * the first call to getInstance().
     */
    public static class Holder {
        static RequestVersionManager instance = new RequestVersionManager();
    }

    /**
     * Every caller shares this instance and therefore its one main-thread handler.
     */
    public static RequestVersionManager getInstance() {
        return Holder.instance;
    }


    /**
     * Requests the version info in the background and hands the parsed result to the builder
     *
     * @param builder builder
     * @param context context
     */
    public void requestVersion(final DownloadBuilder builder, final Context context) {
        // The request runs off the calling thread; each call creates its own single-thread
        // executor, which shuts down once the request has run.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final RequestVersionBuilder request = builder.getRequestVersionBuilder();
                // The shared client is used so that cancelAllMission can reach this call through
                // the client's dispatcher.
                OkHttpClient client = AllenHttp.getHttpClient();
                Request okRequest = null;
                // okRequest is set only for GET, POST and POSTJSON.
                switch (request.getRequestMethod()) {
                    case GET:
                        okRequest=AllenHttp.get(request).build();
                        break;
                    case POST:
                        okRequest=AllenHttp.post(request).build();
                        break;
                    case POSTJSON:
                        okRequest=AllenHttp.postJson(request).build();
                        break;
                }
                final RequestVersionListener listener = request.getRequestVersionListener();
                // Without a listener nothing is requested, since there would be no parser for the
                // response.
                if (listener != null) {

                    try {
                        // execute() blocks this executor thread until the response headers arrive.
                        // A call cancelled from another thread ends here as an IOException and
                        // takes the catch branch.
                        final Response response = client.newCall(okRequest).execute();
                        // isSuccessful covers codes 200 to 299; for example, a 500 goes to the
                        // else branch.
                        if (response.isSuccessful()) {

                            // A missing body is passed on as null, so the listener's parser must
                            // accept null.
                            final String body = response.body() != null ? response.body().string() : null;
                            // The body was read above on the worker thread, before posting,
                            // because reading it is network I/O. The runnable only captures the
                            // finished string.
                            RequestVersionManager.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener parses on the main thread. It also receives
                                    // this DownloadBuilder, so it can read or change the builder
                                    // before the result is applied.
                                    UIData info = listener.onRequestVersionSuccess(builder, body);
                                    // A null parse result stops here: the builder is neither
                                    // updated nor handed the context.
                                    if (info != null) {
                                        builder.setVersionBundle(info);
                                        // download reads the bundle set on the line before, so
                                        // these two calls must stay in this order.
                                        builder.download(context);

                                    }

                                }
                            });
                        } else {
                            // The body is closed here. The posted runnable reads only the status
                            // message, never the body.
                            response.close();
                            RequestVersionManager.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // response.message() is the status line's reason text, which
                                    // may be empty.
                                    listener.onRequestVersionFailure(response.message());
                                    // This cancels every call on the shared client, not only this
                                    // one, so another check still in flight is dropped too.
                                    AllenVersionChecker.getInstance().cancelAllMission();
                                }
                            });

                        }
                    } catch (final IOException e) {
                        // The stack trace goes to standard error; the listener is told through the
                        // main thread, as on the other paths.
                        e.printStackTrace();
                        // The exception message may be null and is passed to the listener as it
                        // is.
                        RequestVersionManager.this.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestVersionFailure(e.getMessage());
                                AllenVersionChecker.getInstance().cancelAllMission();
                            }
                        });

                    }
                } else {
                    // Without a listener the request is never sent and nothing is posted, so the
                    // caller gets no callback at all.
                    ALog.e("using request version function,you must set a requestVersionListener");
                }
            }
        });
        // shutdown() neither blocks nor interrupts; it only refuses new tasks. requestVersion
        // therefore returns at once while the submitted task keeps running.
        executorService.shutdown();

    }

    /**
     * Every main-thread hand-off goes through this one handler, so the runnables run in the order
     * they were posted.
     */
    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
