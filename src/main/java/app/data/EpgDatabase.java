/*
 * Keeps one greenDAO session over the local epg.db database, built on first use through
 * double-checked locking, and uses it to swap the guide rows stored under one foreId for a fresh
 * batch and to look up the playback record of a channel.
 */
package app.data;

import com.data.db.DaoMaster;
import com.data.db.DaoSession;
import com.data.db.EpgObjDao;
import com.data.db.PlayBackDataDao;
import com.live.exact.datas.PlayBackData;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;

import epg.EpgEntry;
import utils.AppMain;

public final class EpgDatabase {
   /**
    * Volatile so that a thread passing the unlocked null check sees a fully built instance.
    */
   public static volatile EpgDatabase instance;
   /**
    * The database is opened here, so the first getInstance call pays that cost.
    */
   public DaoSession session = (new DaoMaster((new DaoMaster.DevOpenHelper(AppMain.ctx(), "epg.db", null)).getWritableDatabase())).newSession();

   public static EpgDatabase getInstance() {
      if(instance == null) {
         synchronized(EpgDatabase.class) {
            if(instance == null) {
               instance = new EpgDatabase();
            }
         }
      }

      return instance;
   }

   public final void replaceEpgList(ArrayList<EpgEntry> entries) {
      EpgObjDao epgObjDao = this.session.getEpgObjDao();
      QueryBuilder queryBuilder = this.session.getEpgObjDao().queryBuilder();
      // The foreId is read from the first entry only, so every entry is taken to share it; an
      // empty list throws before anything is deleted.
      WhereCondition condition = EpgObjDao.Properties.ForeId.eq(entries.get(0).foreId);
      WhereCondition[] moreConditions = new WhereCondition[0];
      queryBuilder.where(condition, moreConditions);
      // Old rows for that foreId are deleted first, then the new batch is inserted, with rows of
      // the same key replaced.
      epgObjDao.deleteInTx(queryBuilder.list());
      this.session.getEpgObjDao().insertOrReplaceInTx(entries);
   }

   public final PlayBackData queryPlayBack(String channelId) {
      QueryBuilder queryBuilder = this.session.getPlayBackDataDao().queryBuilder();
      WhereCondition condition = PlayBackDataDao.Properties.Channelid.eq(channelId);
      WhereCondition[] moreConditions = new WhereCondition[0];
      queryBuilder.where(condition, moreConditions);
      // unique() yields null when no row has this channel id and throws when several do.
      return (PlayBackData)queryBuilder.unique();
   }
}
