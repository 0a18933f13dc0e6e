/*
 * Holds one process-wide SnappyDB handle. init must run before getInstance, which otherwise throws
 * a NullPointerException, and terminate closes the handle through doTerminate.
 */
package com.allavo.yearbook.database;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

public class SnappyDb {

	private static SnappyDb instance = null;
	private DB snappydb = null;

	private SnappyDb(Context appContext) throws SnappydbException {
		snappydb = DBFactory.open(appContext);
	}


	public static void init(Context appContext) throws SnappydbException {
		instance = new SnappyDb(appContext);
	}

	public DB getDB() {
		return snappydb;
	}


	public static SnappyDb getInstance() throws SnappydbException {

		if(instance == null){
			throw new NullPointerException("appdDBContext not init() in Application!");
		}

		return instance;
	}

	public static void terminate(){
		if(instance != null){
			instance.doTerminate();
		}
	}

	public void doTerminate() {

		// A close failure is only printed, and the instance stays registered.
		if(snappydb != null){
			try {
				snappydb.close();
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

}
