/*
 * Shows the Google Play in-app review dialog in three ways. review requests a ReviewInfo and
 * launches the flow straight away, ignoring the outcome. requestReview uses a cached ReviewInfo if
 * one is held; otherwise getReviewInfoAndRequestReview fetches one, stores it and calls
 * requestReview again, which then launches it and clears the cache. testReview runs the same
 * request and launch against FakeReviewManager and logs each step.
 */
package com.solsavio.mobile.haiwai;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class GoogleReview {

    /**
     * Shared instance returned by getInstance, so the cached reviewInfo survives between
     * requestReview calls.
     */
    private static GoogleReview instance;
    /**
     * ReviewInfo fetched by getReviewInfoAndRequestReview and used by the next requestReview; null
     * means a new one must be requested.
     */
    @Nullable
    private ReviewInfo reviewInfo;

    public static GoogleReview getInstance() {
        if (instance == null) {
            instance = new GoogleReview();
        }
        return instance;
    }

    public void review(final Activity activity){

        final ReviewManager manager = ReviewManagerFactory.create(activity);
        // Each call asks for a fresh ReviewInfo; nothing is cached here, unlike requestReview.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // If the request fails, no dialog is shown and nothing is logged.
                if (task.isSuccessful()) {

                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The flow has finished; the result is not used.
                        }
                    });
                }
            }
        });

    }

    public void requestReview(final Activity activity){
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        if (reviewInfo == null) {
            // Fetching is asynchronous; its callback calls this method again, which takes the else
            // branch once reviewInfo is set.
            getReviewInfoAndRequestReview(activity);
        } else {
            com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            // A ReviewInfo is good for one flow; the next request asks for a new one.
            reviewInfo = null;
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {
                    Log.e("solsavio", "requestReview task : " + task.isSuccessful());
                }
            });
        }
    }

    private void getReviewInfoAndRequestReview(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<ReviewInfo> task) {
                Log.e("solsavio", "getReviewInfoAndRequestReview task : " + task.isSuccessful());
                // On failure reviewInfo stays null and no retry happens, so the next requestReview
                // starts a new fetch.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    Log.e("solsavio","Requesting review is possible");
                    // Stored before calling requestReview so the nested call launches the flow
                    // instead of fetching again.
                    reviewInfo = task.getResult();
                    requestReview(activity);
                } else {
                    Log.e("solsavio","Requesting review not possible");
                }
            }
        });
    }

    public void testReview(final Activity activity){
        Log.e("solsavio", "testReview");
        // FakeReviewManager simulates the review API without showing the real Play dialog, so the
        // request and launch steps can be checked in testing.
        final ReviewManager manager = new FakeReviewManager(activity);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<ReviewInfo> task) {

                Log.e("solsavio", "testReview onComplete : " + task.isSuccessful());
                if (task.isSuccessful()) {

                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Log.e("solsavio", "testReview reviewInfo : " + task.getResult().toString());
                    com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {

                            Log.e("solsavio", "testReview onComplete launchReviewFlow : " + task.isSuccessful());
                            // Logs the result only when the task succeeded and returned a non-null
                            // result.
                            if(task.isSuccessful() && task.getResult() != null){
                                Log.e("solsavio", "testReview launchReviewFlow reviewInfo : " + task.getResult().toString());
                            }
                        }
                    });
                }
            }
        });
    }
}
