/*
 * Runs four start-up steps on the current application in a fixed order: it hooks the queued-work
 * finishers, syncs feedback, initialises the server URL and initialises the online-time agent.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.CurrentMainThreadTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.anr.AnrHelper;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;

public class AppStartTask extends CurrentMainThreadTask {
	@Override
	public void run() {
		AnrHelper.tryHookQueuedWorkFinishers();
		BaseActivityHelper.syncFeedback(UserApp.curApp());
		UserApp.initServerURL(UserApp.curApp());
		DBTOnlineTimeAgent.init(UserApp.curApp());
	}
}
