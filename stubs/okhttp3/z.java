package okhttp3;

/**
 * Stand-in for the mangled name of OkHttp's request that versionchecklib calls; hands on to OkHttp
 * 3.14.9. Its builder a is OkHttp's own, with b() to build.
 */
public class z {
    final Request a;

    z(Request request) {
        this.a = request;
    }

    public static class a extends Request.Builder {
        public z b() {
            return new z(build());
        }
    }
}
