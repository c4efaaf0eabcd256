package okhttp3;

import java.io.IOException;

/**
 * Stand-in for the mangled name of OkHttp's client that versionchecklib calls; hands on to OkHttp
 * 3.14.9. a(z) gives a call whose a() executes it; b() cancels every call still in flight.
 */
public class w {
    private final OkHttpClient a = new OkHttpClient();

    public a a(z request) {
        return new a(this.a.newCall(request.a));
    }

    public void b() {
        this.a.dispatcher().cancelAll();
    }

    public static class a {
        private final Call a;

        a(Call call) {
            this.a = call;
        }

        public ab a() throws IOException {
            return new ab(this.a.execute());
        }
    }
}
