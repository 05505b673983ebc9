/*
 * Room queries on channel_type: all types ordered by weigh, replacing inserts, setting a type's
 * hidden flag by id, and clearing the table.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.List;

@Dao
public interface ChannelTypeDao {
    @Query("SELECT * FROM channel_type ORDER BY weigh")
    List<ChannelTypeModel> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ChannelTypeModel> types);

    @Query("UPDATE channel_type SET hidden = :hidden WHERE id = :id")
    void updateHidden(int id, boolean hidden);

    @Query("DELETE FROM channel_type")
    void deleteAll();
}
