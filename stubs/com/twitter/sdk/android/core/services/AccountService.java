/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: there is no
 * Twitter API here, so verifyCredentials answers from the active session of the stand-in sign-in
 * (its profile image), and with a failure when no one is signed in. It sends nothing.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        return new LocalCall<User>(session == null ? null : new User(session.profileImageUrl));
    }

    /** A call answered here: with body, or, when body is null, a failure. */
    static class LocalCall<T> implements Call<T> {
        private final T body;
        private boolean executed, canceled;

        LocalCall(T body) {
            this.body = body;
        }

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            if (body == null) {
                throw new IOException("Not signed in to Twitter");
            }
            return Response.success(body);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            try {
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new LocalCall<T>(body);
        }

        @Override
        public Request request() {
            return null; // no HTTP request is made
        }
    }
}
