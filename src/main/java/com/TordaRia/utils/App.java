package com.TordaRia.utils;

import android.app.Application;

import com.TordaRia.ClassGlobal;
import com.TordaRia.greendaodb.DaoMaster;
import com.TordaRia.greendaodb.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * The Application: opens the local greenDAO database once and hands out its one DaoSession.
 */
public class App extends Application {

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, ClassGlobal.GREENDAO);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
