/*
 * When executed, saves ConfigManager's static lastChange2BackupTime as a string via saveValue,
 * using id 19 and that name. The value is read at execute time.
 */
package sdk.client.core.base.config;

import android.content.Context;

import sdk.client.core.base.task.async.ContextTask;

final class LastChange2BackupTimeTask extends ContextTask {
    LastChange2BackupTimeTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        ConfigManager.getInstance().saveValue(this.context, 19, "lastChange2BackupTime", String.valueOf(ConfigManager.lastChange2BackupTime));
    }
}
