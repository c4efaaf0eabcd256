package okhttp3;

import java.io.IOException;

/**
 * Stand-in for the mangled name of OkHttp's response that versionchecklib calls; hands on to OkHttp
 * 3.14.9: a() successful, f() message, j() body whose g() is its text, close().
 */
public class ab {
    private final Response a;

    ab(Response response) {
        this.a = response;
    }

    public boolean a() {
        return this.a.isSuccessful();
    }

    public String f() {
        return this.a.message();
    }

    public void close() {
        this.a.close();
    }

    public a j() {
        return this.a.body() != null ? new a(this.a.body()) : null;
    }

    public static class a {
        private final ResponseBody a;

        a(ResponseBody body) {
            this.a = body;
        }

        public String g() throws IOException {
            return this.a.string();
        }
    }
}
