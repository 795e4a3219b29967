package api;

import app.util.AppInfo;

import java.io.IOException;

import pc.b0_2;
import pc.d0_2;
import pc.w_2;

public class UserAgentInterceptor implements w_2 {
    @Override
    public d0_2 a(w_2.a_2 chain) throws IOException {
        b0_2 orgRequest = chain.b();
        // Every request is sent with a User-Agent header taken from AppInfo.
        return chain.a(orgRequest.h()
                .c("User-Agent", AppInfo.getUserAgent())
                .b());
    }
}
