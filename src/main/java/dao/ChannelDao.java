/*
 * Room queries on the channel table: reads ordered by number or, for collected channels, by
 * collectTime; inserts that replace clashing rows; and updates and deletes by row, id or itemId.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lansatec.app.model.entity.ChannelModel;

import java.util.List;

@Dao
public interface ChannelDao {
    @Query("SELECT * FROM channel ORDER BY num")
    List<ChannelModel> getAll();

    @Query("SELECT COUNT(*) FROM channel WHERE num = :num")
    int countByNum(int num);

    @Query("SELECT * FROM channel WHERE collect = 1 ORDER BY collectTime")
    List<ChannelModel> getCollected();

    /**
     * A row whose key already exists is overwritten, so inserting a full list again refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ChannelModel> channels);

    @Update
    void update(ChannelModel channel);

    @Query("DELETE FROM channel")
    void deleteAll();

    @Query("UPDATE channel SET collect = :collect, collectTime = :collectTime WHERE id = :id")
    void updateCollect(int id, boolean collect, long collectTime);

    @Query("DELETE FROM channel WHERE itemId = :itemId")
    void deleteByItem(int itemId);

    @Delete
    void delete(ChannelModel channel);
}
