/*
 * Stand-in for the Twitter Kit for Android (twitter-core), not the real library: there is no
 * Twitter API here, so verifyCredentials gives a call that reports failure and sends nothing.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UnavailableCall<User>();
    }

    static class UnavailableCall<T> implements Call<T> {
        private boolean executed, canceled;

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw new IOException("Twitter API is not available in this build");
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new IOException("Twitter API is not available in this build"));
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
            return new UnavailableCall<T>();
        }

        @Override
        public Request request() {
            return null; // no HTTP request is made
        }
    }
}
