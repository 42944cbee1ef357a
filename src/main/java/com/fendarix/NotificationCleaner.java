/*
 * Waits 2 s and cancels all notifications, then waits 3 s more and clears GameHelper's cache;
 * errors are ignored.
 */
package com.fendarix;

final class NotificationCleaner implements Runnable
{
	@Override
	public void run()
	{
		try {
     		Thread.sleep(2000);
     		GameHelper.notificationManager.cancelAll();
     		Thread.sleep(3000);
     		GameHelper.clearCache();
     	}
     	catch(Exception e) {
     		
     	}
	}
}
