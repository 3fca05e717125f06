// Stand-in for Play Core's FakeReviewManager (in-app review); not a rebuild of it.
// Each request and flow completes successfully at once and is printed; no review UI is shown.
package com.google.android.play.core.review.testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public class FakeReviewManager implements ReviewManager {

    public FakeReviewManager(Context context) {
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        System.out.println("ReviewManager requestReviewFlow: review info granted");
        return Tasks.<ReviewInfo>forResult(new ReviewInfo() {
            @Override
            public String toString() {
                return "ReviewInfo";
            }
        });
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        System.out.println("ReviewManager launchReviewFlow: review flow finished for " + reviewInfo);
        return Tasks.forResult(null);
    }
}
