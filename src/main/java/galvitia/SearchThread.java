package galvitia;

import android.os.Handler;

public final class SearchThread extends Thread {
    public final Handler handler;

    public SearchThread(SearchResultHandler searchResultHandler) {
        this.handler = searchResultHandler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.handler.sendEmptyMessage(0);
    }
}
