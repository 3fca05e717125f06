// Stand-in for Play Core's Task (in-app review); not a rebuild of it.
// A task that has already completed successfully (made by Tasks); listeners are called at once.
package com.google.android.play.core.tasks;

public class Task<ResultT> {

    private final ResultT result;

    Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        // The listener runs on the caller's thread, whereas the library posts it to the main
        // thread.
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public ResultT getResult() {
        return result;
    }
}
