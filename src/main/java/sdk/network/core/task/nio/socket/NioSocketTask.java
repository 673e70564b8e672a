/*
 * Keep-alive socket task that shares a NioConnection. prepare builds the connection from url and
 * options, so it must run before execute. execute queues the task on the connection, connecting
 * first if needed, or wakes the connection if it is waiting. release drops the connection
 * reference.
 */
package sdk.network.core.task.nio.socket;

import java.io.IOException;
import java.nio.ByteBuffer;

import sdk.network.core.task.ConnectionManager;
import sdk.network.core.task.NioTask;
import sdk.network.core.task.TaskOptions;

/**
 * NIO Socket Task
 */
public final class NioSocketTask extends NioTask {

    NioConnection connection;
    ByteBuffer buffer;

    public NioSocketTask(String url, TaskOptions options) {
        super(url, options);
        // keepAlive is inherited from NioTask and forced on for every socket task.
        keepAlive = true;
    }

    @Override
    public final int getType() {
        // Fixed type id reported for every instance.
        return -2046;
    }

    @Override
    protected void onComplete() {}

    @Override
    public final void prepare() {
        super.prepare();
        connection = NioConnection.create(url, options);
    }

    @Override
    public void execute() throws IOException, InterruptedException {
        super.execute();
        // Queued before the connect attempt, so a failed attempt must take it back out.
        connection.taskQueue.offer(this);
        // Connect the server
        if (!connection.isConnected() && !ConnectionManager.getInstance().connect(connection, true)) {
            // Thrown only when there is no connection and connecting also fails; the task leaves
            // the queue first.
            connection.taskQueue.remove(this);
            throw new IllegalStateException("NioSocketTask is invalid");
        } else if (connection.waiting) {
            connection.wakeUp();
        }
    }

    @Override
    public void release() {
        connection = null;
        super.release();
    }

}
