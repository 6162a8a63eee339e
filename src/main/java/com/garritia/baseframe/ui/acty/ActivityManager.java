/*
 * Static registry of live activities keyed by class, used to look one up, test whether it is still
 * alive, drop it, or finish all of them at once.
 */
package com.garritia.baseframe.ui.acty;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理activity的加入与移出，可以一次结束多个activity。
 */
public class ActivityManager {
	private ActivityManager() {}
	/**
	 * Keyed by class, so only one activity per class is held, and adding a second of the same
	 * class replaces the first. The LinkedHashMap keeps insertion order, which removeAllActivity
	 * follows.
	 */
	public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<Class<?>, Activity>();
	
	/**
	 * 将activity加入map中
	 */
	public static void addActivity(Activity acty, Class<?> clazz)
	{
		activities.put(clazz, acty);
	}
	
	public static <T extends Activity> T getActivity(Class<T> clazz)
	{
		// Returns null when no activity of that class is registered.
		return (T) activities.get(clazz);
	}
	
	/**
	 * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static <T extends Activity> boolean isActivityExist(Class<T> clazz)
	{
		Activity activity = getActivity(clazz);
		if (activity == null) return false;
		
		if (activity.isFinishing()) return false;
		
		if (activity.isDestroyed()) return false;
		
		return true;
	}

	/**
	 * 将activtiy移出activities
	 */
	public static void removeActivity(Activity acty)
	{
		//判断map是否含有value为acty的键值对，如果有，移出 
		if(activities.containsValue(acty)){
			activities.remove(acty.getClass());
		}
	}
	
	public static void removeAllActivity()
	{
		if (activities != null && activities.size() > 0)
		{
			for (Map.Entry<Class<?>, Activity> entry : activities.entrySet())
			{
				// Activities already finishing are skipped, and the map is cleared afterwards
				// either way.
				if (!entry.getValue().isFinishing())
				{
					entry.getValue().finish();
				}
			}
		}
		
		activities.clear();
	}
}
