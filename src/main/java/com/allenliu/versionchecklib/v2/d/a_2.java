package com.allenliu.versionchecklib.v2.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.a.b_2;
import com.allenliu.versionchecklib.v2.a.d;
import com.allenliu.versionchecklib.v2.b.g;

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

public class a_2 {
    /**
     * Bound to the main looper, so every listener and builder callback below runs on the UI
     * thread, not the executor thread.
     */
    private final Handler a = new Handler(Looper.getMainLooper());

    /**
     * Holder class: the single instance is created when a_3 is first loaded, which happens on the
     * first call to a().
     */
    public static class a_3 {
        static a_2 a = new a_2();
    }

    public static a_2 a() {
        return a_3.a;
    }


    /**
     * Requests the version info in the background and hands the parsed result to the builder
     *
     * @param builder builder
     * @param context context
     */
    public void a(final b_2 builder, final Context context) {
        // The request runs off the calling thread; each call creates its own single-thread
        // executor, which shuts down once the request has run.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final d request = builder.t();
                OkHttpClient client = com.allenliu.versionchecklib.core.a.a_2.a();
                Request okRequest = null;
                // okRequest is set only for GET, POST and POSTJSON.
                switch (request.a()) {
                    case GET:
                        okRequest=com.allenliu.versionchecklib.core.a.a_2.a(request).build();
                        break;
                    case POST:
                        okRequest=com.allenliu.versionchecklib.core.a.a_2.b(request).build();
                        break;
                    case POSTJSON:
                        okRequest=com.allenliu.versionchecklib.core.a.a_2.c(request).build();
                        break;
                }
                final g listener = request.e();
                // Without a listener nothing is requested, since there would be no parser for the
                // response.
                if (listener != null) {

                    try {
                        final Response response = client.newCall(okRequest).execute();
                        if (response.isSuccessful()) {

                            // A missing body is passed on as null, so the listener's parser must
                            // accept null.
                            final String body = response.body() != null ? response.body().string() : null;
                            a_2.this.a(new Runnable() {
                                @Override
                                public void run() {
                                    com.allenliu.versionchecklib.v2.a.e info = listener.a(builder, body);
                                    // A null parse result stops here: the builder is neither
                                    // updated nor handed the context.
                                    if (info != null) {
                                        builder.a(info);
                                        builder.b(context);

                                    }

                                }
                            });
                        } else {
                            response.close();
                            a_2.this.a(new Runnable() {
                                @Override
                                public void run() {
                                    listener.a(response.message());
                                    com.allenliu.versionchecklib.v2.a_2.a().b();
                                }
                            });

                        }
                    } catch (final IOException e) {
                        e.printStackTrace();
                        // The exception message may be null and is passed to the listener as it
                        // is.
                        a_2.this.a(new Runnable() {
                            @Override
                            public void run() {
                                listener.a(e.getMessage());
                                com.allenliu.versionchecklib.v2.a_2.a().b();
                            }
                        });

                    }
                } else {
                    com.allenliu.versionchecklib.b.a_2.a("using request version function,you must set a requestVersionListener");
                }
            }
        });
        executorService.shutdown();

    }

    private void a(Runnable runnable) {
        a.post(runnable);
    }
}
