/*
 * Reads city names and their pinyin from a SQLite file, city.db, which is copied out of the app's
 * assets into the app's databases directory. copyCityDbIfMissing must run before searchCities or
 * loadAllCities. Those two open the file with openOrCreateDatabase, so a missing file becomes an
 * empty database and the query on the city table fails; the copy then skips that existing file.
 * Both readers return City objects sorted by the first letter of their pinyin.
 */
package com.garritia.lvdou.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.garritia.baseframe.util.FileHelper;
import com.garritia.lvdou.bean.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityDatabase {
	private Context context;
	private String dbDirectory;

	public CityDatabase(Context context) {
		this.context = context;
		// Joins "/data", Environment.getDataDirectory()'s absolute path, the package name and
		// "databases" with separators, ending in one so that "city.db" can be appended directly.
		// With a data directory of /data this gives /data/data/<package>/databases/.
		dbDirectory = File.separator + "data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ File.separator + context.getPackageName() + File.separator
				+ "databases" + File.separator;
	}

	/**
	 * 查询所有符合条件的城市（按照城市名或者拼音模糊查询）
	 */
	public List<City> searchCities(String query) {
		String dbPath = dbDirectory + "city.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		// The query is bound as an argument and wrapped in % on both sides, so it matches anywhere
		// in NAME or PINGYIN. A % or _ in the query still acts as a LIKE wildcard, and a null
		// query becomes the text "null".
		Cursor cursor = db.rawQuery("select * from city where NAME like ? or PINGYIN like ?",
				new String[]{"%" + query + "%", "%" + query + "%"});
		List<City> cityList = new ArrayList<City>();
		while (cursor.moveToNext()) {
			String cityName = cursor.getString(cursor.getColumnIndex("NAME"));
			String cityPinyin = cursor.getString(cursor.getColumnIndex("PINGYIN"));
			City city = new City(cityName, cityPinyin);
			cityList.add(city);
		}
		cursor.close();
		db.close();
		Collections.sort(cityList, new CityPinyinComparator());
		return cityList;
	}

	/**
	 * 将assets里的city.db存入data/data目录下
	 */
	public void copyCityDbIfMissing() {
		File file = new File(dbDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = dbDirectory + "city.db";
		File targetFile = new File(fileName);
		if (!targetFile.exists()) {
			InputStream is = null;
			OutputStream fos = null;
			try {
				is = context.getResources().getAssets().open("city.db");
				fos = new FileOutputStream(fileName);
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 at the end of the asset, which ends the loop; each pass writes
				// only the bytes actually read.
				while ((count = is.read(buffer, 0, 1024)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				FileHelper.closeQuietly(fos);
				// Removes the partly written file, so the next call finds it missing and copies
				// again.
				targetFile.delete();
			} finally {
				FileHelper.closeQuietly(fos);
				FileHelper.closeQuietly(is);
			}
		}
	}

	/**
	 * 从数据库中加载所有城市数据
	 */
	public List<City> loadAllCities() {
		String dbFile = dbDirectory + "city.db";
		SQLiteDatabase dataBase = SQLiteDatabase.openOrCreateDatabase(dbFile,
				null);
		List<City> cities = new ArrayList<City>();
		String query = "select * from city";
		Cursor cursor = dataBase.rawQuery(query, null);
		while (cursor.moveToNext()) {
			String cityName = cursor.getString(cursor.getColumnIndex("NAME"));
			String pinyinName = cursor.getString(cursor
					.getColumnIndex("PINGYIN"));
			City city = new City(cityName, pinyinName);
			cities.add(city);
		}
		cursor.close();
		dataBase.close();
		Collections.sort(cities, new CityPinyinComparator());
		return cities;
	}

	private class CityPinyinComparator implements Comparator<City> {
		@Override
		public int compare(City lhs, City rhs) {
			// Compares only the first character of each pinyin. Collections.sort is stable, so
			// cities that share a first letter keep their query order. An empty pinyin throws
			// StringIndexOutOfBoundsException, and a null one throws NullPointerException.
			String lhsPinyin = lhs.getPinyin().substring(0, 1);
			String rhsPinyin = rhs.getPinyin().substring(0, 1);
			int result = lhsPinyin.compareTo(rhsPinyin);
			return result;
		}
	}
}
