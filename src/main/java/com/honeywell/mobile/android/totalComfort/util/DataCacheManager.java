package com.honeywell.mobile.android.totalComfort.util;

import android.app.Activity;
import android.content.Context;

import com.honeywell.mobile.android.totalComfort.model.ThermFavorites;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * This class contains all the logic for caching the application data. All the
 * caching would be done using the file handler and file system.
 */
public class DataCacheManager
{
	// DIRECTORY NAME FOR THE CACHE FILES
	private static final String CACHE_DIRECTORY = "VoiceData";
	// FAVOURITES FILE
	public static final String FAVOURITES_FILE = "ThermostatFavouritesData";
	/**
	 * {@link Context} object.
	 */
	private Context context;
	/**
	 * The directory for the cached file.
	 */
	private File fileDir;


	/**
	 * Constructor for the class.
	 * 
	 * @param activity
	 *            The {@link Activity} object.
	 */
	public DataCacheManager(Activity activity)
	{
		// Holds the application context so the cache manager does not keep the Activity alive.
		this.context = activity.getApplicationContext();
		fileDir = new File(context.getFilesDir(), CACHE_DIRECTORY);
	}

	/**
	 * Constructor for the class.
	 * 
	 * @param context
	 *            The {@link Context} object.
	 */
	public DataCacheManager(Context context)
	{
		this.context = context.getApplicationContext();
		fileDir = new File(this.context.getFilesDir(), CACHE_DIRECTORY);
	}

	/**
	 * Replaces any favourite with the same user, thermostat and switch, moving it to the end of
	 * the list; otherwise appends it.
	 */
	public void saveFavorite(ThermFavorites favObject)
	{
		List<ThermFavorites> favList = getFavouritesListData();
		if (favList == null)
		{
			favList = new ArrayList<ThermFavorites>();
			favList.add(favObject);
		}
		else
		{
			// Reads the file a second time; the index matches favList only while the file does not
			// change between the two reads.
			int index = getFavouriteIndex(favObject.getUserName(),
					favObject.getThermostatID(), favObject.getSystemSwitch());
			if (index == -1)
			{
				favList.add(favObject);
			}
			else
			{
				favList.remove(index);
				favList.add(favObject);
			}
		}
		setFavouritesListData(favList);
	}

	/**
	 * Matches on trimmed user name and thermostat ID plus an exact switch value; returns -1 when
	 * none match or nothing is stored. Null names in stored or given data throw.
	 */
	public int getFavouriteIndex(String uname, String thermID, int sysSwtch)
	{
		List<ThermFavorites> favList = getFavouritesListData();
		if (favList != null && favList.size() > 0)
		{
			for (int i = 0; i < favList.size(); i++)
			{
				if (favList.get(i).getUserName().trim().equals(uname.trim())
						&& favList.get(i).getThermostatID().trim()
								.equals(thermID.trim())
						&& favList.get(i).getSystemSwitch() == sysSwtch)
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Same matching as getFavouriteIndex, but returns the stored object, or null when nothing
	 * matches.
	 */
	public ThermFavorites getFavourite(String uname, String thermID, int sysSwtch)
	{
		List<ThermFavorites> favList = getFavouritesListData();
		if (favList != null && favList.size() > 0)
		{
			for (int i = 0; i < favList.size(); i++)
			{
				if (favList.get(i).getUserName().trim().equals(uname.trim())
						&& favList.get(i).getThermostatID().trim()
								.equals(thermID.trim())
						&& favList.get(i).getSystemSwitch() == sysSwtch)
				{
					return favList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when the directory or file is missing, or when reading fails, because failures
	 * are only logged.
	 */
	public List<ThermFavorites> getFavouritesListData()
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		List<ThermFavorites> fullFavList = null;
		try
		{
			if (!fileDir.exists())
			{
				return null;
			}
			File cacheFile = new File(fileDir, FAVOURITES_FILE);
			if (!cacheFile.exists())
			{
				return null;
			}

			// openFileInput resolves the name in the app's files directory
			fis = context.openFileInput(cacheFile.getName());
			ois = new ObjectInputStream(fis);
			
			// Unchecked cast: elements are not checked until a caller reads them.
			fullFavList = (List<ThermFavorites>) ois.readObject();
			ois.close();
		}
		catch (FileNotFoundException e)
		{
			Timber.e(e);
		}
		catch (IOException e)
		{
			Timber.e(e);
		}
		catch (ClassNotFoundException e)
		{
			Timber.e(e);
		}
		return fullFavList;
	}

	/**
	 * Deletes and recreates the file before writing, so a failed write leaves an empty file; null
	 * only leaves it empty.
	 */
	public void setFavouritesListData(List<ThermFavorites> emotionsList)
	{

		File cacheFile = null;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try
		{
			if (!fileDir.exists())
			{
				fileDir.mkdirs();
			}
			cacheFile = new File(fileDir, FAVOURITES_FILE);
			if (cacheFile.exists())
			{
				cacheFile.delete();
			}
			// If this step throws, cacheFile is still set, so the write below is still attempted.
			cacheFile.createNewFile();
		}
		catch (FileNotFoundException e)
		{
			Timber.e(e);
		}
		catch (IOException e)
		{
			Timber.e(e);
		}

		if (emotionsList != null)
		{
			try
			{
				// openFileOutput resolves the name in the app's files directory
				fos = context.openFileOutput(cacheFile.getName(), Context.MODE_PRIVATE);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(emotionsList);
				oos.close();

			}
			catch (FileNotFoundException e)
			{
				Timber.e(e);
			}
			catch (IOException e)
			{
				Timber.e(e);
			}
		}
	}




	/**
	 * Deletes the contents associated with the cached file if it already exists
	 * on the device.
	 * 
	 * @param cacheFileName
	 *            The name of the cached file.
	 */
	public void deleteCacheFile(String cacheFileName)
	{
		try
		{
			if (fileDir.exists())
			{
				File cacheFile = new File(fileDir, cacheFileName);
				if (cacheFile.exists())
				{
					cacheFile.delete();
				}
			}
		}
		catch (Exception e)
		{
			Timber.e(e);
		}
	}


	/**
	 * Deletes all the cache data on the device.
	 */
	public void clearCache()
	{
		try
		{
			if (fileDir.exists())
			{
				File[] files = fileDir.listFiles();
				if (files != null)
				{
					for (File file : files)
					{
						file.delete();
					}
				}
				fileDir.delete();
			}
		}
		catch (Exception e)
		{
            Timber.e(e);
		}
	}
}
