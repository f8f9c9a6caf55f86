/*
 * Keeps a process-wide registry of live Activity instances in the order they were added, so that
 * other code can find, finish, list or re-theme them by class name. Lookups compare each entry's
 * canonical class name with the given string. They scan from the oldest entry upward, so the
 * earliest match wins, and each access locks on the stack object. Process-level helpers sit
 * alongside for killing the process, relaunching the app and checking whether it is in the
 * foreground.
 */
package com.sn.framework.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.sn.framework.interf.OnUpdateTheme;
import com.sn.framework.interf.UITheme;
import com.sn.framework.utils.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class ActivityStackManager {
    /**
     * Class names checked by getLiveActivity; an entry counts as live only if its canonical class
     * name is in this set.
     */
    private Set<String> mLiveActivityName = new HashSet<String>();
	private static final String LOGTAG = ActivityStackManager.class
			.getCanonicalName();
	/**
	 * Vector-backed stack: iteration runs from index 0 (first added) upward, and lastElement is
	 * the most recently added entry.
	 */
	private Stack<Activity> activityStack;
	private static ActivityStackManager manager;

	private ActivityStackManager() {
		activityStack = new Stack<Activity>();
	}

	public static ActivityStackManager getInstance() {
		if (manager == null) {
			manager = new ActivityStackManager();
		}
		return manager;
	}

	/**
	 * Calls finish on every entry not already finishing, then empties the stack in one step, so
	 * later removeActivity calls for these instances find nothing to remove.
	 */
	public void finishAllActivity() {
		if (activityStack != null) {
			Logger.e(LOGTAG, "finish all activity!!!!!!!!!!!!!!!!!!");
			synchronized (activityStack) {
				for (Activity a : activityStack) {
					if (a != null) {
						if (!a.isFinishing()) {
							Logger.i(LOGTAG,
									"finish activity:"
											+ a.getClass()
													.getCanonicalName());
							a.finish();
						}
					}
				}
				Logger.i(LOGTAG, "clear all activitys:"
						+ activityStack.size());
				this.activityStack.clear();
			}
		}
	}

	public boolean containActivityClass(String className) {
		if (activityStack != null) {
			synchronized (activityStack) {
				for (Activity a : activityStack) {
					if (a != null) {
						if (a.getClass().getCanonicalName().equals(className)) {
							return true;
						}
					}
				}
				return false;
			}
		}
		return false;
	}

	public Activity getActivity(String className) {
		if (activityStack != null) {
			synchronized (activityStack) {
				for (Activity a : activityStack) {
					if (a != null) {
						if (a.getClass().getCanonicalName().equals(className)) {
							return a;
						}
					}
				}
			}
		}
		return null;
	}
	
    /**
     * Returns the earliest-added activity whose class is listed in mLiveActivityName, or null when
     * none is.
     */
    public Activity getLiveActivity() {
        if (this.activityStack != null) {
            synchronized (activityStack) {
                for (Activity a : activityStack) {
                    if (a != null) {
                        if (mLiveActivityName.contains(a.getClass()
                                .getCanonicalName())) {
                            return a;
                        }
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Finishes and removes every instance of the named class, not only the first; removing through
	 * the iterator keeps the loop from throwing ConcurrentModificationException.
	 */
	public void finishActivity(String className) {
		if (activityStack != null) {
			synchronized (activityStack) {
				Iterator<Activity> iterator = activityStack.iterator();
				while (iterator.hasNext()) {
					Activity a = iterator.next();
					if (a != null) {
						if (a.getClass().getCanonicalName().equals(className)) {
							a.finish();
							iterator.remove();
						}
					}
				}
			}
		}
	}

	public void printfAllActivity() {
		if (activityStack != null) {
			synchronized (activityStack) {
				for (Activity a : activityStack) {
					if (a != null) {
						Logger.i(LOGTAG,
								"exist activity:"
										+ a.getClass().getCanonicalName());
					}
				}
			}
		}
	}

	/**
	 * The same instance may be added more than once; nothing here checks for duplicates.
	 */
	public void addActivity(Activity activity) {
		if (activityStack != null) {
			synchronized (activityStack) {
				activityStack.add(activity);
			}
			Logger.i(LOGTAG,
					"add an activity:"
							+ activity.getClass().getCanonicalName());
		}

	}

	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			synchronized (activityStack) {
				activityStack.remove(activity);
			}
			Logger.i(LOGTAG,
					"remove an activity:"
							+ activity.getClass().getCanonicalName());
		}
	}

	public void killProcess() {
		try {
			finishAllActivity();
			// Drops the singleton so a getInstance call made before the process dies gets a fresh,
			// empty manager.
			manager = null;
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void restartApp(Context context) {
		Logger.e(LOGTAG, "restart app!!!!!!!!!!!!!!!!!!");
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		// If the launch activity is already in the task, this flag finishes the activities above
		// it and brings it to the top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public boolean isLastActivity(Activity activity) {
		synchronized (activityStack) {
			if (activityStack == null || activityStack.size() == 0) {
				return false;
			}
			// Compares with the most recently added entry, so true means the given activity was
			// the last one registered.
			Activity lastActivity = activityStack.lastElement();
			if (activity.equals(lastActivity)) {
				return true;
			}
			return false;
		}
	}

	public boolean isEmpty() {
		synchronized (activityStack) {
			return activityStack.isEmpty();
		}
	}

	public void updateUITheme(UITheme t) {
		synchronized (activityStack) {
			for (Activity a : activityStack) {
				if (a != null && a instanceof OnUpdateTheme) {
					((OnUpdateTheme) a).onUpdateTheme(t, true);
                    Logger.i(LOGTAG, "_____updateTheme activity:" + a.getLocalClassName());
				}
			}
		}
	}
    public static boolean isAppOnForeground(Context context) {
        boolean isOn = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process named exactly after the package is checked, and only
                // IMPORTANCE_FOREGROUND counts; a null process list yields false.
                if (appProcess.processName.equals(packageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isOn = true;
                    }
                }
            }
        }
        return isOn;
    }

}
