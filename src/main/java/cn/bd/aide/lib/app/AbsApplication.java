package cn.bd.aide.lib.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base application: sets up the database (initDatabase, for the subclass) and the shared UIL
 * ImageLoader with its default configuration.
 */
public abstract class AbsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initDatabase();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** Called from onCreate, before the subclass's own onCreate code after its super call. */
    protected void initDatabase() {
    }

    /** The context the database is opened with. */
    public Context getDbContext() {
        return this;
    }
}
