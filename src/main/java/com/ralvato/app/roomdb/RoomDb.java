/*
 * Declares the Room database: the entity classes it stores, schema version 17 and one abstract
 * getter per DAO, whose bodies Room supplies. getRoomDb builds the single instance lazily with
 * double-checked locking and gives the same object to every caller.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ralvato.app.Community_New.GroupListPojo;
import com.ralvato.app.Main_Bottom_class.notifications.NotificationPojo;
import com.ralvato.app.OnboardingScreen.OBS_AnswerPojo;
import com.ralvato.app.OnboardingScreen.OBS_Questionspojo;
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.filters.pojo.MasterBrand;
import com.ralvato.app.filters.pojo.MasterCategory;
import com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo;
import com.ralvato.app.roomdb.pojo.FollowingIds;
import com.ralvato.app.roomdb.pojo.LikedLookIds;
import com.ralvato.app.roomdb.pojo.LikesMembersIds;
import com.ralvato.app.roomdb.pojo.ProductsLikeIds;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.search.TopSearchPojo;

/**
 * The app's local database. One instance per process, opened on first use; the screens read it
 * on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {LooksFeedPojo.class, NotificationPojo.class, FollowingIds.class, LikedLookIds.class,
        SetUploadPojo.class, LikesMembersIds.class, ProductsLikeIds.class, GroupListPojo.class,
        MasterCategory.class, MasterBrand.class, FilterPojo.class, OBS_Questionspojo.class,
        OBS_AnswerPojo.class, TopSearchPojo.class}, version = 17)
public abstract class RoomDb extends RoomDatabase {

    // File name of the SQLite database; changing it opens a new, empty database.
    private static final String DB_NAME = "ralvato_db";

    // volatile, so a thread that reads a non-null INSTANCE also sees it fully built.
    private static volatile RoomDb INSTANCE;

    public abstract LooksFeedDao looksFeedDao();

    public abstract NotificationDao notificationDao();

    public abstract FollowingDao followingDao();

    public abstract LikedLookDao likedLookDao();

    public abstract SetUploadDao setUploadDao();

    public abstract ImagesLikesDao likesImagesDao();

    public abstract ProductsLikeDao likesProductsDao();

    public abstract RecentGroupsDao recentGroupsDao();

    public abstract MasterCategoryDao masterCategoryDao();

    public abstract MasterBrandDao masterBrandDao();

    public abstract FilterPojoDao filterPojoDao();

    public abstract OBS_QuestionsDao obs_questionsDao();

    public abstract RecentSearchDao recentSearchDao();

    public static RoomDb getRoomDb(Context context) {
        // The outer check skips locking once the instance is built; the inner check stops two
        // threads that both saw null from building it twice.
        if (INSTANCE == null) {
            synchronized (RoomDb.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton holds no Activity. With
                    // fallbackToDestructiveMigration, a stored version other than 17 with no
                    // matching migration makes Room drop and recreate every table, losing cached
                    // rows such as pending uploads and recent searches.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), RoomDb.class, DB_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
