/*
 * When executed, saves ConfigManager's static lastOfflineTime as a string via saveValue, using id
 * 18 and that name. The value is read at run time.
 */
package sdk.client.core.base.config;

import android.content.Context;

import sdk.client.core.base.task.async.ContextTask;

final class LastOfflineTimeTask extends ContextTask {
    LastOfflineTimeTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        ConfigManager.getInstance().saveValue(this.context, 18, "lastOfflineTime", String.valueOf(ConfigManager.lastOfflineTime));
    }
}
