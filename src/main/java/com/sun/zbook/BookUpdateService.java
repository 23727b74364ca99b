/*
 * Checks every unfinished shelf book for new chapters on a timer and acts on each answer. start
 * passes a "from" code, and onStartCommand, on the first start only, either runs a check at once
 * or schedules a timed one; scheduleUpdate posts message 0 to the handler. checkUpdate sends one
 * request per unfinished book and records each book in updatingBooks under its request id.
 * onUpdateResult removes each answered request and, once the map is empty, schedules the next
 * round. For a book with new chapters it may queue a preload, then saves the book, broadcasts the
 * shelf change and posts a notification.
 */
package com.sun.zbook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.hunter.libs.util.ConnectionUtil;
import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.TextUtil;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.bookshelf.BookUpdateInfo;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.bookshelf.parser.UpdateInfoParser;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.data.DataHelper;
import com.sun.zbook.data.RequestTask;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.preload.PreloadManager;
import com.sun.zbook.preload.PreloadTask;
import com.sun.zbook.settings.NotifySettings;

import java.util.ArrayList;
import java.util.HashMap;

public class BookUpdateService extends Service {

    static final String TAG = BookUpdateService.class.getSimpleName();
    /**
     * Maps request id to the book whose check is still outstanding in the current round; an empty
     * map means the round is over and the next one may be scheduled.
     */
    HashMap<Integer, ShelfBook> updatingBooks = null;
    /**
     * Set on the first onStartCommand and never cleared in this class, so only the first start
     * decides the schedule.
     */
    private boolean isRunning = false;

    /**
     * Puts the caller code under "from"; a null context is ignored. A start while the service
     * already runs only reaches onStartCommand, which returns early.
     */
    public static void start(final Context cxt, final int from) {
        if (cxt == null) {
            return;
        }
        Intent intent = new Intent(cxt, BookUpdateService.class);
        Bundle b = new Bundle();
        b.putInt("from", from);
        intent.putExtras(b);
        cxt.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand. mIsRunning=" + isRunning);

        // Later starts return here so they neither cancel nor re-post the pending check.
        if (isRunning) {
            return super.onStartCommand(intent, flags, startId);
        }

        isRunning = true;

        // Codes 1 and 3 check at once; other codes schedule nothing here. A start with no extras,
        // including a null intent, gets the regular delayed check.
        if (intent != null && intent.getExtras() != null) {
            int from = intent.getExtras().getInt("from");
            if (from == 1 || from == 3) {
                scheduleUpdate(true);
            }
        } else {
            scheduleUpdate(false);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Removes any pending message 0 first, so at most one check is waiting. A delayed check waits
     * by network type: type 0 gets 10*60*1000 = 600000 ms (10 minutes), any other type, -1
     * included, gets 3600000 ms (one hour).
     */
    final void scheduleUpdate(boolean isRightNow) {
        handler.removeMessages(0);
        if (isRightNow) {
            handler.sendEmptyMessageDelayed(0, 0);
            return;
        }
        int networkType = ConnectionUtil.getNetworkType(this);
        int interval = 0;
        if (networkType == 0) {
            interval = 10 * 60 * 1000;
        } else {
            interval = 60 * 60 * 1000;
        }
        LogUtil.d("BookUpdateService -> checkUpdate interval : " + interval);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    /**
     * With no network (type -1), or with no book to ask about, only the next timed check is
     * scheduled. This returns without scheduling another check when the base URL is invalid or the
     * shelf list is null.
     */
    void checkUpdate() {
        if (ConnectionUtil.getNetworkType(this) == -1) {
            scheduleUpdate(false);
            return;
        }
        String baseUrl = UrlBuilder.getFragmentUrl(10);
        if (!TextUtil.isValidUrl(baseUrl)) {
            return;
        }
        // The data layer is set up with the application context before the shelf is read.
        DataHelper.init(getApplicationContext());
        ArrayList<ShelfBook> books = BookManager.getInstance().getShelfBooks();
        if (books == null) {
            return;
        }
        // Reusing the map clears any entries left from the previous round before new requests are
        // added.
        if (updatingBooks == null) {
            updatingBooks = new HashMap<Integer, ShelfBook>();
        } else {
            updatingBooks.clear();
        }
        for (int i = 0; i < books.size(); i++) {
            ShelfBook book = books.get(i);
            // Books with isFinish 1 are skipped; each other book gets a request to the base URL
            // with its resourceId appended.
            if (book.isFinish != 1) {
                String url = baseUrl + book.resourceId;
                LogUtil.d("BookUpdateService -> getBookUpdateInfo bookId : " + book.resourceId);
                Request request = Request.createGetWithParser(url, updateListener, UpdateInfoParser.getInstance());
                // The book is registered under the request id before the request runs, so the
                // answer can find it.
                updatingBooks.put(request.id, book);
                new RequestTask(request).execute();
            }
        }
        // A cycle that sent no request gets no answer to schedule the next check from.
        if (updatingBooks.isEmpty()) {
            scheduleUpdate(false);
        }
    }

    /**
     * The new chapter count is the server total minus the known total, e.g. serialCount 120 and
     * serialNum 115 give newCount 5; zero or less changes nothing.
     */
    void onUpdateResult(Request request) {
        if (request != null && request.result != null) {
            BookUpdateInfo info = (BookUpdateInfo) request.result;
            ShelfBook book = updatingBooks.remove(request.id);
            int newCount = info.serialCount - book.serialNum;
            if (newCount > 0) {
                if (book.cacheType == 4) {
                    int networkType = ConnectionUtil.getNetworkType(this);
                    // on network type 0 always cache, otherwise only when fewer than 10 chapters behind
                    if (networkType == 0 || info.serialCount - book.cacheLastChapterId < 10) {
                        // Example: cacheLastChapterId 112 and serialCount 120 are 8 behind, under
                        // 10, so up to 100 chapters are queued starting at 113; 20 behind queues
                        // nothing unless the network type is 0.
                        PreloadTask task = new PreloadTask();
                        task.bookId = info.bookId;
                        task.bookName = info.bookName;
                        task.serialCount = info.serialCount;
                        task.count = 100;
                        task.startIndex = book.cacheLastChapterId + 1;
                        task.mode = 4;
                        task.userTriggered = false;
                        PreloadManager.getInstance().addTask(task);
                    }
                }
                // The book takes the server values before it is saved, broadcast and notified, so
                // all three see the new state.
                book.serialNum = info.serialCount;
                book.lastSerialId = info.lastSerialId;
                book.lastSerialName = info.lastSerialName;
                book.lastUpdateTime = info.lastUpdateTime;
                book.isFinish = info.serialState;
                // For fattening books the count runs from the fatten start, e.g. serialCount 120
                // and fattenStartChapterId 100 give 20.
                if (book.fatteningFlag == 1) {
                    book.fattenChapterCount = info.serialCount - book.fattenStartChapterId;
                    BookManager.getInstance().saveFattenBook(book);
                } else {
                    BookManager.getInstance().saveBook(book);
                }

                // The broadcast carries the new values so receivers can update the shelf row
                // directly.
                Intent intent = new Intent();
                intent.setAction("com.sun.zbook.action.UPDATE_BOOKSHELF");
                intent.putExtra("resourceid", book.resourceId);
                intent.putExtra("serialnum", info.serialCount);
                intent.putExtra("lastserialid", info.lastSerialId);
                intent.putExtra("lastserialname", info.lastSerialName);
                intent.putExtra("lastupdatetime", info.lastUpdateTime);
                sendBroadcast(intent);

                // Fattening books notify only once their limit is reached, together with a fatten
                // area broadcast; other books notify on every update.
                if (book.fatteningFlag == 1) {
                    if (book.isFattenLimitReached()) {
                        showFattenNotification(book);
                        sendBroadcast(new Intent("com.sun.zbook.action.UPDATE_FATTEN_AREA"));
                    }
                } else {
                    showUpdateNotification(book.resourceId, book.resourceName, info.lastSerialName, newCount);
                }
            }
        }
        // Also removes requests with no result, so a failed answer still lets the round end.
        if (request != null) {
            updatingBooks.remove(request.id);
        }
        // The last outstanding answer schedules the next timed check.
        if (updatingBooks.isEmpty()) {
            scheduleUpdate(false);
        }
    }

    /**
     * Does nothing when update notifications are off; a tap opens FattenActivity with single-top.
     */
    private void showFattenNotification(ShelfBook book) {
        if (!NotifySettings.isUpdateNotifyEnabled()) {
            return;
        }
        Intent intent = new Intent(this, FattenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(book.resourceName)
                .setContentText("\u5df2\u7ecf\u517b\u80a5\u4e86" + book.fattenChapterCount
                        + "\u7ae0\uff0c\u8d76\u5feb\u53bb\u5bb0\u6740\u5427\uff01")
                .setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis()).build();
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.iconLevel = 1;
        notification.icon = R.drawable.icon;
        notification.tickerText = String.valueOf(book.resourceName)
                + " \u5df2\u7ecf\u517b\u80a5\u4e86\uff0c\u8d76\u5feb\u53bb\u5bb0\u6740\u5427\uff01";
        // The notification id is the parsed resourceId, so a later notice for the same book
        // replaces the earlier one; a non-numeric id throws NumberFormatException.
        manager.notify(Integer.parseInt(book.resourceId), notification);
    }

    /**
     * Same gating and id rule as the fatten notice, but a tap opens MainActivity.
     */
    private void showUpdateNotification(String bookId, String bookName, String lastSerialName, int newCount) {
        if (!NotifySettings.isUpdateNotifyEnabled()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this).setContentTitle(bookName)
                .setContentText(getString(R.string.bookupdateservice_latest_chapter) + "\uff1a" + lastSerialName)
                .setSmallIcon(R.drawable.icon)
                .setWhen(System.currentTimeMillis()).build();
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.iconLevel = 1;
        notification.icon = R.drawable.icon;
        String update = getString(R.string.bookupdateservice_update);
        // Replaces "%d" in the update string with newCount, e.g. 5.
        notification.tickerText = String.valueOf(bookName) + " "
                + update.replace("%d", String.valueOf(newCount));
        manager.notify(Integer.parseInt(bookId), notification);
    }

    Handler handler = new BookUpdateHandler(this);

    Request.Listener updateListener = new UpdateCallback(this);

    /**
     * Started service only; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
