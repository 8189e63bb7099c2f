/*
 * Carries one web-page message to YozoScriptObject.invoke1, which runs only when this Runnable
 * runs, for example after being queued on a thread.
 */
package emo.system.browser;

/**
 * 在事件线程中执行网页的一次调用（YozoScriptObject.invoke1）。
 */
class FunctionSource implements Runnable {
    private final YozoScriptObject owner;

    private final String msg;

    FunctionSource(YozoScriptObject owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    public void run() {
        owner.invoke1(msg);
    }
}
