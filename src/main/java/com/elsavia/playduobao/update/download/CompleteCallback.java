/*
 * Signals that an update check has ended; UpdateManager calls it from its finishing branches.
 */
package com.elsavia.playduobao.update.download;

public interface CompleteCallback{
	void onComplete();
}
