/*
 * Implements a Room database over fourteen SQLite tables: it creates, drops and checks their
 * schema, tracks table changes, wipes all rows on request, and hands out one DAO object per entity
 * group. Room calls createOpenHelper with its configuration, and the returned helper runs the
 * delegate's callbacks when the file is created, opened or migrated. onOpen must store the
 * database and start the invalidation tracker before any DAO query can see change notifications.
 * The same table names appear in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables, so a table added to one list must be added to all
 * five.
 */
package com.ralvato.app.roomdb;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each DAO getter below builds its implementation lazily from this instance, so every DAO shares
 * this database's open helper, transactions and invalidation tracker.
 */
public class RoomDb_Impl extends RoomDb {
  /**
   * Cached DAO, written only inside a synchronized block; volatile makes the write visible to
   * threads that read it on the lock-free fast path of the getter.
   */
  private volatile LooksFeedDao _looksFeedDao;

  /**
   * Same lazy, volatile caching rule as the other DAO fields: null until notificationDao() is
   * first called, then fixed for the life of this instance.
   */
  private volatile NotificationDao _notificationDao;

  private volatile FollowingDao _followingDao;

  private volatile LikedLookDao _likedLookDao;

  private volatile SetUploadDao _setUploadDao;

  private volatile ImagesLikesDao _imagesLikesDao;

  private volatile ProductsLikeDao _productsLikeDao;

  private volatile RecentGroupsDao _recentGroupsDao;

  private volatile MasterCategoryDao _masterCategoryDao;

  private volatile MasterBrandDao _masterBrandDao;

  private volatile FilterPojoDao _filterPojoDao;

  /**
   * Backs obs_questionsDao(); the field name keeps the capital B of the table prefix.
   */
  private volatile OBS_QuestionsDao _oBSQuestionsDao;

  private volatile RecentSearchDao _recentSearchDao;

  /**
   * Builds the open helper whose callback creates, drops, validates and opens the schema; Room
   * calls this once while the database is being initialised.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 17, and RoomOpenHelper is also given two hash
    // strings; the first must equal the value written into room_master_table in createAllTables,
    // or opening an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // Runs on a fresh file and, after dropAllTables, on destructive migration; IF NOT EXISTS
      // keeps a repeat call from failing on tables that are already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list and types here must match the TableInfo built for looks_feed in
        // validateMigration, since a freshly created table is compared against that description
        // after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `looks_feed` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `slug` TEXT, `createdAt` TEXT, `name` TEXT, `image` TEXT, `image_webp` TEXT, `user` TEXT, `status` TEXT, `likes` TEXT, `comments` TEXT, `currentUser` TEXT, `fav_status` TEXT, `username` TEXT, `userimage` TEXT, `userid` TEXT, `usershopid` TEXT, `category` TEXT, `categoryid` TEXT, `categoryslug` TEXT, `redirect_url` TEXT, `likeStatus` TEXT, `time_format` TEXT, `created_type` TEXT, `infoImg` TEXT, `dottedImg` TEXT)");
        // is_visible and reward_point are the only non-TEXT and last columns; is_visible is
        // INTEGER NOT NULL, which validateMigration expects as notNull true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `createdAt` TEXT, `sentenceTime` TEXT, `product_owner_id` TEXT, `type` TEXT, `description` TEXT, `read_status` TEXT, `status` TEXT, `userid` TEXT, `username` TEXT, `useravatar` TEXT, `sendername` TEXT, `senderid` TEXT, `senderavatar` TEXT, `user_shop_id` TEXT, `sender_shop_id` TEXT, `product_name` TEXT, `product_image` TEXT, `product_image_path` TEXT, `productslug` TEXT, `productID` TEXT, `is_visible` INTEGER NOT NULL, `reward_point` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `followingids` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `followuser` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `likedlookids` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `set_upload` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lookId` TEXT, `params` TEXT, `image` TEXT, `success` INTEGER NOT NULL, `type` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `likeimagesids` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `liked_images_ids` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `productlikeids` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `liked_products_ids` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_groups` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` TEXT, `groupName` TEXT, `memberStatus` TEXT, `groupCoverImage` TEXT, `description` TEXT)");
        // The column select is backquoted because SELECT is an SQL keyword; without the quotes the
        // statement would not parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `master_category` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idName` TEXT, `parent_id` TEXT, `name` TEXT, `root_id` TEXT, `select` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `master_brands` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `us_id` TEXT, `id` TEXT, `slug` TEXT, `name` TEXT, `type` TEXT, `select` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_pojo` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `slug` TEXT, `pojo_type` TEXT, `type` TEXT, `select` INTEGER NOT NULL)");
        // This table's key column is Nso instead of sno; the questions DAO and OBS_AnswerPojo both
        // rely on that name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OBS_Questions` (`Nso` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `updatedAt` TEXT, `createdAt` TEXT, `name` TEXT, `type_value` TEXT, `question_type` TEXT, `question_value` TEXT, `weight` TEXT, `gender` TEXT, `status` TEXT, `skip` INTEGER NOT NULL, `Answer` TEXT, `json_type` TEXT)");
        // The primary key Nso sits in the middle of the column list; column order does not matter
        // to validation because columns are matched by name in a map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OBS_AnswerPojo` (`value` TEXT, `image` TEXT, `_id` TEXT, `status` TEXT, `isSelected` INTEGER NOT NULL, `Nso` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `primaryid` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearch` (`sno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `id` TEXT, `type` TEXT, `toShow` INTEGER NOT NULL, `Temp_id` TEXT, `cat_name` TEXT, `catid` TEXT, `short_name` TEXT, `root_id` TEXT, `keyword_name` TEXT, `search_name` TEXT)");
        // The bookkeeping table is created here but is left out of dropAllTables, clearAllTables
        // and the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key makes INSERT OR REPLACE overwrite a single row, so a repeated create
        // leaves exactly one stored hash; the string must stay equal to the first hash passed to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ea81ea40ebad5a32237274170a4c8219\")");
      }

      // Room calls this when a destructive fallback migration is allowed; it removes all fourteen
      // entity tables so createAllTables can rebuild them, and all stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `looks_feed`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `followingids`");
        _db.execSQL("DROP TABLE IF EXISTS `likedlookids`");
        _db.execSQL("DROP TABLE IF EXISTS `set_upload`");
        _db.execSQL("DROP TABLE IF EXISTS `likeimagesids`");
        _db.execSQL("DROP TABLE IF EXISTS `productlikeids`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `master_category`");
        _db.execSQL("DROP TABLE IF EXISTS `master_brands`");
        _db.execSQL("DROP TABLE IF EXISTS `filter_pojo`");
        _db.execSQL("DROP TABLE IF EXISTS `OBS_Questions`");
        _db.execSQL("DROP TABLE IF EXISTS `OBS_AnswerPojo`");
        _db.execSQL("DROP TABLE IF EXISTS `RecentSearch`");
      }

      // Forwards first-time creation to every RoomDatabase.Callback registered on the builder, in
      // registration order; a null list means none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised and before user callbacks run,
        // because both may issue queries through it.
        mDatabase = _db;
        // Sets up the change-tracking state for the table names given in
        // createInvalidationTracker; without it, observable queries are not told when these tables
        // change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations run; for each table it builds the expected shape and compares it
      // with the one read from the file, throwing on the first mismatch, so tables later in the
      // list are not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 26 equals the number of looks_feed columns, so the map holds them all without
        // resizing.
        final HashMap<String, TableInfo.Column> _columnsLooksFeed = new HashMap<String, TableInfo.Column>(26);
        // Arguments are column name, declared type, not-null flag and primary-key position; sno is
        // not null and key column 1, every other column is nullable with position 0.
        _columnsLooksFeed.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsLooksFeed.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        _columnsLooksFeed.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsLooksFeed.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsLooksFeed.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLooksFeed.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsLooksFeed.put("image_webp", new TableInfo.Column("image_webp", "TEXT", false, 0));
        _columnsLooksFeed.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsLooksFeed.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsLooksFeed.put("likes", new TableInfo.Column("likes", "TEXT", false, 0));
        _columnsLooksFeed.put("comments", new TableInfo.Column("comments", "TEXT", false, 0));
        _columnsLooksFeed.put("currentUser", new TableInfo.Column("currentUser", "TEXT", false, 0));
        _columnsLooksFeed.put("fav_status", new TableInfo.Column("fav_status", "TEXT", false, 0));
        _columnsLooksFeed.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsLooksFeed.put("userimage", new TableInfo.Column("userimage", "TEXT", false, 0));
        _columnsLooksFeed.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
        _columnsLooksFeed.put("usershopid", new TableInfo.Column("usershopid", "TEXT", false, 0));
        _columnsLooksFeed.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsLooksFeed.put("categoryid", new TableInfo.Column("categoryid", "TEXT", false, 0));
        _columnsLooksFeed.put("categoryslug", new TableInfo.Column("categoryslug", "TEXT", false, 0));
        _columnsLooksFeed.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", false, 0));
        _columnsLooksFeed.put("likeStatus", new TableInfo.Column("likeStatus", "TEXT", false, 0));
        _columnsLooksFeed.put("time_format", new TableInfo.Column("time_format", "TEXT", false, 0));
        _columnsLooksFeed.put("created_type", new TableInfo.Column("created_type", "TEXT", false, 0));
        _columnsLooksFeed.put("infoImg", new TableInfo.Column("infoImg", "TEXT", false, 0));
        _columnsLooksFeed.put("dottedImg", new TableInfo.Column("dottedImg", "TEXT", false, 0));
        // Empty sets record that this table declares no foreign keys and no indices; an index
        // added by a migration would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLooksFeed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLooksFeed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLooksFeed = new TableInfo("looks_feed", _columnsLooksFeed, _foreignKeysLooksFeed, _indicesLooksFeed);
        // Reads the table's actual columns, foreign keys and indices from the open database.
        final TableInfo _existingLooksFeed = TableInfo.read(_db, "looks_feed");
        // Example: if a migration created looks_feed without dottedImg, the found description has
        // 25 columns against 26 expected, equals returns false and opening stops with this
        // exception.
        if (! _infoLooksFeed.equals(_existingLooksFeed)) {
          // The message prints both descriptions so a maintainer can diff the expected and found
          // schemas directly.
          throw new IllegalStateException("Migration didn't properly handle looks_feed(com.ralvato.app.pojo.Looks_Pojo.LooksFeedPojo).\n"
                  + " Expected:\n" + _infoLooksFeed + "\n"
                  + " Found:\n" + _existingLooksFeed);
        }
        // Capacity 24 matches the notifications column count.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(24);
        _columnsNotifications.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsNotifications.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        _columnsNotifications.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsNotifications.put("sentenceTime", new TableInfo.Column("sentenceTime", "TEXT", false, 0));
        _columnsNotifications.put("product_owner_id", new TableInfo.Column("product_owner_id", "TEXT", false, 0));
        _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsNotifications.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsNotifications.put("read_status", new TableInfo.Column("read_status", "TEXT", false, 0));
        _columnsNotifications.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsNotifications.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
        _columnsNotifications.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsNotifications.put("useravatar", new TableInfo.Column("useravatar", "TEXT", false, 0));
        _columnsNotifications.put("sendername", new TableInfo.Column("sendername", "TEXT", false, 0));
        _columnsNotifications.put("senderid", new TableInfo.Column("senderid", "TEXT", false, 0));
        _columnsNotifications.put("senderavatar", new TableInfo.Column("senderavatar", "TEXT", false, 0));
        _columnsNotifications.put("user_shop_id", new TableInfo.Column("user_shop_id", "TEXT", false, 0));
        _columnsNotifications.put("sender_shop_id", new TableInfo.Column("sender_shop_id", "TEXT", false, 0));
        _columnsNotifications.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0));
        _columnsNotifications.put("product_image", new TableInfo.Column("product_image", "TEXT", false, 0));
        _columnsNotifications.put("product_image_path", new TableInfo.Column("product_image_path", "TEXT", false, 0));
        _columnsNotifications.put("productslug", new TableInfo.Column("productslug", "TEXT", false, 0));
        _columnsNotifications.put("productID", new TableInfo.Column("productID", "TEXT", false, 0));
        // is_visible is the only column in this table besides sno that must be not null; a
        // migration that adds it as nullable INTEGER fails this check.
        _columnsNotifications.put("is_visible", new TableInfo.Column("is_visible", "INTEGER", true, 0));
        _columnsNotifications.put("reward_point", new TableInfo.Column("reward_point", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(com.ralvato.app.Main_Bottom_class.notifications.NotificationPojo).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Two-column table: the auto-increment key plus one text value per row; nothing in the
        // schema stops the same value from being stored twice.
        final HashMap<String, TableInfo.Column> _columnsFollowingids = new HashMap<String, TableInfo.Column>(2);
        _columnsFollowingids.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsFollowingids.put("followuser", new TableInfo.Column("followuser", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowingids = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowingids = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowingids = new TableInfo("followingids", _columnsFollowingids, _foreignKeysFollowingids, _indicesFollowingids);
        final TableInfo _existingFollowingids = TableInfo.read(_db, "followingids");
        if (! _infoFollowingids.equals(_existingFollowingids)) {
          throw new IllegalStateException("Migration didn't properly handle followingids(com.ralvato.app.roomdb.pojo.FollowingIds).\n"
                  + " Expected:\n" + _infoFollowingids + "\n"
                  + " Found:\n" + _existingFollowingids);
        }
        // Same two-column shape as followingids, with the value stored in _id.
        final HashMap<String, TableInfo.Column> _columnsLikedlookids = new HashMap<String, TableInfo.Column>(2);
        _columnsLikedlookids.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsLikedlookids.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLikedlookids = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLikedlookids = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLikedlookids = new TableInfo("likedlookids", _columnsLikedlookids, _foreignKeysLikedlookids, _indicesLikedlookids);
        final TableInfo _existingLikedlookids = TableInfo.read(_db, "likedlookids");
        if (! _infoLikedlookids.equals(_existingLikedlookids)) {
          throw new IllegalStateException("Migration didn't properly handle likedlookids(com.ralvato.app.roomdb.pojo.LikedLookIds).\n"
                  + " Expected:\n" + _infoLikedlookids + "\n"
                  + " Found:\n" + _existingLikedlookids);
        }
        // success is INTEGER NOT NULL, so the entity field must be a primitive for the created
        // table and this check to agree.
        final HashMap<String, TableInfo.Column> _columnsSetUpload = new HashMap<String, TableInfo.Column>(6);
        _columnsSetUpload.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsSetUpload.put("lookId", new TableInfo.Column("lookId", "TEXT", false, 0));
        _columnsSetUpload.put("params", new TableInfo.Column("params", "TEXT", false, 0));
        _columnsSetUpload.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsSetUpload.put("success", new TableInfo.Column("success", "INTEGER", true, 0));
        _columnsSetUpload.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetUpload = new TableInfo("set_upload", _columnsSetUpload, _foreignKeysSetUpload, _indicesSetUpload);
        final TableInfo _existingSetUpload = TableInfo.read(_db, "set_upload");
        if (! _infoSetUpload.equals(_existingSetUpload)) {
          throw new IllegalStateException("Migration didn't properly handle set_upload(com.ralvato.app.roomdb.pojo.SetUploadPojo).\n"
                  + " Expected:\n" + _infoSetUpload + "\n"
                  + " Found:\n" + _existingSetUpload);
        }
        // Single-value table keyed by sno; the class named in the error message differs from the
        // table name, so search by the table name when matching it to its entity.
        final HashMap<String, TableInfo.Column> _columnsLikeimagesids = new HashMap<String, TableInfo.Column>(2);
        _columnsLikeimagesids.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsLikeimagesids.put("liked_images_ids", new TableInfo.Column("liked_images_ids", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLikeimagesids = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLikeimagesids = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLikeimagesids = new TableInfo("likeimagesids", _columnsLikeimagesids, _foreignKeysLikeimagesids, _indicesLikeimagesids);
        final TableInfo _existingLikeimagesids = TableInfo.read(_db, "likeimagesids");
        if (! _infoLikeimagesids.equals(_existingLikeimagesids)) {
          throw new IllegalStateException("Migration didn't properly handle likeimagesids(com.ralvato.app.roomdb.pojo.LikesMembersIds).\n"
                  + " Expected:\n" + _infoLikeimagesids + "\n"
                  + " Found:\n" + _existingLikeimagesids);
        }
        // Single-value table with the same shape as likeimagesids, storing liked_products_ids.
        final HashMap<String, TableInfo.Column> _columnsProductlikeids = new HashMap<String, TableInfo.Column>(2);
        _columnsProductlikeids.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsProductlikeids.put("liked_products_ids", new TableInfo.Column("liked_products_ids", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductlikeids = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductlikeids = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductlikeids = new TableInfo("productlikeids", _columnsProductlikeids, _foreignKeysProductlikeids, _indicesProductlikeids);
        final TableInfo _existingProductlikeids = TableInfo.read(_db, "productlikeids");
        if (! _infoProductlikeids.equals(_existingProductlikeids)) {
          throw new IllegalStateException("Migration didn't properly handle productlikeids(com.ralvato.app.roomdb.pojo.ProductsLikeIds).\n"
                  + " Expected:\n" + _infoProductlikeids + "\n"
                  + " Found:\n" + _existingProductlikeids);
        }
        // Six columns, all nullable TEXT except the key, matching the CREATE statement for
        // recent_groups.
        final HashMap<String, TableInfo.Column> _columnsRecentGroups = new HashMap<String, TableInfo.Column>(6);
        _columnsRecentGroups.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsRecentGroups.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsRecentGroups.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsRecentGroups.put("memberStatus", new TableInfo.Column("memberStatus", "TEXT", false, 0));
        _columnsRecentGroups.put("groupCoverImage", new TableInfo.Column("groupCoverImage", "TEXT", false, 0));
        _columnsRecentGroups.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentGroups = new TableInfo("recent_groups", _columnsRecentGroups, _foreignKeysRecentGroups, _indicesRecentGroups);
        final TableInfo _existingRecentGroups = TableInfo.read(_db, "recent_groups");
        if (! _infoRecentGroups.equals(_existingRecentGroups)) {
          throw new IllegalStateException("Migration didn't properly handle recent_groups(com.ralvato.app.Community_New.GroupListPojo).\n"
                  + " Expected:\n" + _infoRecentGroups + "\n"
                  + " Found:\n" + _existingRecentGroups);
        }
        // The select column here, as in master_brands and filter_pojo, is INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMasterCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsMasterCategory.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsMasterCategory.put("idName", new TableInfo.Column("idName", "TEXT", false, 0));
        _columnsMasterCategory.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0));
        _columnsMasterCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMasterCategory.put("root_id", new TableInfo.Column("root_id", "TEXT", false, 0));
        _columnsMasterCategory.put("select", new TableInfo.Column("select", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasterCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasterCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasterCategory = new TableInfo("master_category", _columnsMasterCategory, _foreignKeysMasterCategory, _indicesMasterCategory);
        final TableInfo _existingMasterCategory = TableInfo.read(_db, "master_category");
        if (! _infoMasterCategory.equals(_existingMasterCategory)) {
          throw new IllegalStateException("Migration didn't properly handle master_category(com.ralvato.app.filters.pojo.MasterCategory).\n"
                  + " Expected:\n" + _infoMasterCategory + "\n"
                  + " Found:\n" + _existingMasterCategory);
        }
        // Capacity 7 matches the seven master_brands columns including select.
        final HashMap<String, TableInfo.Column> _columnsMasterBrands = new HashMap<String, TableInfo.Column>(7);
        _columnsMasterBrands.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsMasterBrands.put("us_id", new TableInfo.Column("us_id", "TEXT", false, 0));
        _columnsMasterBrands.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsMasterBrands.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsMasterBrands.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMasterBrands.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMasterBrands.put("select", new TableInfo.Column("select", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasterBrands = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasterBrands = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasterBrands = new TableInfo("master_brands", _columnsMasterBrands, _foreignKeysMasterBrands, _indicesMasterBrands);
        final TableInfo _existingMasterBrands = TableInfo.read(_db, "master_brands");
        if (! _infoMasterBrands.equals(_existingMasterBrands)) {
          throw new IllegalStateException("Migration didn't properly handle master_brands(com.ralvato.app.filters.pojo.MasterBrand).\n"
                  + " Expected:\n" + _infoMasterBrands + "\n"
                  + " Found:\n" + _existingMasterBrands);
        }
        // filter_pojo has both pojo_type and type columns; both are expected as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsFilterPojo = new HashMap<String, TableInfo.Column>(7);
        _columnsFilterPojo.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsFilterPojo.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsFilterPojo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFilterPojo.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsFilterPojo.put("pojo_type", new TableInfo.Column("pojo_type", "TEXT", false, 0));
        _columnsFilterPojo.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsFilterPojo.put("select", new TableInfo.Column("select", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterPojo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterPojo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterPojo = new TableInfo("filter_pojo", _columnsFilterPojo, _foreignKeysFilterPojo, _indicesFilterPojo);
        final TableInfo _existingFilterPojo = TableInfo.read(_db, "filter_pojo");
        if (! _infoFilterPojo.equals(_existingFilterPojo)) {
          throw new IllegalStateException("Migration didn't properly handle filter_pojo(com.ralvato.app.filters.pojo.FilterPojo).\n"
                  + " Expected:\n" + _infoFilterPojo + "\n"
                  + " Found:\n" + _existingFilterPojo);
        }
        // Capacity 14 matches the OBS_Questions column count, with Nso as the key column.
        final HashMap<String, TableInfo.Column> _columnsOBSQuestions = new HashMap<String, TableInfo.Column>(14);
        _columnsOBSQuestions.put("Nso", new TableInfo.Column("Nso", "INTEGER", true, 1));
        _columnsOBSQuestions.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        _columnsOBSQuestions.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        _columnsOBSQuestions.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsOBSQuestions.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOBSQuestions.put("type_value", new TableInfo.Column("type_value", "TEXT", false, 0));
        _columnsOBSQuestions.put("question_type", new TableInfo.Column("question_type", "TEXT", false, 0));
        _columnsOBSQuestions.put("question_value", new TableInfo.Column("question_value", "TEXT", false, 0));
        _columnsOBSQuestions.put("weight", new TableInfo.Column("weight", "TEXT", false, 0));
        _columnsOBSQuestions.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsOBSQuestions.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        // skip is the only not-null column besides the key in this table.
        _columnsOBSQuestions.put("skip", new TableInfo.Column("skip", "INTEGER", true, 0));
        _columnsOBSQuestions.put("Answer", new TableInfo.Column("Answer", "TEXT", false, 0));
        _columnsOBSQuestions.put("json_type", new TableInfo.Column("json_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOBSQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOBSQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOBSQuestions = new TableInfo("OBS_Questions", _columnsOBSQuestions, _foreignKeysOBSQuestions, _indicesOBSQuestions);
        final TableInfo _existingOBSQuestions = TableInfo.read(_db, "OBS_Questions");
        if (! _infoOBSQuestions.equals(_existingOBSQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle OBS_Questions(com.ralvato.app.OnboardingScreen.OBS_Questionspojo).\n"
                  + " Expected:\n" + _infoOBSQuestions + "\n"
                  + " Found:\n" + _existingOBSQuestions);
        }
        // Expected shape for OBS_AnswerPojo; Nso is key column 1 even though it is put into the
        // map sixth, since only name, type, not-null flag and key position are compared.
        final HashMap<String, TableInfo.Column> _columnsOBSAnswerPojo = new HashMap<String, TableInfo.Column>(7);
        _columnsOBSAnswerPojo.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsOBSAnswerPojo.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsOBSAnswerPojo.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        _columnsOBSAnswerPojo.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsOBSAnswerPojo.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsOBSAnswerPojo.put("Nso", new TableInfo.Column("Nso", "INTEGER", true, 1));
        _columnsOBSAnswerPojo.put("primaryid", new TableInfo.Column("primaryid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOBSAnswerPojo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOBSAnswerPojo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOBSAnswerPojo = new TableInfo("OBS_AnswerPojo", _columnsOBSAnswerPojo, _foreignKeysOBSAnswerPojo, _indicesOBSAnswerPojo);
        final TableInfo _existingOBSAnswerPojo = TableInfo.read(_db, "OBS_AnswerPojo");
        if (! _infoOBSAnswerPojo.equals(_existingOBSAnswerPojo)) {
          throw new IllegalStateException("Migration didn't properly handle OBS_AnswerPojo(com.ralvato.app.OnboardingScreen.OBS_AnswerPojo).\n"
                  + " Expected:\n" + _infoOBSAnswerPojo + "\n"
                  + " Found:\n" + _existingOBSAnswerPojo);
        }
        // Capacity 12 matches the RecentSearch columns; toShow is the only not-null column besides
        // sno.
        final HashMap<String, TableInfo.Column> _columnsRecentSearch = new HashMap<String, TableInfo.Column>(12);
        _columnsRecentSearch.put("sno", new TableInfo.Column("sno", "INTEGER", true, 1));
        _columnsRecentSearch.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRecentSearch.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsRecentSearch.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsRecentSearch.put("toShow", new TableInfo.Column("toShow", "INTEGER", true, 0));
        _columnsRecentSearch.put("Temp_id", new TableInfo.Column("Temp_id", "TEXT", false, 0));
        _columnsRecentSearch.put("cat_name", new TableInfo.Column("cat_name", "TEXT", false, 0));
        _columnsRecentSearch.put("catid", new TableInfo.Column("catid", "TEXT", false, 0));
        _columnsRecentSearch.put("short_name", new TableInfo.Column("short_name", "TEXT", false, 0));
        _columnsRecentSearch.put("root_id", new TableInfo.Column("root_id", "TEXT", false, 0));
        _columnsRecentSearch.put("keyword_name", new TableInfo.Column("keyword_name", "TEXT", false, 0));
        _columnsRecentSearch.put("search_name", new TableInfo.Column("search_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearch = new TableInfo("RecentSearch", _columnsRecentSearch, _foreignKeysRecentSearch, _indicesRecentSearch);
        final TableInfo _existingRecentSearch = TableInfo.read(_db, "RecentSearch");
        // Last check; if every table matched, the method returns normally and opening continues to
        // onOpen.
        if (! _infoRecentSearch.equals(_existingRecentSearch)) {
          throw new IllegalStateException("Migration didn't properly handle RecentSearch(com.ralvato.app.search.TopSearchPojo).\n"
                  + " Expected:\n" + _infoRecentSearch + "\n"
                  + " Found:\n" + _existingRecentSearch);
        }
      }
    }, "ea81ea40ebad5a32237274170a4c8219", "f59b82de9365b7f2d632acee3a030d61");
    // Passes the caller's context, database name and the callback above into the helper
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite open helper implementation is used;
    // the database file itself is opened later, on the first readable or writable access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes are reported to observers; a table missing here never triggers
   * updates of queries that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "looks_feed","notifications","followingids","likedlookids","set_upload","likeimagesids","productlikeids","recent_groups","master_category","master_brands","filter_pojo","OBS_Questions","OBS_AnswerPojo","RecentSearch");
  }

  /**
   * Deletes every row in all fourteen entity tables in one transaction, then checkpoints and
   * compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Wrapping the deletes in one transaction makes them all-or-nothing: if any DELETE throws,
      // setTransactionSuccessful is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `looks_feed`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `followingids`");
      _db.execSQL("DELETE FROM `likedlookids`");
      _db.execSQL("DELETE FROM `set_upload`");
      _db.execSQL("DELETE FROM `likeimagesids`");
      _db.execSQL("DELETE FROM `productlikeids`");
      _db.execSQL("DELETE FROM `recent_groups`");
      _db.execSQL("DELETE FROM `master_category`");
      _db.execSQL("DELETE FROM `master_brands`");
      _db.execSQL("DELETE FROM `filter_pojo`");
      _db.execSQL("DELETE FROM `OBS_Questions`");
      _db.execSQL("DELETE FROM `OBS_AnswerPojo`");
      _db.execSQL("DELETE FROM `RecentSearch`");
      // Reached only after all fourteen deletes succeed; it marks the transaction for commit when
      // endTransaction runs.
      super.setTransactionSuccessful();
    } finally {
      // Always runs, so the transaction is closed even when a delete failed.
      super.endTransaction();
      // The cursor from the checkpoint query is closed at once because only the side effect of
      // copying the write-ahead log into the main file is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller was already inside an outer
      // transaction, endTransaction leaves it open and the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so space freed by the deletes is released.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the volatile read avoids locking once the DAO exists, and the
   * second check under the lock stops two threads from each building one.
   */
  @Override
  public LooksFeedDao looksFeedDao() {
    if (_looksFeedDao != null) {
      return _looksFeedDao;
    } else {
      // All DAO getters lock on this same instance, so first-time creation of different DAOs is
      // serialised, not run in parallel.
      synchronized(this) {
        if(_looksFeedDao == null) {
          _looksFeedDao = new LooksFeedDao_Impl(this);
        }
        // Returning inside the lock gives the caller the instance stored by whichever thread
        // created it first.
        return _looksFeedDao;
      }
    }
  }

  /**
   * Same lazy pattern; the NotificationDao_Impl built here is reused for every later call on this
   * database.
   */
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Builds FollowingDao_Impl once and returns the cached instance afterwards.
   */
  @Override
  public FollowingDao followingDao() {
    if (_followingDao != null) {
      return _followingDao;
    } else {
      synchronized(this) {
        if(_followingDao == null) {
          _followingDao = new FollowingDao_Impl(this);
        }
        return _followingDao;
      }
    }
  }

  /**
   * Builds LikedLookDao_Impl once under the shared lock.
   */
  @Override
  public LikedLookDao likedLookDao() {
    if (_likedLookDao != null) {
      return _likedLookDao;
    } else {
      synchronized(this) {
        if(_likedLookDao == null) {
          _likedLookDao = new LikedLookDao_Impl(this);
        }
        return _likedLookDao;
      }
    }
  }

  /**
   * Builds SetUploadDao_Impl once; later calls take the lock-free path.
   */
  @Override
  public SetUploadDao setUploadDao() {
    if (_setUploadDao != null) {
      return _setUploadDao;
    } else {
      synchronized(this) {
        if(_setUploadDao == null) {
          _setUploadDao = new SetUploadDao_Impl(this);
        }
        return _setUploadDao;
      }
    }
  }

  /**
   * The getter name likesImagesDao differs from the field and type names; it returns the cached
   * ImagesLikesDao_Impl.
   */
  @Override
  public ImagesLikesDao likesImagesDao() {
    if (_imagesLikesDao != null) {
      return _imagesLikesDao;
    } else {
      synchronized(this) {
        if(_imagesLikesDao == null) {
          _imagesLikesDao = new ImagesLikesDao_Impl(this);
        }
        return _imagesLikesDao;
      }
    }
  }

  /**
   * Getter name likesProductsDao differs from the type ProductsLikeDao; same lazy creation under
   * this instance's lock.
   */
  @Override
  public ProductsLikeDao likesProductsDao() {
    if (_productsLikeDao != null) {
      return _productsLikeDao;
    } else {
      synchronized(this) {
        if(_productsLikeDao == null) {
          _productsLikeDao = new ProductsLikeDao_Impl(this);
        }
        return _productsLikeDao;
      }
    }
  }

  /**
   * Builds RecentGroupsDao_Impl once and caches it.
   */
  @Override
  public RecentGroupsDao recentGroupsDao() {
    if (_recentGroupsDao != null) {
      return _recentGroupsDao;
    } else {
      synchronized(this) {
        if(_recentGroupsDao == null) {
          _recentGroupsDao = new RecentGroupsDao_Impl(this);
        }
        return _recentGroupsDao;
      }
    }
  }

  /**
   * Builds MasterCategoryDao_Impl once and caches it.
   */
  @Override
  public MasterCategoryDao masterCategoryDao() {
    if (_masterCategoryDao != null) {
      return _masterCategoryDao;
    } else {
      synchronized(this) {
        if(_masterCategoryDao == null) {
          _masterCategoryDao = new MasterCategoryDao_Impl(this);
        }
        return _masterCategoryDao;
      }
    }
  }

  /**
   * Builds MasterBrandDao_Impl once and caches it.
   */
  @Override
  public MasterBrandDao masterBrandDao() {
    if (_masterBrandDao != null) {
      return _masterBrandDao;
    } else {
      synchronized(this) {
        if(_masterBrandDao == null) {
          _masterBrandDao = new MasterBrandDao_Impl(this);
        }
        return _masterBrandDao;
      }
    }
  }

  /**
   * Builds FilterPojoDao_Impl once and caches it.
   */
  @Override
  public FilterPojoDao filterPojoDao() {
    if (_filterPojoDao != null) {
      return _filterPojoDao;
    } else {
      synchronized(this) {
        if(_filterPojoDao == null) {
          _filterPojoDao = new FilterPojoDao_Impl(this);
        }
        return _filterPojoDao;
      }
    }
  }

  /**
   * Builds OBS_QuestionsDao_Impl once; its cache field is _oBSQuestionsDao.
   */
  @Override
  public OBS_QuestionsDao obs_questionsDao() {
    if (_oBSQuestionsDao != null) {
      return _oBSQuestionsDao;
    } else {
      synchronized(this) {
        if(_oBSQuestionsDao == null) {
          _oBSQuestionsDao = new OBS_QuestionsDao_Impl(this);
        }
        return _oBSQuestionsDao;
      }
    }
  }

  /**
   * Last DAO getter; builds RecentSearchDao_Impl once and returns the same instance to every
   * caller afterwards.
   */
  @Override
  public RecentSearchDao recentSearchDao() {
    if (_recentSearchDao != null) {
      return _recentSearchDao;
    } else {
      synchronized(this) {
        if(_recentSearchDao == null) {
          _recentSearchDao = new RecentSearchDao_Impl(this);
        }
        return _recentSearchDao;
      }
    }
  }
}
