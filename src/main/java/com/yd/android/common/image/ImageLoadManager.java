/*
 * Feeds image load tasks through two long-running, minimum-priority threads. Every submitted task
 * first goes to the worker built with disk=false, which tries to decode the bitmap from its local
 * path; on failure the task moves to the worker built with disk=true, which downloads the file and
 * decodes again. Each worker takes its newest task first and trims its oldest entries past a cap.
 * Once close has been called, both threads stop and submit throws.
 */
package com.yd.android.common.image;

import java.util.ArrayList;
import java.util.List;

final class ImageLoadManager {
    private static final int MAX_DISK_QUEUE = 40;
    private static final int MAX_NETWORK_QUEUE = 80;
    private static ImageLoadManager instance;
    private boolean closed = false;
    private LoadWorker networkWorker;
    private LoadWorker diskWorker;

    public ImageLoadManager() {
        diskWorker = new LoadWorker(true);
        networkWorker = new LoadWorker(false);
        networkWorker.start();
        diskWorker.start();
    }

    public boolean isClosed() {
        return closed;
    }

    public void submit(ImageLoadTask task) {
        if (closed) {
            throw new IllegalStateException("Manager has been closed");
        }

        networkWorker.enqueue(task);
    }

    /**
     * Interrupting wakes a worker blocked in wait, or stops it at its next loop check; a task
     * already running finishes first, and the worker then clears its queue.
     */
    public void close() {
        closed = true;
        diskWorker.interrupt();
        networkWorker.interrupt();
    }

    /**
     * 图片加载线程是一个持续运转的线程，负责完成图片读取工作，在资源释放的时候调用 close() 来停止线程
     */
    private final class LoadWorker extends Thread {
        private List<ImageLoadTask> queue;
        private boolean disk;

        private LoadWorker(boolean disk) {
            queue = new ArrayList<>();
            this.disk = disk;
        }

        void enqueue(ImageLoadTask task) {
            synchronized (this) {
                queue.add(task);
                // The cap is 80 for the decoding worker and 40 for the downloading one.
                int max_queue = MAX_NETWORK_QUEUE;
                if (disk) {
                    max_queue = MAX_DISK_QUEUE;
                }
                // drop the oldest tasks when the queue grows too long
                int d = queue.size() - max_queue;
                if (d > 0) {
                    for (int i = d; i >= 0; --i) {
                        queue.remove(0);
                    }
                }
                // Wakes the worker if it is waiting for work.
                notify();
            }
        }

        @Override
        public void run() {
            setPriority(Thread.MIN_PRIORITY);
            while (!isInterrupted()) {
                ImageLoadTask task = null;
                synchronized (this) {
                    // newest task first
                    int count = queue.size();
                    if (count > 0) {
                        task = queue.get(count - 1);
                        queue.remove(count - 1);
                    }
                }

                // The task runs outside the lock, so enqueue is not blocked while a bitmap decodes
                // or downloads.
                if (task != null) {

                    if (!task.loadBitmap()) {
                        if (disk) {
                            task.downloadAndLoad();
                            // 加载完毕换下一张吧
                        } else {
                            // A failed decode on this worker hands the task to the downloading
                            // worker instead of finishing here.
                            diskWorker.enqueue(task);
                        }
                    }
                    continue;
                }

                // 图片加载完毕，休息一下
                try {
                    // Emptiness is rechecked under the lock, so a task added after the poll above
                    // does not leave the worker asleep with work pending.
                    synchronized (this) {
                        if (queue.isEmpty()) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException interEx) {
                    break;
                }
            }

            synchronized (this) {
                queue.clear();
            }
        }

    }

}
